package org.solvelin.online.lib.api;

import java.util.HashMap;
import java.util.Map;

import org.solvelin.online.lib.api.OnlineUserIdentificationRequester.OnlineUserIdentificationRequesterFactory;

/**
 * Stand-in for the host's online manager: keeps the user identification factories by name.
 */
public class OnlineManager {

    private final Map<String, OnlineUserIdentificationRequesterFactory> factories = new HashMap<>();

    public void addUserIdentificationRequester(OnlineUserIdentificationRequesterFactory factory) {
        this.factories.put(factory.getName(), factory);
    }

    public OnlineUserIdentificationRequesterFactory getUserIdentificationRequester(String name) {
        return this.factories.get(name);
    }
}
