package org.solvelin.tools.library;

/**
 * Stand-in for the host's library error.
 */
public class LibraryException extends RuntimeException {

    public LibraryException(Throwable cause) {
        super(cause);
    }
}
