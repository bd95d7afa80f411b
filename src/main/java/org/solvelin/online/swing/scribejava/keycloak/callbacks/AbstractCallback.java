/*
 * Base for HTTP callback handlers on a com.sun.net.httpserver server. It holds the requester
 * waiting for the sign-in, the ScribeJava OAuth service and the context path the handler is bound
 * to. Subclasses write HTML pages back through response or responseQuietly and wake the requester
 * with stopWaitingForResponse. They unregister themselves with remove, which hands the context
 * path to the config's factory.
 */
package org.solvelin.online.swing.scribejava.keycloak.callbacks;

import com.github.scribejava.core.oauth.OAuth20Service;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.solvelin.online.swing.scribejava.keycloak.UserIdentificationKeycloak;
import org.solvelin.online.swing.scribejava.keycloak.UserIdentificationKeycloakConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared part of the callback handlers: the page sent back to the browser, the release of the
 * waiting requester and the removal of the handler's context from the factory's server.
 */
public abstract class AbstractCallback {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractCallback.class);

    protected final UserIdentificationKeycloak identificationRequester;
    protected final OAuth20Service service;
    protected final String contextPath;

    public AbstractCallback(UserIdentificationKeycloak identificationRequester, OAuth20Service service, String contextPath) {
        this.identificationRequester = identificationRequester;
        this.service = service;
        this.contextPath = contextPath;
    }

    /**
     * The body is encoded to UTF-8 first because sendResponseHeaders needs its exact byte length
     * and must be called before the body stream is written. Try-with-resources closes that stream,
     * which ends the exchange.
     */
    protected void response(HttpExchange t, int code, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        t.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        t.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = t.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * Same as response, but any failure is only logged together with the context path, so a
     * handler can answer the browser without throwing.
     */
    protected void responseQuietly(HttpExchange t, int code, String html) {
        try {
            response(t, code, html);
        } catch (Exception ex) {
            LOGGER.warn("Can't send response (contextPath '" + this.contextPath + "')", ex);
        }
    }

    protected String message(String text) {
        return "<html><body><p>" + text + "</p></body></html>";
    }

    /**
     * The page also closes the browser tab, so the user goes back to the application.
     */
    protected String message_and_close(String text) {
        return "<html><body onload=\"window.close()\"><p>" + text + "</p></body></html>";
    }

    protected void stopWaitingForResponse() {
        this.identificationRequester.stopWaitingForResponse();
    }

    /**
     * Looks the factory up through the requester's config at call time and removes the handler
     * under the same context path it holds.
     */
    public void remove() throws IOException {
        UserIdentificationKeycloakConfig config = this.identificationRequester.getConfig();
        config.getFactory().removeCallback(config, this.contextPath);
    }

}
