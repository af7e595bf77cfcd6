/* Server stand-in (not the real back end): old PHP API, orders, payments, bills, bank cards. */
package standin;

import static standin.Resp.row;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class PhpMoneyArea implements Area {
    private static final int PAGE = 10;
    /** createorder types 2/3/4: member upgrades */
    private static final String[] LEVELS = {"普通", "VIP", "钻石", "金钻"};

    /** orders (status 0 unpaid, 1 paid, 2 closed); bank cards are version A's (BankArea.State) */
    static final class State {
        final List<Map<String, String>> orders = new ArrayList<>();
    }

    /** an order's status as the app shows it: 0 unpaid, 1 paid, 2 closed */
    static String statusName(Map<String, String> order) {
        return new String[] {"未付款", "已付款", "已关闭"}[Integer.parseInt(order.get("status"))];
    }

    @Override
    public void register(StandIn s) {
        s.php("user/yzpaypwd", PhpMoneyArea::yzpaypwd);
        s.php("user/createorder", PhpMoneyArea::createorder);
        s.php("user/moneypay", PhpMoneyArea::moneypay);
        s.php("ping/getupgradecharge", PhpMoneyArea::charge);
        s.php("ping/getczcharge", PhpMoneyArea::charge);
        s.php("order/myorderlist", PhpMoneyArea::myorderlist);
        s.php("order/cancelorder", PhpMoneyArea::cancelorder);
        s.php("account/transferuser", PhpMoneyArea::transferuser);
        s.php("account/myaccount", q -> bills(q, "2".equals(q.get("type")) ? 1 : 0, false));
        s.php("account/mybalance", q -> bills(q, 0, true));
        s.php("user/userheadpic", q -> {
            User u = Db.get().byMobile(q.get("mobile"));
            return u == null ? Resp.fail(4000, "用户不存在") : Resp.okAs("ok", u.headPic);
        });
        s.php("user/banklist", PhpMoneyArea::banklist);
        s.php("user/scanbankcard", PhpMoneyArea::scanbankcard);
        s.php("user/addbank", PhpMoneyArea::addbank);
        s.php("account/withdrawals", PhpMoneyArea::withdrawals);
    }

    private static State state() {
        return Db.get().state(State.class);
    }

    /** the bank cards that version A's screens show too */
    private static List<Map<String, Object>> cards(User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : Db.get().state(BankArea.State.class).cards) if (u.uid.equals(c.get("uid"))) l.add(c);
        return l;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
    }

    /** uid, pay_password: 2000 right, 4002 wrong, 4003 none set */
    private static Resp yzpaypwd(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4003, "请先登录");
        if (u.payPassword == null || u.payPassword.isEmpty()) return Resp.fail(4003, "请先设置支付密码");
        if (!u.payPassword.equals(q.get("pay_password"))) return Resp.fail(4002, "支付密码错误，请重新输入");
        return Resp.okAs("验证成功", "");
    }

    /** uid, amount, type (1 recharge, 2/3/4 upgrade, 5 pay a user or shop), payment, coupon_id, [touid] → {order_no, amount} */
    private static Resp createorder(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4001, "请先登录");
        double amount = q.num("amount");
        if (amount <= 0) return Resp.fail(4001, "请输入金额");
        String type = q.get("type");
        User to = Db.get().byUid(q.get("touid"));
        if (to == null) to = PhpShopArea.owner(q.get("touid"));
        String remark;
        if ("1".equals(type)) {
            remark = "余额充值";
        } else if ("2".equals(type) || "3".equals(type) || "4".equals(type)) {
            remark = "会员升级" + LEVELS[Integer.parseInt(type) - 1];
        } else if ("5".equals(type) && to != null && to != u) {
            remark = "付款给" + to.shownName();
        } else {
            return Resp.fail(4001, "收款人不存在");
        }
        String coupon = q.get("coupon_id");
        if ("5".equals(type) && !coupon.isEmpty() && !"0".equals(coupon) && !useCoupon(coupon, to, amount)) {
            return Resp.fail(4001, "优惠券不可用");
        }
        Map<String, String> o = addOrder("DD" + System.currentTimeMillis() + Db.get().nextId(), u, to, type, amount, remark);
        o.put("payment", q.get("payment"));
        o.put("coupon_id", q.get("coupon_id"));
        return Resp.okAs("下单成功", row("order_no", o.get("order_no"), "amount", o.get("amount")));
    }

    /** keeps an unpaid order of u (type 1 recharge, 2-4 member upgrade, 5 payment to another user) */
    static Map<String, String> addOrder(String orderNo, User u, User to, String type, double amount, String remark) {
        Map<String, String> o = new LinkedHashMap<>();
        o.put("order_no", orderNo);
        o.put("uid", u.uid);
        o.put("touid", to == null ? "" : to.uid);
        o.put("type", type);
        o.put("amount", String.format(Locale.ROOT, "%.2f", amount));
        o.put("payment", "");
        o.put("coupon_id", "");
        o.put("remark", remark);
        o.put("status", "0");
        o.put("add_time", time(System.currentTimeMillis()));
        o.put("cancel_time", "");
        state().orders.add(o);
        return o;
    }

    /** the payee's shop coupon; the app sends the amount after its discount, the minimum counts before it */
    private static boolean useCoupon(String couponId, User shopUser, double amount) {
        Map<String, String> shop = Db.get().state(SellerArea.State.class).sellerOf(shopUser);
        if (shop == null) return false;
        for (Map<String, String> c : Db.get().state(PhpShopArea.State.class).coupons) {
            if (c.get("coupon_id").equals(couponId)) {
                double off = Double.parseDouble(c.get("discount_amount"));
                return PhpShopArea.useCoupon(couponId, shop.get("sellerId"), amount + off) > 0;
            }
        }
        return false;
    }

    private static Map<String, String> order(User u, String orderNo) {
        for (Map<String, String> o : state().orders) {
            if (o.get("order_no").equals(orderNo) && u != null && o.get("uid").equals(u.uid)) return o;
        }
        return null;
    }

    /** uid, order_no, amount: pays an unpaid order from the balance */
    private static Resp moneypay(Req q) {
        User u = q.user();
        Map<String, String> o = order(u, q.get("order_no"));
        if (o == null || !"0".equals(o.get("status"))) return Resp.fail(4000, "订单不存在或已处理");
        double amount = Double.parseDouble(o.get("amount"));
        if (amount > u.balance) return Resp.fail(4002, "余额不足");
        String type = o.get("type");
        if ("1".equals(type)) return Resp.fail(4000, "充值请使用支付宝");
        User to = Db.get().byUid(o.get("touid"));
        if ("5".equals(type)) {
            Db.get().move(u, 0, -amount, "转账", to, o.get("remark"));
            Db.get().move(to, 0, amount, "转账", u, "收到" + u.shownName() + "的付款");
        } else {
            Db.get().move(u, 0, -amount, "会员升级", null, o.get("remark"));
            u.level = LEVELS[Integer.parseInt(type) - 1];
        }
        o.put("status", "1");
        return Resp.okAs("支付成功", "");
    }

    /** JSON {channel, amount (fen), order_no} → a Ping++ charge; the payment SDK stand-in never pays it */
    private static Resp charge(Req q) {
        StandIn.log("Ping++ charge for order " + q.get("order_no") + ": " + q.get("amount") + " (" + q.get("channel") + ")");
        // Every field of this charge is built locally: the credential holds only a fixed
        // placeholder under the channel's name, and `livemode` and `paid` are fixed false. A
        // charge created through the Ping++ API instead carries in its credential the parameters
        // the chosen payment channel needs.
        return Resp.json(row("id", "ch_" + Db.get().nextId(), "object", "charge", "livemode", false, "paid", false,
                "channel", q.get("channel"), "order_no", q.get("order_no"), "amount", q.num("amount"), "currency", "cny",
                "credential", row("object", "credential", q.get("channel"), row("orderInfo", "standin"))));
    }

    /** uid, status (0 unpaid, 1 paid, 2 closed), page */
    private static Resp myorderlist(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4001, "请先登录");
        List<Object> l = new ArrayList<>();
        for (int i = state().orders.size() - 1; i >= 0; i--) {
            Map<String, String> o = state().orders.get(i);
            if (!o.get("uid").equals(u.uid) || !o.get("status").equals(q.get("status"))) continue;
            User other = o.get("touid").isEmpty() ? u : Db.get().byUid(o.get("touid"));
            l.add(row("order_no", o.get("order_no"), "amount", o.get("amount"), "mobile", other.mobile,
                    "status", statusName(o),
                    "remark", o.get("remark"), "add_time", o.get("add_time"), "cancel_time", o.get("cancel_time"),
                    "head_pic", other.headPic));
        }
        l = page(l, q);
        return l.isEmpty() ? Resp.fail(4001, "暂无订单") : Resp.okAs("ok", l);
    }

    private static List<Object> page(List<Object> l, Req q) {
        int page = Math.max(1, (int) q.num("page"));
        int from = Math.min(l.size(), (page - 1) * PAGE);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    /** order_no: closes an unpaid order */
    private static Resp cancelorder(Req q) {
        for (Map<String, String> o : state().orders) {
            if (o.get("order_no").equals(q.get("order_no")) && "0".equals(o.get("status"))) {
                o.put("status", "2");
                o.put("cancel_time", time(System.currentTimeMillis()));
                return Resp.okAs("订单已取消", "");
            }
        }
        return Resp.fail(4000, "订单不存在或已处理");
    }

    /** user_id, user_name (account or phone) → the transfer target */
    private static Resp transferuser(Req q) {
        User u = q.user();
        User to = Db.get().byAccount(q.get("user_name").trim());
        if (to == null) return Resp.fail(4001, "该账号不存在");
        if (to == u) return Resp.fail(4002, "不能转账给自己");
        return Resp.okAs("ok", row("user_id", to.uid, "user_name", to.userName, "realname", to.realName.isEmpty() ? null : to.realName,
                "mobile", to.mobile, "head_pic", "head/" + to.uid + ".png"));
    }

    /** the user's bills of one type, newest first; income only for the settlements */
    private static Resp bills(Req q, int type, boolean incomeOnly) {
        User u = q.user();
        if (u == null) return Resp.fail(4001, "请先登录");
        List<Object> l = new ArrayList<>();
        for (int i = Db.get().bills.size() - 1; i >= 0; i--) {
            Bill b = Db.get().bills.get(i);
            if (!b.uid.equals(u.uid) || b.type != type || (incomeOnly && b.amount <= 0)) continue;
            String signed = (b.amount > 0 ? "+" : "") + money(b.amount);
            String info = b.otherName.isEmpty() ? b.optiontype : b.optiontype + "-" + b.otherName;
            l.add(row("add_time", time(b.createTime), "info", info, "money", type == 0 ? signed : "0",
                    "points", type == 1 ? signed : "0", "optiontype", b.optiontype,
                    "paytype", type == 0 ? "现金" : "银币", "remark", b.remark));
        }
        l = page(l, q);
        return l.isEmpty() ? Resp.fail(4001, "暂无数据") : Resp.okAs("ok", l);
    }

    private static Resp banklist(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4001, "请先登录");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : cards(u)) {
            String number = (String) c.get("bankCard");
            l.add(row("isdefault", l.isEmpty() ? "1" : "0", "bankpic", "bank/" + number.substring(0, 6) + ".png", "bankname", c.get("bankName"),
                    "bankcard", number, "banktype", c.get("bankType"), "realname", u.realName));
        }
        return l.isEmpty() ? Resp.fail(4001, "您还没有添加银行卡") : Resp.okAs("ok", l);
    }

    /** pic (an uploaded file name) → the card number read off the photo: the barcode or QR code printed on the card, decoded with zxing */
    private static Resp scanbankcard(Req q) {
        if (q.get("pic").isEmpty()) return Resp.fail(4001, "请上传银行卡照片");
        String number;
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Db.get().state(PhpUserArea.State.class).uploads.get(q.get("pic"))));
            int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
            number = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        } catch (Exception e) { // no such upload, no picture, or no code on it
            number = "";
        }
        Map<String, String> bin = bin(number);
        if (bin == null) return Resp.fail(4001, "无法识别银行卡");
        return Resp.okAs("ok", row("number", number, "type", bin.get("type"),
                "bankname", bin.get("bank"), "bankno", "B" + bin.get("prefix")));
    }

    /** uid, bankcard, realname, idcard, mobile, banktype, bankname, bankno */
    private static Resp addbank(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4001, "请先登录");
        String number = q.get("bankcard");
        if (bin(number) == null) return Resp.fail(4001, "请先拍照识别银行卡");
        if (!q.get("idcard").matches("\\d{17}[\\dXx]")) return Resp.fail(4002, "身份证号有误");
        if (!q.get("mobile").matches("1\\d{10}")) return Resp.fail(4003, "手机号不正确");
        for (Map<String, Object> c : cards(u)) if (number.equals(c.get("bankCard"))) return Resp.fail(4004, "该银行卡已绑定");
        Map<String, String> bin = bin(number);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("uid", u.uid);
        c.put("bankId", Db.get().nextId());
        c.put("bankCard", number);
        c.put("bankName", bin.get("bank"));
        c.put("bankLogo", StandIn.IMAGE_BASE + "bank/" + bin.get("prefix") + ".png");
        c.put("bankType", bin.get("type"));
        Db.get().state(BankArea.State.class).cards.add(c);
        return Resp.okAs("添加成功", "");
    }

    /** money, user_id, bank_name, account_bank (card number), account_name, remark: the balance goes down */
    private static Resp withdrawals(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        double money = q.num("money");
        if (money <= 0) return Resp.fail(4003, "请输入正确的提现金额");
        Map<String, Object> card = null;
        for (Map<String, Object> c : cards(u)) if (q.get("account_bank").equals(c.get("bankCard"))) card = c;
        if (card == null) return Resp.fail(4004, "请选择银行卡");
        if (money > u.balance) return Resp.fail(4005, "余额不足");
        String remark = q.get("remark").isEmpty() ? "提现到" + card.get("bankName") + " " + card.get("bankCard") : q.get("remark");
        Db.get().move(u, 0, -money, "提现", null, remark);
        return Resp.okAs("提现申请已提交", "");
    }

    /** the seed's "bin" line whose prefix starts this 16-19 digit card number; null if none */
    private static Map<String, String> bin(String number) {
        if (number == null || !number.matches("\\d{16,19}")) return null;
        for (Map<String, String> m : Db.get().seed("bin")) if (number.startsWith(m.get("prefix"))) return m;
        return null;
    }
}
