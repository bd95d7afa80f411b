/*
 * Answers the logout redirect with a 200 page that echoes the escaped request URI, without reading
 * or clearing the requester's authorization or user id. If building or sending the reply throws,
 * the error is logged with the context path and URL and answered quietly with status 500. The
 * finally block calls stopWaitingForResponse on every path.
 */
package org.solvelin.online.swing.scribejava.keycloak.callbacks;

import com.github.scribejava.core.oauth.OAuth20Service;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

import org.solvelin.online.swing.scribejava.keycloak.UserIdentificationKeycloak;

public class CallbackLogoutHandler extends AbstractCallback implements HttpHandler {

    public CallbackLogoutHandler(UserIdentificationKeycloak identificationRequester, OAuth20Service service, String contextPath) {
        super(identificationRequester, service, contextPath);
    }

    @Override
    public void handle(HttpExchange t) throws IOException {
        // The placeholder keeps the log line meaningful if getRequestURI throws before requestURL
        // is assigned.
        String requestURL = "Unknown";
        try {
            requestURL = t.getRequestURI().toString();
            
            // Devolvemos una pagina de respuesta diciendo que todo va bien
            response(t, 200, message_and_close("logout\n" + escapeHtml(t.getRequestURI().toString()) + "\n"));
        } catch (Exception ex) {
            LOGGER.warn("Can't process callback authorization (contextPath '"+this.contextPath+"', request URL '"+requestURL+"')", ex);
            responseQuietly(t, 500, message("Can't authenticate user<br>\n" + escapeHtml(ex.getMessage())));
        } finally {
            stopWaitingForResponse();
        }
    }    

    /**
     * Same mapping as in the authorization handler: five characters are replaced with entities,
     * and null becomes "null".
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
