/* Server stand-in (not the real back end): the listening socket, http proxying, CONNECT with TLS, parameter merging, sign decryption. */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One ServerSocket on 127.0.0.1, a daemon thread per connection, one request per connection
 * (every answer says "Connection: close"). It takes plain http sent to it as a proxy (absolute URI),
 * direct requests (origin form), and CONNECT host:port, after which it does the TLS handshake itself
 * with a certificate made by keytool whose SANs name every host of the app's URLs (read off
 * src/main/java; kept in target/standin-tls or the temp dir), and answers the tunnelled request.
 */
final class Transport {
    private static final String API = "/securtypay/api/";
    private static final Pattern URL_HOST = Pattern.compile("https?://([A-Za-z0-9.-]+)");
    /** handlers run one at a time, so that the areas need no locks of their own */
    private static final Object LOCK = new Object();
    /** TLS contexts: "" for the certificate of all the app's hosts, else one for a host outside it */
    private static final Map<String, SSLContext> TLS = new HashMap<>();
    private static Set<String> appHosts;

    private Transport() {
    }

    /** Listens on a free port of 127.0.0.1 and answers with s's routes; returns the port. */
    static int listen(StandIn s) {
        final ServerSocket ss;
        try {
            ss = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        daemon("stand-in-accept", () -> {
            while (true) {
                try {
                    Socket c = ss.accept();
                    daemon("stand-in-" + c.getPort(), () -> serve(s, c));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return ss.getLocalPort();
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void serve(StandIn s, Socket c) {
        try (Socket sock = c) {
            sock.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String head = readHead(in);
            if (head == null) return;
            String[] line = head.split("\r\n")[0].split(" ");
            if (!"CONNECT".equals(line[0])) {
                exchange(s, "http://" + header(head, "host"), head, in, sock.getOutputStream());
                return;
            }
            String authority = line[1];
            String host = authority.replaceAll(":\\d+$", "");
            OutputStream o = sock.getOutputStream();
            o.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            o.flush();
            SSLSocket tls = (SSLSocket) tls(host).getSocketFactory().createSocket(sock, host, sock.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            InputStream tin = new BufferedInputStream(tls.getInputStream());
            String inner = readHead(tin);
            if (inner != null) {
                exchange(s, "https://" + authority.replaceAll(":443$", ""), inner, tin, tls.getOutputStream());
            }
            tls.close();
        } catch (Exception e) {
            StandIn.log("connection error: " + e);
        }
    }

    /** Reads one request's body, answers it and writes the answer. origin: scheme://authority for origin-form targets. */
    private static void exchange(StandIn s, String origin, String head, InputStream in, OutputStream out) throws IOException {
        String[] line = head.split("\r\n")[0].split(" ");
        String method = line[0];
        String url = line[1].startsWith("/") ? origin + line[1] : line[1];
        byte[] body = readBody(in, head);
        Resp r;
        try {
            r = answer(s, method, url, head, body);
        } catch (Exception e) {
            e.printStackTrace();
            StandIn.log(method + " " + url + " failed: " + e);
            r = Resp.json(Resp.map(5000, "stand-in error: " + e, new ArrayList<Object>()));
        }
        String reason = r.status == 200 ? "OK" : r.status == 404 ? "Not Found" : "Error";
        out.write(("HTTP/1.1 " + r.status + " " + reason + "\r\nContent-Type: " + r.contentType + "\r\nContent-Length: "
                + r.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) out.write(r.body);
        out.flush();
    }

    private static Resp answer(StandIn s, String method, String url, String head, byte[] body) throws Exception {
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        String host = slash < 0 ? url.substring(url.indexOf("://") + 3) : url.substring(url.indexOf("://") + 3, slash);
        String pathq = slash < 0 ? "/" : url.substring(slash);
        int qm = pathq.indexOf('?');
        String path = qm < 0 ? pathq : pathq.substring(0, qm);
        Map<String, String> query = new LinkedHashMap<>();
        if (qm >= 0) form(pathq.substring(qm + 1), query);

        String route = path;
        Handler h = null;
        int api = path.indexOf(API);
        String php = query.get("s");
        if (api >= 0) {
            route = path.substring(api + API.length()).replaceAll("/+$", "");
            h = s.routes.get(route);
        } else if (path.replaceAll("/+", "/").endsWith("/index.php") && php != null && php.startsWith("/Api/")) {
            route = StandIn.phpKey(php.substring(5));
            h = s.phpRoutes.get(route);
            query.remove("s");
        } else if (path.startsWith("/api/")) {
            // web pages beside the API, by their whole path: "api/auto_login/redirect_order_list"
            route = path.substring(1).replaceAll("/+$", "");
            h = s.routes.get(route);
        }
        if (h == null && ("GET".equals(method) || "HEAD".equals(method))) {
            String lower = path.toLowerCase(Locale.ROOT);
            if (url.replaceFirst("^https", "http").startsWith(StandIn.IMAGE_BASE) || lower.endsWith(".png") || lower.endsWith(".jpg")
                    || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                if (path.startsWith("/qrcode/")) {
                    // a user's QR code (Login.qrcodepic): encodes its own address, which carries ?uid=
                    return Resp.raw(200, "image/png", qr(url));
                }
                return Resp.raw(200, "image/png", png(0x808080 | (url.hashCode() & 0x7f7f7f)));
            }
            if (lower.endsWith(".apk")) {
                return Resp.raw(200, "application/vnd.android.package-archive",
                        "stand-in apk: no update to install".getBytes(StandardCharsets.UTF_8));
            }
        }
        if (h == null) {
            StandIn.log(method + " " + url + " → 404 no such endpoint " + route + " (host " + host + ")");
            return Resp.raw(404, "application/json; charset=utf-8", Resp.json(
                    Resp.map(4040, "no such endpoint " + route, new ArrayList<Object>())).body);
        }

        Req q = new Req(method, route);
        q.body = body;
        q.params.putAll(query);
        params(q, header(head, "content-type"), body);
        Map<String, String> sign = Rsa.get().decrypt(q.params.get("sign"));
        if (sign == null && "user/registerMember".equals(route)) sign = Rsa.get().decrypt(q.params.get("password"));
        if (sign != null) q.sign.putAll(sign);
        Resp r;
        synchronized (LOCK) {
            r = h.handle(q);
        }
        String shown = r.contentType.contains("json") ? r.text() : r.contentType;
        StandIn.log(method + " " + url + " " + brief(q.params) + (q.sign.isEmpty() ? "" : " S" + q.sign)
                + (q.files.isEmpty() ? "" : " files" + q.files.keySet()) + " → " + r.status + " "
                + (shown.length() > 200 ? shown.substring(0, 200) + "…" : shown));
        return r;
    }

    /** merges the body into q.params (urlencoded form, multipart, JSON object) and q.files */
    private static void params(Req q, String type, byte[] body) {
        if (body.length == 0) return;
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8);
        if (t.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(q, body, m.group(1));
        } else if (t.contains("json") || text.trim().startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    q.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException e) {
                StandIn.log("body is not a JSON object: " + text);
            }
        } else {
            form(text, q.params);
        }
    }

    /** a=1&b=2, URL-decoded (a '+' becomes a space); a repeated name keeps its last value */
    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private static void multipart(Req q, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) return;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd + 4 <= next - 2) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(headers, "name");
                String file = attr(headers, "filename");
                if (name != null && file != null) q.files.put(name, content);
                else if (name != null) q.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?<![a-z])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String brief(Map<String, String> p) {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getValue();
            if (b.length() > 1) b.append(", ");
            b.append(e.getKey()).append('=').append(v.length() > 40 ? v.substring(0, 12) + "…(" + v.length() + ")" : v);
        }
        return b.append('}').toString();
    }

    /** the request head up to the blank line; null at the end of the stream */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        int tail = 0;
        while ((c = in.read()) >= 0) {
            b.write(c);
            tail = (tail << 8 | c) & 0xffffffff;
            if (tail == 0x0d0a0d0a) return b.toString("UTF-8");
        }
        return null;
    }

    private static String header(String head, String name) {
        for (String h : head.split("\r\n")) {
            int colon = h.indexOf(':');
            if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase(name)) return h.substring(colon + 1).trim();
        }
        return null;
    }

    /** by Content-Length, or chunked */
    private static byte[] readBody(InputStream in, String head) throws IOException {
        String te = header(head, "transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in).split(";")[0].trim();
                int n = size.isEmpty() ? 0 : Integer.parseInt(size, 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) { }
                    return b.toByteArray();
                }
                b.write(readN(in, n));
                readLine(in);
            }
        }
        String len = header(head, "content-length");
        return len == null ? new byte[0] : readN(in, Integer.parseInt(len));
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
        if (c < 0 && b.size() == 0) throw new IOException("end of stream in a chunked body");
        return b.toString("ISO-8859-1");
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new IOException("body ended after " + off + " of " + n + " bytes");
            off += r;
        }
        return b;
    }

    /** the TLS context whose certificate names host: the one for all the app's hosts, else one made for host alone */
    private static synchronized SSLContext tls(String host) throws Exception {
        if (appHosts == null) appHosts = appHosts();
        String key = appHosts.contains(host.toLowerCase(Locale.ROOT)) ? "" : host.toLowerCase(Locale.ROOT);
        SSLContext c = TLS.get(key);
        if (c == null) {
            KeyStore ks = load(keystore(key.isEmpty() ? appHosts : Collections.singleton(key)));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            c = SSLContext.getInstance("TLS");
            c.init(kmf.getKeyManagers(), null, null);
            TLS.put(key, c);
        }
        return c;
    }

    /**
     * Makes this JVM trust the certificate of the app's hosts, as a test device trusts a test authority:
     * the default SSL context, the default socket factory of https connections and the default trust store.
     */
    static synchronized void trust() throws Exception {
        if (appHosts == null) appHosts = appHosts();
        File ks = keystore(appHosts);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(ks));
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(c);
        HttpsURLConnection.setDefaultSSLSocketFactory(c.getSocketFactory());
        System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** every host named by a URL in the app's sources (dns names and IP literals), and the stand-in's picture host */
    private static Set<String> appHosts() throws IOException {
        Set<String> hosts = new TreeSet<>();
        Matcher img = URL_HOST.matcher(StandIn.IMAGE_BASE);
        if (img.find()) hosts.add(img.group(1));
        File src = new File(System.getProperty("standin.src", "src/main/java"));
        if (src.isDirectory()) {
            List<Path> files;
            try (Stream<Path> w = Files.walk(src.toPath())) {
                files = w.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
            }
            for (Path f : files) {
                Matcher m = URL_HOST.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) hosts.add(m.group(1).toLowerCase(Locale.ROOT));
            }
        }
        return hosts;
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, "changeit".toCharArray());
        }
        return ks;
    }

    /** a PKCS12 key store (password changeit) with a self-signed certificate for names, made once by keytool and kept */
    private static File keystore(Set<String> names) throws Exception {
        StringBuilder san = new StringBuilder();
        for (String n : names) {
            san.append(san.length() == 0 ? "" : ",").append(n.matches("[0-9.]+|.*:.*") ? "ip:" : "dns:").append(n);
        }
        File dir = new File("target").isDirectory() ? new File("target", "standin-tls")
                : new File(System.getProperty("java.io.tmpdir"), "standin-tls");
        dir.mkdirs();
        File ks = new File(dir, "standin-" + Integer.toHexString(san.toString().hashCode()) + ".p12");
        if (ks.isFile()) return ks;
        File tmp = File.createTempFile("standin-", ".p12", dir);
        tmp.delete();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=" + names.iterator().next(), "-ext", "SAN=" + san, "-validity", "3650", "-storetype", "PKCS12",
                "-keystore", tmp.getPath(), "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = p.getInputStream().read(buf)) > 0; ) out.write(buf, 0, n);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out.toString("UTF-8"));
        if (!tmp.renameTo(ks) && !ks.isFile()) throw new IOException("cannot keep " + ks);
        StandIn.log("TLS certificate for " + san + " kept in " + ks);
        return ks;
    }

    /** a 16×16 PNG of one colour */
    static byte[] png(int rgb) throws IOException {
        return png(16, 16, (x, y) -> rgb);
    }

    /** a QR code of text, black on white, as a PNG (zxing's encoder) */
    static byte[] qr(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xffffff);
    }

    /** a PNG of w×h pixels, each colour given by rgb(x, y) */
    static byte[] png(int w, int h, java.util.function.IntBinaryOperator rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb.applyAsInt(x, y);
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return b.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
