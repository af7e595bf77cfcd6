/* Server stand-in (not the real back end): old PHP API, shops, coupons, recommendations, friends, notices. */
package standin;

import static standin.Resp.row;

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

    /** a coupon as the app reads it: status "1" unused, "0" used, "已删除" deleted */
    private static Map<String, Object> coupon(Map<String, String> c) {
        return row("coupon_id", c.get("coupon_id"), "coupon_name", c.get("coupon_name"), "discount_amount", c.get("discount_amount"),
                "min_amount", c.get("min_amount"), "status", "2".equals(c.get("status")) ? "已删除" : c.get("status"));
    }

    /** the user who keeps the shop with this sid (a shop's page pays its sid), or null */
    static User owner(String sid) {
        for (Map<String, String> x : Db.get().state(SellerArea.State.class).sellers) {
            if (x.get("sellerId").equals(sid)) return Db.get().byUid(x.get("userId"));
        }
        return null;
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
        // shops: the sellers of the trading area (SellerArea); sid and shop_id are the seller's id, pictures relative paths
        s.php("user/getshopinfo", q -> {
            SellerArea.State st = Db.get().state(SellerArea.State.class);
            User u = Db.get().byUid(q.get("user_id"));
            Map<String, String> x = u == null ? null : st.sellerOf(u);
            if (x == null) return Resp.fail(4001, "还不是商户");
            return Resp.okAs("ok", row("sid", x.get("sellerId"), "shop_id", x.get("sellerId"), "user_id", u.uid,
                    "shopname", x.get("sellerName"), "shopheadpic", "Uploads/shop/" + x.get("sellerId") + ".png", "enabled", x.get("status"),
                    "diqu", st.path(x), "shoptype", x.get("shopTypeName"), "jyfw", x.get("businessScope"),
                    "companyname", x.containsKey("companyName") ? x.get("companyName") : x.get("sellerName"), "mobile", u.mobile));
        });
        s.php("user/addshoper", q -> {
            SellerArea.State st = Db.get().state(SellerArea.State.class);
            User u = Db.get().byUid(q.get("user_id"));
            if (u == null) return Resp.fail(4000, "用户不存在");
            for (String k : new String[] {"shopname", "companyname", "diqu", "shoptype", "jyfw"}) {
                if (q.get(k).trim().isEmpty()) return Resp.fail(4001, "资料未填写完整");
            }
            Map<String, String> x = st.sellerOf(u);
            if (x == null) {
                x = new LinkedHashMap<>();
                x.put("sellerId", st.newId());
                x.put("userId", u.uid);
                st.sellers.add(x);
            }
            x.put("sellerName", q.get("shopname"));
            x.put("companyName", q.get("companyname"));
            x.put("sellerAdderss", q.get("diqu"));
            x.put("shopTypeName", q.get("shoptype"));
            x.put("businessScope", q.get("jyfw"));
            x.put("shopHeadPic", StandIn.IMAGE_BASE + q.get("shopheadpic"));
            x.put("lat", String.valueOf(u.lat));
            x.put("lng", String.valueOf(u.lng));
            x.put("telephone", u.mobile);
            x.put("status", "0");
            StandIn.log("merchant application " + x.get("sellerId") + " from " + u.uid + ": " + x.get("sellerName") + " (under review)");
            return Resp.okAs("提交成功", "");
        });
        s.php("user/shoplistbycity", q -> {
            SellerArea.State st = Db.get().state(SellerArea.State.class);
            final double[] here = {q.num("lat"), q.num("lng")};
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> x : st.sellers) {
                if ("1".equals(x.get("status")) && st.path(x).contains(q.get("city")) && x.get("sellerName").contains(q.get("shopname"))) found.add(x);
            }
            if (found.isEmpty()) return q.get("shopname").isEmpty() ? Resp.fail(4001, "附近暂无商户") : Resp.fail(4000, "没有找到该商户");
            found.sort(java.util.Comparator.comparingDouble(x -> SellerArea.metres(here[0], here[1], x)));
            List<Object> l = new ArrayList<>();
            for (Map<String, String> x : found) {
                User owner = Db.get().byUid(x.get("userId"));
                double d = SellerArea.metres(here[0], here[1], x);
                l.add(row("user_id", x.get("userId"), "mobile", owner == null ? "" : owner.mobile, "shopname", x.get("sellerName"),
                        "shoptype", x.get("shopTypeName"), "shopheadpic", "Uploads/shop/" + x.get("sellerId") + ".png",
                        "distance", String.format(java.util.Locale.US, "%.2f", d / 1000)));
            }
            return Resp.okAs("ok", l);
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
        // friends: the same friendships and requests as the app's friend/* (FriendArea)
        s.php("friend/NearbyFriends", q -> {
            User u = q.user();
            double[] here = {q.num("lat"), q.num("lon")};
            FriendArea.State st = Db.get().state(FriendArea.State.class);
            st.positions.put(u.uid, here);
            String sex = "nan".equals(q.get("sex")) ? "1" : "nv".equals(q.get("sex")) ? "0" : "";
            List<Object> l = new ArrayList<>();
            for (User f : Db.get().users) {
                double[] at = st.positions.containsKey(f.uid) ? st.positions.get(f.uid) : new double[] {f.lat, f.lng};
                if (f == u || (at[0] == 0 && at[1] == 0) || (!sex.isEmpty() && !sex.equals(f.sex))) continue;
                double d = Db.metres(here, at);
                if (d <= 50000) {
                    l.add(row("fuid", f.uid, "head_pic", "Uploads/head/" + f.uid + ".png", "user_name", f.shownName(), "mobile", f.mobile,
                            "sex", f.sex, "distance", String.format(java.util.Locale.US, "%.2f", d / 1000)));
                }
            }
            return l.isEmpty() ? Resp.fail(4001, "附近暂时没有人") : Resp.okAs("ok", l);
        });
        s.php("user/searchfriend", q -> {
            User f = Db.get().byMobile(q.get("mobile"));
            if (f == null) return Resp.fail(4000, "没有找到该用户");
            List<Object> l = new ArrayList<>();
            l.add(row("user_id", f.uid, "user_name", f.shownName(), "mobile", f.mobile, "sex", f.sex, "head_pic", f.headPic));
            return Resp.okAs("ok", l);
        });
        s.php("friend/AddFriends", q -> {
            User u = q.user();
            User f = Db.get().byUid(q.get("fuid"));
            if (u == null || f == null) return Resp.fail(4000, "用户不存在");
            if (f == u) return Resp.fail(4001, "不能添加自己为好友");
            if (Db.get().areFriends(u, f)) return Resp.fail(4003, "你们已经是好友了");
            FriendArea.State st = Db.get().state(FriendArea.State.class);
            for (FriendArea.Request r : st.requests) {
                if (r.from == u && r.to == f) return Resp.fail(4002, "已经发送过好友申请,请等待对方验证");
            }
            FriendArea.Request r = new FriendArea.Request();
            r.id = Db.get().nextId();
            r.from = u;
            r.to = f;
            r.msg = q.get("msg");
            st.requests.add(r);
            return Resp.okAs("好友申请已发送", "");
        });
        s.php("friend/NewFriends", q -> {
            List<Object> l = new ArrayList<>();
            for (FriendArea.Request r : Db.get().state(FriendArea.State.class).requests) {
                if (r.to == q.user()) l.add(row("fid", r.id, "user_name", r.from.shownName(), "mobile", r.from.mobile, "msg", r.msg));
            }
            return l.isEmpty() ? Resp.fail(4001, "暂无新的好友申请") : Resp.okAs("ok", l);
        });
        s.php("friend/AcceptFriends", q -> {
            FriendArea.State st = Db.get().state(FriendArea.State.class);
            for (FriendArea.Request r : st.requests) {
                if (r.id.equals(q.get("fid"))) {
                    st.requests.remove(r);
                    Db.get().befriend(r.to, r.from);
                    st.ids.put(r.to.uid + ">" + r.from.uid, r.id);
                    st.ids.put(r.from.uid + ">" + r.to.uid, r.id);
                    return Resp.okAs("添加好友成功", "");
                }
            }
            return Resp.fail(4000, "没有该好友申请");
        });
        // zzid: the friendship's id, as the app's friend/friendList gives it; any friendship of either API
        s.php("friend/DeleteFriend", q -> {
            FriendArea.State st = Db.get().state(FriendArea.State.class);
            for (Map.Entry<String, String> e : st.ids.entrySet()) {
                String[] ab = e.getKey().split(">");
                if (e.getValue().equals(q.get("zzid")) && Db.get().areFriends(Db.get().byUid(ab[0]), Db.get().byUid(ab[1]))) {
                    Db.get().unfriend(Db.get().byUid(ab[0]), Db.get().byUid(ab[1]));
                    st.ids.values().removeIf(q.get("zzid")::equals);
                    return Resp.okAs("删除好友成功", "");
                }
            }
            return Resp.fail(4000, "对方不是你的好友");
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
