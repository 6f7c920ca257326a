package lpserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the LP server (the game's server, its sign-in and its billing): one small HTTP
 * server on 127.0.0.1 at an ephemeral port. It serves the host XML with its own addresses, the app
 * init, the login of the accounts it was started with, orders for the items of its small
 * catalogue, and keeps the event reports and analytics uploads it receives. Orders answer unpaid
 * until a test's own call to {@link #setOrdersPaid(boolean)} marks them paid.
 */
public final class LPServer {
    private final HttpServer server;
    private final String gameCode;
    private final Map<String, String> accounts;
    private final Map<String, String> catalogue = new HashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private volatile boolean ordersPaid;
    /** The event reports received, each the posted form. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** The analytics upload bodies received. */
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    private LPServer(String gameCode, Map<String, String> accounts) throws IOException {
        this.gameCode = gameCode;
        this.accounts = accounts;
        catalogue.put("mxqyywfc_gold_1", "0.99");
        catalogue.put("mxqyywfc_gold_2", "4.99");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Starts a server for the game code given, with the accounts (name to password) that can log in.
     */
    public static LPServer start(String gameCode, Map<String, String> accounts) throws IOException {
        return new LPServer(gameCode, accounts);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void setOrdersPaid(boolean paid) {
        ordersPaid = paid;
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        String type = "application/json; charset=utf-8";
        if (path.equals("/config.xml")) {
            type = "text/xml; charset=utf-8";
            answer = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<urls>\n"
                    + urlEntry("apps", "/apps") + urlEntry("login", "/login")
                    + urlEntry("pay", "/pay") + urlEntry("analyze", "/analyze") + "</urls>\n";
        } else if (path.equals("/apps")) {
            answer = init(parseForm(body));
        } else if (path.equals("/login")) {
            answer = login(parseForm(body));
        } else if (path.equals("/pay")) {
            answer = pay(parseForm(body));
        } else if (path.equals("/analyze")) {
            events.add(parseForm(body));
            answer = result("0", "ok");
        } else if (path.equals("/upload")) {
            uploads.add(body);
            answer = result("0", "ok");
        } else {
            byte[] none = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, none.length);
            exchange.getResponseBody().write(none);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        exchange.close();
    }

    private String urlEntry(String type, String path) {
        return "  <url type=\"" + type + "\" vlues=\"" + url(path) + "\"/>\n";
    }

    private String init(Map<String, String> form) {
        if (!gameCode.equals(form.get("gameCode"))) {
            return result("101", "未知的遊戲");
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> answer = answer("0", "ok");
        answer.put("excTime", String.valueOf(now - 7200));
        answer.put("nowTime", String.valueOf(now));
        answer.put("sec", UUID.randomUUID().toString().replace("-", ""));
        answer.put("openFBButton", "0");
        return JSON.toJSONString(answer);
    }

    private String login(Map<String, String> form) {
        String account = form.get("account");
        String password = accounts.get(account);
        if (password == null || !password.equals(form.get("password"))) {
            return result("1002", "帳號或密碼錯誤");
        }
        Map<String, Object> answer = answer("0", "ok");
        answer.put("ck", UUID.randomUUID().toString().replace("-", ""));
        answer.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        answer.put("siteCode", form.get("siteCode"));
        answer.put("passport", account);
        return JSON.toJSONString(answer);
    }

    private String pay(Map<String, String> form) {
        String amount = catalogue.get(form.get("itemCode"));
        if (amount == null) {
            return result("1003", "未知的商品");
        }
        if (!accounts.containsKey(form.get("passport"))) {
            return result("1004", "請先登入");
        }
        Map<String, Object> answer = ordersPaid ? answer("0", "ok") : answer("2", "訂單未支付");
        answer.put("orderId", "LP" + orderCount.incrementAndGet());
        answer.put("itemCode", form.get("itemCode"));
        answer.put("amount", amount);
        return JSON.toJSONString(answer);
    }

    private static Map<String, Object> answer(String code, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static String result(String code, String msg) {
        return JSON.toJSONString(answer(code, msg));
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }
}
