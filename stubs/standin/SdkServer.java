package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game SDK's sign-in and billing server (not rebuilt). It listens on a port of
 * this machine, answers init, prints each SMS code it "sends" and accepts a registration only with
 * the code sent to that phone, keeps the role info it gets, and answers every pay request unpaid.
 * Start it alone with: java -cp target/classes standin.SdkServer [port] [notice]
 */
public class SdkServer {
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The notice that init hands to the push service, or null for none. */
    public volatile String notice;
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        switch (exchange.getRequestURI().getPath()) {
            case "/init":
                answer(exchange, 200, json("terms_url", url() + "/terms", "notice", notice));
                break;
            case "/terms":
                answer(exchange, 200, "<html><body>Terms of service</body></html>");
                break;
            case "/sms": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(form.get("phone"), code);
                System.out.println("SdkServer: SMS code for " + form.get("phone") + ": " + code);
                answer(exchange, 200, json("msg", "sent"));
                break;
            }
            case "/register": {
                String phone = form.get("phone");
                if (phone == null || form.get("code") == null || !form.get("code").equals(smsCodes.get(phone))) {
                    answer(exchange, 400, "验证码错误");
                    break;
                }
                smsCodes.remove(phone);
                answer(exchange, 200, json("msg", "registered", "uid", String.valueOf(nextUid.getAndIncrement()),
                        "username", phone, "password", Long.toHexString(random.nextLong()),
                        "token", UUID.randomUUID().toString(), "sessid", UUID.randomUUID().toString(),
                        "time", String.valueOf(System.currentTimeMillis() / 1000), "birthday", ""));
                break;
            }
            case "/role":
                roles.add(form);
                answer(exchange, 200, json("msg", "kept"));
                break;
            case "/pay":
                answer(exchange, 200, json("result", "unpaid", "bill_no", form.get("bill_no"), "amount", form.get("amount")));
                break;
            default:
                answer(exchange, 404, "not found");
        }
    }

    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A flat JSON object of the given names and values; a null value is left out. */
    private static String json(String... pairs) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] == null) continue;
            if (json.length() > 1) json.append(',');
            json.append('"').append(pairs[i]).append("\":\"")
                    .append(pairs[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        server.notice = args.length > 1 ? args[1] : null;
        System.out.println("SdkServer listening at " + server.url());
    }
}
