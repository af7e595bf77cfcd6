/* Server stand-in (not the real back end): one answer. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.GsonBuilder;

public final class Resp {
    public final int status;
    public final String contentType;
    public final byte[] body;

    private Resp(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {"retcode":2000,"msg":"ok","data":data}; a Map or bean becomes a one-element array, a Collection stays an array. */
    public static Resp ok(Object data) {
        return envelope(2000, "ok", data, true);
    }

    /** {"retcode":2000,"msg":msg,"data":data} with data as given (object, array or string). */
    public static Resp okAs(String msg, Object data) {
        return envelope(2000, msg, data, false);
    }

    /** {"retcode":code,"msg":msg,"data":[]} */
    public static Resp fail(int code, String msg) {
        return envelope(code, msg, new ArrayList<Object>(), false);
    }

    /** Any envelope: extra top-level fields may be added to the returned map before json(). */
    public static Map<String, Object> map(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retcode", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** a data object from key, value, key, value, ... */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static Resp json(Object whole) {
        return raw(200, "application/json; charset=utf-8",
                new GsonBuilder().serializeNulls().create().toJson(whole).getBytes(StandardCharsets.UTF_8));
    }

    public static Resp html(String page) {
        return raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public static Resp raw(int status, String contentType, byte[] body) {
        return new Resp(status, contentType, body);
    }

    private static Resp envelope(int code, String msg, Object data, boolean asArray) {
        Object d = data;
        if (asArray && !(data instanceof Collection) && data != null) {
            List<Object> l = new ArrayList<>();
            l.add(data);
            d = l;
        }
        return json(map(code, msg, d));
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
