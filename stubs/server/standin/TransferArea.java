/* Server stand-in (not the real back end): transfers, recent payees. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransferArea implements Area {

    /** recent payees per payer (newest first) and the Alipay orders made (never paid: billing answers unpaid) */
    static final class State {
        final Map<String, List<String>> recent = new LinkedHashMap<>();
        final Map<String, String> orders = new LinkedHashMap<>();
        boolean seeded;
    }

    static State state() {
        State st = Db.get().state(State.class);
        synchronized (st) {
            if (!st.seeded) {
                st.seeded = true;
                for (Map<String, String> m : Db.get().seed("recent")) recent(st, m.get("from")).add(m.get("to"));
            }
        }
        return st;
    }

    static List<String> recent(State st, String uid) {
        if (!st.recent.containsKey(uid)) st.recent.put(uid, new ArrayList<String>());
        return st.recent.get(uid);
    }

    @Override
    public void register(StandIn s) {
        s.on("order/recentlyTransferUser", q -> {
            User me = Db.get().byToken(q.get("token"));
            if (me == null) return Resp.fail(4003, "请重新登录");
            List<Object> data = new ArrayList<>();
            for (String uid : recent(state(), me.uid)) {
                User u = Db.get().byUid(uid);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("image", u.headPic);
                m.put("nickname", u.shownName());
                m.put("mobile", u.mobile);
                m.put("uid", u.uid);
                m.put("realname", u.realName);
                data.add(m);
            }
            return Resp.ok(data);
        });
        s.on("user/getTransferUserInfo", q -> payee(q, Db.get().byUid(q.get("uid"))));
        s.on("order/transferUser", q -> payee(q, Db.get().byMobile(q.get("phone"))));
        s.on("order/balancePay", q -> {
            User me = Db.get().byToken(q.get("token"));
            User to = Db.get().byUid(q.get("fuid"));
            Resp refused = refuse(me, to, q.num("amount"));
            if (refused != null) return refused;
            if (me.payPassword.isEmpty()) return Resp.fail(4005, "请先设置支付密码");
            if (!me.payPassword.equals(q.get("payPassword"))) return Resp.fail(4004, "支付密码错误");
            double amount = q.num("amount");
            if (amount > me.balance) return Resp.fail(4006, "余额不足");
            Db.get().move(me, 0, -amount, "转账", to, "");
            Db.get().move(to, 0, amount, "转账", me, "");
            State st = state();
            synchronized (st) {
                List<String> l = recent(st, me.uid);
                l.remove(to.uid);
                l.add(0, to.uid);
            }
            return Resp.okAs("转账成功", new ArrayList<Object>());
        });
        s.on("charge/transferCharge", q -> {
            User me = Db.get().byToken(q.get("token"));
            User to = Db.get().byUid(q.get("fuid"));
            Resp refused = refuse(me, to, q.num("amount"));
            if (refused != null) return refused;
            String orderNo = "T" + Db.get().nextId();
            state().orders.put(orderNo, me.uid + ">" + to.uid + ":" + q.num("amount"));
            Map<String, Object> m = new LinkedHashMap<>();
            // This order string holds only out_trade_no, total_amount and subject. It has no
            // app_id, method or sign, unlike the signed order string that the Alipay SDK takes
            // from a real back end.
            m.put("orderStr", "out_trade_no=" + orderNo + "&total_amount=" + q.get("amount") + "&subject=转账");
            return Resp.ok(m);
        });
    }

    /** the user to pay, as getTransferUserInfo and transferUser answer it */
    private static Resp payee(Req q, User u) {
        User me = Db.get().byToken(q.get("token"));
        if (me == null) return Resp.fail(4003, "请重新登录");
        if (u == null) return Resp.fail(4001, "该用户不存在");
        if (u == me) return Resp.fail(4002, "不能给自己转账");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("headPic", u.headPic);
        m.put("nickName", u.shownName());
        m.put("userName", u.userName);
        m.put("uid", u.uid);
        m.put("realName", u.realName);
        return Resp.ok(m);
    }

    private static Resp refuse(User me, User to, double amount) {
        if (me == null) return Resp.fail(4003, "请重新登录");
        if (to == null) return Resp.fail(4001, "该用户不存在");
        if (to == me) return Resp.fail(4002, "不能给自己转账");
        if (amount <= 0) return Resp.fail(4002, "请输入正确的金额");
        return null;
    }
}
