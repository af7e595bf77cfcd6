/*
 * Server stand-in (not the real back end). The app's server cannot be had, so this small
 * in-process server answers every endpoint the app calls, from both API generations, on its own
 * state (Db). It listens on a free port of 127.0.0.1 and is set as the JVM's http and https proxy,
 * and its certificate as the JVM's trusted one, so the app's own URLs reach it unchanged and no
 * request leaves the machine.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandIn {
    /** where the stand-in serves pictures (head pictures, QR codes, uploads) */
    public static final String IMAGE_BASE = "http://img.wallet.example/";

    /** the areas of endpoints; each keeps its own state beside Db */
    static final Area[] AREAS = {
        new UserArea(), new WalletArea(), new TransferArea(), new BankArea(), new SellerArea(),
        new FriendArea(), new GroupArea(), new RedPacketArea(), new MessageArea(),
        new PhpUserArea(), new PhpMoneyArea(), new PhpShopArea(),
    };

    private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
    private static StandIn running;

    final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, Handler> phpRoutes = new LinkedHashMap<>();
    private int port;

    /** Starts the stand-in (once per JVM), makes the JVM trust its certificate and points the JVM proxy settings at it. */
    public static synchronized StandIn start() {
        if (running == null) {
            StandIn s = new StandIn();
            for (Area a : AREAS) a.register(s);
            s.port = Transport.listen(s);
            try {
                Transport.trust();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            running = s;
        }
        for (String k : new String[] {"http", "https"}) {
            System.setProperty(k + ".proxyHost", "127.0.0.1");
            System.setProperty(k + ".proxyPort", String.valueOf(running.port));
        }
        return running;
    }

    public int port() {
        return port;
    }

    /** a new-API route: "user/login" answers /securtypay/api/user/login on every host */
    public void on(String route, Handler h) {
        routes.put(route, h);
    }

    /** an old PHP API action: "user/yzpaypwd" answers index.php?s=/Api/user/yzpaypwd (case and a trailing '/' ignored) */
    public void php(String action, Handler h) {
        phpRoutes.put(phpKey(action), h);
    }

    static String phpKey(String action) {
        String a = action.toLowerCase(Locale.ROOT);
        while (a.endsWith("/")) a = a.substring(0, a.length() - 1);
        return a;
    }

    /** Writes a line to the stand-in's log (standard output and logLines()). */
    public static void log(String line) {
        LOG.add(line);
        System.out.println("[stand-in] " + line);
    }

    public static List<String> logLines() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }
}
