/*
 * Stand-in servers for the app's remote services, which cannot be had here: the IM web
 * service (https://im.messaging.example/webservice/*.php, see ImService, with the chat attachments
 * it stores under /chatfiles/, /offlinefiles/ ...) and the REST back ends
 * with the SMS gateway (login, /api/, /app/ and uploaded files under /upload/, see RestService).
 * One HTTPS server on 127.0.0.1 serves every host name the app uses; the JVM maps those names to
 * 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and trusts target/standin/truststore.p12 (both
 * made by tools/standin-cert.sh).
 *
 * Plain HTTP on 127.0.0.1 serves the page http://downloads.example/, and both listeners serve the
 * app package WebHomeActivity downloads, https://downloads.example/wms.apk (RestService.download).
 *
 * System properties: standin.https.port (default 443), standin.http.port (default 80),
 * standin.keystore (default target/standin/keystore.p12, PKCS12, password "changeit").
 */
package standin;

import com.sun.net.httpserver.HttpServer;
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

    /** The system property (a Runnable, shared by every class loader) that stops the servers now listening. */
    private static final String ACTIVE = "standin.active.stop";

    private static StandInServers running;

    private final Store store = new Store();
    private final HttpsServer https;
    private Runnable stop;

    /**
     * Starts the servers once per JVM; later calls return the running instance. Robolectric loads
     * this class once per sandbox (e.g. per graphics mode): the ports go to the copy that asks
     * last, which stops the servers of an earlier copy (and starts with a new Store).
     */
    public static synchronized StandInServers start() {
        Object active = System.getProperties().get(ACTIVE);
        if (running == null || active != running.stop) {
            if (active instanceof Runnable) {
                ((Runnable) active).run();
            }
            running = new StandInServers();
            System.getProperties().put(ACTIVE, running.stop);
        }
        return running;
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
            ImService im = new ImService(store);
            https.createContext("/webservice/", im);
            for (String context : ImService.FILE_CONTEXTS) {
                https.createContext(context, im);
            }
            RestService rest = new RestService(store);
            for (String context : RestService.CONTEXTS) {
                https.createContext(context, rest);
            }
            https.createContext("/", rest::download);
            startDaemon(https);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("standin.http.port", 80)), 0);
            http.setExecutor(https.getExecutor());
            http.createContext("/", rest::download);
            startDaemon(http);
            stop = () -> {
                https.stop(0);
                http.stop(0);
            };
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start: " + e, e);
        }
    }

    /**
     * The server's dispatcher thread takes its daemon flag from the thread that starts it; start
     * it from a daemon thread so a JVM that uses the servers (a test run, the app run) can end.
     */
    private static void startDaemon(HttpServer server) throws Exception {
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
}
