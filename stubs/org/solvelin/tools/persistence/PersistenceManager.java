package org.solvelin.tools.persistence;

import java.util.HashMap;
import java.util.Map;

import org.solvelin.tools.dynobject.DynStruct;
import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * Stand-in for the host's persistence manager: keeps the definitions by name, saves an object of
 * a defined class into a state and makes a new object from a state.
 */
public class PersistenceManager {

    private final Map<String, DynStruct> definitions = new HashMap<>();

    public DynStruct getDefinition(String name) {
        return this.definitions.get(name);
    }

    public DynStruct addDefinition(Class<? extends Persistent> theClass, String name, String description, String domainName, String domainUrl) {
        DynStruct definition = new DynStruct(theClass);
        this.definitions.put(name, definition);
        return definition;
    }

    public PersistentState getState(Persistent obj) throws PersistenceException {
        for (DynStruct definition : this.definitions.values()) {
            if (definition.getTheClass() == obj.getClass()) {
                PersistentState state = new PersistentState(definition);
                obj.saveToState(state);
                return state;
            }
        }
        throw new PersistenceException("No definition for " + obj.getClass().getName(), null);
    }

    public Persistent create(PersistentState state) throws PersistenceException {
        try {
            Persistent obj = state.getDefinition().getTheClass().getDeclaredConstructor().newInstance();
            obj.loadFromState(state);
            return obj;
        } catch (ReflectiveOperationException ex) {
            throw new PersistenceException("Can't create the object", ex);
        }
    }
}
