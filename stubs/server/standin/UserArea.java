/* Server stand-in (not the real back end): issue 3/4: log in, register, passwords, profile, sub-accounts, areas, version, verification codes. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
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
        String userName = q.p.containsKey("userName") ? q.p.get("userName").trim() : "";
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
}
