package org.solvelin.tools;

import org.solvelin.tools.bookmarksandhistory.BookmarksAndHistoryManager;
import org.solvelin.tools.i18n.I18nManager;
import org.solvelin.tools.persistence.PersistenceManager;

/**
 * Stand-in for the host's tools locator: one manager of each kind for the whole program.
 */
public class ToolsLocator {

    private static final BookmarksAndHistoryManager BOOKMARKS_AND_HISTORY_MANAGER = new BookmarksAndHistoryManager();
    private static final I18nManager I18N_MANAGER = new I18nManager();
    private static final PersistenceManager PERSISTENCE_MANAGER = new PersistenceManager();

    public static BookmarksAndHistoryManager getBookmarksAndHistoryManager() {
        return BOOKMARKS_AND_HISTORY_MANAGER;
    }

    public static I18nManager getI18nManager() {
        return I18N_MANAGER;
    }

    public static PersistenceManager getPersistenceManager() {
        return PERSISTENCE_MANAGER;
    }
}
