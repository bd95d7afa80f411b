/*
 * Creates Keycloak configs and owns the one loopback HTTP server that receives browser redirects.
 * The server starts lazily on the first callback registration, using the port of the config passed
 * at that moment, and later calls reuse it whatever their config's port. Requesters add and remove
 * their per-request context paths on it. selfRegister installs the config persistence definition
 * and registers a new factory with the online manager under the name Keycloak.
 */
package org.solvelin.online.swing.scribejava.keycloak;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.online.lib.api.OnlineManager;
import org.solvelin.online.lib.api.OnlineUserIdentificationRequester;

public class UserIdentificationKeycloakFactory implements OnlineUserIdentificationRequester.OnlineUserIdentificationRequesterFactory {

    public static final String AUTH_MODE_KEYCLOAK = "Keycloak";

    private HttpServer httpserver;

    @Override
    public String getName() {
        return AUTH_MODE_KEYCLOAK;
    }

    @Override
    public UserIdentificationKeycloakConfig create(Object... parameters) {
        // parameters[0] must be the solveLin online URL as a String.
        return new UserIdentificationKeycloakConfig(this, (String) parameters[0]);
    }

    public HttpServer getHttpServer(UserIdentificationKeycloakConfig config) throws IOException {
        if (this.httpserver == null) {
            // Binds only the loopback interface; a backlog of 0 lets the system default apply.
            this.httpserver = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), config.getLocalPort()), 0);
            // A null executor selects the default one, so handlers run on the thread that start
            // creates.
            this.httpserver.setExecutor(null);
            this.httpserver.start();
        }
        return this.httpserver;
    }

    public void stopHttpServer(int delay) {
        if (this.httpserver != null) {
            // stop(0) closes the server at once without waiting for exchanges in progress.
            this.httpserver.stop(0);
        }
    }

    public void addCallback(UserIdentificationKeycloakConfig config, String contextPath, HttpHandler callbackHandler) throws IOException {
        // createContext rejects a path that is already registered, which the random request id in
        // each path avoids.
        this.getHttpServer(config).createContext(contextPath, callbackHandler);
    }

    public void removeCallback(UserIdentificationKeycloakConfig config, String contextPath) throws IOException {
        this.getHttpServer(config).removeContext(contextPath);
    }

    public static void selfRegister() {
        UserIdentificationKeycloakConfig.selfRegister();
        OnlineManager manager = OnlineLocator.getOnlineManager();
        // Each call registers a new factory, and that factory will start its own callback server
        // when first used.
        manager.addUserIdentificationRequester(new UserIdentificationKeycloakFactory());
    }

}
