package com.selnelix.deliwallet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.RSAUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.Db;
import standin.StandIn;

/**
 * Shared test helper: starts the server stand-in (the proxy settings point the app's URLs at it),
 * resets its state, logs a seeded user in, and runs the main looper until the app's callbacks arrive.
 */
public final class AppTest {
    public static final String USER = "13800000001";
    public static final String OTHER = "13800000002";
    public static final String PASSWORD = "123456";

    private AppTest() {
    }

    /**
     * the stand-in, started once, with a fresh state from stubs/seed.txt; also forgets the last
     * click that ButtonClick keeps, since each test's clock starts again
     */
    public static Db server() {
        try {
            java.lang.reflect.Field last = com.selnelix.deliwallet.utils.ButtonClick.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StandIn.start();
        return Db.reset();
    }

    /** Runs the main looper until done is true (xUtils and EventBus post there); fails after 20 s. */
    public static void idleUntil(Callable<Boolean> done) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (!done.call()) {
                assertTrue("timed out waiting for the app", System.currentTimeMillis() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, for callbacks whose effect is that nothing changes. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs the user with this phone in as LoginActivity does, through the stand-in: stores the
     * server's public key and the Login row in greenDAO (in place of an earlier one and its friends)
     * and the preference keys of the older screens.
     */
    public static Login logIn(String phone) {
        try {
            MyApplication.getDaoInstant().getLoginDao().deleteAll();
            MyApplication.getDaoInstant().getFriendBeanDao().deleteAll();
            MyApplication.getDaoInstant().getRsaPublicKeyDao().deleteAll();
            storeKey();
            Map<String, String> map = new HashMap<>();
            map.put("password", PASSWORD);
            map.put("user_name", phone);
            map.put("time", String.valueOf(System.currentTimeMillis()));
            JsonObject answer = post("user/login", "sign=" + URLEncoder.encode(sign(map), "UTF-8"));
            Login login = new Gson().fromJson(answer.getAsJsonArray("data").get(0), Login.class);
            MyApplication.getDaoInstant().getLoginDao().insert(login);
            PrefUtils.setString(RuntimeEnvironment.getApplication(), "uid", login.getUid());
            PrefUtils.setString(RuntimeEnvironment.getApplication(), "mobile", login.getMobile());
            PrefUtils.setString(RuntimeEnvironment.getApplication(), "password", PrefUtils.hash(PASSWORD));
            JsonObject data = answer.getAsJsonArray("data").get(0).getAsJsonObject();
            for (String name : new String[] {"user_money", "user_level", "isshopuser", "isauth"}) {
                PrefUtils.setString(RuntimeEnvironment.getApplication(), name, data.get(name).getAsString());
            }
            return login;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the server's public key as LoginActivity does when it fetches it. */
    public static void storeKey() throws Exception {
        JsonObject key = post("user/getRsaPublicKey", null).getAsJsonArray("data").get(0).getAsJsonObject();
        MyApplication.getDaoInstant().getRsaPublicKeyDao().insert(new Gson().fromJson(key, RsaPublicKey.class));
    }

    /** the app's way of making `sign`: RSA with the stored public key, Base64 NO_WRAP */
    public static String sign(Map<String, String> map) throws Exception {
        String key = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll().get(0).getPublicKey();
        String pem = key.substring(4, key.length() - 4);
        byte[] bytes = RSAUtils.encryptData(new JSONObject(map).toString().getBytes(), RSAUtils.loadPublicKey(pem));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static JsonObject post(String route, String form) throws Exception {
        URL url = new URL("http://demo.wallet.example/securtypay/api/" + route);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        }
        return new JsonParser().parse(b.toString("UTF-8")).getAsJsonObject();
    }

    /** the requests for route that the stand-in logged from its line from on: there is one, and each came over TLS */
    public static void assertSentOverTls(int from, String route) {
        List<String> log = StandIn.logLines();
        boolean sent = false;
        for (String line : log.subList(from, log.size())) {
            if (!line.contains(route)) continue;
            sent = true;
            assertTrue(line, line.matches("(GET|POST) https://.*"));
        }
        assertTrue(route + " was not sent", sent);
    }

    /** the texts of the visible TextViews (and their subclasses) below v, one per line */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
            else if (h != null && h.length() > 0) sb.append('[').append(h).append("]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
