/* Server stand-in (not the real back end): system messages, customer service. */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageArea implements Area {
    @Override
    public void register(StandIn s) {
        // the seeded messages, newest first, for every user
        s.on("message/getMessageList", q -> {
            if (q.user() == null) return Resp.fail(4005, "请重新登录");
            List<Object> l = new ArrayList<>();
            for (Map<String, String> m : Db.get().seed("message")) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", m.get("id"));
                d.put("messageType", m.get("messageType"));
                d.put("headLine", m.get("headLine"));
                d.put("headPic", "");
                l.add(0, d);
            }
            return Resp.ok(l);
        });
        s.on("message/viewMessageDetail", q -> {
            for (Map<String, String> m : Db.get().seed("message")) {
                if (m.get("id").equals(q.get("messageId"))) {
                    return Resp.html("<html><head><meta charset=\"utf-8\"><title>" + m.get("headLine") + "</title></head><body><h3>"
                            + m.get("headLine") + "</h3><p>" + m.get("time") + "</p><p>" + m.get("text") + "</p></body></html>");
                }
            }
            return Resp.html("<html><head><meta charset=\"utf-8\"></head><body><p>消息不存在</p></body></html>");
        });
        // the number is a top-level field, not in data
        s.on("index/getCustomerServiceTelephone", q -> {
            Map<String, Object> m = Resp.map(2000, "ok", new ArrayList<>());
            m.put("phone", Db.get().seed("service").get(0).get("phone"));
            return Resp.json(m);
        });
    }
}
