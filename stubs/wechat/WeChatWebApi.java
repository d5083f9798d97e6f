// Stand-in for WeChat's web API (OAuth2 tokens and the user's profile): the JDK's HttpServer on
// 127.0.0.1. Codes come from the WeChat app stand-in and are good once, tokens live in memory, and
// the profile (with its openid) is the one it was started with. Errors are {"errcode":<number>,"errmsg":..}.
package wechat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Serves its three paths over plain HTTP and accepts any HTTP method on them, while WeChat's own
 * API is reached over HTTPS.
 */
public class WeChatWebApi {
    private static final Set<String> codes = ConcurrentHashMap.newKeySet();
    private static final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private static final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public static String NewCode() {
        String code = UUID.randomUUID().toString();
        codes.add(code);
        return code;
    }

    /** Starts the server on a free port and gives its base URL. */
    public static String Start(Map<String, Object> profile) throws IOException {
        String openid = (String) profile.get("openid");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Only the code is checked here; the appid, secret and grant_type that WeChat's endpoint
        // also requires are ignored.
        serve(server, "/sns/oauth2/access_token", q -> codes.remove(q.get("code"))
                ? tokens(openid, newToken(refreshTokens)) : error(40029, "invalid code"));
        serve(server, "/sns/oauth2/refresh_token", q -> refreshTokens.contains(q.get("refresh_token"))
                ? tokens(openid, q.get("refresh_token")) : error(40030, "invalid refresh_token"));
        serve(server, "/sns/userinfo", q -> accessTokens.contains(q.get("access_token")) && openid.equals(q.get("openid"))
                ? profile : error(40001, "invalid access_token"));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String newToken(Set<String> tokens) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    private static Map<String, Object> tokens(String openid, String refreshToken) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("access_token", newToken(accessTokens));
        // Tokens here are never removed, so they stay good while the server runs, whereas WeChat's
        // lapse after these seconds.
        answer.put("expires_in", 7200);
        answer.put("refresh_token", refreshToken);
        answer.put("openid", openid);
        answer.put("scope", "snsapi_userinfo");
        return answer;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        return answer;
    }

    private static void serve(HttpServer server, String path, Function<Map<String, String>, Map<String, Object>> handler) {
        server.createContext(path, (HttpExchange exchange) -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body = new ObjectMapper().writeValueAsBytes(handler.apply(query));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
