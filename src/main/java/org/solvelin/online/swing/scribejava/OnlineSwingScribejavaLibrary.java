/*
 * Registers the Keycloak identification module. Registration declares a dependency on the online
 * Swing library and initialization does nothing. Post-initialization installs the Keycloak
 * requester factory along with its config persistence definition.
 */
package org.solvelin.online.swing.scribejava;

import org.solvelin.online.swing.api.OnlineSwingLibrary;
import org.solvelin.online.swing.scribejava.keycloak.UserIdentificationKeycloakFactory;
import org.solvelin.tools.library.AbstractLibrary;
import org.solvelin.tools.library.LibraryException;

public class OnlineSwingScribejavaLibrary extends AbstractLibrary {

    @Override
    public void doRegistration() {
        super.doRegistration();
        require(OnlineSwingLibrary.class);
    }

    @Override
    protected void doInitialize() throws LibraryException {
    }

    @Override
    protected void doPostInitialize() throws LibraryException {
        UserIdentificationKeycloakFactory.selfRegister();
    }

}
