package org.solvelin.tools.dynobject;

import java.util.HashMap;
import java.util.Map;

import org.solvelin.tools.persistence.Persistent;

/**
 * Stand-in for the host's structure definition: the class it defines and the type of each field.
 */
public class DynStruct {

    private final Class<? extends Persistent> theClass;
    private final Map<String, Class<?>> fields = new HashMap<>();

    public DynStruct(Class<? extends Persistent> theClass) {
        this.theClass = theClass;
    }

    public Class<? extends Persistent> getTheClass() {
        return this.theClass;
    }

    public Class<?> getFieldType(String name) {
        return this.fields.get(name);
    }

    public void addDynFieldString(String name) {
        this.fields.put(name, String.class);
    }

    public void addDynFieldInt(String name) {
        this.fields.put(name, Integer.class);
    }
}
