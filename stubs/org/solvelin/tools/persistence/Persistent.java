package org.solvelin.tools.persistence;

import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * Stand-in for the host's persistence contract: an object writes its fields into a state and reads
 * them back.
 */
public interface Persistent {

    void saveToState(PersistentState state) throws PersistenceException;

    void loadFromState(PersistentState state) throws PersistenceException;
}
