/*
 * Checks the rules a Keycloak config applies before it makes a requester. It also checks that its
 * JSON form and its persisted state bring back the factory, online URL, Keycloak URL, realm and
 * local port. Each round trip runs on a fully set config and on a fresh one from the factory, so
 * unset fields must survive too.
 */
package org.solvelin.online.swing.scribejava.keycloak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.persistence.PersistenceManager;

public class UserIdentificationKeycloakConfigTest {

    private static UserIdentificationKeycloakFactory factory;

    @BeforeClass
    public static void start() {
        new DefaultLibrariesInitializer().fullInitialize();
        factory = (UserIdentificationKeycloakFactory) OnlineLocator.getOnlineManager().getUserIdentificationRequester("Keycloak");
    }

    private static UserIdentificationKeycloakConfig config(String baseurl, String realm, int localPort) {
        UserIdentificationKeycloakConfig config = factory.create("http://online.test");
        config.setBaseurl(baseurl);
        config.setRealm(realm);
        config.setLocalPort(localPort);
        return config;
    }

    private static void assertSameConfig(UserIdentificationKeycloakConfig expected, UserIdentificationKeycloakConfig actual) {
        // The factory is compared by identity, so restoring must find the same registered factory.
        assertSame(factory, actual.getFactory());
        assertEquals(expected.getUrlOnline(), actual.getUrlOnline());
        assertEquals(expected.getBaseurl(), actual.getBaseurl());
        assertEquals(expected.getRealm(), actual.getRealm());
        assertEquals(expected.getLocalPort(), actual.getLocalPort());
    }

    @Test
    public void requesterNeedsRealmUrlAndAPortFrom1024() {
        // A requester needs a non-blank realm, a non-empty Keycloak URL and a local port of at
        // least 1024. Port 1023 gives null and 1024 passes, so the limit is inclusive.
        assertNull(config("http://kc.test", " ", 8888).createUserIdentificationRequester());
        assertNull(config("", "demo", 8888).createUserIdentificationRequester());
        assertNull(config("http://kc.test", "demo", 1023).createUserIdentificationRequester());
        assertNotNull(config("http://kc.test", "demo", 1024).createUserIdentificationRequester());
    }

    @Test
    public void jsonRoundTripKeepsSetAndUnsetFields() {
        for (UserIdentificationKeycloakConfig config : new UserIdentificationKeycloakConfig[]{
            config("http://kc.test", "demo", 9000), factory.create("http://online.test")}) {
            // A config made with the no-argument constructor and then filled by fromJson must
            // match the source field by field.
            UserIdentificationKeycloakConfig copy = new UserIdentificationKeycloakConfig();
            copy.fromJson(config.toJsonBuilder().build());
            assertSameConfig(config, copy);
        }
    }

    @Test
    public void persistenceRoundTripKeepsSetAndUnsetFields() throws Exception {
        PersistenceManager manager = ToolsLocator.getPersistenceManager();
        for (UserIdentificationKeycloakConfig config : new UserIdentificationKeycloakConfig[]{
            config("http://kc.test", "demo", 9000), factory.create("http://online.test")}) {
            // getState captures the config, and create rebuilds a separate object from that state.
            assertSameConfig(config, (UserIdentificationKeycloakConfig) manager.create(manager.getState(config)));
        }
    }
}
