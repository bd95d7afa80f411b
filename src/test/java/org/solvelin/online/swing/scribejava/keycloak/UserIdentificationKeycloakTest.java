package org.solvelin.online.swing.scribejava.keycloak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.scribejava.apis.KeycloakApi;
import com.github.scribejava.core.builder.ServiceBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import keycloak.KeycloakServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.online.swing.scribejava.keycloak.callbacks.CallbackAuthorizationHandler;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;

public class UserIdentificationKeycloakTest {

    private static UserIdentificationKeycloakFactory factory;
    private static int callbackPort;

    @BeforeClass
    public static void start() throws IOException {
        new DefaultLibrariesInitializer().fullInitialize();
        factory = (UserIdentificationKeycloakFactory) OnlineLocator.getOnlineManager().getUserIdentificationRequester("Keycloak");
        // Binding port 0 gets a free port from the system. The socket is closed at once so the
        // callback server can bind that port later.
        try (ServerSocket socket = new ServerSocket(0)) {
            callbackPort = socket.getLocalPort();
        }
    }

    @AfterClass
    public static void stop() {
        factory.stopHttpServer(0);
    }

    private static UserIdentificationKeycloak requester(KeycloakServer keycloak) {
        UserIdentificationKeycloakConfig config = factory.create("http://online.test");
        config.setBaseurl("http://localhost:" + keycloak.server.getAddress().getPort());
        config.setRealm("demo");
        config.setLocalPort(callbackPort);
        return (UserIdentificationKeycloak) config.createUserIdentificationRequester();
    }

    @Test
    public void signInGivesTheUserAndTheIssuedToken() throws IOException {
        KeycloakServer keycloak = new KeycloakServer(0, "alice");
        try {
            UserIdentificationKeycloak requester = requester(keycloak);
            assertTrue(requester.requestIdentification());
            assertEquals("alice", requester.getUserId());
            assertEquals(1, keycloak.tokens.size());
            assertEquals("Bearer " + keycloak.tokens.keySet().iterator().next(), requester.getAuthorization());
            // A mistyped URL (a stray space) can't be browsed, so no callback arrives this time.
            requester.getConfig().setBaseurl(requester.getConfig().getBaseurl() + " ");
            // The failed request also clears the user id left by the earlier sign-in.
            assertFalse(requester.requestIdentification());
            assertNull(requester.getUserId());
        } finally {
            keycloak.server.stop(0);
        }
    }

    @Test
    public void deniedLoginFailsWithNoUser() throws IOException {
        KeycloakServer keycloak = new KeycloakServer(0, null);
        try {
            UserIdentificationKeycloak requester = requester(keycloak);
            assertFalse(requester.requestIdentification());
            assertNull(requester.getUserId());
        } finally {
            keycloak.server.stop(0);
        }
    }

    @Test
    public void callbackWithoutCodeOrWithAFailingTokenCallAuthenticatesNobody() throws IOException {
        KeycloakServer keycloak = new KeycloakServer(0, "alice");
        try {
            UserIdentificationKeycloak requester = requester(keycloak);
            UserIdentificationKeycloakConfig config = requester.getConfig();
            // The handler is registered directly on its own path, /auth_test, so the test can call
            // it without going through the browser flow.
            CallbackAuthorizationHandler handler = new CallbackAuthorizationHandler(requester,
                    new ServiceBuilder("gvsigdesktop").apiSecretIsEmptyStringUnsafe().build(KeycloakApi.instance(config.getBaseurl(), "demo")), "/auth_test");
            factory.addCallback(config, "/auth_test", handler);
            HttpURLConnection denied = (HttpURLConnection) new URL("http://localhost:" + callbackPort + "/auth_test?error=access_denied").openConnection();
            assertEquals(200, denied.getResponseCode());
            assertTrue(new String(denied.getInputStream().readAllBytes()).contains("Can't autthenticate user"));
            HttpURLConnection badCode = (HttpURLConnection) new URL("http://localhost:" + callbackPort + "/auth_test?code=unknown").openConnection();
            assertEquals(500, badCode.getResponseCode());
            assertNull(requester.getUserId());
            // No token was obtained, so the authorization is the literal text Bearer null.
            assertEquals("Bearer null", requester.getAuthorization());
            // Unregisters /auth_test so the path does not stay on the shared callback server.
            handler.remove();
        } finally {
            keycloak.server.stop(0);
        }
    }
}
