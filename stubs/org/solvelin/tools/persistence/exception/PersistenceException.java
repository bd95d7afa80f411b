package org.solvelin.tools.persistence.exception;

/**
 * Stand-in for the host's persistence error.
 */
public class PersistenceException extends Exception {

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
