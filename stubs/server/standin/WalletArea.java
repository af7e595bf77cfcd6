/* Server stand-in (not the real back end): balances, bills, appreciation, phone top-up. */
package standin;

import static standin.Resp.row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class WalletArea implements Area {
    static final long DAY = 24L * 3600 * 1000;

    /** one appreciation (增值) product bought by a user */
    static final class Order {
        String uid;
        int type;            // 0 cash, 1 silver, 2 shopping money (the bill types)
        String rateId;
        double lockAmount;
        long start;
        long end;
        boolean finished;    // redeemed
        double paid;         // interest paid on redemption
    }

    /** one phone top-up paid from the balance or the shopping money */
    static final class TopUp {
        String id;
        String uid;
        String phone;
        double amount;
        int periods;
        int left;
        String payType;
        long time;
    }

    static final class State {
        /** apprecRateId -> seed line {id, name, months, rate} */
        final Map<String, Map<String, String>> rates = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final List<TopUp> topUps = new ArrayList<>();

        State() {
            Db db = Db.get();
            for (Map<String, String> m : db.seed("apprecRate")) rates.put(m.get("id"), m);
            long now = System.currentTimeMillis();
            for (Map<String, String> m : db.seed("apprecOrder")) {
                Order o = new Order();
                o.uid = m.get("uid");
                o.type = Integer.parseInt(m.get("type"));
                o.rateId = m.get("rateId");
                o.lockAmount = Double.parseDouble(m.get("lockAmount"));
                o.start = now - Long.parseLong(m.get("daysAgo")) * DAY;
                o.end = o.start + months(this, o.rateId) * 30 * DAY;
                o.finished = "1".equals(m.get("finished"));
                if (o.finished) o.paid = interest(this, o);
                orders.add(o);
            }
            // bills seeded for this month, so that the bill screens show something at once
            for (Map<String, String> m : db.seed("walletBill")) {
                Bill b = new Bill();
                b.flowId = "F" + db.nextId();
                b.uid = m.get("uid");
                b.type = Integer.parseInt(m.get("type"));
                b.amount = Double.parseDouble(m.get("amount"));
                b.optiontype = m.get("optiontype");
                b.operateName = b.optiontype;
                b.payName = db.byUid(b.uid).shownName();
                b.remark = m.containsKey("remark") ? m.get("remark") : "";
                b.createTime = now;
                db.bills.add(b);
            }
        }
    }

    @Override
    public void register(StandIn s) {
        s.on("user/getUserBlanace", q -> {
            User u = q.user();
            if (u == null) return noUser();
            String type = q.get("type");
            double v = "2".equals(type) ? u.shopBalance : "1".equals(type) ? u.silver : u.balance;
            return Resp.ok(row("userBlanace", v));
        });
        s.on("user/getUserIntegral", q -> {
            User u = q.user();
            if (u == null) return noUser();
            State st = state(u);
            Map<String, Object> r = row("userBlanace", u.silver);
            r.put("yestodayBalance", yesterday(st, u, 1));
            r.put("accumulationSettlement", earned(st, u, 1));
            return Resp.ok(r);
        });
        s.on("order/balanceToShopBalance", q -> {
            User u = q.user();
            if (u == null) return noUser();
            Resp bad = checkPay(u, q.get("payPassword"));
            if (bad != null) return bad;
            double a = q.num("amount");
            if (a <= 0) return Resp.fail(4001, "请输入金额");
            synchronized (Db.get()) {
                if ("1".equals(q.get("type"))) {
                    if (a > u.balance) return Resp.fail(4002, "余额不足");
                    Db.get().move(u, 0, -a, "转出到购物金", null, "");
                    Db.get().move(u, 2, a, "余额转入", null, "");
                    return ok("转出成功");
                }
                if ("2".equals(q.get("type"))) {
                    if (u.shopBalance < 100) return Resp.fail(4002, "购物金不足100");
                    if (a > u.shopBalance / 2) return Resp.fail(4003, "只能转50%");
                    Db.get().move(u, 2, -a, "转入到余额", null, "");
                    Db.get().move(u, 0, a, "购物金转入", null, "");
                    return ok("转入成功");
                }
            }
            return Resp.fail(4001, "类型错误");
        });

        // 增值
        s.on("appreciation/getAppreciationInfo", q -> {
            User u = q.user();
            if (u == null) return noUser();
            State st = state(u);
            int type = type(q.get("type"));
            double locked = 0;
            for (Order o : st.orders) if (mine(o, u, type) && !o.finished) locked += o.lockAmount;
            Map<String, Object> r = row("lockBalance", locked);
            r.put("yesterdayEarning", yesterday(st, u, type));
            r.put("balanceEarnings", earned(st, u, type));
            return Resp.ok(r);
        });
        s.on("appreciation/getAppreciationOrder", q -> {
            User u = q.user();
            if (u == null) return noUser();
            State st = state(u);
            boolean finished = "1".equals(q.get("isFinish"));
            int type = type(q.get("type"));
            List<Object> l = new ArrayList<>();
            for (Order o : st.orders) {
                if (!mine(o, u, type) || o.finished != finished) continue;
                double revenue = finished ? o.paid : interest(st, o);
                Map<String, Object> r = row("apprecType", st.rates.get(o.rateId).get("name"));
                r.put("end_time", time(o.end));
                r.put("lockAmount", o.lockAmount);
                r.put("totalRevenue", o.lockAmount + revenue);
                l.add(0, r);
            }
            if (l.isEmpty()) return Resp.fail(4004, finished ? "暂无已赎回的产品" : "暂无持有的产品");
            return Resp.ok(l);
        });
        s.on("appreciation/payBalanceAppreciationOrder", q -> {
            String payMent = q.get("payMent");
            if (!"1".equals(payMent) && !"7".equals(payMent)) return Resp.fail(4001, "支付方式错误");
            return buy(q, "1".equals(payMent) ? 0 : 2);
        });
        s.on("appreciation/payIntegralAppreciationOrder", q -> buy(q, 1));

        // 账单
        s.on("order/findWaterBills", q -> {
            User u = q.user();
            if (u == null) return noUser();
            state(u);
            int type = type(q.get("type"));
            String month = q.get("time");
            double in = 0;
            double out = 0;
            List<Object> l = new ArrayList<>();
            synchronized (Db.get()) {
                for (Bill b : Db.get().bills) {
                    if (!u.uid.equals(b.uid) || b.type != type || !time(b.createTime).startsWith(month + "-")) continue;
                    if (b.amount < 0) out += b.amount;
                    else in += b.amount;
                    Map<String, Object> r = row("id", b.flowId);
                    r.put("createTime", time(b.createTime));
                    r.put("optiontype", b.optiontype);
                    r.put("amount", b.amount);
                    r.put("headPic", b.otherPic.isEmpty() ? u.headPic : b.otherPic);
                    l.add(0, r);
                }
            }
            if (l.isEmpty()) return Resp.fail(4004, "暂无账单");
            Map<String, Object> m = Resp.map(2000, "ok", l);
            m.put("incomeAccount", in);
            m.put("spendAccount", out);
            return Resp.json(m);
        });
        s.on("order/viewWaterBillDetail", q -> {
            User u = q.user();
            if (u == null) return noUser();
            state(u);
            Bill b = null;
            synchronized (Db.get()) {
                for (Bill x : Db.get().bills) if (x.flowId.equals(q.get("flowId")) && u.uid.equals(x.uid)) b = x;
            }
            if (b == null) return Resp.fail(4004, "账单不存在");
            Map<String, Object> r = row("headPortait", b.otherPic.isEmpty() ? u.headPic : b.otherPic);
            r.put("realName", b.otherName.isEmpty() ? u.shownName() : b.otherName);
            r.put("amount", String.format(Locale.ROOT, "%.2f", b.amount));
            r.put("operateName", b.operateName);
            r.put("payName", b.payName);
            r.put("createTime", time(b.createTime));
            r.put("flowId", b.flowId);
            r.put("details", new String[] {"现金", "银币", "购物金"}[b.type] + (b.amount < 0 ? "支出" : "收入"));
            r.put("remark", b.remark);
            return Resp.ok(r);
        });

        // 话费充值
        s.on("bill/getTelephoneType", q -> {
            String t = carrier(q.get("telephone"));
            if (t == null) return Resp.fail(4001, "请输入正确的手机号");
            return Resp.ok(row("telephoneType", t));
        });
        s.on("charge/telephoneBillCharge", q -> {
            User u = q.user();
            if (u == null) return noUser();
            double amount = topUpAmount(q.get("type"));
            if (amount <= 0) return Resp.fail(4001, "充值类型错误");
            if (carrier(q.get("rechTelephone")) == null) return Resp.fail(4001, "请输入正确的手机号");
            // an order for the Alipay stand-in, which answers unpaid: nothing is recorded
            String no = "T" + Db.get().nextId();
            return Resp.ok(row("orderStr", "out_trade_no=" + no + "&total_amount=" + amount
                    + "&subject=话费充值&body=" + q.get("rechTelephone")));
        });
        s.on("bill/payBillOrder", q -> {
            User u = q.user();
            if (u == null) return noUser();
            Resp bad = checkPay(u, q.get("payPassword"));
            if (bad != null) return bad;
            double amount = topUpAmount(q.get("type"));
            if (amount <= 0 || amount != q.num("amount")) return Resp.fail(4001, "充值金额错误");
            if (carrier(q.get("rechTelephone")) == null) return Resp.fail(4001, "请输入正确的手机号");
            String payMent = q.get("payMent");
            if (!"1".equals(payMent) && !"7".equals(payMent)) return Resp.fail(4001, "支付方式错误");
            int type = "1".equals(payMent) ? 0 : 2;
            State st = state(u);
            synchronized (Db.get()) {
                if (amount > (type == 0 ? u.balance : u.shopBalance)) {
                    return Resp.fail(4002, type == 0 ? "余额不足" : "购物金不足");
                }
                Db.get().move(u, type, -amount, "话费充值", null, q.get("rechTelephone"));
                TopUp t = new TopUp();
                t.id = Db.get().nextId();
                t.uid = u.uid;
                t.phone = q.get("rechTelephone");
                t.amount = amount;
                t.periods = "0".equals(q.get("type")) || "1".equals(q.get("type")) ? 6 : 12;
                t.left = t.periods - 1;   // the first period is credited at once
                t.payType = type == 0 ? "余额支付" : "购物金支付";
                t.time = System.currentTimeMillis();
                st.topUps.add(t);
            }
            return ok("充值成功");
        });
        s.on("bill/getTelephoneBillList", q -> {
            User u = q.user();
            if (u == null) return noUser();
            List<Object> l = new ArrayList<>();
            for (TopUp t : state(u).topUps) {
                if (!u.uid.equals(t.uid)) continue;
                Map<String, Object> r = row("id", t.id);
                r.put("rechTelephone", t.phone);
                r.put("status", t.left > 0 ? "0" : "1");
                r.put("create_time", time(t.time));
                r.put("rechAmount", t.amount);
                r.put("rechType", String.valueOf(t.periods));
                r.put("residueTime", String.valueOf(t.left));
                r.put("eachAmount", t.amount / t.periods);
                r.put("payType", t.payType);
                l.add(0, r);
            }
            if (l.isEmpty()) return Resp.fail(4004, "暂无充值记录");
            return Resp.ok(l);
        });
    }

    /** buys an appreciation product of the given bill type, paid from that same account */
    private static Resp buy(Req q, int type) {
        User u = q.user();
        if (u == null) return noUser();
        Resp bad = checkPay(u, q.get("payPassword"));
        if (bad != null) return bad;
        State st = state(u);
        Map<String, String> rate = st.rates.get(q.get("apprecRateId"));
        if (rate == null) return Resp.fail(4001, "请选择期限");
        double a = q.num("lockAmount");
        if (a <= 0 || a % 100 != 0) return Resp.fail(4001, "请输入100的倍数");
        synchronized (Db.get()) {
            double have = type == 0 ? u.balance : type == 1 ? u.silver : u.shopBalance;
            if (a > have) return Resp.fail(4002, new String[] {"余额不足", "银币不足", "购物金不足"}[type]);
            Db.get().move(u, type, -a, "增值转入", null, rate.get("name"));
            Order o = new Order();
            o.uid = u.uid;
            o.type = type;
            o.rateId = q.get("apprecRateId");
            o.lockAmount = a;
            o.start = System.currentTimeMillis();
            o.end = o.start + months(st, o.rateId) * 30 * DAY;
            st.orders.add(o);
        }
        return ok("转入成功");
    }

    /** this area's state, after paying out the user's products that have come to their end */
    private static State state(User u) {
        State st = Db.get().state(State.class);
        long now = System.currentTimeMillis();
        synchronized (Db.get()) {
            for (Order o : st.orders) {
                if (o.finished || o.end > now || !u.uid.equals(o.uid)) continue;
                o.finished = true;
                o.paid = interest(st, o);
                Db.get().move(u, o.type, o.lockAmount + o.paid, "增值赎回", null, st.rates.get(o.rateId).get("name"));
            }
        }
        return st;
    }

    private static boolean mine(Order o, User u, int type) {
        return u.uid.equals(o.uid) && o.type == type;
    }

    private static long months(State st, String rateId) {
        return Long.parseLong(st.rates.get(rateId).get("months"));
    }

    private static double daily(State st, Order o) {
        return o.lockAmount * Double.parseDouble(st.rates.get(o.rateId).get("rate")) / 365;
    }

    /** the interest of the whole term */
    private static double interest(State st, Order o) {
        return round(daily(st, o) * ((o.end - o.start) / DAY));
    }

    private static double yesterday(State st, User u, int type) {
        long now = System.currentTimeMillis();
        double sum = 0;
        for (Order o : st.orders) {
            if (mine(o, u, type) && !o.finished && now - o.start >= DAY) sum += daily(st, o);
        }
        return round(sum);
    }

    /** interest earned so far: accrued on held products, paid on redeemed ones */
    private static double earned(State st, User u, int type) {
        long now = System.currentTimeMillis();
        double sum = 0;
        for (Order o : st.orders) {
            if (!mine(o, u, type)) continue;
            sum += o.finished ? o.paid : daily(st, o) * ((now - o.start) / DAY);
        }
        return round(sum);
    }

    private static Resp checkPay(User u, String payPassword) {
        if (u.payPassword == null || u.payPassword.isEmpty()) return Resp.fail(4001, "请先设置支付密码");
        if (!u.payPassword.equals(payPassword)) return Resp.fail(4001, "支付密码错误");
        return null;
    }

    /** rechType -> amount: "3" 一年期2400元, "2" 一年期1200元, "1" 半年期1200元, "0" 半年期600元 */
    private static double topUpAmount(String rechType) {
        switch (rechType) {
            case "3": return 2400;
            case "2": case "1": return 1200;
            case "0": return 600;
            default: return 0;
        }
    }

    /** "0" 中国移动, "1" 中国联通, "2" 中国电信, by the number's first three digits; null if none */
    static String carrier(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return null;
        String p = phone.substring(0, 3);
        if ("134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188 198".contains(p)) return "0";
        if ("130 131 132 145 155 156 166 175 176 185 186".contains(p)) return "1";
        if ("133 149 153 173 177 180 181 189 199".contains(p)) return "2";
        return null;
    }

    private static int type(String t) {
        return "1".equals(t) ? 1 : "2".equals(t) ? 2 : 0;
    }

    private static Resp ok(String msg) {
        return Resp.json(Resp.map(2000, msg, new ArrayList<Object>()));
    }

    private static Resp noUser() {
        return Resp.fail(4005, "请重新登录");
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }
}
