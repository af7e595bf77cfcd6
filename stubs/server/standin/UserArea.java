/* Server stand-in (not the real back end): log in, register, passwords, profile, sub-accounts, areas, version, verification codes. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class UserArea implements Area {
    @Override
    public void register(StandIn s) {
        // the app drops the first and the last 4 characters of publicKey
        s.on("user/getRsaPublicKey", q -> Resp.ok(one("publicKey", "RSA:" + Rsa.get().publicKey + ":END")));
        s.on("user/login", UserArea::login);
        s.on("verificationCode/sendPhoneMessage", q -> sendCode(q.get("phone"), false));
        s.on("verificationCode/sendNoPhoneMessage", q -> sendCode(q.get("phone"), true));
        s.on("user/registerMember", UserArea::registerMember);
        s.on("user/forgetLoginPassword", UserArea::forgetLoginPassword);
        s.on("index/agreement", q -> Resp.html("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                + "<h3>用户注册协议</h3><p>注册即表示您同意遵守本钱包的各项服务条款，妥善保管账号与密码，"
                + "不得利用本服务从事违法活动。</p><p>本页由服务端替身提供。</p></body></html>"));
        // settings, personal data, sub-accounts, recommendations, version
        s.on("user/modipassword", UserArea::modiPassword);
        s.on("user/updatePhone1", UserArea::updatePhone1);
        s.on("user/updatePhone2", UserArea::updatePhone2);
        s.on("user/updateUserInfo", UserArea::updateUserInfo);
        s.on("realName/realNameAuthentication", UserArea::realName);
        s.on("user/findChildList", UserArea::findChildList);
        s.on("user/addChildMember", UserArea::addChildMember);
        s.on("user/forcedUpdatings", q -> Resp.ok(map("versions_num", Db.get().state(State.class).version())));
        s.on("recommend/myRecommend", UserArea::myRecommend);
        s.on("recommend/isFriendAndMyRecommend", UserArea::isFriendAndMyRecommend);
        // 我的订单: a web page that logs in by the RSA sign of {token, time} in its URL
        s.on("api/auto_login/redirect_order_list", q -> {
            User u = q.user();
            String rows = "";
            for (Map<String, String> o : Db.get().state(PhpMoneyArea.State.class).orders) {
                if (u != null && o.get("uid").equals(u.uid)) {
                    rows = "<p>" + o.get("add_time") + " " + o.get("remark") + " ¥" + o.get("amount") + " "
                            + PhpMoneyArea.statusName(o) + "</p>" + rows;
                }
            }
            String body = u == null ? "<p>登录已失效，请重新登录</p>"
                    : "<h3>" + u.shownName().replace("&", "&amp;").replace("<", "&lt;") + "的订单</h3>" + (rows.isEmpty() ? "<p>暂无订单</p>" : rows);
            return Resp.html("<html><head><meta charset=\"utf-8\"><title>我的订单</title></head><body>" + body + "</body></html>");
        });
    }

    /** S{password, user_name (account or phone), time}, plain registrationId → data[0] = the Login bean */
    private static Resp login(Req q) {
        String name = q.get("user_name");
        String password = q.get("password");
        if (name.isEmpty() || password.isEmpty()) return Resp.fail(4000, "请输入账号和密码");
        User u = Db.get().byAccount(name);
        if (u == null) return Resp.fail(4001, "用户不存在");
        if (!password.equals(u.password)) return Resp.fail(4002, "密码错误");
        u.registrationId = q.get("registrationId");
        return Resp.json(Resp.map(2000, "登录成功", list(loginData(u))));
    }

    /** the fields of the app's Login bean */
    static Map<String, Object> loginData(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", u.token);
        m.put("uid", u.uid);
        m.put("user_name", u.userName);
        m.put("mobile", u.mobile);
        m.put("nickname", u.nickname);
        m.put("head_pic", u.headPic);
        m.put("level", u.level);
        m.put("qrcodepic", StandIn.IMAGE_BASE + "qrcode/" + u.uid + ".png?uid=" + u.uid);
        m.put("realname", u.realName);
        m.put("area", u.area);
        m.put("email", u.email);
        m.put("sex", u.sex);
        // the older screens' preference keys, as the old API's user/myuserinfo works them out
        Map<String, String> shop = Db.get().state(SellerArea.State.class).sellerOf(u);
        m.put("user_money", String.format(Locale.ROOT, "%.2f", u.balance));
        m.put("user_level", u.level + "会员");
        m.put("isshopuser", shop != null && "1".equals(shop.get("status")) ? "商家会员" : u.level + "会员");
        m.put("isauth", u.realStatus == 0 ? "0" : "1");
        m.put("sfzcode", u.certNo);
        m.put("issetpaypwd", u.payPassword == null || u.payPassword.isEmpty() ? "0" : "1");
        m.put("issetquestion", u.extra.containsKey("question") ? "1" : "0");
        m.put("question", u.extra.getOrDefault("question", ""));
        m.put("answer", u.extra.getOrDefault("answer", ""));
        m.put("issethandpwd", u.extra.containsKey("hand_password") ? "1" : "0");
        m.put("hand_switch", u.extra.getOrDefault("hand_switch", "0"));
        return m;
    }

    /** S{phone, time}: sendPhoneMessage wants a new phone, sendNoPhoneMessage a registered one; the code goes to the log */
    private static Resp sendCode(String phone, boolean registered) {
        if (!phone.matches("1\\d{10}")) return Resp.fail(4000, "请输入正确的手机号");
        boolean known = Db.get().byMobile(phone) != null;
        if (known && !registered) return Resp.fail(4001, "该手机号已注册");
        if (!known && registered) return Resp.fail(4001, "该手机号未注册");
        Db.get().sendCode(phone);
        return Resp.json(Resp.map(2000, "验证码已发送", new ArrayList<Object>()));
    }

    /** userName, password = S{password, rePassword}, mobile, captcha, recommendMobile */
    private static Resp registerMember(Req q) {
        Db db = Db.get();
        String userName = q.params.containsKey("userName") ? q.params.get("userName").trim() : "";
        String mobile = q.get("mobile");
        String password = q.sign.get("password");
        if (userName.length() < 6) return Resp.fail(4001, "用户名不能少于6位");
        if (password == null || password.isEmpty()) return Resp.fail(4001, "请输入密码");
        if (!password.equals(q.sign.get("rePassword"))) return Resp.fail(4002, "两次输入的密码不一致");
        if (!mobile.matches("1\\d{10}")) return Resp.fail(4001, "请输入正确的手机号");
        if (db.byMobile(mobile) != null) return Resp.fail(4003, "该手机号已注册");
        if (db.byAccount(userName) != null) return Resp.fail(4003, "该用户名已存在");
        if (!db.checkCode(mobile, q.get("captcha"))) return Resp.fail(4004, "验证码错误");
        db.codes.remove(mobile);
        User u = db.addUser(userName, mobile, password);
        u.recommender = q.get("recommendMobile");
        return Resp.json(Resp.map(2000, "注册成功", new ArrayList<Object>()));
    }

    /** S{phone, newpwd, captcha} */
    private static Resp forgetLoginPassword(Req q) {
        Db db = Db.get();
        String phone = q.get("phone");
        String newpwd = q.get("newpwd");
        User u = db.byMobile(phone);
        if (u == null) return Resp.fail(4001, "该手机号未注册");
        if (newpwd.isEmpty()) return Resp.fail(4001, "请输入新密码");
        if (!db.checkCode(phone, q.get("captcha"))) return Resp.fail(4002, "验证码错误");
        db.codes.remove(phone);
        u.password = newpwd;
        return Resp.json(Resp.map(2000, "密码修改成功", new ArrayList<Object>()));
    }

    static Map<String, Object> one(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    private static ArrayList<Object> list(Object o) {
        ArrayList<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    /** the settings part's own state: the tickets of step 1 of a phone change, the app version */
    static final class State {
        final Map<String, String> phoneTickets = new LinkedHashMap<>(); // uid -> random of updatePhone1
        Integer version;

        /** the newest app version on the server (seed line "version") */
        int version() {
            if (version == null) {
                List<Map<String, String>> l = Db.get().seed("version");
                version = l.isEmpty() ? 1 : Integer.parseInt(l.get(0).get("versions_num"));
            }
            return version;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Resp done(String msg) {
        return Resp.okAs(msg, new ArrayList<Object>());
    }

    static Resp modiPassword(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        if (!u.mobile.equals(q.get("phone"))) return Resp.fail(4001, "手机号码不正确");
        if (!Db.get().checkCode(u.mobile, q.get("captcha"))) return Resp.fail(4002, "验证码错误");
        String pwd = q.get("newpwd");
        if (pwd.length() < 6 || pwd.length() > 12) return Resp.fail(4003, "请输入6到12位登录密码");
        u.password = pwd;
        Db.get().codes.remove(u.mobile);
        return done("登录密码修改成功");
    }

    static Resp updatePhone1(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        if (!u.mobile.equals(q.get("mobile"))) return Resp.fail(4001, "手机号码不正确");
        if (!Db.get().checkCode(u.mobile, q.get("captcha"))) return Resp.fail(4002, "验证码错误");
        Db.get().codes.remove(u.mobile);
        String random = "R" + Db.get().nextId() + (int) (Math.random() * 100000);
        Db.get().state(State.class).phoneTickets.put(u.uid, random);
        return Resp.ok(map("random", random));
    }

    static Resp updatePhone2(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        State st = Db.get().state(State.class);
        if (!q.get("random").equals(st.phoneTickets.get(u.uid))) return Resp.fail(4001, "请先验证原手机号码");
        String mobile = q.get("newmobile");
        if (!mobile.matches("1\\d{10}")) return Resp.fail(4002, "手机号码格式不正确");
        if (Db.get().byAccount(mobile) != null) return Resp.fail(4003, "该手机号码已注册");
        if (!Db.get().checkCode(mobile, q.get("captcha"))) return Resp.fail(4004, "验证码错误");
        Db.get().codes.remove(mobile);
        st.phoneTickets.remove(u.uid);
        u.mobile = mobile;
        return done("手机号码修改成功");
    }

    /** one of nickName / email / area (SellerArea answers the merchant's photo uploads and hands the rest to this) */
    static Resp updateUserInfo(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        if (q.has("nickName")) {
            if (q.get("nickName").trim().isEmpty()) return Resp.fail(4001, "请输入昵称");
            u.nickname = q.get("nickName").trim();
        } else if (q.has("email")) {
            if (!q.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Resp.fail(4002, "邮箱格式不正确");
            u.email = q.get("email");
        } else if (q.has("area")) {
            u.area = q.get("area");
        } else {
            return Resp.fail(4003, "没有要修改的资料");
        }
        return done("修改成功");
    }

    static Resp realName(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        if (u.realStatus == 2) return Resp.fail(4001, "您已通过实名认证");
        if (!q.get("certNo").matches("\\d{17}[\\dXx]")) return Resp.fail(4002, "身份证号码格式不正确");
        if (q.get("name").trim().isEmpty()) return Resp.fail(4003, "真实姓名不能为空");
        u.realName = q.get("name").trim();
        u.certNo = q.get("certNo");
        u.realStatus = 2;
        return done("实名认证成功");
    }

    static Resp findChildList(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        List<Object> l = new ArrayList<>();
        for (User c : Db.get().users) {
            if (u.uid.equals(c.parentUid)) {
                l.add(map("telephone", c.mobile, "head_portait", c.headPic, "nickname", c.shownName()));
            }
        }
        return l.isEmpty() ? Resp.fail(4004, "暂无子账户") : Resp.ok(l);
    }

    /** a sub-account logs in with its phone number and the password "a" + phone number */
    static Resp addChildMember(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        String phone = q.get("phone");
        if (!phone.matches("1\\d{10}")) return Resp.fail(4001, "手机号码格式不正确");
        if (Db.get().byAccount(phone) != null) return Resp.fail(4002, "该手机号码已注册");
        if (!Db.get().checkCode(phone, q.get("captcha"))) return Resp.fail(4003, "验证码错误");
        Db.get().codes.remove(phone);
        User c = Db.get().addUser(phone, phone, "a" + phone);
        c.parentUid = u.uid;
        return done("添加子账户成功");
    }

    /** the users that u recommended: type "1" members, "0" merchants (seed key seller=1); reward = seed key reward */
    static Resp myRecommend(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        boolean merchants = "0".equals(q.get("type"));
        List<Object> l = new ArrayList<>();
        double amount = 0;
        for (User r : Db.get().users) {
            String by = r.recommender.isEmpty() ? r.extra.get("recommender") : r.recommender;
            if (!u.mobile.equals(by) || merchants != "1".equals(r.extra.get("seller"))) continue;
            l.add(map("uid", r.uid, "nickName", r.shownName(), "headPic", r.headPic, "levelName", r.level + "会员"));
            if (r.extra.containsKey("reward")) amount += Double.parseDouble(r.extra.get("reward"));
        }
        Map<String, Object> m = Resp.map(2000, "ok", l);
        m.put("recommendAmount", String.format("%.2f", amount));
        m.put("count", String.valueOf(l.size()));
        return Resp.json(m);
    }

    static Resp isFriendAndMyRecommend(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "登录已失效，请重新登录");
        User o = Db.get().byUid(q.params.get("uid"));
        if (o == null) return Resp.fail(4001, "用户不存在");
        return Resp.ok(map("isFriend", Db.get().areFriends(u, o) ? "1" : "0", "headPic", o.headPic,
                "nickName", o.shownName(), "userName", o.userName, "mobile", o.mobile));
    }
}
