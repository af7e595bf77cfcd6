/* Server stand-in (not the real back end): the state that every area shares, seeded from stubs/seed.txt. */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Db {
    private static Db instance;

    public final List<User> users = new ArrayList<>();
    public final List<Bill> bills = new ArrayList<>();
    /** accepted friendships: "uidA>uidB" -> the remark that A gives B (both directions are stored) */
    public final Map<String, String> friends = new LinkedHashMap<>();
    /** verification codes sent: phone -> code */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** the seed file's lines, by kind: "seller" -> [{name=..., lat=...}, ...] */
    private final Map<String, List<Map<String, String>>> seed = new LinkedHashMap<>();
    /** each area's own state, made on first use: Db.get().state(MyArea.State.class) */
    private final Map<Class<?>, Object> areaStates = new LinkedHashMap<>();
    private int next = 1;

    public static synchronized Db get() {
        if (instance == null) {
            instance = new Db();
            instance.load(seedFile());
        }
        return instance;
    }

    /** a fresh state from the seed file (tests call this between cases) */
    public static synchronized Db reset() {
        instance = null;
        return get();
    }

    static File seedFile() {
        return new File(System.getProperty("standin.seed", "stubs/seed.txt"));
    }

    /** Lines "kind | key=value | key=value"; '#' starts a comment line. */
    private void load(File f) {
        List<String> lines;
        try {
            lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + f.getAbsolutePath() + ": " + e);
        }
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] parts = line.split("\\s*\\|\\s*");
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) m.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            String kind = parts[0].trim();
            if (!seed.containsKey(kind)) seed.put(kind, new ArrayList<Map<String, String>>());
            seed.get(kind).add(m);
        }
        for (Map<String, String> m : seed("user")) users.add(userFrom(m));
        for (Map<String, String> m : seed("friend")) befriend(byUid(m.get("a")), byUid(m.get("b")));
        state(WalletArea.State.class); // the seeded bills, there from the first call of either API
    }

    private User userFrom(Map<String, String> m) {
        User u = new User();
        u.uid = m.get("uid");
        u.userName = m.get("userName");
        u.mobile = m.get("mobile");
        u.password = m.get("password");
        u.payPassword = m.containsKey("payPassword") ? m.get("payPassword") : "";
        u.token = "tk" + u.uid;
        if (m.containsKey("nickname")) u.nickname = m.get("nickname");
        if (m.containsKey("level")) u.level = m.get("level");
        if (m.containsKey("area")) u.area = m.get("area");
        if (m.containsKey("balance")) u.balance = Double.parseDouble(m.get("balance"));
        if (m.containsKey("silver")) u.silver = Double.parseDouble(m.get("silver"));
        if (m.containsKey("shopBalance")) u.shopBalance = Double.parseDouble(m.get("shopBalance"));
        if (m.containsKey("lat")) u.lat = Double.parseDouble(m.get("lat"));
        if (m.containsKey("lng")) u.lng = Double.parseDouble(m.get("lng"));
        if (m.containsKey("realName")) { u.realName = m.get("realName"); u.realStatus = 2; }
        u.headPic = StandIn.IMAGE_BASE + "head/" + u.uid + ".png";
        for (Map.Entry<String, String> e : m.entrySet()) u.extra.put(e.getKey(), e.getValue());
        return u;
    }

    /** the seed lines of one kind (empty list if none) */
    public List<Map<String, String>> seed(String kind) {
        List<Map<String, String>> l = seed.get(kind);
        return l == null ? Collections.<Map<String, String>>emptyList() : l;
    }

    public synchronized <T> T state(Class<T> c) {
        Object s = areaStates.get(c);
        if (s == null) {
            try {
                java.lang.reflect.Constructor<T> k = c.getDeclaredConstructor();
                k.setAccessible(true);
                s = k.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            areaStates.put(c, s);
        }
        return c.cast(s);
    }

    public synchronized String nextId() {
        return String.valueOf(next++);
    }

    public User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    public User byUid(String uid) {
        if (uid == null || uid.isEmpty()) return null;
        for (User u : users) if (uid.equals(u.uid)) return u;
        return null;
    }

    public User byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (User u : users) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** by account name or phone number */
    public User byAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users) if (account.equals(u.userName) || account.equals(u.mobile)) return u;
        return null;
    }

    public User addUser(String userName, String mobile, String password) {
        User u = new User();
        u.uid = String.valueOf(20000 + users.size());
        u.userName = userName;
        u.mobile = mobile;
        u.password = password;
        u.payPassword = "";
        u.token = "tk" + u.uid;
        u.headPic = StandIn.IMAGE_BASE + "head/" + u.uid + ".png";
        users.add(u);
        return u;
    }

    /** Makes a code for phone, keeps it and writes it to the log, where a user of the stand-in reads it. */
    public String sendCode(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        codes.put(phone, code);
        StandIn.log("verification code for " + phone + ": " + code);
        return code;
    }

    /** true when code is the last one sent to phone */
    public boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** Moves money: adds amount (signed) to the user's balance of that type and writes the bill. */
    public Bill move(User u, int type, double amount, String optiontype, User other, String remark) {
        if (type == 0) u.balance += amount;
        else if (type == 1) u.silver += amount;
        else u.shopBalance += amount;
        Bill b = new Bill();
        b.flowId = "F" + nextId();
        b.uid = u.uid;
        b.type = type;
        b.amount = amount;
        b.optiontype = optiontype;
        if (other != null) {
            b.otherName = other.shownName();
            b.otherPic = other.headPic;
        }
        b.payName = u.shownName();
        b.operateName = optiontype;
        b.remark = remark == null ? "" : remark;
        b.createTime = System.currentTimeMillis();
        bills.add(b);
        return b;
    }

    /** great-circle distance in metres between {lat, lng} points */
    public static double metres(double[] a, double[] b) {
        double r = Math.PI / 180;
        double h = Math.pow(Math.sin((b[0] - a[0]) * r / 2), 2)
                + Math.cos(a[0] * r) * Math.cos(b[0] * r) * Math.pow(Math.sin((b[1] - a[1]) * r / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public boolean areFriends(User a, User b) {
        return a != null && b != null && friends.containsKey(a.uid + ">" + b.uid);
    }

    /** both directions, each side's remark starting as the other's name */
    public void befriend(User a, User b) {
        if (a == null || b == null || a == b) return;
        if (!friends.containsKey(a.uid + ">" + b.uid)) friends.put(a.uid + ">" + b.uid, b.shownName());
        if (!friends.containsKey(b.uid + ">" + a.uid)) friends.put(b.uid + ">" + a.uid, a.shownName());
    }

    public void unfriend(User a, User b) {
        friends.remove(a.uid + ">" + b.uid);
        friends.remove(b.uid + ">" + a.uid);
    }

    /** the friends of u, in the order they were made */
    public List<User> friendsOf(User u) {
        List<User> l = new ArrayList<>();
        for (String k : friends.keySet()) {
            if (k.startsWith(u.uid + ">")) l.add(byUid(k.substring(k.indexOf('>') + 1)));
        }
        return l;
    }
}
