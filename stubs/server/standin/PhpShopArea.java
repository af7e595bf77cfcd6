/* Server stand-in (not the real back end): issue 15: old PHP API, shops, coupons, recommendations, friends, notices. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PhpShopArea implements Area {

    /** the shops' coupons */
    static final class State {
        final List<Map<String, String>> coupons = new ArrayList<>();

        State() {
            for (Map<String, String> m : Db.get().seed("coupon")) coupons.add(new LinkedHashMap<>(m));
        }
    }

    private static State state() {
        return Db.get().state(State.class);
    }

    static Map<String, Object> row(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** a coupon as the app reads it: status "1" unused, "0" used, "已删除" deleted */
    private static Map<String, Object> coupon(Map<String, String> c) {
        return row("coupon_id", c.get("coupon_id"), "coupon_name", c.get("coupon_name"), "discount_amount", c.get("discount_amount"),
                "min_amount", c.get("min_amount"), "status", "2".equals(c.get("status")) ? "已删除" : c.get("status"));
    }

    /** Marks a coupon of that shop as used, if it is unused and the amount reaches its minimum; returns its discount or 0. */
    static double useCoupon(String couponId, String shopId, double amount) {
        for (Map<String, String> c : state().coupons) {
            if (c.get("coupon_id").equals(couponId) && c.get("shop_id").equals(shopId) && "1".equals(c.get("status"))
                    && amount >= Double.parseDouble(c.get("min_amount"))) {
                c.put("status", "0");
                return Double.parseDouble(c.get("discount_amount"));
            }
        }
        return 0;
    }

    @Override
    public void register(StandIn s) {
        s.php("user/addcoupon", q -> {
            if (q.get("shop_id").isEmpty() || q.get("coupon_name").isEmpty() || q.num("discount_amount") <= 0 || q.get("min_amount").isEmpty()) {
                return Resp.fail(4001, "请填写完整的优惠券信息");
            }
            Map<String, String> c = new LinkedHashMap<>();
            c.put("coupon_id", Db.get().nextId());
            c.put("shop_id", q.get("shop_id"));
            c.put("coupon_name", q.get("coupon_name"));
            c.put("discount_amount", q.get("discount_amount"));
            c.put("min_amount", q.get("min_amount"));
            c.put("status", "1");
            state().coupons.add(c);
            return Resp.okAs("添加成功", "");
        });
        s.php("user/mycoupon", q -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, String> c : state().coupons) {
                if (c.get("shop_id").equals(q.get("shop_id")) && c.get("status").equals(q.get("status"))) l.add(coupon(c));
            }
            return l.isEmpty() ? Resp.fail(4000, "暂无优惠券") : Resp.okAs("ok", l);
        });
        s.php("user/mycanusercoupon", q -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, String> c : state().coupons) {
                if (c.get("shop_id").equals(q.get("shop_id")) && "1".equals(c.get("status"))
                        && q.num("amount") >= Double.parseDouble(c.get("min_amount"))) {
                    l.add(coupon(c));
                }
            }
            return l.isEmpty() ? Resp.fail(4000, "暂无可用优惠券") : Resp.okAs("ok", l);
        });
        // the same messages as the app's message/getMessageList: type "1" system messages, "2" notices
        s.php("account/sysmsg", q -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, String> m : Db.get().seed("message")) {
                if (q.get("type").equals(m.get("type"))) l.add(row("title", m.get("headLine"), "add_time1", m.get("time"), "content", m.get("text")));
            }
            l = page(l, q);
            return l.isEmpty() ? Resp.fail(4001, "暂无消息") : Resp.okAs("ok", l);
        });
        // recommendations: the users whose recommender is this mobile, and those of them who keep a shop
        s.php("user/mytj", q -> {
            List<User> members = recommended(q.get("mobile"));
            int shops = 0;
            double reward = 0;
            for (User u : members) {
                if (isShop(u)) shops++;
                if (u.extra.containsKey("reward")) reward += Double.parseDouble(u.extra.get("reward"));
            }
            return Resp.okAs("ok", row("tjusernum", String.valueOf(members.size() - shops), "tjshopnum", String.valueOf(shops),
                    "tjljjl", String.format("%.2f", reward)));
        });
        s.php("user/mytjuser", q -> recommendList(q, false));
        s.php("user/mytjshop", q -> recommendList(q, true));
    }

    private static List<User> recommended(String mobile) {
        List<User> l = new ArrayList<>();
        for (User u : Db.get().users) {
            String by = u.recommender.isEmpty() ? u.extra.get("recommender") : u.recommender;
            if (!mobile.isEmpty() && mobile.equals(by)) l.add(u);
        }
        return l;
    }

    /** a recommended merchant (seed key seller=1), as the app's recommend/myRecommend counts them */
    static boolean isShop(User u) {
        return "1".equals(u.extra.get("seller"));
    }

    private static Resp recommendList(Req q, boolean shops) {
        List<Object> l = new ArrayList<>();
        for (User u : recommended(q.get("mobile"))) {
            if (isShop(u) == shops) {
                l.add(row("nickname", u.shownName(), "mobile", u.mobile, "level", u.level, "head_pic", "Uploads/head/" + u.uid + ".png"));
            }
        }
        l = page(l, q);
        return l.isEmpty() ? Resp.fail(4001, "暂无推荐") : Resp.okAs("ok", l);
    }

    /** page q.page (from 1) of l, 10 a page */
    private static List<Object> page(List<Object> l, Req q) {
        int page = Math.max(1, (int) q.num("page"));
        return new ArrayList<>(l.subList(Math.min(l.size(), (page - 1) * 10), Math.min(l.size(), page * 10)));
    }
}
