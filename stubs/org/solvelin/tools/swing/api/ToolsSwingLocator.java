package org.solvelin.tools.swing.api;

import org.solvelin.tools.swing.api.threadsafedialogs.ThreadSafeDialogsManager;
import org.solvelin.tools.swing.api.windowmanager.WindowManager;
import org.solvelin.tools.swing.api.windowmanager.WindowManager_v2;

/**
 * Stand-in for the host's Swing tools locator: one manager of each kind for the whole program.
 */
public class ToolsSwingLocator {

    private static final ToolsSwingManager TOOLS_SWING_MANAGER = new ToolsSwingManager();
    private static final WindowManager WINDOW_MANAGER = new WindowManager_v2();
    private static final ThreadSafeDialogsManager THREAD_SAFE_DIALOGS_MANAGER = new ThreadSafeDialogsManager();

    public static ToolsSwingManager getToolsSwingManager() {
        return TOOLS_SWING_MANAGER;
    }

    public static WindowManager getWindowManager() {
        return WINDOW_MANAGER;
    }

    public static ThreadSafeDialogsManager getThreadSafeDialogsManager() {
        return THREAD_SAFE_DIALOGS_MANAGER;
    }
}
