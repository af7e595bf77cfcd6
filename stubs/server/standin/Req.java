/* Server stand-in (not the real back end): one request, its parameters merged. */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {
    /** "GET" or "POST". */
    public final String method;
    /** the route: "user/login" for /securtypay/api/user/login, "user/yzpaypwd" for the PHP API's s=/Api/user/yzpaypwd */
    public final String route;
    /** query string, urlencoded form, multipart text parts and a JSON body, merged */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** multipart file parts: name -> bytes */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** the decrypted `sign` (or registerMember's `password`) JSON, when the request carried one */
    public final Map<String, String> sign = new LinkedHashMap<>();
    /** the raw body */
    public byte[] body = new byte[0];

    public Req(String method, String route) {
        this.method = method;
        this.route = route;
    }

    /** a parameter from sign first, then from the plain parameters; "" when absent */
    public String get(String k) {
        String v = sign.get(k);
        if (v == null) v = params.get(k);
        return v == null ? "" : v;
    }

    public boolean has(String k) {
        return sign.containsKey(k) || params.containsKey(k);
    }

    /** the user this request speaks for: by token (token, parentToken, parenToken, in sign or plain), else by uid / user_id; null if none */
    public User user() {
        Db db = Db.get();
        for (String k : new String[] {"token", "parentToken", "parenToken"}) {
            User u = db.byToken(get(k));
            if (u != null) return u;
        }
        for (String k : new String[] {"uid", "user_id"}) {
            User u = db.byUid(get(k));
            if (u != null) return u;
        }
        return null;
    }

    /** a number parameter, 0 when empty or not a number */
    public double num(String k) {
        try {
            return Double.parseDouble(get(k).replace("¥", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
