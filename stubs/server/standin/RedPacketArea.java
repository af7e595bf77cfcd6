/* Server stand-in (not the real back end): red packets. */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Red packets to a friend (one share) or to a group (redNum shares, random amounts). Paid from the
 * balance ("1") or the shopping money ("7") with the pay password; an Alipay order (charge/*) makes an
 * unpaid packet that nobody can open until paid, and the Alipay stand-in answers unpaid. A friend's
 * packet is opened only by that friend; a group packet by anyone who asks (the group id is kept, the
 * members are GroupArea's), once each, until the shares run out. Status per user: "3" not opened,
 * "2" opened by me, "1" all taken, "0" my own packet to a friend.
 */
final class RedPacketArea implements Area {
    static final double MAX_SHARE = 200;

    static final class Packet {
        String id;
        User from;
        String fuid = "";
        String groupId = "";
        double total;
        int num;
        String bless = "";
        long time;
        boolean paid;
        final Map<User, Double> grabs = new LinkedHashMap<>();
        final Map<User, Long> grabTimes = new LinkedHashMap<>();

        double left() {
            double taken = 0;
            for (double d : grabs.values()) taken += d;
            return Math.round((total - taken) * 100) / 100.0;
        }
    }

    static final class State {
        final Map<String, Packet> packets = new LinkedHashMap<>();
        final Random random = new Random();
        boolean seeded;
    }

    @Override
    public void register(StandIn s) {
        s.on("redPacket/createFriendRedPacket", q -> create(q, false, true));
        s.on("redPacket/createGroupRedPacket", q -> create(q, true, true));
        s.on("charge/redPacketFriendCharge", q -> create(q, false, false));
        s.on("charge/redPacketGroupCharge", q -> create(q, true, false));
        s.on("redPacket/getRedPacketStatus", RedPacketArea::status);
        s.on("redPacket/grabGroupRedPacket", RedPacketArea::grab);
    }

    static State state() {
        State st = Db.get().state(State.class);
        if (!st.seeded) {
            st.seeded = true;
            // redpacket | id=.. | from=uid | fuid=uid or groupId=.. | totalAmount | redNum | blessWord | taken=uid:amount,...
            for (Map<String, String> m : Db.get().seed("redpacket")) {
                Packet p = new Packet();
                p.id = m.get("id");
                p.from = Db.get().byUid(m.get("from"));
                p.fuid = m.containsKey("fuid") ? m.get("fuid") : "";
                p.groupId = m.containsKey("groupId") ? m.get("groupId") : "";
                p.total = Double.parseDouble(m.get("totalAmount"));
                p.num = Integer.parseInt(m.get("redNum"));
                p.bless = m.containsKey("blessWord") ? m.get("blessWord") : "";
                p.time = System.currentTimeMillis();
                p.paid = true;
                if (m.containsKey("taken")) {
                    for (String t : m.get("taken").split(",")) {
                        String[] kv = t.split(":");
                        User u = Db.get().byUid(kv[0]);
                        p.grabs.put(u, Double.parseDouble(kv[1]));
                        p.grabTimes.put(u, p.time);
                    }
                }
                st.packets.put(p.id, p);
            }
        }
        return st;
    }

    /** S{totalAmount, token, fuid | groupId + redNum, time; payPassword, payMent when paid here}, plain blessWord */
    private static synchronized Resp create(Req q, boolean group, boolean payHere) {
        User u = q.user();
        if (u == null) return Resp.fail(4000, "请重新登录");
        double total = Math.round(q.num("totalAmount") * 100) / 100.0;
        int num = group ? (int) q.num("redNum") : 1;
        if (total <= 0) return Resp.fail(4001, "请输入红包金额");
        if (num < 1) return Resp.fail(4001, "请输入红包个数");
        if (total < 0.01 * num) return Resp.fail(4001, "单个红包金额不可低于0.01元");
        if (total > MAX_SHARE * num) return Resp.fail(4001, "单个红包金额不可超过200.00元");
        User friend = Db.get().byUid(q.get("fuid"));
        if (group && q.get("groupId").isEmpty()) return Resp.fail(4001, "群组不存在");
        if (!group && !Db.get().areFriends(u, friend)) return Resp.fail(4001, "对方不是您的好友");
        if (payHere) {
            int type = "7".equals(q.get("payMent")) ? 2 : 0;
            if (u.payPassword.isEmpty()) return Resp.fail(4003, "请先设置支付密码");
            if (!u.payPassword.equals(q.get("payPassword"))) return Resp.fail(4002, "支付密码错误");
            if ((type == 0 ? u.balance : u.shopBalance) < total) return Resp.fail(4004, type == 0 ? "余额不足" : "购物金不足");
            Db.get().move(u, type, -total, "发红包", friend, q.get("blessWord"));
        }
        Packet p = new Packet();
        p.id = "RP" + Db.get().nextId();
        p.from = u;
        p.fuid = group ? "" : friend.uid;
        p.groupId = group ? q.get("groupId") : "";
        p.total = total;
        p.num = num;
        p.bless = q.get("blessWord");
        p.time = System.currentTimeMillis();
        p.paid = payHere;
        state().packets.put(p.id, p);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("redPacketId", p.id);
        // The order string built here differs from Alipay's app-pay format: Alipay's carries a
        // sign, a timestamp and its version, and puts out_trade_no, total_amount and subject
        // inside a biz_content JSON value. This one has no signature and puts those fields at the
        // top level.
        if (!payHere) d.put("orderStr", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + p.id
                + "&total_amount=" + String.format("%.2f", total) + "&subject=红包");
        return Resp.ok(d);
    }

    private static String status(Packet p, User u) {
        if (p.grabs.containsKey(u)) return "2";
        if (p.grabs.size() >= p.num) return "1";
        if (p.groupId.isEmpty() && u == p.from) return "0";
        return "3";
    }

    /** S{redPacketId, token} → PacketStatus */
    private static synchronized Resp status(Req q) {
        User u = q.user();
        Packet p = state().packets.get(q.get("redPacketId"));
        if (u == null || p == null || !p.paid) return Resp.fail(4001, "红包不存在");
        return Resp.ok(data(p, status(p, u)));
    }

    /** S{redPacketId, token, time}: a random share of what is left (the last one takes the rest) */
    private static synchronized Resp grab(Req q) {
        User u = q.user();
        Packet p = state().packets.get(q.get("redPacketId"));
        if (u == null || p == null || !p.paid) return Resp.fail(4001, "红包不存在");
        String status = status(p, u);
        if ("2".equals(status)) return Resp.fail(4002, "您已领取过该红包");
        if ("1".equals(status)) return Resp.fail(4003, "红包已被领完");
        if (p.groupId.isEmpty() && !u.uid.equals(p.fuid)) return Resp.fail(4004, "这不是发给您的红包");
        int sharesLeft = p.num - p.grabs.size();
        double left = p.left();
        double share = left;
        if (sharesLeft > 1) {
            double max = Math.min(left - 0.01 * (sharesLeft - 1), 2 * left / sharesLeft);
            share = Math.max(0.01, Math.floor(state().random.nextDouble() * max * 100) / 100.0);
        }
        p.grabs.put(u, share);
        p.grabTimes.put(u, System.currentTimeMillis());
        Db.get().move(u, 0, share, "领红包", p.from, p.bless);
        return Resp.json(Resp.map(2000, "领取成功", list(data(p, "2"))));
    }

    private static Map<String, Object> data(Packet p, String status) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("redPacketStatus", status);
        d.put("provideTime", f.format(new Date(p.time)));
        d.put("provideNickName", p.from.shownName());
        d.put("provideBlessings", p.bless);
        d.put("providePic", p.from.headPic);
        d.put("redNum", String.valueOf(p.num));
        List<Object> receive = new ArrayList<>();
        for (Map.Entry<User, Double> e : p.grabs.entrySet()) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("receiveNickName", e.getKey().shownName());
            r.put("money", String.format("%.2f", e.getValue()));
            r.put("createTime", f.format(new Date(p.grabTimes.get(e.getKey()))));
            r.put("receivePic", e.getKey().headPic);
            receive.add(r);
        }
        d.put("receiveList", receive);
        return d;
    }

    private static List<Object> list(Object o) {
        List<Object> l = new ArrayList<>();
        l.add(o);
        return l;
    }
}
