/*
 * Holds what is needed to reach a Keycloak realm: the server base URL, the realm and the loopback
 * port for browser redirects, on top of the factory and online URL kept by the base class. It
 * creates a requester only when those values are usable and edits itself in a modal dialog built
 * around UserIdentificationKeycloakConfigPanel. It round-trips through JSON and through the tools
 * persistence framework, whose definition selfRegister installs. It also acts as its own labeled
 * value, so bookmark and history lists can show and return it.
 */
package org.solvelin.online.swing.scribejava.keycloak;

import java.awt.event.ActionEvent;

import javax.json.JsonObject;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.json.JsonObjectBuilder;
import org.solvelin.online.lib.api.OnlineLocator;
import org.solvelin.online.lib.api.OnlineUserIdentificationRequester;
import org.solvelin.online.lib.spi.AbstractOnlineUserIdentificationRequesterConfig;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.dynobject.DynStruct;
import org.solvelin.tools.persistence.PersistenceManager;
import org.solvelin.tools.persistence.Persistent;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.windowmanager.Dialog;
import org.solvelin.tools.swing.api.windowmanager.WindowManager;
import org.solvelin.tools.swing.api.windowmanager.WindowManager_v2;
import org.solvelin.tools.util.LabeledValue;

public class UserIdentificationKeycloakConfig extends AbstractOnlineUserIdentificationRequesterConfig 
        implements OnlineUserIdentificationRequester.OnlineUserIdentificationRequesterConfig, Persistent,
        LabeledValue<OnlineUserIdentificationRequester.OnlineUserIdentificationRequesterConfig> {

    private static final String PERSISTENT_DEFINITION_NAME = "UserIdentificationKeycloakConfig";

    private String realm;
    private String baseurl;
    private int localPort;

    /**
     * The cast selects the base constructor overload that takes this factory type. Factory and
     * online URL stay null and localPort stays 0 until loadFromState or fromJson fills them.
     */
    public UserIdentificationKeycloakConfig() {
        super((UserIdentificationKeycloakFactory) null, null);
    }

    public UserIdentificationKeycloakConfig(UserIdentificationKeycloakFactory factory, String urlOnline) {
        super(factory, urlOnline);
        // Default callback port for new configs; createUserIdentificationRequester accepts it
        // because it is at least 1024.
        this.localPort = 8888;
        this.realm = null;
        this.baseurl = null;
    }

    @Override
    public UserIdentificationKeycloakFactory getFactory() {
        return (UserIdentificationKeycloakFactory) super.getFactory();
    }

    public int getLocalPort() {
        return this.localPort;
    }

    public String getBaseurl() {
        return this.baseurl;
    }

    public String getRealm() {
        return this.realm;
    }

    public void setBaseurl(String baseurl) {
        this.baseurl = baseurl;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    @Override
    public OnlineUserIdentificationRequester createUserIdentificationRequester() {
        // An incomplete config yields null rather than an exception. A blank realm, a blank base
        // URL, or a port under 1024 (for example 0 after loading JSON without localPort) all give
        // null, so callers must check the result.
        if( StringUtils.isBlank(this.realm) ) {
            return null;
        }
        if( StringUtils.isBlank(this.baseurl) ) {
            return null;
        }
        if( this.localPort < 1024 ) {
            return null;
        }
        return new UserIdentificationKeycloak(this);
    }

    @Override
    public boolean hasIdentificationConfig() {
        return true;
    }

    @Override
    public boolean requestIdentificationConfig() {
        // Assumes the installed window manager implements WindowManager_v2.
        WindowManager_v2 winmgr = (WindowManager_v2) ToolsSwingLocator.getWindowManager();
        UserIdentificationKeycloakConfigPanel panel = new UserIdentificationKeycloakConfigPanel();
        panel.put(this);
        Dialog dialog = winmgr.createDialog(
                panel,
                "Configuracion de Keycloak",
                null,
                WindowManager_v2.BUTTONS_OK_CANCEL
        );
        // Values are copied back only on OK, so Cancel leaves this config untouched; fetch also
        // records the config in the panel's history.
        dialog.addActionListener((ActionEvent e) -> {
            if( dialog.getAction() == WindowManager_v2.BUTTON_OK ) {
                panel.fetch(this);
            }
        });
        dialog.show(WindowManager.MODE.DIALOG);
        // Returns true only when the dialog ended with the OK button.
        return dialog.getAction() == WindowManager_v2.BUTTON_OK;
    }

    @Override
    public void fromJson(JsonObject json) {
        super.fromJson(json);
        this.realm = json.getString("realm", null);
        this.baseurl = json.getString("baseurl", null);
        // A missing localPort reads as 0, which createUserIdentificationRequester rejects; missing
        // strings become null.
        this.localPort = json.getInt("localPort", 0);
    }

    @Override
    public JsonObjectBuilder toJsonBuilder() {
        JsonObjectBuilder builder = super.toJsonBuilder();
        builder.add("realm", this.realm);
        builder.add("baseurl", this.baseurl);
        builder.add("localPort", this.localPort);
        return builder;
    }

    @Override
    public void saveToState(PersistentState state) throws PersistenceException {
        // The factory is stored by name and resolved back in loadFromState; these keys must match
        // the fields declared in selfRegister.
        state.set("factory", this.factory.getName());
        state.set("urlOnline", this.urlOnline);
        state.set("baseurl", this.baseurl);
        state.set("realm", this.realm);
        state.set("localPort", this.localPort);
    }

    @Override
    public void loadFromState(PersistentState state) throws PersistenceException {
        String factoryName = state.getString("factory");
        // Looks up the factory by the saved name, which for this factory is the value of getName,
        // "Keycloak".
        this.factory = OnlineLocator.getOnlineManager().getUserIdentificationRequester(factoryName);
        this.urlOnline = state.getString("urlOnline");
        this.baseurl = state.getString("baseurl");
        this.realm = state.getString("realm");
        this.localPort = state.getInt("localPort");
    }

    public static void selfRegister() {
        PersistenceManager manager = ToolsLocator.getPersistenceManager();
        // The existence check makes repeated calls register the definition only once.
        if (manager.getDefinition(PERSISTENT_DEFINITION_NAME) == null) {
            DynStruct definition = manager.addDefinition(
                    UserIdentificationKeycloakConfig.class,
                    PERSISTENT_DEFINITION_NAME,
                    "UserIdentificationKeycloakConfig persistence definition",
                    null,
                    null
            );

            definition.addDynFieldString("factory");
            definition.addDynFieldString("urlOnline");
            definition.addDynFieldString("baseurl");
            definition.addDynFieldString("realm");
            definition.addDynFieldInt("localPort");
        }
    }

    @Override
    public String getLabel() {
        // For realm demo this gives "<base> - demo"; unset fields print as "null".
        return String.format("%s - %s",
            this.baseurl,
            this.realm
        );
    }

    @Override
    public OnlineUserIdentificationRequester.OnlineUserIdentificationRequesterConfig getValue() {
        return this;
    }

    @Override
    public String toString() {
        // Calls getFactory().getName(), so a factory must be set, which is not the case right
        // after the no-argument constructor.
        return String.format("Factory: %s\nsolveLin online URL: %s\nKeycloak URL:%s\nRealm: %s\nLocal port:%d",
            this.getFactory().getName(),
            this.getUrlOnline(),
            this.getBaseurl(),
            this.getRealm(),
            this.getLocalPort()
        );
    }

}
