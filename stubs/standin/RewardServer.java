package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's reward server (not rebuilt): accepts reward notices posted over HTTPS to
 * /game/ads/reward on 127.0.0.1 and keeps their fields. The key store is the one the build makes
 * (target/test-tls/server.p12); runs map reward.example to this machine with jdk.net.hosts.file.
 */
public class RewardServer {
    public final List<Map<String, String>> notices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final HttpsServer server;

    public RewardServer(int port, String keyStore, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/game/ads/reward", exchange -> {
            notices.add(SdkServer.readForm(exchange));
            SdkServer.answer(exchange, 200, "ok");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
