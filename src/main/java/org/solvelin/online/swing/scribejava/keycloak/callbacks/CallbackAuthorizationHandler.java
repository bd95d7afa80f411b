/*
 * Handles the OAuth redirect request by turning its authorization code into an access token and
 * then into a user id on the shared requester. It first clears the requester's authorization and
 * user id, extracts the code from the request URI through the scribejava service, exchanges it for
 * a token, and fetches user info to read preferred_username. Each outcome writes an HTML reply,
 * and exceptions are logged and answered with status 500 and the escaped message. The finally
 * block calls stopWaitingForResponse on every path, including the early return.
 */
package org.solvelin.online.swing.scribejava.keycloak.callbacks;

import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuth2Authorization;
import com.github.scribejava.core.oauth.OAuth20Service;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import javax.json.JsonObject;

import org.solvelin.online.swing.scribejava.keycloak.UserIdentificationKeycloak;

public class CallbackAuthorizationHandler extends AbstractCallback implements HttpHandler {

    public CallbackAuthorizationHandler(UserIdentificationKeycloak identificationRequester, OAuth20Service service, String contextPath) {
        super(identificationRequester, service, contextPath);
    }

    @Override
    public void handle(HttpExchange t) throws IOException {
        // The placeholder keeps the log line meaningful if getRequestURI throws before requestURL
        // is assigned.
        String requestURL = "Unknown";
        try {
            requestURL = t.getRequestURI().toString();
            
            // Por defecto consideramos que no hay autorización y no sabemos que usuario es
            identificationRequester.setAuthorization(null);
            identificationRequester.setUserId(null);

            OAuth2Authorization auth = service.extractAuthorization(t.getRequestURI().toString());
            // A redirect whose query carries no code parameter yields a null code here; the reply
            // is then 200, not 500, and both requester fields stay null from the reset above.
            if(auth.getCode() == null) {
                // Sin código de autorización no se puede autenticar al usuario
                response(t, 200, message("Can't autthenticate user\n"));
                return;
            }
            
            // Obtenemos la autorización
            OAuth2AccessToken accessToken = service.getAccessToken(auth.getCode());
            // The token is stored before userInfo runs; if getAccessToken throws, authorization
            // stays null from the reset.
            identificationRequester.setAuthorization(accessToken.getAccessToken());

            // Obtenemos información del usuario
            String userId = null;
            JsonObject userinfo = identificationRequester.userInfo(service);
            if(userinfo!=null) {
                // The null default avoids an exception when the claim is absent; userId then stays
                // null and the reply uses the generic text.
                userId = userinfo.getString("preferred_username", null);
                identificationRequester.setUserId(userId);
            }

            // Devolvemos una pagina de respuesta diciendo que todo va bien
            response(t, 200, message_and_close(userId == null ? "User autthenticate\n" : "User "+escapeHtml(userId)+" authenticated\n"));
        } catch (Exception ex) {
            LOGGER.warn("Can't process callback authorization (contextPath '"+this.contextPath+"', request URL '"+requestURL+"')", ex);
            responseQuietly(t, 500, message("Can't authenticate user\n" + escapeHtml(ex.getMessage())));
        } finally {
            stopWaitingForResponse();
        }
    }    

    /**
     * String.valueOf turns a null argument, such as an exception without a message, into "null";
     * for example "a<b&c" becomes "a&lt;b&amp;c", so the text can be placed in the HTML reply.
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    
}
