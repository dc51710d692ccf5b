package content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.NoSuchProviderException;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands for the game's content servers (the https://*.example hosts the code names: storage.example,
 * cdn.example, media-cdn.example, api.example, ...): a static HTTPS server on port 443 of a loopback
 * address that serves the sample folder stubs/content/site, one sub-folder per host name
 * (site/&lt;host&gt;/&lt;path&gt;).
 * JVM settings (pom: surefire argLine and the launch execution) map the hosts to that address
 * (jdk.net.hosts.file=target/content/hosts: 127.a.b.c, one of this checkout's own, so that checkouts
 * on one machine do not share a server) and trust its self-signed certificate
 * (target/content/trust.p12, made by tools/content-keystore.sh; stubs/content/java.security makes
 * OkHttp's trust manager read that store too). The sample files are made by tools/make-sample-data.py.
 * Two uploads are answered as taken (POST_ANSWERS): the story rating (worker.PostStoryRateWorker) and a
 * signed-in player's progress sync (api.SyncDataAsyncTask); their bodies are read and dropped.
 */
public class ContentServer {

    private static final String STARTED = "content.server.started";

    private static HttpsServer server;

    /** host + path of a POST, and the JSON answer its caller's result class reads as success. */
    private static final Map<String, String> POST_ANSWERS = Map.of(
            "storage.example/story_review", "{\"success\":true}", // StoryReviewResult.getSuccess()
            "api.example/sync", "{}"); // a LoginResult; the sync needs a body, reads none of its fields

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null || System.getProperty(STARTED) != null) {
            return;
        }
        try {
            // the address the hosts file gives the content hosts
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("storage.example"), 443), 0);
        } catch (BindException e) {
            // already serving (started from another class loader of this JVM)
            System.setProperty(STARTED, "true");
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        File root = new File(System.getProperty("content.root", "stubs/content/site"));
        server.createContext("/", exchange -> serve(root, exchange));
        server.start();
        System.setProperty(STARTED, "true");
    }

    /** Robolectric installs Conscrypt; a SunJSSE server context fails inside its sandbox. */
    private static SSLContext sslContext() {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("content.keyStore", "target/content/server.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keyStore, password);
            SSLContext context;
            try {
                context = SSLContext.getInstance("TLS", "Conscrypt");
            } catch (NoSuchProviderException e) {
                context = SSLContext.getInstance("TLS");
            }
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            // static servers merge repeated slashes ("https://cdn.example//dialogs/..."); the request
            // URI as written, since URI.getPath() reads "//dialogs/..." as a host name
            String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "");
            path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/+", "/");
            String answer = POST_ANSWERS.get(host + path);
            if ("POST".equals(exchange.getRequestMethod()) && answer != null) {
                exchange.getRequestBody().readAllBytes();
                byte[] json = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, json.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(json);
                }
                return;
            }
            File file = new File(new File(root, host), path);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (host.isEmpty() || path.contains("..") || !file.isFile()
                    || !("GET".equals(exchange.getRequestMethod()) || head)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            if (head) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (name.endsWith(".svg")) {
            return "image/svg+xml";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }
}
