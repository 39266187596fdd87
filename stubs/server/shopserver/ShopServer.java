/*
 * Stand-in for the app's shop API server, which can't be had here: a small working replacement
 * on loopback (JDK HttpServer + Gson). Every app call is a signed form POST to url(); the
 * "method" field picks the call. The server checks each call's "code" as the app signs it (with
 * the app's own asset keys), keeps the logged-in member in a cookie session, answers from
 * stubs/server/shop-data.json and keeps in memory what the calls change. It also serves its
 * placeholder pictures (GET /images/<name>.png) and the update download (GET /download/<file>).
 *
 * Use: ShopServer server = ShopServer.start(0); ... server.url() ... server.stop();
 * By hand: java shopserver.ShopServer <port> [project root]   (prints the URL)
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopServer {

    /** One API method: answers a call with the reply object (maps and lists, written as JSON). */
    interface Method {
        Object answer(Call call) throws Exception;
    }

    private final HttpServer http;
    private final String base;
    private final Keys keys;
    private final ShopData data;
    private final Images images;
    private final Sessions sessions = new Sessions();
    private final Map<String, Method> methods = new HashMap<>();
    private final MemberApi memberApi;

    private ShopServer(int port, File root) throws IOException {
        keys = new Keys(new File(root, "src/main/assets"));
        data = ShopData.load(new File(root, "stubs/server/shop-data.json"), keys);
        images = new Images(data.images);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        Shapes shapes = new Shapes(data, base);
        new CatalogueApi(data, shapes).register(methods);
        memberApi = new MemberApi(data, shapes, keys, sessions);
        memberApi.register(methods);
        new AddressApi(data, shapes).register(methods);
        new OrderApi(data, shapes).register(methods);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0 = a free port), with the current directory as the project root. */
    public static ShopServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("user.dir")));
    }

    /** Starts a server on the port (0 = a free port); root holds src/main/assets and stubs/server. */
    public static ShopServer start(int port, File root) throws IOException {
        return new ShopServer(port, root);
    }

    /** The endpoint the app posts to, e.g. http://127.0.0.1:PORT/apk. */
    public String url() {
        return base + "/apk";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued for the mobile by member.sendMobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (data) {
            return memberApi.lastSmsCode(mobile);
        }
    }

    /** Sets the version config.ver answers (the app's own is 1.0.0; a higher one offers an update). */
    public void setVersion(String ver) {
        synchronized (data) {
            data.config.ver = ver;
        }
    }

    /** Keeps only the first banners and style picks (the home page has five slots of each). */
    public void keepHomeSlots(int banners, int stylePicks) {
        synchronized (data) {
            data.banners.subList(banners, data.banners.size()).clear();
            data.stylePicks.subList(stylePicks, data.stylePicks.size()).clear();
        }
    }

    /** Adds a style that no goods has to the style list (goodsprop.StyleList). */
    public void addStyle(String id, String name) {
        synchronized (data) {
            ShopData.Node style = new ShopData.Node();
            style.id = id;
            style.name = name;
            data.styles.add(style);
            data.styleById.put(id, style);
        }
    }

    /** Sets every goods line of an order (any member's) to a state code, e.g. "Shipped". */
    public void setOrderState(String orderId, String state) {
        synchronized (data) {
            if (!data.stateNames.containsKey(state)) {
                throw new IllegalArgumentException("no state " + state);
            }
            for (ShopData.Member m : data.members) {
                ShopData.Order order = ShopData.order(m, orderId);
                if (order != null) {
                    for (ShopData.OrderLine line : order.lines) {
                        line.state = state;
                    }
                    return;
                }
            }
            throw new IllegalArgumentException("no order " + orderId);
        }
    }

    /** Takes a goods' specification entries away, so that its SKU lists are answered empty. */
    public void clearSku(String goodsId) {
        synchronized (data) {
            data.goodsById.get(goodsId).sku.clear();
        }
    }

    /** The likes review.Userful has counted for a review. */
    public int reviewLikes(String reviewId) {
        synchronized (data) {
            for (ShopData.Review r : data.reviews) {
                if (r.id.equals(reviewId)) {
                    return r.useful;
                }
            }
            throw new IllegalArgumentException("no review " + reviewId);
        }
    }

    /** How many of a goods the member (by user name) has in the cart; 0 without a line. */
    public int cartNumber(String userName, String goodsId) {
        synchronized (data) {
            for (ShopData.CartLine line : data.memberByUserName(userName).cart) {
                if (line.goods.equals(goodsId)) {
                    return line.number;
                }
            }
            return 0;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File root = new File(args.length > 1 ? args[1] : System.getProperty("user.dir"));
        ShopServer server = start(port, root);
        System.out.println(server.url());
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/apk") && exchange.getRequestMethod().equals("POST")) {
                serveCall(exchange);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                byte[] png = images.get(path.substring("/images/".length(), path.length() - ".png".length()));
                send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.equals("/download/" + data.config.upFile)) {
                String text = "Stand-in update package, version " + data.config.ver + "\n";
                send(exchange, 200, "application/vnd.android.package-archive", text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void serveCall(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String sessionId = Sessions.idFrom(exchange.getRequestHeaders().getFirst("Cookie"));
        Object reply;
        String setCookie;
        synchronized (data) {
            Call call = new Call(fields, sessionId, data.memberById(sessions.memberId(sessionId)));
            reply = answer(call);
            setCookie = call.setCookie;
        }
        if (setCookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", setCookie);
        }
        send(exchange, 200, "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Checks the signature and hands the call to its method. */
    private Object answer(Call call) {
        String method = call.get("method");
        if (call.get("code") == null || call.get("time") == null || !keys.key.equals(call.get("key"))
                || !call.get("code").equals(keys.sign(call.fields))) {
            System.err.println("ShopServer: bad signature on " + method + " " + call.fields);
            return failure("9999", "签名错误");
        }
        Method handler = methods.get(method);
        if (handler == null) {
            System.err.println("ShopServer: no method " + method);
            return failure("9998", "没有这个接口：" + method);
        }
        try {
            return handler.answer(call);
        } catch (Call.NotLoggedIn e) {
            return failure("8100001", "请先登录");
        } catch (Exception e) {
            e.printStackTrace();
            return failure("9997", "服务器出错");
        }
    }

    /** A refusal that every caller can read: msgcode, domsg and an empty list. */
    private static Object failure(String msgcode, String domsg) {
        return Json.obj("msgcode", msgcode, "domsg", domsg, "list", Json.list());
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(name, value);
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
