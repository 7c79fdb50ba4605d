// Stand-in for the app's backend server (not available here): one https server for every host the app names, routed
// by path under /api/mobile/, /newapi/mobile/ and /api/, answering in the app's {code, message, data} envelope from
// the state kept by Store. Runs in its own JVM: java -cp <app class path> standin.BackendServer [port] [state dir].
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** One endpoint: computes the reply's data (a JsonElement, or null for "") from the request and the store. */
    interface Handler {
        Object on(Req r) throws Exception;
    }

    /** A business error: answered with HTTP 200 and this code, message and data. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }

        Fail(int code, String message) {
            this(code, message, null);
        }

        Object throwIt() {
            throw this;
        }
    }

    /** A reply that is not enveloped (the direct OkHttp callers and the upload host). */
    static final class Raw {
        final int status;
        final JsonObject body;

        Raw(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A success whose message the app shows. */
    static final class Ok {
        final String message;
        final Object data;

        Ok(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    static final String PASSWORD = "changeit";

    final Store store;
    final File dir;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    BackendServer(File dir) throws IOException {
        this.dir = dir;
        this.store = new Store(dir);
        AccountApi.register(this);
        StageApi.register(this);
        RecordApi.register(this);
        SendApi.register(this);
        CustomerApi.register(this);
        TemplateApi.register(this);
        ShopApi.register(this);
        InfoApi.register(this);
        UploadApi.register(this);
    }

    /** An endpoint that needs a valid token. */
    void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** An endpoint that anyone may call. */
    void open(String path, Handler h) {
        routes.put(path, h);
        open.add(path);
    }

    /** The route key of a request path: what follows /mobile/, else what follows /api/, else the path itself. */
    static String route(String path) {
        path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        int i = path.indexOf("/mobile/");
        if (i >= 0) {
            return path.substring(i + 8);
        }
        if (path.startsWith("/api/")) {
            return path.substring(5);
        }
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String key = route(path);
        try {
            if (!"POST".equals(ex.getRequestMethod()) && UploadApi.files(this, ex, key)) {
                return;
            }
            Req r = Req.read(ex, key);
            Handler h = routes.get(key);
            Object result;
            int code = 200;
            String message = "success";
            synchronized (store) {
                JsonObject before = store.db.deepCopy();
                try {
                    if (h == null) {
                        throw new Fail(404, "unknown endpoint " + path);
                    }
                    if (!open.contains(key)) {
                        r.user = store.userByToken(r.token());
                        if (r.user == null) {
                            throw new Fail(403, "登录已过期或他人登录");
                        }
                        r.owner = store.owner(r.user);
                    }
                    result = h.on(r);
                    if (result instanceof Ok) {
                        message = ((Ok) result).message;
                        result = ((Ok) result).data;
                    }
                } catch (Fail f) {
                    store.restore(before);
                    code = f.code;
                    message = f.getMessage();
                    result = f.data;
                }
                store.save();
            }
            if (result instanceof Raw) {
                send(ex, ((Raw) result).status, ((Raw) result).body.toString());
                return;
            }
            if (result instanceof byte[]) {   // an image that the app loads by its URL
                log(code + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> image/png, " + ((byte[]) result).length + " bytes");
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, ((byte[]) result).length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write((byte[]) result);
                }
                return;
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("message", message);
            env.add("data", result == null ? new JsonPrimitive("") : (JsonElement) result);
            if (result instanceof JsonObject && (key.startsWith("upload/") || key.equals("send/allMobileList"))) {
                // the direct OkHttp callers of these read the upload config / the mobiles at the top level
                String top = key.startsWith("upload/") ? "config" : "info";
                env.add(top, ((JsonObject) result).get(top));
            }
            log(code + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + message);
            send(ex, h == null ? 404 : 200, env.toString());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        if (ex.getRequestHeaders().containsKey("Origin")) {   // the app's web page (assets/dist) calls from its own origin
            ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The server's log, where the messages it "sends" (SMS, calls, WeChat) and the codes it issues can be read. */
    static synchronized void log(String line) {
        String stamped = "[stand-in] " + Store.text(Store.now()) + " " + line;
        System.out.println(stamped);
        System.out.flush();
        if (logFile != null) {
            logFile.println(stamped);
            logFile.flush();
        }
    }

    private static PrintStream logFile;

    static HttpsServer start(int port, File dir) throws Exception {
        BackendServer backend = new BackendServer(dir);
        logFile = new PrintStream(new FileOutputStream(new File(dir, "server.log"), true), true, "UTF-8");
        // the key and certificate made by tls-standin.sh: in the state folder, else in target/standin
        File p12 = new File(dir, "server.p12").isFile() ? new File(dir, "server.p12") : new File("target/standin/server.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        // the timed sends go out at their time whether or not a request comes, each in its own transaction
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in timer");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(() -> {
            try {
                synchronized (backend.store) {
                    if (SendApi.dispatchDue(backend.store)) {
                        backend.store.save();
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 1, 1, TimeUnit.SECONDS);
        return server;
    }

    /** True when something listens on 127.0.0.1:port (the stand-in started earlier). */
    public static boolean isRunning(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts the stand-in in a separate JVM with this JVM's class path (not inside Robolectric's, whose security
     * providers would be in force) and waits for its ready line; the server's log goes on to System.out.
     * Returns null when one is already listening on the port.
     */
    public static Process spawn(int port, String stateDir) throws Exception {
        if (isRunning(port)) {
            return null;
        }
        String java = ProcessHandle.current().info().command().orElse("java");
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), BackendServer.class.getName(),
                String.valueOf(port), stateDir).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.startsWith("stand-in listening")) {
            p.destroy();
            throw new IllegalStateException("stand-in did not start: " + line);
        }
        Thread pump = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; ) {
                    System.out.println(l);
                }
            } catch (IOException ignored) {
                // the server has ended
            }
        }, "stand-in log");
        pump.setDaemon(true);
        pump.start();
        return p;
    }

    /** Stops a server that spawn started (null: nothing was started). */
    public static void stop(Process p) throws InterruptedException {
        if (p != null) {
            p.destroy();
            p.waitFor();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        File dir = new File(args.length > 1 ? args[1] : "target/standin");
        start(port, dir);
        System.out.println("stand-in listening on https://127.0.0.1:" + port + " (state in " + dir + ")");
        System.out.flush();
    }

    /** A request as the handlers see it: the route key, the form / query / multipart fields, the files, the caller. */
    static final class Req {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final HttpExchange ex;
        JsonObject user;
        JsonObject owner;

        Req(HttpExchange ex, String path) {
            this.ex = ex;
            this.path = path;
        }

        static Req read(HttpExchange ex, String path) throws IOException {
            Req r = new Req(ex, path);
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                r.multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2;
                int next = indexOf(body, sep, start);
                if (next < 0 || start >= body.length) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String name) {
            int i = head.indexOf("; " + name + "=\"");
            if (i < 0) {
                return null;
            }
            int s = i + name.length() + 4;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) {
                    if (a[i + j] != b[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }

        String token() {
            String t = ex.getRequestHeaders().getFirst("token");
            if (t != null && !t.isEmpty()) {
                return URLDecoder.decode(t, StandardCharsets.UTF_8);
            }
            return p("token");
        }

        /** A field, "" when absent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** A field that some callers send under a blank name (its name was lost in the app's source). */
        String pb(String name) {
            String v = p(name);
            return v.isEmpty() ? p("") : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String uid() {
            return user.get("uid").getAsString();
        }

        String ownerId() {
            return owner.get("uid").getAsString();
        }

        static void write(File f, byte[] data) throws IOException {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), data);
        }
    }
}
