/*
 * Signs a user in through a Keycloak server using the system browser and keeps the returned token.
 * requestIdentification always runs its flow on the Swing event thread, switching to it with
 * invokeAndWait when called from elsewhere. It builds a ScribeJava OAuth2 service whose redirect
 * targets the factory's loopback HTTP server, then does a logout round trip followed by an
 * authorization round trip. Each round trip registers a per-request callback context, opens the
 * browser and blocks in waitForResponse until a handler calls stopWaitingForResponse or the user
 * gives up. The result is whatever token the setters store during those waits.
 */
package org.solvelin.online.swing.scribejava.keycloak;

import com.github.scribejava.apis.KeycloakApi;
import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Verb;
import com.github.scribejava.core.oauth.OAuth20Service;

import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import javax.json.JsonObject;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.solvelin.desktopopen.DesktopOpen;
import org.solvelin.json.Json;
import org.solvelin.online.lib.api.OnlineUserIdentificationRequester;
import org.solvelin.online.swing.scribejava.keycloak.callbacks.CallbackAuthorizationHandler;
import org.solvelin.online.swing.scribejava.keycloak.callbacks.CallbackLogoutHandler;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.i18n.I18nManager;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.threadsafedialogs.ThreadSafeDialogsManager;
import org.solvelin.tools.util.ToolsUtilLocator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserIdentificationKeycloak implements OnlineUserIdentificationRequester {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserIdentificationKeycloak.class);

    /**
     * Serves both as the OAuth client id of the ScribeJava service and as client_id in the logout
     * URL; the client secret is left empty.
     */
    private static final String GVSIGDESKTOP_APIKEY = "gvsigdesktop";

    private String userId;
    private String authorization;

    private final UserIdentificationKeycloakConfig config;

    /**
     * Guards the two flags below; waitForResponse resets both on entry, stopWaitingForResponse
     * sets the first and a No answer in the waiting dialog sets the second.
     */
    private final Object monitor = new Object();
    private boolean stopedWaitingForResponse = false;
    private boolean userCancelledWaitingForResponse = false;

    public UserIdentificationKeycloak(UserIdentificationKeycloakConfig config) {
        this.config = config;
        this.userId = null;
        this.authorization = null;
    }

    public UserIdentificationKeycloakConfig getConfig() {
        return this.config;
    }

    @Override
    public boolean requestIdentification() {
        try {
            // When called off the event thread, the method re-enters itself through invokeAndWait,
            // so browser launch, waits and dialogs always run on the event dispatch thread while
            // the caller's thread blocks until they finish.
            if (SwingUtilities.isEventDispatchThread()) {
                // Nothing from an earlier call counts: only this call's callback sets them again.
                this.authorization = null;
                this.userId = null;
                // A random UUID with its dashes removed (32 hex characters) makes this call's
                // /auth_ and /logout_ context paths distinct from those of any other call on the
                // shared server.
                String requestId = StringUtils.remove(UUID.randomUUID().toString(), "-");
                // With local port 8888 and id abc, this gives localhost:8888/auth_abc; it must
                // match the context path that authorize registers.
                String authCallback = "http://localhost:" + this.config.getLocalPort() + "/auth_" + requestId;
                OAuth20Service service = createService(authCallback);
                // Ends any existing Keycloak browser session first, so the following authorization
                // step runs against a fresh session.
                logout(service, requestId);
                // If the user answered No while waiting for the logout redirect, authorization is
                // skipped and the result reflects only what is now in authorization, which was
                // cleared above.
                if (!this.isUserCancelledWaitingForResponse()) {
                    authorize(service, requestId);
                }
                // The browser usually holds the focus at this point, so the application's windows
                // are raised again before the method returns.
                this.applicationToFront();
                // Success means a callback stored a non-blank token during one of the waits.
                return StringUtils.isNotBlank(this.authorization);
            } else {
                try {
                    final MutableBoolean r = new MutableBoolean();
                    SwingUtilities.invokeAndWait(() -> {
                        r.setValue(requestIdentification());
                    });
                    return r.booleanValue();
                } catch (Exception ex) {
                    if (ex instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    LOGGER.warn("Can't request authorization", ex);
                }
                return false;
            }
        } catch (Exception ex) {
            LOGGER.warn("Can't request authorization", ex);
            return false;
        }
    }

    private void applicationToFront() {
        try {
            // Frame.getOwnerlessWindows covers top-level frames and ownerless dialogs; a failure
            // on one window is logged at debug level and the loop goes on to the next.
            Window[] windows = Frame.getOwnerlessWindows();
            if (windows != null) {
                for (Window window : windows) {
                    try {
                        window.toFront();
                    } catch (Exception ex) {
                        LOGGER.debug("Can't bring to from " + window.toString());
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.debug("Can't bring to from application");
        }
    }

    private OAuth20Service createService(String authCallback) {
        String baseUrl = this.config.getBaseurl();
        String realm = this.config.getRealm();
        String scope = "openid";
        // Public client with an empty secret, scope openid and the per-request callback as
        // redirect; KeycloakApi derives the authorization and token endpoints from the base URL
        // and the realm.
        return new ServiceBuilder(GVSIGDESKTOP_APIKEY)
                .apiSecretIsEmptyStringUnsafe()
                .defaultScope(scope)
                .callback(authCallback)
                .build(KeycloakApi.instance(baseUrl, realm));
    }

    private void authorize(OAuth20Service service, String requestId) throws IOException, URISyntaxException {
        UserIdentificationKeycloakFactory factory = this.config.getFactory();
        String contextPath = "/auth_" + requestId;
        // The handler gets this requester, which provides stopWaitingForResponse and the token
        // setters, plus the service.
        CallbackAuthorizationHandler callbackHandler = new CallbackAuthorizationHandler(this, service, contextPath);
        try {
            factory.addCallback(this.config, contextPath, callbackHandler);
            // The URL carries the client id, the scope and the localhost redirect built in
            // requestIdentification.
            String authorizationUrl = service.getAuthorizationUrl();
            this.browse(authorizationUrl);
            this.waitForResponse();
        } catch (Exception e) {
            LOGGER.warn("Can't authorize", e);
        } finally {
            // Runs whether authorization succeeded, failed or was cancelled.
            callbackHandler.remove();
        }
    }

    private void logout(OAuth20Service service, String requestId) throws URISyntaxException, IOException {
        UserIdentificationKeycloakFactory factory = this.config.getFactory();
        String contextPath = "/logout_" + requestId;
        CallbackLogoutHandler callbackHandler = new CallbackLogoutHandler(this, service, contextPath);
        try {
            URLCodec urlcodec = new URLCodec();
            // Every query value is URL-encoded; the redirect mirrors the /logout_ context path
            // registered just below.
            String redirect_uri = urlcodec.encode("http://localhost:" + this.config.getLocalPort() + "/logout_" + requestId);
            String realm = urlcodec.encode(this.config.getRealm());
            String client_id = urlcodec.encode(GVSIGDESKTOP_APIKEY);
            factory.addCallback(this.config, contextPath, callbackHandler);
            // For realm demo this gives
            // <base>/auth/realms/demo/protocol/openid-connect/logout?redirect_uri=<encoded
            // localhost logout path>&client_id=<encoded client id>.
            String logoutUrl = String.format("%s/auth/realms/%s/protocol/openid-connect/logout?redirect_uri=%s&client_id=%s",
                    this.config.getBaseurl(), realm, redirect_uri, client_id);
            this.browse(logoutUrl);
            this.waitForResponse();
        } catch (Exception e) {
            LOGGER.warn("Can't logout", e);
        } finally {
            callbackHandler.remove();
        }
    }

    private void browse(String url) throws URISyntaxException, IOException {
        DesktopOpen desktop = ToolsUtilLocator.getToolsUtilManager().createDesktopOpen();
        desktop.browse(new URI(url));
    }

    /**
     * Fetches the OpenID Connect userinfo claims, signing the request with the stored access
     * token. It returns null for any status other than 200 and otherwise returns the parsed body;
     * try-with-resources closes the response on both paths.
     */
    public JsonObject userInfo(OAuth20Service service) throws InterruptedException, IOException, ExecutionException {
        String protectedResourceUrl = this.config.getBaseurl()
                + "/auth/realms/" + this.config.getRealm()
                + "/protocol/openid-connect/userinfo";
        OAuthRequest request = new OAuthRequest(Verb.GET, protectedResourceUrl);
        service.signRequest(this.authorization, request);
        try (Response response = service.execute(request)) {
            if (response.getCode() != 200) {
                return null;
            }
            return Json.createObject(response.getBody());
        }
    }

    /**
     * Blocks in 20-second slices. monitor.wait releases the lock, so stopWaitingForResponse can
     * run from the callback server thread. A slice that ends without a stop, whether by timeout or
     * by a spurious wakeup, shows a Yes/No dialog, and No ends the loop.
     */
    public void waitForResponse() {
        synchronized (this.monitor) {
            ThreadSafeDialogsManager dialogs = ToolsSwingLocator.getThreadSafeDialogsManager();
            I18nManager i18n = ToolsLocator.getI18nManager();
            try {
                // Resetting on entry keeps a stop or a cancel from an earlier round trip from
                // ending this wait.
                this.stopedWaitingForResponse = false;
                this.userCancelledWaitingForResponse = false;
                while (!this.userCancelledWaitingForResponse && !this.stopedWaitingForResponse) {
                    // Esperar como mucho 20 segundos.
                    monitor.wait(20 * 1000);
                    if (!this.stopedWaitingForResponse) {
                        // Preguntar si quiere seguir esperando.
                        int n = dialogs.confirmDialog(
                                i18n.getTranslation("_Do_you_want_to_continue_waiting_for_the_authentication_to_complete"),
                                i18n.getTranslation("_Authentication"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        if (n == JOptionPane.NO_OPTION) {
                            this.userCancelledWaitingForResponse = true;
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupt ends the wait without setting either flag; the interrupt status is
                // restored for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void stopWaitingForResponse() {
        synchronized (this.monitor) {
            // The flag is set before notifyAll, so the woken loop sees it both in its loop
            // condition and in the check that skips the dialog.
            this.stopedWaitingForResponse = true;
            this.monitor.notifyAll();
        }
    }

    private boolean isUserCancelledWaitingForResponse() {
        return this.userCancelledWaitingForResponse;
    }

    @Override
    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getAuthorization() {
        // authorization holds the bare token; the Bearer scheme is added here so the value is
        // ready for an HTTP Authorization header.
        return "Bearer " + this.authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * Manual run: initializes all libraries and configures local port 8889, realm demo and a
     * Keycloak base URL taken from the first argument or a default. It then identifies twice, four
     * seconds apart, to exercise the logout-then-login cycle, and stops the callback server.
     */
    public static void main(String... args) throws Exception {
        new DefaultLibrariesInitializer().fullInitialize();

        UserIdentificationKeycloakFactory factory = new UserIdentificationKeycloakFactory();
        UserIdentificationKeycloakConfig conf = factory.create("https://devel.online.example/online");
        conf.setLocalPort(8889);
        conf.setBaseurl(args.length > 0 ? args[0] : "https://auth.example");
        conf.setRealm("demo");

        // Returns null when realm or base URL is blank or the port is below 1024; all three are
        // set here.
        OnlineUserIdentificationRequester requester = conf.createUserIdentificationRequester();
        if (requester.requestIdentification()) {
            System.out.println("Identificacion concluida.");
            System.out.println("Usuario: " + requester.getUserId());
            System.out.println("Token  : " + requester.getAuthorization());
        } else {
            System.out.println("Identificacion fallida.");
        }
        Thread.sleep(4000);
        if (requester.requestIdentification()) {
            System.out.println("Identificacion concluida.");
            System.out.println("Usuario: " + requester.getUserId());
            System.out.println("Token  : " + requester.getAuthorization());
        } else {
            System.out.println("Identificacion fallida.");
        }
        factory.stopHttpServer(1);
    }

}
