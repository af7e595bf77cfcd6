/* Server stand-in (not the real back end): recharge, Alipay accounts, bank cards, withdraw, member upgrade. */
package standin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BankArea implements Area {
    private static final String[] LEVELS = {"普通", "VIP", "钻石", "金钻"};

    /** bank cards and Alipay accounts, each a map with "uid" and the fields the app reads */
    static final class State {
        final List<Map<String, Object>> cards = new ArrayList<>();
        final List<Map<String, Object>> alipays = new ArrayList<>();

        State() {
            for (Map<String, String> m : Db.get().seed("bank")) {
                Map<String, String> bin = bin(m.get("bankCard"));
                cards.add(card(m.get("uid"), m.get("bankCard"), bin));
            }
            for (Map<String, String> m : Db.get().seed("alipay")) {
                alipays.add(alipay(m.get("uid"), m.get("alipayNum"), m.get("name")));
            }
        }
    }

    @Override
    public void register(StandIn s) {
        s.on("charge/rechargeCharge", BankArea::rechargeCharge);
        s.on("charge/upgradeCharge", BankArea::upgradeCharge);
        s.on("bank/getUserRealName", BankArea::getUserRealName);
        s.on("bank/getBankInfo", BankArea::getBankInfo);
        s.on("bank/addBank", BankArea::addBank);
        s.on("bank/getBanklist", q -> q.user() == null ? Resp.fail(4000, "请先登录") : Resp.ok(mine(state().cards, q.user())));
        s.on("bank/delbank", BankArea::delbank);
        s.on("bank/addAlipayAccount", BankArea::addAlipayAccount);
        s.on("bank/getAlipayAccountList", q -> q.user() == null ? Resp.fail(4000, "请先登录") : Resp.ok(mine(state().alipays, q.user())));
        s.on("withdraw/alipayWithdraw", q -> withdraw(q, state().alipays, "alipayBankId", "支付宝账号不存在"));
        s.on("withdraw/bankWithdraw", q -> withdraw(q, state().cards, "bankId", "银行卡不存在"));
    }

    private static State state() {
        return Db.get().state(State.class);
    }

    /** S{token, time, amount} → an Alipay order string; the balance changes only when Alipay reports it paid */
    private static Resp rechargeCharge(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        double amount = q.num("amount");
        if (amount <= 0) return Resp.fail(4001, "请输入充值金额");
        return Resp.ok(UserArea.one("orderStr", order(u, "1", "余额充值", amount)));
    }

    /** S{token, type, time}: type 1 VIP, 2 钻石, 3 金钻 (prices from the seed's "upgrade" lines), only upwards */
    private static Resp upgradeCharge(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        for (Map<String, String> m : Db.get().seed("upgrade")) {
            if (!m.get("type").equals(q.get("type"))) continue;
            int target = Integer.parseInt(m.get("type"));
            if (target <= level(u)) return Resp.fail(4002, "您已经是" + u.level + "会员");
            return Resp.ok(UserArea.one("orderStr", order(u, String.valueOf(target + 1), "会员升级" + LEVELS[target], Double.parseDouble(m.get("amount")))));
        }
        return Resp.fail(4001, "请选择升级级别");
    }

    private static Resp getUserRealName(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        if (u.realName == null || u.realName.isEmpty()) return Resp.fail(4001, "请先进行实名认证");
        return Resp.ok(UserArea.one("realName", u.realName));
    }

    /** S{bankCard} → data[0].result.bank */
    private static Resp getBankInfo(Req q) {
        Map<String, String> bin = bin(q.get("bankCard"));
        if (bin == null) return Resp.fail(4001, "银行卡号有误");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("bank", bin.get("bank"));
        result.put("type", bin.get("type"));
        return Resp.ok(UserArea.one("result", result));
    }

    /** S{realName, idCard, bankCard, mobile, token} */
    private static Resp addBank(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        if (u.realName == null || u.realName.isEmpty()) return Resp.fail(4001, "请先进行实名认证");
        if (!u.realName.equals(q.get("realName"))) return Resp.fail(4002, "持卡人与实名信息不符");
        String idCard = q.get("idCard");
        if (!idCard.matches("\\d{17}[\\dXx]")) return Resp.fail(4003, "身份证号有误");
        if (u.certNo != null && !u.certNo.isEmpty() && !u.certNo.equalsIgnoreCase(idCard)) {
            return Resp.fail(4003, "身份证号与实名信息不符");
        }
        if (!q.get("mobile").matches("1\\d{10}")) return Resp.fail(4004, "手机号不正确");
        String number = q.get("bankCard");
        Map<String, String> bin = bin(number);
        if (bin == null) return Resp.fail(4005, "银行卡号有误");
        for (Map<String, Object> c : mine(state().cards, u)) {
            if (number.equals(c.get("bankCard"))) return Resp.fail(4006, "该银行卡已绑定");
        }
        state().cards.add(card(u.uid, number, bin));
        return done("添加成功");
    }

    /** token, bankId */
    private static Resp delbank(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        for (Iterator<Map<String, Object>> it = state().cards.iterator(); it.hasNext(); ) {
            Map<String, Object> c = it.next();
            if (u.uid.equals(c.get("uid")) && q.get("bankId").equals(c.get("bankId"))) {
                it.remove();
                return done("删除成功");
            }
        }
        return Resp.fail(4001, "银行卡不存在");
    }

    /** S{token, name, alipayAccount} */
    private static Resp addAlipayAccount(Req q) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        String account = q.get("alipayAccount").trim();
        if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Resp.fail(4001, "请输入正确的支付宝账号（手机号或邮箱）");
        }
        if (q.get("name").trim().isEmpty()) return Resp.fail(4001, "请输入支付宝名称");
        for (Map<String, Object> a : mine(state().alipays, u)) {
            if (account.equals(a.get("alipayNum"))) return Resp.fail(4002, "该支付宝账号已绑定");
        }
        state().alipays.add(alipay(u.uid, account, q.get("name").trim()));
        return done("绑定成功");
    }

    /** S{money, <idKey>, payPassWord, token, time}, plain remark: the balance goes down and a bill is written */
    private static Resp withdraw(Req q, List<Map<String, Object>> accounts, String idKey, String unknown) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请先登录");
        Map<String, Object> account = null;
        for (Map<String, Object> a : mine(accounts, u)) {
            if (q.get(idKey).equals(a.get("bankId"))) account = a;
        }
        if (account == null) return Resp.fail(4001, unknown);
        if (u.payPassword == null || u.payPassword.isEmpty()) return Resp.fail(4002, "请先设置支付密码");
        if (!u.payPassword.equals(q.get("payPassWord"))) return Resp.fail(4002, "支付密码错误");
        double money = q.num("money");
        if (money <= 0 || money % 100 != 0) return Resp.fail(4003, "请输入100的倍数");
        if (money > u.balance) return Resp.fail(4004, "余额不足");
        String to = account.containsKey("alipayNum") ? "支付宝 " + account.get("alipayNum")
                : account.get("bankName") + " " + account.get("bankCard");
        String remark = q.get("remark").isEmpty() ? "提现到" + to : q.get("remark");
        Db.get().move(u, 0, -money, "提现", null, remark);
        return done("提现申请已提交");
    }

    private static Resp done(String msg) {
        return Resp.json(Resp.map(2000, msg, new ArrayList<Object>()));
    }

    private static int level(User u) {
        for (int i = 0; i < LEVELS.length; i++) if (LEVELS[i].equals(u.level)) return i;
        return 0;
    }

    /** an Alipay app-pay order string, kept as the user's unpaid order of that type (never paid here: the app's Alipay stand-in answers unpaid) */
    private static String order(User u, String type, String subject, double amount) {
        String no = "SI" + System.currentTimeMillis() + Db.get().nextId();
        PhpMoneyArea.addOrder(no, u, null, type, amount, subject).put("payment", "alipay");
        StandIn.log("Alipay order " + no + " for " + u.mobile + ": " + subject + " " + amount);
        // The order string has no sign or sign_type parameter, unlike a real Alipay app-pay order
        // string, which carries both.
        return "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\"" + no
                + "\",\"subject\":\"" + subject + "\",\"total_amount\":\"" + String.format("%.2f", amount) + "\"}";
    }

    /** the seed's "bin" line whose prefix starts this 16-19 digit card number; null if none */
    private static Map<String, String> bin(String number) {
        if (number == null || !number.matches("\\d{16,19}")) return null;
        for (Map<String, String> m : Db.get().seed("bin")) if (number.startsWith(m.get("prefix"))) return m;
        return null;
    }

    private static Map<String, Object> card(String uid, String number, Map<String, String> bin) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("uid", uid);
        c.put("bankId", Db.get().nextId());
        c.put("bankCard", number);
        c.put("bankName", bin.get("bank"));
        c.put("bankLogo", StandIn.IMAGE_BASE + "bank/" + bin.get("prefix") + ".png");
        c.put("bankType", bin.get("type"));
        return c;
    }

    private static Map<String, Object> alipay(String uid, String account, String name) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("uid", uid);
        a.put("bankId", Db.get().nextId());
        a.put("alipayNum", account);
        a.put("name", name);
        return a;
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> all, User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : all) if (u.uid.equals(m.get("uid"))) l.add(m);
        return l;
    }
}
