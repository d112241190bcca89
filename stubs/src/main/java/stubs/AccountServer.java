package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account server (/webapp/RlkMi/xaccount/api, operation in "mcd") and the forum
 * (/api/mobile/index.php, operation in "module"), which can't be had here. One in-memory user store
 * serves both; every answer is computed from the request and the store. GET only, JSON replies, on
 * 127.0.0.1:80 (stubs/hosts maps the code's host names there). Start it once per process.
 */
public class AccountServer {

    static class User {
        long userid;
        String username;
        String email;
        String password;
        String uid;
        String headUrl;
        int gender;
        boolean nameOfItsOwn;
        int wrongInARow;
        long registerTime = System.currentTimeMillis();
    }

    private static HttpServer sServer;
    private final Map<String, User> mUsers = new HashMap<>();
    private long mNextId = 1000;
    private final SecureRandom mRandom = new SecureRandom();

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        AccountServer server = new AccountServer();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        sServer.createContext("/webapp/RlkMi/xaccount/api", exchange -> server.reply(exchange, true));
        sServer.createContext("/api/mobile/index.php", exchange -> server.reply(exchange, false));
        sServer.start();
    }

    private void reply(HttpExchange exchange, boolean account) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String body;
        try {
            synchronized (this) {
                body = account ? account(q) : forum(q);
            }
        } catch (JSONException e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Where a key repeats, the last value counts. */
    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private String account(Map<String, String> q) throws JSONException {
        String mcd = String.valueOf(q.get("mcd"));
        switch (mcd) {
            case "11005": {
                User user = find(q.get("username"));
                if (user == null) {
                    return code(6110);
                }
                if (!user.password.equals(q.get("password"))) {
                    user.wrongInARow++;
                    return code(user.wrongInARow >= 5 ? 6127 : 6112);
                }
                user.wrongInARow = 0;
                return loggedIn(user);
            }
            case "11017": {
                String uid = q.get("uid");
                if (uid == null || uid.isEmpty()) {
                    return code(6100);
                }
                User user = null;
                for (User u : mUsers.values()) {
                    if (uid.equals(u.uid)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = create(null, null, q.get("username"));
                    user.uid = uid;
                    user.headUrl = q.get("headUrl");
                    user.gender = parseInt(q.get("sex"));
                }
                return loggedIn(user);
            }
            case "11001":
                if (!isEmail(q.get("email"))) {
                    return code(6116);
                }
                return code(find(q.get("email")) != null ? 6111 : 6110);
            case "11003":
                if (find(q.get("email")) != null) {
                    return message("profile_email_duplicate");
                }
                create(q.get("email"), q.get("password"), null);
                return message("register_succeed");
            case "11004":
                return code(isEmail(q.get("username")) && find(q.get("username")) != null ? 1 : 6115);
            default:
                return null;
        }
    }

    private String forum(Map<String, String> q) throws JSONException {
        String module = String.valueOf(q.get("module"));
        switch (module) {
            case "checkusername":
                return code(find(q.get("username")) == null ? 0 : 1);
            case "register": {
                if (!"yes".equals(q.get("regsubmit"))) {
                    return null;
                }
                String password = q.get("password");
                if (password == null || !password.equals(q.get("password2"))) {
                    return message("profile_passwd_notmatch");
                }
                if (find(q.get("email")) != null) {
                    return message("profile_email_duplicate");
                }
                if (find(q.get("username")) != null) {
                    return message("profile_username_duplicate");
                }
                create(q.get("email"), password, q.get("username"));
                return message("register_succeed");
            }
            case "logout":
                return message("location_logout_succeed_mobile");
            default:
                return null;
        }
    }

    /** By email, else by user name. */
    private User find(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (User u : mUsers.values()) {
            if (name.equalsIgnoreCase(u.email) || name.equals(u.username)) {
                return u;
            }
        }
        return null;
    }

    private User create(String email, String password, String username) {
        User user = new User();
        user.userid = ++mNextId;
        user.email = email;
        user.password = password == null ? "" : password;
        user.nameOfItsOwn = username != null && !username.isEmpty();
        user.username = user.nameOfItsOwn ? username : "u" + user.userid;
        mUsers.put(String.valueOf(user.userid), user);
        return user;
    }

    private String loggedIn(User user) throws JSONException {
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject()
                .put("userid", user.userid)
                .put("username", user.username)
                .put("email", user.email == null ? "" : user.email)
                .put("phone", "")
                .put("token", token())
                .put("memberId", "m" + user.userid)
                .put("registerTime", user.registerTime)
                .put("birth", "")
                .put("country", "")
                .put("gender", user.gender)
                .put("headPortraitUrl", user.headUrl == null ? "" : user.headUrl)
                .put("lastLoginTime", String.valueOf(now))
                .put("phoneCountryCode", 0)
                .put("region", "")
                .put("address", "")
                // A user without a name of its own may still choose one.
                .put("usernameupdate", user.nameOfItsOwn ? "0" : "1")
                .put("auth", token())
                .put("saltkey", token().substring(0, 8))
                .put("sysAuthkey", token())
                .put("isAvatar", user.headUrl == null || user.headUrl.isEmpty() ? 0 : 1)
                .put("hasSign", 0);
        return new JSONObject().put("code", 1).put("data", data).toString();
    }

    private String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", mRandom.nextInt(256)));
        }
        return sb.toString();
    }

    private static String code(int code) throws JSONException {
        return new JSONObject().put("code", code).toString();
    }

    private static String message(String messageval) throws JSONException {
        return new JSONObject().put("Message", new JSONObject().put("messageval", messageval)).toString();
    }

    private static boolean isEmail(String text) {
        return text != null && text.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
