/*
 * Checks that full library initialization registers a Keycloak factory under the name Keycloak
 * with the online manager, together with a persistence definition for its config type.
 */
package org.solvelin.online.swing.scribejava;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.online.swing.scribejava.keycloak.UserIdentificationKeycloakFactory;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;

public class OnlineSwingScribejavaLibraryTest {

    @Test
    public void startRegistersTheKeycloakFactoryAndItsPersistence() {
        // Runs every library's initialization, so it must come before the locator lookups below.
        new DefaultLibrariesInitializer().fullInitialize();

        assertTrue(OnlineLocator.getOnlineManager().getUserIdentificationRequester("Keycloak") instanceof UserIdentificationKeycloakFactory);
        assertNotNull(ToolsLocator.getPersistenceManager().getDefinition("UserIdentificationKeycloakConfig"));
    }
}
