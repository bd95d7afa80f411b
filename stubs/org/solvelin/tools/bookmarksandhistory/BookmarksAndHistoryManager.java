package org.solvelin.tools.bookmarksandhistory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host's bookmarks and history manager: one group of each kind per name.
 */
public class BookmarksAndHistoryManager {

    private final Map<String, Bookmarks> bookmarks = new HashMap<>();
    private final Map<String, History> history = new HashMap<>();

    public Bookmarks getBookmarksGroup(String name) {
        return this.bookmarks.computeIfAbsent(name, k -> new Bookmarks());
    }

    public History getHistoryGroup(String name) {
        return this.history.computeIfAbsent(name, k -> new History());
    }
}
