package org.solvelin.tools.persistence;

import java.util.HashMap;
import java.util.Map;

import org.solvelin.tools.dynobject.DynStruct;
import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * Stand-in for the host's persistent state: the field values of one object, each checked against
 * its definition.
 */
public class PersistentState {

    private final DynStruct definition;
    private final Map<String, Object> values = new HashMap<>();

    PersistentState(DynStruct definition) {
        this.definition = definition;
    }

    public DynStruct getDefinition() {
        return this.definition;
    }

    public void set(String name, Object value) throws PersistenceException {
        Class<?> type = this.definition.getFieldType(name);
        if (type == null || (value != null && !type.isInstance(value))) {
            throw new PersistenceException("Field '" + name + "' is not a " + type + " field of the definition", null);
        }
        this.values.put(name, value);
    }

    public String getString(String name) {
        return (String) this.values.get(name);
    }

    public int getInt(String name) {
        return (Integer) this.values.get(name);
    }
}
