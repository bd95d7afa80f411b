package org.solvelin.tools.swing.api.windowmanager;

import javax.swing.JComponent;

/**
 * Stand-in for the host's window manager, second version: makes dialogs with OK and Cancel
 * buttons.
 */
public class WindowManager_v2 extends WindowManager {

    public static final int BUTTON_OK = 1;
    public static final int BUTTON_CANCEL = 2;
    public static final int BUTTONS_OK_CANCEL = BUTTON_OK | BUTTON_CANCEL;

    public Dialog createDialog(JComponent contents, String title, String header, int buttons) {
        return new Dialog(contents, title, header, buttons);
    }
}
