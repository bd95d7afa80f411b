package org.solvelin.tools.swing.api.bookmarkshistory;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

import org.solvelin.tools.util.LabeledValue;

/**
 * Part of the bookmarks and history stand-ins: the button lists the values by label; picking one
 * fires event 1001 with it.
 */
class ValuesController {

    private final List<ActionListener> listeners = new ArrayList<>();
    private Predicate<Object> filter;

    ValuesController(List<Object> values, JButton button) {
        button.addActionListener(e -> {
            JPopupMenu menu = new JPopupMenu();
            addActions(menu);
            for (Object value : values) {
                if (this.filter == null || this.filter.test(value)) {
                    String label = value instanceof LabeledValue ? ((LabeledValue<?>) value).getLabel() : String.valueOf(value);
                    menu.add(label).addActionListener(ev -> fire(1001, value));
                }
            }
            menu.show(button, 0, button.getHeight());
        });
    }

    void addActions(JPopupMenu menu) {
    }

    Object fire(int id, Object value) {
        ActionEventWithCurrentValue<Object> event = new ActionEventWithCurrentValue<>(this, id, null, value);
        for (ActionListener listener : this.listeners) {
            listener.actionPerformed(event);
        }
        return event.getCurrentValue();
    }

    public void setFilter(Predicate<Object> filter) {
        this.filter = filter;
    }

    public void addActionListener(ActionListener listener) {
        this.listeners.add(listener);
    }
}
