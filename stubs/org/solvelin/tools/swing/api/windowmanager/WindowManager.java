package org.solvelin.tools.swing.api.windowmanager;

/**
 * Stand-in for the host's window manager: the ways a window can be shown.
 */
public class WindowManager {

    public enum MODE {
        DIALOG
    }
}
