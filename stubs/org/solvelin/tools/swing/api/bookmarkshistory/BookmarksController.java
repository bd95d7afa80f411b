package org.solvelin.tools.swing.api.bookmarkshistory;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

import org.solvelin.tools.bookmarksandhistory.Bookmarks;

/**
 * Stand-in for the host's bookmarks controller: its button lists the bookmarks, after an entry
 * that fires event 1002 and bookmarks the current value it gets back.
 */
public class BookmarksController extends ValuesController {

    private final Bookmarks bookmarks;

    public BookmarksController(Bookmarks bookmarks, JButton button) {
        super(bookmarks, button);
        this.bookmarks = bookmarks;
    }

    @Override
    void addActions(JPopupMenu menu) {
        menu.add("Add to bookmarks").addActionListener(e -> this.bookmarks.add(fire(1002, null)));
        menu.addSeparator();
    }
}
