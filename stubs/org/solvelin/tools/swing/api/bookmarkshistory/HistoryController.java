package org.solvelin.tools.swing.api.bookmarkshistory;

import javax.swing.JButton;

import org.solvelin.tools.bookmarksandhistory.History;

/**
 * Stand-in for the host's history controller: its button lists the history.
 */
public class HistoryController extends ValuesController {

    public HistoryController(History history, JButton button) {
        super(history, button);
    }
}
