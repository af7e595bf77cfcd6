/* Server stand-in (not the real back end): old PHP API, user and security actions. */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PhpUserArea implements Area {
    static final class State {
        /** uploaded pictures: "Uploads/3.jpg" -> bytes */
        final Map<String, byte[]> uploads = new LinkedHashMap<>();
        /** phones whose owner passed step 1 of changing the phone number */
        final Set<String> mobileStep1 = new HashSet<>();
        /** users who entered their old pay password (step 1 of modipaypwd) */
        final Set<String> payChecked = new HashSet<>();
    }

    private static State st() {
        return Db.get().state(State.class);
    }

    private static Resp ok(String msg) {
        return Resp.okAs(msg, new ArrayList<Object>());
    }

    @Override
    public void register(StandIn s) {
        // 注册用的验证码: 号码不能已注册
        s.php("Sms/sendsms", q -> {
            String phone = q.get("phone");
            if (!phone.matches("1\\d{10}")) return Resp.fail(4000, "手机号格式不正确");
            if (Db.get().byMobile(phone) != null) return Resp.fail(4001, "该手机号已注册");
            Db.get().sendCode(phone);
            return ok("验证码已发送");
        });
        // 已注册用户的验证码(找回密码, 修改手机号)
        s.php("Sms/sendsmsno", q -> {
            String phone = q.get("phone");
            if (phone.isEmpty()) return Resp.fail(4000, "手机号不能为空");
            if (Db.get().byMobile(phone) == null) return Resp.fail(4001, "该手机号未注册");
            Db.get().sendCode(phone);
            return ok("验证码已发送");
        });
        s.php("User/reg_app", q -> {
            Db db = Db.get();
            String name = q.get("user_name"), mobile = q.get("mobile"), pwd = q.get("password");
            if (name.isEmpty() || pwd.isEmpty() || mobile.isEmpty()) return Resp.fail(4000, "请填写完整信息");
            if (!pwd.equals(q.get("password2"))) return Resp.fail(4001, "两次密码不一致");
            if (!db.checkCode(mobile, q.get("captcha"))) return Resp.fail(4002, "验证码错误");
            if (db.byAccount(name) != null || db.byMobile(mobile) != null) return Resp.fail(4003, "用户名或手机号已注册");
            String tjr = q.get("tjr_mobile");
            if (!tjr.isEmpty() && db.byMobile(tjr) == null) return Resp.fail(4004, "推荐人不存在");
            db.addUser(name, mobile, pwd).recommender = tjr;
            db.codes.remove(mobile);
            return ok("注册成功");
        });
        s.php("user/forgotpass", q -> {
            User u = Db.get().byMobile(q.get("mobile"));
            if (u == null) return Resp.fail(4001, "该手机号未注册");
            if (!Db.get().checkCode(u.mobile, q.get("captcha"))) return Resp.fail(4002, "验证码错误");
            if (q.get("password").length() < 6) return Resp.fail(4003, "密码不能少于6位");
            u.password = q.get("password");
            Db.get().codes.remove(u.mobile);
            return ok("密码重置成功");
        });
        s.php("user/modipassword", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            if (!u.password.equals(q.get("password"))) return Resp.fail(4001, "原密码错误");
            String p2 = q.get("password2");
            if (p2.length() < 6) return Resp.fail(4002, "新密码不能少于6位");
            if (!p2.equals(q.get("password3"))) return Resp.fail(4003, "两次密码不一致");
            u.password = p2;
            return ok("修改成功");
        });
        s.php("user/modimobilestep1", q -> {
            String mobile = q.get("mobile");
            if (Db.get().byMobile(mobile) == null) return Resp.fail(4001, "该手机号未注册");
            if (!Db.get().checkCode(mobile, q.get("captcha"))) return Resp.fail(4002, "验证码错误");
            st().mobileStep1.add(mobile);
            Db.get().codes.remove(mobile);
            return ok("验证成功");
        });
        s.php("user/modimobilestep2", q -> {
            User u = Db.get().byMobile(q.get("oldmobile"));
            String mobile = q.get("newmobile");
            if (u == null || !st().mobileStep1.contains(u.mobile)) return Resp.fail(4001, "请先验证原手机号");
            if (!Db.get().checkCode(mobile, q.get("captcha"))) return Resp.fail(4002, "验证码错误");
            if (Db.get().byMobile(mobile) != null) return Resp.fail(4003, "该手机号已注册");
            st().mobileStep1.remove(u.mobile);
            u.mobile = mobile;
            return ok("手机号修改成功");
        });
        s.php("user/myuserinfo", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("head_pic", headPic(u));
            d.put("nickname", u.nickname.isEmpty() ? null : u.nickname);
            d.put("user_name", u.userName);
            d.put("sex", u.sex);
            d.put("diqu", u.area);
            d.put("email", u.email);
            d.put("mobile", u.mobile);
            d.put("tjr_mobile", u.recommender);
            d.put("level", u.level);
            d.put("user_money", u.balance);
            d.put("realname", u.realName);
            d.put("sfzcode", u.certNo);
            return Resp.okAs("ok", d);
        });
        s.php("user/updateuserinfo", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            if (q.get("nickname").isEmpty()) return Resp.fail(4001, "昵称不能为空");
            if (!q.get("head_pic").isEmpty()) u.extra.put("head_pic", q.get("head_pic"));
            u.nickname = q.get("nickname");
            u.sex = q.get("sex");
            u.email = q.get("email");
            if (!q.get("district").isEmpty() && !"null".equals(q.get("district"))) u.area = q.get("diqu");
            return ok("修改成功");
        });
        // 上传图片: 任何文件字段, 返回相对路径
        s.php("user/fileUpload", q -> {
            if (q.files.isEmpty()) return Resp.fail(4000, "没有上传文件");
            List<Object> l = new ArrayList<>();
            for (byte[] b : q.files.values()) {
                String name = "Uploads/" + Db.get().nextId() + ".jpg";
                st().uploads.put(name, b);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("fileName", name);
                l.add(f);
            }
            return Resp.okAs("上传成功", l);
        });
        s.php("user/auth", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            if (q.get("realname").isEmpty() || !q.get("sfzcode").matches("\\d{17}[\\dXx]")) return Resp.fail(4001, "请填写正确的姓名和身份证号");
            if (u.realStatus == 1 || u.realStatus == 2) return Resp.fail(4002, "已提交过实名认证");
            u.realName = q.get("realname");
            u.certNo = q.get("sfzcode");
            u.extra.put("sfz", q.get("sfz"));
            u.realStatus = 1;
            return ok("提交成功,请等待审核");
        });
        s.php("user/authstatus", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            if (u.realStatus == 2) return ok("已通过实名认证");
            if (u.realStatus == 1) return Resp.fail(4001, "正在审核");
            if (u.realStatus == 3) return Resp.fail(4002, "实名认证被拒绝");
            return Resp.fail(4003, "未实名认证");
        });
        s.php("user/setpwdprotect", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            if (q.get("answer").isEmpty()) return Resp.fail(4001, "答案不能为空");
            u.extra.put("question", q.get("question"));
            u.extra.put("answer", q.get("answer"));
            return ok("密保问题设置成功");
        });
        s.php("user/setpaypwd", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            String p = q.get("pay_password");
            if (!p.matches("\\d{6}")) return Resp.fail(40001, "支付密码为6位数字");
            if (!p.equals(q.get("pay_password1"))) return Resp.fail(40001, "两次密码不一致");
            u.payPassword = p;
            return ok("支付密码设置成功");
        });
        // 修改支付密码: 第一步验证原密码(2000), 第三步设新密码(2001)
        s.php("user/modipaypwd", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            if (!q.get("pay_password1").isEmpty()) {
                if (!q.get("pay_password1").equals(u.payPassword)) return Resp.fail(4001, "原支付密码错误");
                st().payChecked.add(u.uid);
                return ok("验证成功");
            }
            if (!st().payChecked.contains(u.uid)) return Resp.fail(4001, "请先验证原支付密码");
            String p = q.get("pay_password2");
            if (!p.matches("\\d{6}") || !p.equals(q.get("pay_password3"))) return Resp.fail(4001, "两次密码不一致");
            u.payPassword = p;
            st().payChecked.remove(u.uid);
            return Resp.json(Resp.map(2001, "支付密码修改成功", new ArrayList<Object>()));
        });
        // 手势密码: 设置和修改都是两次绘制一致
        Handler hand = q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            String p = q.get("hand_password");
            if (p.length() < 4) return Resp.fail(4002, "至少连接4个点,请重新绘制");
            if (!p.equals(q.get("hand_password1"))) return Resp.fail(4002, "两次手势不一致,请重新绘制");
            u.extra.put("hand_password", p);
            return ok("手势密码设置成功");
        };
        s.php("user/sethandpwd", hand);
        s.php("user/modihandpwd", hand);
        s.php("user/handpwdswitch", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            if (!u.extra.containsKey("hand_password")) return Resp.fail(4001, "请先设置手势密码");
            u.extra.put("hand_switch", "1".equals(q.get("hand_switch")) ? "1" : "0");
            return ok("1".equals(q.get("hand_switch")) ? "手势密码已开启" : "手势密码已关闭");
        });
        s.php("user/handpwdlock", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4000, "用户不存在");
            String p = u.extra.get("hand_password");
            if (p == null || !p.equals(q.get("hand_password"))) return Resp.fail(4001, "手势密码错误");
            return ok("解锁成功");
        });
        // 地区(与新接口同一份area): 没有region_id时为省份, 否则为它的下级
        s.php("user/getdiqu", q -> {
            String parent = q.get("region_id").isEmpty() ? "0" : q.get("region_id");
            List<Object> l = new ArrayList<>();
            for (Map<String, String> m : Db.get().seed("area")) {
                if (!parent.equals(m.get("parent"))) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", m.get("id"));
                d.put("name", m.get("name"));
                l.add(d);
            }
            return Resp.okAs("ok", l);
        });
    }

    /** the old API's head picture: a path relative to the PHP host */
    private static String headPic(User u) {
        String p = u.extra.get("head_pic");
        return p == null ? "Uploads/head/" + u.uid + ".png" : p;
    }
}
