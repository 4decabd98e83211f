// Stand-in for the app's server, which is not available: a small HTTP server on 127.0.0.1 that
// answers the app's ApiService calls (POST <base><method name>, form-encoded) from ServerState.
package com.seldenor.company.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {

    /** The calls answered for a known user only. */
    private static final List<String> USER_CALLS = Arrays.asList("fetchProfiles", "saveProfile", "deleteProfile",
            "setPush", "fetchAgreement", "fetchThreatLists", "deleteAccount", "sendPushToken", "sendPushTokenWithPackage",
            "sendCrashReport", "fetchPurchase", "fetchOnline");
    private static final String[] COLORS = {"#FF2E7D32", "#FF1565C0", "#FFC62828", "#FF6A1B9A", "#FFEF6C00"};

    private final HttpServer http;
    private final ServerState state;
    private final Gson gson = new Gson();

    private StubServer(HttpServer http, ServerState state) {
        this.http = http;
        this.state = state;
    }

    /** Arguments: port (0 = a free one) and the data file's path. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Server stand-in at http://127.0.0.1:" + server.getPort() + "/");
    }

    public static StubServer start(int port, String dataPath) throws IOException {
        ServerState state = ServerState.load(dataPath);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, state);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public ServerState getState() {
        return state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if ("GET".equals(exchange.getRequestMethod())) {
                servePage(exchange, path);
                return;
            }
            Map<String, String> form = parseForm(exchange.getRequestBody());
            JsonObject answer;
            synchronized (state) {
                answer = answer(path, form);
                // The notification goes to each user once, on that user's next answer (login names the user in it).
                ServerState.User user = answer == null ? null : state.findUser(answer.has("userId")
                        ? answer.get("userId").getAsInt() : toInt(form.get("userId")));
                if (user != null && !user.notified && state.notification != null && !state.notification.isJsonNull()) {
                    answer.add("notification", state.notification);
                    user.notified = true;
                }
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Null for a path the server does not answer. */
    private JsonObject answer(String call, Map<String, String> form) {
        if (call.equals("fetchLicense") || call.equals("fetchLicenseStatus")) {
            return error(1000, "Licence", "No valid purchase");
        }
        if (call.equals("login")) {
            return login(form.get("deviceId"));
        }
        if (!USER_CALLS.contains(call)) {
            return null;
        }
        if (call.equals("sendCrashReport")) {
            // Crash reports also come from an app that has not logged in (yet).
            return storeReport(toInt(form.get("userId")), form);
        }
        ServerState.User user = state.findUser(toInt(form.get("userId")));
        if (user == null) {
            return error(401, "Unknown user", "Log in again");
        }
        switch (call) {
            case "fetchProfiles":
                return profiles(user);
            case "saveProfile":
                return addOrRename(user, form.get("pid"), form.get("nickname"), form.get("type"));
            case "deleteProfile":
                return deleteProfile(user, toInt(form.get("pid")));
            case "setPush":
                return setPush(user, toInt(form.get("pid")), "1".equals(form.get("needPush")));
            case "fetchAgreement": {
                JsonObject answer = ok();
                answer.addProperty("agreement", state.agreement);
                answer.addProperty("agreementVersion", state.agreementVersion);
                return answer;
            }
            case "fetchThreatLists": {
                JsonObject answer = ok();
                for (String list : new String[]{"malware", "relevant", "deprecated"}) {
                    answer.add(list, state.threats.get(list));
                }
                return answer;
            }
            case "deleteAccount":
                user.profiles.clear();
                return ok();
            case "sendPushToken":
                user.pushToken = form.get("pushToken");
                return ok();
            case "sendPushTokenWithPackage":
                user.pushToken = form.get("pushToken");
                user.packageName = form.get("packageName");
                return ok();
            case "fetchPurchase":
                return plans(user);
            default: // fetchOnline
                return online(user, toInt(form.get("pid")));
        }
    }

    /** Finds the user by device id, or creates one without a licence. */
    private JsonObject login(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error(400, "No device", "The device id is missing");
        }
        ServerState.User user = null;
        for (ServerState.User u : state.users) {
            if (deviceId.equals(u.deviceId)) {
                user = u;
            }
        }
        if (user == null) {
            user = new ServerState.User();
            user.deviceId = deviceId;
            user.userId = state.nextUserId();
            user.uhash = UUID.randomUUID().toString().replace("-", "");
            state.users.add(user);
        }
        JsonObject license = new JsonObject();
        license.addProperty("time", user.licenseTime);
        JsonObject answer = ok();
        answer.addProperty("userId", user.userId);
        answer.addProperty("uhash", user.uhash);
        answer.add("license", license);
        return answer;
    }

    private JsonObject profiles(ServerState.User user) {
        JsonArray list = new JsonArray();
        for (ServerState.Profile p : user.profiles) {
            if (p.deleted) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("pid", p.pid);
            item.addProperty("name", p.name);
            item.addProperty("type", p.type);
            item.addProperty("contact", p.contact);
            item.addProperty("push", p.push);
            item.addProperty("link", p.link);
            item.addProperty("color", p.color);
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("profiles", list);
        return answer;
    }

    /** No pid (or "0") adds a profile of the given type; a pid renames that profile. */
    private JsonObject addOrRename(ServerState.User user, String pid, String nickname, String type) {
        if (nickname == null || nickname.isEmpty()) {
            return error(400, "Empty name", "Enter a name");
        }
        if (toInt(pid) != 0) {
            ServerState.Profile profile = liveProfile(user, toInt(pid));
            if (profile == null) {
                return notFound();
            }
            profile.name = nickname;
            return ok();
        }
        String network = networkName(type);
        if (network == null) {
            return error(400, "Unknown network", "Choose WhatsApp, Telegram or VK");
        }
        ServerState.Profile profile = new ServerState.Profile();
        profile.pid = state.nextPid();
        profile.name = nickname;
        profile.type = network;
        profile.contact = nickname.trim();
        profile.push = true;
        profile.link = (network.equals("WA") ? "https://wa.me/" : network.equals("TG") ? "https://t.me/" : "https://vk.com/")
                + profile.contact;
        profile.color = COLORS[profile.pid % COLORS.length];
        user.profiles.add(profile);
        return ok();
    }

    /** "WA", "TG", "VK", or the app's socialnet numbers 1 Telegram, 2 WhatsApp, 3 VK; else null. */
    private static String networkName(String type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "WA":
            case "TG":
            case "VK":
                return type;
            case "1":
                return "TG";
            case "2":
                return "WA";
            case "3":
                return "VK";
            default:
                return null;
        }
    }

    private JsonObject deleteProfile(ServerState.User user, int pid) {
        ServerState.Profile profile = liveProfile(user, pid);
        if (profile == null) {
            return notFound();
        }
        profile.deleted = true;
        return ok();
    }

    private JsonObject setPush(ServerState.User user, int pid, boolean push) {
        ServerState.Profile profile = liveProfile(user, pid);
        if (profile == null) {
            return notFound();
        }
        profile.push = push;
        return ok();
    }

    private JsonObject storeReport(int userId, Map<String, String> form) {
        ServerState.CrashReport report = new ServerState.CrashReport();
        report.id = "R" + (state.crashReports.size() + 1);
        report.userId = userId;
        report.fields = form;
        state.crashReports.add(report);
        JsonObject answer = ok();
        answer.addProperty("id", report.id);
        return answer;
    }

    /** The data file's plans with the user's licence end. */
    private JsonObject plans(ServerState.User user) {
        JsonObject answer = state.plans.deepCopy();
        JsonObject license = new JsonObject();
        license.addProperty("expires", user.licenseTime);
        answer.addProperty("success", true);
        answer.add("license", license);
        return answer;
    }

    /** A deleted profile still answers, flagged deleted. One online now was last seen now. */
    private JsonObject online(ServerState.User user, int pid) {
        ServerState.Profile profile = state.findProfile(user, pid);
        if (profile == null) {
            return notFound();
        }
        JsonObject status = new JsonObject();
        status.addProperty("name", profile.name);
        status.addProperty("lastOnline", profile.online == 1 ? System.currentTimeMillis() / 1000L : profile.lastOnline);
        status.addProperty("online", profile.online);
        status.addProperty("deleted", profile.deleted);
        status.add("onlineStats", gson.toJsonTree(profile.sessions));
        JsonArray response = new JsonArray();
        response.add(status);
        JsonObject answer = ok();
        answer.add("response", response);
        return answer;
    }

    private ServerState.Profile liveProfile(ServerState.User user, int pid) {
        ServerState.Profile profile = state.findProfile(user, pid);
        return profile == null || profile.deleted ? null : profile;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    private static JsonObject notFound() {
        return error(404, "Not found", "No such profile");
    }

    private static JsonObject error(int code, String header, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("header", header);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.add("error", error);
        return answer;
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GET /support and /social give a small page, /icon.png a one-colour square. */
    private void servePage(HttpExchange exchange, String path) throws IOException {
        if (path.equals("support") || path.equals("social")) {
            String title = path.equals("support") ? "Support" : "Social networks";
            String html = "<html><body><h1>" + title + "</h1><p>Server stand-in on this machine.</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("icon.png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, 0x1565C0);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = body.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
