package org.solvelin.tools.swing.api;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.bookmarksandhistory.Bookmarks;
import org.solvelin.tools.bookmarksandhistory.History;
import org.solvelin.tools.swing.api.bookmarkshistory.BookmarksController;
import org.solvelin.tools.swing.api.bookmarkshistory.HistoryController;

/**
 * Stand-in for the host's Swing tools: bookmarks and history controllers, label translation. The
 * clear button and the default popup menu of a text field are left out.
 */
public class ToolsSwingManager {

    public BookmarksController createBookmarksController(Bookmarks bookmarks, JButton button) {
        return new BookmarksController(bookmarks, button);
    }

    public HistoryController createHistoryController(History history, JButton button) {
        return new HistoryController(history, button);
    }

    public void translate(JLabel label) {
        label.setText(ToolsLocator.getI18nManager().getTranslation(label.getText()));
    }

    public void addClearButton(JTextComponent text) {
    }

    public void setDefaultPopupMenu(JTextComponent text) {
    }
}
