package org.solvelin.json;

import java.io.StringReader;

import javax.json.JsonObject;
import javax.json.JsonReader;

/**
 * Stand-in for the host's JSON helpers, over javax.json.
 */
public class Json {

    public static JsonObject createObject(String json) {
        try (JsonReader reader = javax.json.Json.createReader(new StringReader(json))) {
            return reader.readObject();
        }
    }
}
