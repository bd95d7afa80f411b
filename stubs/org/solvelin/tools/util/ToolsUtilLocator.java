package org.solvelin.tools.util;

/**
 * Stand-in for the host's util locator.
 */
public class ToolsUtilLocator {

    private static final ToolsUtilManager TOOLS_UTIL_MANAGER = new ToolsUtilManager();

    public static ToolsUtilManager getToolsUtilManager() {
        return TOOLS_UTIL_MANAGER;
    }
}
