package org.solvelin.online.lib.api;

/**
 * Stand-in for the host's user identification API: a requester signs a user in, a config makes
 * requesters and a factory makes configs.
 */
public interface OnlineUserIdentificationRequester {

    boolean requestIdentification();

    String getUserId();

    String getAuthorization();

    interface OnlineUserIdentificationRequesterFactory {

        String getName();

        OnlineUserIdentificationRequesterConfig create(Object... parameters);
    }

    interface OnlineUserIdentificationRequesterConfig {

        OnlineUserIdentificationRequester createUserIdentificationRequester();

        boolean hasIdentificationConfig();

        boolean requestIdentificationConfig();
    }
}
