/* Server stand-in (not the real back end): groups (/api/rong), ids shared with the IM stand-in. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupArea implements Area {

    static final class Group {
        String id;
        String name;
        String pic;
        String owner;     // uid
        String status = "0"; // "1": nobody may join
        final List<String> members = new ArrayList<>();
    }

    static final class State {
        final Map<String, Group> groups = new LinkedHashMap<>();
        int next = 1;

        State() {
            for (Map<String, String> m : Db.get().seed("group")) {
                Group g = new Group();
                g.id = m.get("id");
                g.name = m.get("name");
                g.pic = StandIn.IMAGE_BASE + "group/" + g.id + ".png";
                g.owner = m.get("owner");
                for (String uid : m.get("members").split(",")) g.members.add(uid.trim());
                groups.put(g.id, g);
            }
        }
    }

    private static State state() {
        return Db.get().state(State.class);
    }

    private static Map<String, Object> brief(Group g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("groupId", g.id);
        m.put("groupName", g.name);
        m.put("groupPic", g.pic);
        return m;
    }

    private static List<Object> members(Group g) {
        List<Object> l = new ArrayList<>();
        for (String uid : g.members) {
            User u = Db.get().byUid(uid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("fuid", u.uid);
            m.put("userName", u.shownName());
            m.put("portrait", u.headPic);
            l.add(m);
        }
        return l;
    }

    /** "[12, 34]" (a Java List's text) to its ids */
    private static List<String> ids(String list) {
        List<String> l = new ArrayList<>();
        for (String s : list.replace("[", "").replace("]", "").split(",")) {
            if (!s.trim().isEmpty()) l.add(s.trim());
        }
        return l;
    }

    @Override
    public void register(StandIn s) {
        s.on("rong/groupList", q -> {
            List<Object> l = new ArrayList<>();
            for (Group g : state().groups.values()) if (g.members.contains(q.user().uid)) l.add(brief(g));
            return l.isEmpty() ? Resp.fail(4004, "您暂无群组") : Resp.ok(l);
        });
        s.on("rong/createGroup", q -> {
            if (q.get("groupName").isEmpty()) return Resp.fail(4000, "请输入群组名称");
            State st = state();
            Group g = new Group();
            g.id = "g" + (100 + st.next++);
            g.name = q.get("groupName");
            g.pic = StandIn.IMAGE_BASE + "group/" + g.id + ".png";
            g.owner = q.user().uid;
            g.members.add(g.owner);
            st.groups.put(g.id, g);
            return Resp.ok(brief(g));
        });
        s.on("rong/queryGroupByName", q -> {
            List<Object> l = new ArrayList<>();
            for (Group g : state().groups.values()) if (g.name.contains(q.get("groupName"))) l.add(brief(g));
            return l.isEmpty() ? Resp.fail(4004, "没有找到群组") : Resp.ok(l);
        });
        s.on("rong/getGroupInfo", q -> {
            Group g = state().groups.get(q.get("groupId"));
            if (g == null) return Resp.fail(4004, "群组不存在");
            Map<String, Object> m = brief(g);
            m.put("groupStatus", g.status);
            m.put("groupMaster", Db.get().byUid(g.owner).userName);
            m.put("groupMemberList", members(g));
            return Resp.okAs("ok", m);
        });
        s.on("rong/queryUserGroup", q -> {
            Group g = state().groups.get(q.get("groupId"));
            return g == null ? Resp.fail(4004, "群组不存在") : Resp.ok(members(g));
        });
        s.on("rong/joinGroup", q -> {
            Group g = state().groups.get(q.get("groupId"));
            if (g == null) return Resp.fail(4004, "群组不存在");
            if (g.members.contains(q.user().uid)) return Resp.fail(4002, "您已在该群中");
            if ("1".equals(g.status)) return Resp.fail(4001, "该群禁止加入");
            g.members.add(q.user().uid);
            return Resp.okAs("加入成功", new ArrayList<>());
        });
        s.on("rong/inviteFriendsJoinGroup", q -> {
            Group g = state().groups.get(q.get("groupId"));
            if (g == null || !g.members.contains(q.user().uid)) return Resp.fail(4001, "您不在该群中");
            for (String uid : ids(q.get("groupMemberIds"))) {
                if (Db.get().areFriends(q.user(), Db.get().byUid(uid)) && !g.members.contains(uid)) g.members.add(uid);
            }
            return Resp.okAs("邀请成功", new ArrayList<>());
        });
        s.on("rong/updateGroup", q -> {
            Group g = state().groups.get(q.get("groupId"));
            if (g == null || !g.owner.equals(q.user().uid)) return Resp.fail(4001, "只有群主有此权限");
            if (q.has("groupName")) g.name = q.get("groupName");
            if (q.has("groupPic")) g.pic = q.get("groupPic");
            if (q.has("groupStatus")) g.status = q.get("groupStatus");
            return Resp.okAs("修改成功", new ArrayList<>());
        });
        s.on("rong/kickUserFromGroup", q -> {
            Group g = state().groups.get(q.get("groupId"));
            if (g == null || !g.owner.equals(q.user().uid)) return Resp.fail(4001, "只有群主有此权限");
            List<String> out = ids(q.get("groupMemberIds"));
            if (out.contains(g.owner)) return Resp.fail(4002, "不能移除群主");
            g.members.removeAll(out);
            return Resp.okAs("移除成功", new ArrayList<>());
        });
        s.on("rong/changeGroupManager", q -> {
            Group g = state().groups.get(q.get("groupId"));
            if (g == null || !g.owner.equals(q.user().uid)) return Resp.fail(4001, "只有群主有此权限");
            if (!g.members.contains(q.get("fuid"))) return Resp.fail(4002, "该用户不是群成员");
            g.owner = q.get("fuid");
            return Resp.okAs("转让成功", new ArrayList<>());
        });
        s.on("rong/quitGroup", q -> {
            State st = state();
            Group g = st.groups.get(q.get("groupId"));
            String uid = q.user().uid;
            if (g == null || !g.members.remove(uid)) return Resp.fail(4001, "您不在该群中");
            if (g.members.isEmpty()) st.groups.remove(g.id);
            else if (g.owner.equals(uid)) g.owner = g.members.get(0);
            return Resp.okAs("退出成功", new ArrayList<>());
        });
        s.on("user/uploadHeadpic", q -> {
            if (q.files.isEmpty()) return Resp.fail(4000, "请选择图片");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("imagePath", StandIn.IMAGE_BASE + "upload/" + Db.get().nextId() + ".png");
            return Resp.ok(m);
        });
    }
}
