package org.solvelin.tools.swing.api.threadsafedialogs;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host's thread-safe dialogs: asks the user on the event dispatch thread,
 * whatever thread calls.
 */
public class ThreadSafeDialogsManager {

    public int confirmDialog(String message, String title, int optionType, int messageType) {
        if (SwingUtilities.isEventDispatchThread()) {
            return JOptionPane.showConfirmDialog(null, message, title, optionType, messageType);
        }
        int[] answer = new int[1];
        try {
            SwingUtilities.invokeAndWait(() -> answer[0] = confirmDialog(message, title, optionType, messageType));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return answer[0];
    }
}
