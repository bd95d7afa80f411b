package org.solvelin.tools.bookmarksandhistory;

import java.util.ArrayList;

/**
 * Stand-in for the host's bookmarks group: the values the user bookmarked, in order.
 */
public class Bookmarks extends ArrayList<Object> {
}
