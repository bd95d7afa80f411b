package org.solvelin.tools.bookmarksandhistory;

import java.util.ArrayList;

/**
 * Stand-in for the host's history group: the values used so far, in order.
 */
public class History extends ArrayList<Object> {
}
