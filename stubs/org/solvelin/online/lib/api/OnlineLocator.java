package org.solvelin.online.lib.api;

/**
 * Stand-in for the host's online locator: gives the online manager made by OnlineSwingLibrary.
 */
public class OnlineLocator {

    private static OnlineManager onlineManager;

    public static OnlineManager getOnlineManager() {
        return onlineManager;
    }

    public static void setOnlineManager(OnlineManager manager) {
        onlineManager = manager;
    }
}
