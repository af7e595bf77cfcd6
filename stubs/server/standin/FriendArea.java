/* Server stand-in (not the real back end): friends, requests, nearby, remarks. */
package standin;

import static standin.Resp.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FriendArea implements Area {

    /** Friend requests waiting for an answer, remarks that users gave, friendship ids, positions last sent. */
    static final class State {
        final List<Request> requests = new ArrayList<>();
        {
            for (Map<String, String> m : Db.get().seed("request")) {
                Request r = new Request();
                r.id = Db.get().nextId();
                r.from = Db.get().byUid(m.get("from"));
                r.to = Db.get().byUid(m.get("to"));
                r.msg = m.get("msg");
                requests.add(r);
            }
        }
        /** "uidA>uidB" -> the remark A gives B, when A changed it */
        final Map<String, String> remarks = new LinkedHashMap<>();
        /** "uidA>uidB" (both directions) -> the friendship id the app keeps as FriendBean.id */
        final Map<String, String> ids = new LinkedHashMap<>();
        /** uid -> {lat, lon}, from nearbyFriends; users not in here are at their seeded place */
        final Map<String, double[]> positions = new LinkedHashMap<>();
    }

    static final class Request {
        String id;
        User from;
        User to;
        String msg;
    }

    @Override
    public void register(StandIn s) {
        s.on("friend/friendList", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            List<Object> l = new ArrayList<>();
            for (User f : Db.get().friendsOf(u)) l.add(friend(u, f));
            return Resp.ok(l);
        });
        // the search text comes as a plain `sign`
        s.on("friend/searchfriend", q -> {
            if (q.user() == null) return Resp.fail(4005, "请重新登录");
            String text = q.params.containsKey("sign") ? q.params.get("sign").trim() : "";
            User f = Db.get().byAccount(text);
            if (f == null) return Resp.fail(4000, "没有找到该用户");
            return Resp.ok(person(f, "uid"));
        });
        s.on("user/getFriendInfo", q -> {
            if (q.user() == null) return Resp.fail(4005, "请重新登录");
            User f = Db.get().byUid(q.params.get("uid"));
            if (f == null) return Resp.fail(4000, "用户不存在");
            return Resp.ok(person(f, "uid"));
        });
        s.on("friend/nearbyFriends", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            State st = Db.get().state(State.class);
            final double[] here = {q.num("lat"), q.num("lon")};
            st.positions.put(u.uid, here);
            List<Map<String, Object>> l = new ArrayList<>();
            for (User f : Db.get().users) {
                double[] at = where(st, f);
                if (f == u || at == null) continue;
                double d = Db.metres(here, at);
                if (d > 50000) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("fuid", f.uid);
                m.put("head_pic", f.headPic);
                m.put("nickname", f.shownName());
                m.put("user_name", f.userName);
                m.put("sex", "0".equals(f.sex) ? "女" : "男");
                m.put("distance", String.format(Locale.US, "%.2f", d));
                l.add(m);
            }
            if (l.isEmpty()) return Resp.fail(4000, "附近暂时没有人");
            l.sort(Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
            return Resp.ok(l);
        });
        s.on("friend/addFriend", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            User f = Db.get().byUid(q.get("fuid"));
            if (f == null) return Resp.fail(4000, "用户不存在");
            if (f == u) return Resp.fail(4001, "不能添加自己为好友");
            if (Db.get().areFriends(u, f)) return Resp.fail(4002, "你们已经是好友了");
            State st = Db.get().state(State.class);
            for (Request r : st.requests) {
                if (r.from == u && r.to == f) return Resp.fail(4003, "已经发送过好友申请,请等待对方验证");
            }
            Request r = new Request();
            r.id = Db.get().nextId();
            r.from = u;
            r.to = f;
            r.msg = q.get("msg");
            st.requests.add(r);
            return Resp.okAs("好友申请已发送", new ArrayList<Object>());
        });
        s.on("friend/newFriends", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            List<Object> l = new ArrayList<>();
            for (Request r : Db.get().state(State.class).requests) {
                if (r.to != u) continue;
                Map<String, Object> m = person(r.from, "fuid");
                m.put("id", r.id);
                m.put("remark", r.from.shownName());
                m.put("msg", r.msg);
                l.add(m);
            }
            if (l.isEmpty()) return Resp.fail(4000, "暂无新的好友申请");
            return Resp.ok(l);
        });
        s.on("friend/acceptFriends", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            State st = Db.get().state(State.class);
            Request found = null;
            for (Iterator<Request> it = st.requests.iterator(); it.hasNext(); ) {
                Request r = it.next();
                boolean between = (r.from.uid.equals(q.get("fuid")) && r.to == u) || (r.to.uid.equals(q.get("fuid")) && r.from == u);
                if (!between) continue;
                if (r.to == u) found = r;
                it.remove();
            }
            if (found == null) return Resp.fail(4000, "没有该好友申请");
            Db.get().befriend(u, found.from);
            st.ids.put(u.uid + ">" + found.from.uid, found.id);
            st.ids.put(found.from.uid + ">" + u.uid, found.id);
            return Resp.okAs("添加好友成功", new ArrayList<Object>());
        });
        s.on("friend/refuseFriends", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            for (Iterator<Request> it = Db.get().state(State.class).requests.iterator(); it.hasNext(); ) {
                Request r = it.next();
                if (r.to == u && r.from.uid.equals(q.get("fuid"))) {
                    it.remove();
                    return Resp.okAs("已拒绝", new ArrayList<Object>());
                }
            }
            return Resp.fail(4000, "没有该好友申请");
        });
        s.on("friend/viewFriendDetail", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            User f = Db.get().byUid(q.get("fuid"));
            if (f == null) return Resp.fail(4000, "用户不存在");
            return Resp.ok(friend(u, f));
        });
        // the IM's user-info provider: any user's name and picture
        s.on("friend/getUserNickAndHeadPic", q -> {
            if (q.user() == null) return Resp.fail(4005, "请重新登录");
            User o = Db.get().byUid(q.get("uid"));
            if (o == null) return Resp.fail(4000, "用户不存在");
            return Resp.ok(row("nickName", o.shownName(), "headPic", o.headPic));
        });
        s.on("friend/friendRemark", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            User f = Db.get().byUid(q.get("fuid"));
            if (!Db.get().areFriends(u, f)) return Resp.fail(4000, "对方不是你的好友");
            if (q.get("remark").trim().isEmpty()) return Resp.fail(4001, "请输入备注名称");
            Db.get().state(State.class).remarks.put(u.uid + ">" + f.uid, q.get("remark").trim());
            return Resp.okAs("修改成功", new ArrayList<Object>());
        });
        s.on("friend/deleteFriend", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4005, "请重新登录");
            User f = Db.get().byUid(q.get("fuid"));
            if (!Db.get().areFriends(u, f)) return Resp.fail(4000, "对方不是你的好友");
            Db.get().unfriend(u, f);
            State st = Db.get().state(State.class);
            for (String k : new String[] {u.uid + ">" + f.uid, f.uid + ">" + u.uid}) {
                st.remarks.remove(k);
                st.ids.remove(k);
            }
            return Resp.okAs("删除好友成功", new ArrayList<Object>());
        });
    }

    /** headPic, nickName, userName and the user's id under idKey */
    private static Map<String, Object> person(User f, String idKey) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, f.uid);
        m.put("headPic", f.headPic);
        m.put("nickName", f.shownName());
        m.put("userName", f.userName);
        return m;
    }

    /** f as u sees it: with the friendship id and u's remark for f (never empty) */
    private static Map<String, Object> friend(User u, User f) {
        State st = Db.get().state(State.class);
        String k = u.uid + ">" + f.uid;
        String remark = st.remarks.get(k);
        if (remark == null) remark = Db.get().friends.get(k);
        if (remark == null || remark.isEmpty()) remark = f.shownName();
        Map<String, Object> m = person(f, "fuid");
        m.put("id", Db.get().areFriends(u, f) ? id(u, f) : "");
        m.put("remark", remark);
        return m;
    }

    /** the id of the friendship of u and f, the same both ways; made when first asked for */
    private static String id(User u, User f) {
        State st = Db.get().state(State.class);
        if (!st.ids.containsKey(u.uid + ">" + f.uid)) {
            String id = Db.get().nextId();
            st.ids.put(u.uid + ">" + f.uid, id);
            st.ids.put(f.uid + ">" + u.uid, id);
        }
        return st.ids.get(u.uid + ">" + f.uid);
    }

    private static double[] where(State st, User f) {
        if (st.positions.containsKey(f.uid)) return st.positions.get(f.uid);
        return f.lat == 0 && f.lng == 0 ? null : new double[] {f.lat, f.lng};
    }
}
