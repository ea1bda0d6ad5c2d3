/*
 * Stand-in servers for the app's remote services, which cannot be had here: for now the IM web
 * service (https://im.messaging.example/webservice/*.php, see ImService) and the REST back ends
 * with the SMS gateway (login, /api/, /app/ and uploaded files under /upload/, see RestService).
 * One HTTPS server on 127.0.0.1 serves every host name the app uses; the JVM maps those names to
 * 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and trusts target/standin/truststore.p12 (both
 * made by tools/standin-cert.sh).
 *
 * System properties: standin.https.port (default 443), standin.keystore (default
 * target/standin/keystore.p12, PKCS12, password "changeit").
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {

    private static StandInServers running;

    private final Store store = new Store();
    private final HttpsServer https;

    /** Starts the servers once per JVM; later calls return the running instance. */
    public static synchronized StandInServers start() {
        if (running == null) {
            running = new StandInServers();
        }
        return running;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServers s = start();
        System.out.println("stand-in servers listening on https://127.0.0.1:" + s.port()
                + "/ (IM web service under /webservice/; REST under /api/, /app/, /upload/)");
        Thread.currentThread().join();
    }

    private StandInServers() {
        try {
            int port = Integer.getInteger("standin.https.port", 443);
            String keystore = System.getProperty("standin.keystore", "target/standin/keystore.p12");
            char[] password = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-https");
                t.setDaemon(true);
                return t;
            }));
            https.createContext("/webservice/", new ImService(store));
            RestService rest = new RestService(store);
            for (String context : RestService.CONTEXTS) {
                https.createContext(context, rest);
            }
            startDaemon(https);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start: " + e, e);
        }
    }

    /**
     * The server's dispatcher thread takes its daemon flag from the thread that starts it; start
     * it from a daemon thread so a JVM that uses the servers (a test run, the app run) can end.
     */
    private static void startDaemon(HttpsServer server) throws Exception {
        AtomicReference<RuntimeException> failure = new AtomicReference<>();
        Thread starter = new Thread(() -> {
            try {
                server.start();
            } catch (RuntimeException e) {
                failure.set(e);
            }
        }, "standin-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure.get() != null) {
            throw failure.get();
        }
    }

    /** The shared state, e.g. for tests to seed accounts: store().register("13800000001", "pwd123", "张三"). */
    public Store store() {
        return store;
    }

    /** The port the HTTPS server listens on. */
    public int port() {
        return https.getAddress().getPort();
    }
}
