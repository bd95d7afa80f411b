package org.solvelin.tools.swing.api.windowmanager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the host's dialog: a modal dialog around a panel, with its buttons. A button tells
 * the listeners, then closes the dialog; closing it otherwise counts as Cancel.
 */
public class Dialog {

    private final JDialog dialog = new JDialog((Frame) null, true);
    private final List<ActionListener> listeners = new ArrayList<>();
    private int action = WindowManager_v2.BUTTON_CANCEL;

    Dialog(JComponent contents, String title, String header, int buttons) {
        this.dialog.setTitle(title);
        if (header != null) {
            this.dialog.add(new JLabel(header), BorderLayout.NORTH);
        }
        this.dialog.add(contents, BorderLayout.CENTER);
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if ((buttons & WindowManager_v2.BUTTON_OK) != 0) {
            buttonsPanel.add(button("OK", WindowManager_v2.BUTTON_OK));
        }
        if ((buttons & WindowManager_v2.BUTTON_CANCEL) != 0) {
            buttonsPanel.add(button("Cancel", WindowManager_v2.BUTTON_CANCEL));
        }
        this.dialog.add(buttonsPanel, BorderLayout.SOUTH);
    }

    private JButton button(String text, int buttonAction) {
        JButton button = new JButton(text);
        button.addActionListener(e -> {
            this.action = buttonAction;
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, text);
            for (ActionListener listener : this.listeners) {
                listener.actionPerformed(event);
            }
            this.dialog.dispose();
        });
        return button;
    }

    public void addActionListener(ActionListener listener) {
        this.listeners.add(listener);
    }

    public int getAction() {
        return this.action;
    }

    public void show(WindowManager.MODE mode) {
        this.dialog.pack();
        this.dialog.setLocationRelativeTo(null);
        this.dialog.setVisible(true);
    }
}
