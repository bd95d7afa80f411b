package org.solvelin.json;

import javax.json.JsonObject;

/**
 * Stand-in for the host's JSON object builder, over javax.json; a null string is kept as a JSON
 * null.
 */
public class JsonObjectBuilder {

    private final javax.json.JsonObjectBuilder builder = javax.json.Json.createObjectBuilder();

    public void add(String name, String value) {
        if (value == null) {
            this.builder.addNull(name);
        } else {
            this.builder.add(name, value);
        }
    }

    public void add(String name, int value) {
        this.builder.add(name, value);
    }

    public JsonObject build() {
        return this.builder.build();
    }
}
