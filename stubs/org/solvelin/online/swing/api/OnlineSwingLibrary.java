package org.solvelin.online.swing.api;

import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.online.lib.api.OnlineManager;
import org.solvelin.tools.library.AbstractLibrary;

/**
 * Stand-in for the host's online Swing library: its initialization makes the online manager.
 */
public class OnlineSwingLibrary extends AbstractLibrary {

    @Override
    protected void doInitialize() {
        OnlineLocator.setOnlineManager(new OnlineManager());
    }

    @Override
    protected void doPostInitialize() {
    }
}
