package org.solvelin.tools.util;

import org.solvelin.desktopopen.DesktopOpen;

/**
 * Stand-in for the host's util manager: makes the browser opener.
 */
public class ToolsUtilManager {

    public DesktopOpen createDesktopOpen() {
        return new DesktopOpen();
    }
}
