package keycloak;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.json.Json;

/**
 * Stand-in for a Keycloak sign-in server, on loopback. It signs in one user without asking, or,
 * started without a user, denies every login. Under /auth/realms/<realm>/protocol/openid-connect/:
 * logout and auth redirect to their redirect_uri, token swaps an issued code for a token, userinfo
 * answers for an issued token.
 * Command line: port [user]
 */
public class KeycloakServer {

    public final HttpServer server;
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final String user;

    public KeycloakServer(int port, String user) throws IOException {
        this.user = user;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/auth/realms/", this::handle);
        this.server.start();
    }

    private void handle(HttpExchange t) throws IOException {
        String path = t.getRequestURI().getPath();
        // Any realm and any path under /auth/realms/ reach these endpoints, which are chosen by
        // the last path segment alone. Keycloak itself rejects a realm it does not know.
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parse(t.getRequestURI().getRawQuery());
        switch (endpoint) {
            case "logout":
                redirect(t, params.get("redirect_uri"));
                break;
            case "auth":
                String query;
                if (this.user == null) {
                    query = "error=access_denied";
                } else {
                    String code = UUID.randomUUID().toString();
                    this.codes.put(code, this.user);
                    query = "code=" + code;
                }
                if (params.containsKey("state")) {
                    query += "&state=" + URLEncoder.encode(params.get("state"), StandardCharsets.UTF_8);
                }
                redirect(t, params.get("redirect_uri") + "?" + query);
                break;
            case "token":
                // Only the code is checked. client_id, redirect_uri and grant_type are ignored,
                // while Keycloak checks them.
                String code = parse(new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("code");
                String codeUser = code == null ? null : this.codes.remove(code);
                if (codeUser == null) {
                    send(t, 400, Json.createObjectBuilder().add("error", "invalid_grant").build().toString());
                } else {
                    String token = UUID.randomUUID().toString();
                    this.tokens.put(token, codeUser);
                    // The token response has only access_token and token_type; Keycloak also
                    // returns expires_in and a refresh token.
                    send(t, 200, Json.createObjectBuilder().add("access_token", token).add("token_type", "Bearer").build().toString());
                }
                break;
            case "userinfo":
                String authorization = String.valueOf(t.getRequestHeaders().getFirst("Authorization"));
                String tokenUser = authorization.startsWith("Bearer ") ? this.tokens.get(authorization.substring(7)) : null;
                if (tokenUser == null) {
                    send(t, 401, "{}");
                } else {
                    // Here sub is derived from the user name; in Keycloak it is the user's stored
                    // id.
                    String sub = UUID.nameUUIDFromBytes(tokenUser.getBytes(StandardCharsets.UTF_8)).toString();
                    send(t, 200, Json.createObjectBuilder().add("sub", sub).add("preferred_username", tokenUser).build().toString());
                }
                break;
            default:
                send(t, 404, "{}");
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void redirect(HttpExchange t, String location) throws IOException {
        t.getResponseHeaders().set("Location", location);
        t.sendResponseHeaders(302, -1);
        t.close();
    }

    private static void send(HttpExchange t, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        t.getResponseHeaders().set("Content-Type", "application/json");
        t.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = t.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String... args) throws IOException {
        KeycloakServer keycloak = new KeycloakServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("Keycloak stand-in on http://localhost:" + keycloak.server.getAddress().getPort()
                + (keycloak.user == null ? ", denying every login" : ", signing in " + keycloak.user));
    }
}
