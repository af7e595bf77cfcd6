/* Server stand-in (not the real back end): sellers, trading area, merchant applications. */
package standin;

import static standin.Resp.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SellerArea implements Area {

    /** the areas tree (seed kind "area") and the sellers (seed kind "seller"), with the pictures uploaded */
    static final class State {
        final List<Map<String, String>> areas = new ArrayList<>();
        final List<Map<String, String>> sellers = new ArrayList<>();
        final Map<String, byte[]> uploads = new LinkedHashMap<>();

        State() {
            for (Map<String, String> m : Db.get().seed("area")) areas.add(new LinkedHashMap<>(m));
            for (Map<String, String> m : Db.get().seed("seller")) {
                Map<String, String> s = new LinkedHashMap<>(m);
                if (!s.containsKey("status")) s.put("status", "1");
                if (!s.containsKey("shopHeadPic")) s.put("shopHeadPic", StandIn.IMAGE_BASE + "shop/" + s.get("sellerId") + ".png");
                sellers.add(s);
            }
        }

        Map<String, String> area(String id) {
            for (Map<String, String> a : areas) if (a.get("id").equals(id)) return a;
            return null;
        }

        /** an id that no seller has yet (the seeded ones included) */
        String newId() {
            String id = "S" + Db.get().nextId();
            for (Map<String, String> s : sellers) if (s.get("sellerId").equals(id)) return newId();
            return id;
        }

        Map<String, String> sellerOf(User u) {
            for (Map<String, String> s : sellers) if (s.get("userId").equals(u.uid)) return s;
            return null;
        }

        /** province, city and county names of a seller, joined: 浙江省杭州市西湖区 */
        String path(Map<String, String> s) {
            StringBuilder b = new StringBuilder();
            for (String k : new String[] {"provinceId", "cityId", "areaId"}) {
                Map<String, String> a = area(s.get(k));
                if (a != null) b.append(a.get("name"));
            }
            return b.toString();
        }
    }

    @Override
    public void register(StandIn s) {
        s.on("user/getArea", q -> {
            State st = Db.get().state(State.class);
            String parent = q.get("region_id").isEmpty() ? "0" : q.get("region_id");
            List<Object> l = new ArrayList<>();
            for (Map<String, String> a : st.areas) {
                if (a.get("parent").equals(parent)) l.add(row("id", a.get("id"), "name", a.get("name")));
            }
            return Resp.ok(l);
        });
        // AMap's web geocoding (stubs/java GeocodeSearch): a place name to the coordinates of its area
        s.on("geocode/geo", q -> {
            State st = Db.get().state(State.class);
            String name = q.get("address").trim();
            Map<String, String> best = null;
            String bestName = "";
            for (Map<String, String> a : st.areas) {
                String full = a.get("name");
                for (Map<String, String> p = st.area(a.get("parent")); p != null; p = st.area(p.get("parent"))) {
                    if (!full.startsWith(p.get("name"))) full = p.get("name") + full;
                }
                // Unlike AMap's geocoding, this stub matches only by suffix between the requested
                // name and a seeded area's full name, with the last match in list order winning. A
                // street address, or a place outside the seeded areas, gives count "0". The
                // location returned is that area's single seeded point.
                if (!name.isEmpty() && (full.endsWith(name) || name.endsWith(full))) {
                    best = a;
                    bestName = full;
                }
            }
            List<Object> l = new ArrayList<>();
            if (best != null) {
                l.add(row("formatted_address", bestName, "adcode", best.get("id"), "location", best.get("lng") + "," + best.get("lat")));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", "1");
            m.put("info", "OK");
            m.put("count", String.valueOf(l.size()));
            m.put("geocodes", l);
            return Resp.json(m);
        });
        // AMap's reverse geocoding (stubs/java AMapLocationClient): coordinates to the nearest district and its city and province
        s.on("geocode/regeo", q -> {
            State st = Db.get().state(State.class);
            String[] lngLat = q.get("location").split(",");
            Map<String, String> near = null;
            double d = Double.MAX_VALUE;
            // Unlike AMap's reverse geocoding, this stub only considers areas with a parent and a
            // grandparent, and measures to each one's single seeded point. Its answer carries no
            // street, township or building, only the nearest seeded district with its city and
            // province, however far away the point lies.
            for (Map<String, String> a : st.areas) {
                if (st.area(a.get("parent")) == null || st.area(st.area(a.get("parent")).get("parent")) == null) continue;
                double m = metres(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0]), a);
                if (m < d) {
                    d = m;
                    near = a;
                }
            }
            Map<String, Object> part = new LinkedHashMap<>();
            String full = "";
            if (near != null) {
                Map<String, String> city = st.area(near.get("parent"));
                Map<String, String> province = st.area(city.get("parent"));
                part.put("province", province.get("name"));
                part.put("city", city.get("name"));
                part.put("district", near.get("name"));
                part.put("adcode", near.get("id"));
                full = (province.get("name").equals(city.get("name")) ? "" : province.get("name")) + city.get("name") + near.get("name");
            }
            Map<String, Object> re = new LinkedHashMap<>();
            re.put("formatted_address", full);
            re.put("addressComponent", part);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", "1");
            m.put("info", "OK");
            m.put("regeocode", re);
            return Resp.json(m);
        });
        s.on("seller/getNearbySellerList", q -> {
            State st = Db.get().state(State.class);
            if (q.user() == null) return Resp.fail(4001, "请重新登录");
            String areaId = q.get("areaId");
            String cityName = q.get("cityName");
            String type = q.get("sellerType");
            final boolean here = !q.get("lat").isEmpty() && !q.get("lng").isEmpty();
            final double lat = q.num("lat");
            final double lng = q.num("lng");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> x : st.sellers) {
                if (!"1".equals(x.get("status"))) continue;
                if (!type.isEmpty() && !type.equals(x.get("shopTypeName"))) continue;
                if (!areaId.isEmpty()) {
                    if (!areaId.equals(x.get("areaId")) && !areaId.equals(x.get("cityId")) && !areaId.equals(x.get("provinceId"))) continue;
                } else if (!cityName.isEmpty() && !st.path(x).contains(cityName)) {
                    continue;
                }
                found.add(x);
            }
            if (here) {
                Collections.sort(found, Comparator.comparingDouble(x -> metres(lat, lng, x)));
            }
            List<Object> l = new ArrayList<>();
            for (Map<String, String> x : found) {
                User owner = Db.get().byUid(x.get("userId"));
                Map<String, String> a = st.area(x.get("cityId"));
                l.add(row("userId", x.get("userId"), "sellerId", x.get("sellerId"), "sellerName", x.get("sellerName"),
                        "shopTypeName", x.get("shopTypeName"),
                        "distance", here ? String.valueOf(Math.round(metres(lat, lng, x))) : "",
                        "cityName", a == null ? "" : a.get("name"), "shopHeadPic", x.get("shopHeadPic"),
                        "mobile", owner == null ? "" : owner.mobile));
            }
            return Resp.ok(l);
        });
        s.on("seller/getSellerDetails", q -> {
            for (Map<String, String> x : Db.get().state(State.class).sellers) {
                if (x.get("sellerId").equals(q.get("sellerId")) && "1".equals(x.get("status"))) {
                    return Resp.ok(row("shopHeadPic", x.get("shopHeadPic"), "telephone", x.get("telephone"),
                            "sellerAdderss", x.get("sellerAdderss"), "businessScope", x.get("businessScope")));
                }
            }
            return Resp.fail(4000, "商户不存在");
        });
        s.on("seller/getSellerInfo", q -> {
            User u = q.user();
            if (u == null) return Resp.fail(4001, "请重新登录");
            Map<String, String> x = Db.get().state(State.class).sellerOf(u);
            if (x == null) return Resp.fail(4000, "还不是商户");
            if (!"1".equals(x.get("status"))) return Resp.fail(4004, "正在审核中");
            return Resp.ok(row("shopHeadPic", x.get("shopHeadPic"), "shopName", x.get("sellerName"),
                    "sellerAdderss", x.get("sellerAdderss"), "businessScope", x.get("businessScope")));
        });
        s.on("seller/addSeller", q -> {
            State st = Db.get().state(State.class);
            User u = q.user();
            if (u == null) return Resp.fail(4001, "请重新登录");
            if (st.sellerOf(u) != null) return Resp.fail(4005, "已提交过商户申请");
            if (q.get("sellerName").trim().isEmpty() || q.get("sellerAddress").trim().isEmpty()
                    || q.get("businessScope").trim().isEmpty()) {
                return Resp.fail(4000, "商户信息不完整");
            }
            if (q.get("sellerTypeName").isEmpty()) return Resp.fail(4000, "请选择商户类型");
            Map<String, String> county = st.area(q.get("areaId"));
            if (county == null) return Resp.fail(4000, "请选择所在地区");
            Map<String, String> x = new LinkedHashMap<>();
            x.put("sellerId", st.newId());
            x.put("userId", u.uid);
            x.put("sellerName", q.get("sellerName").trim());
            x.put("shopTypeName", q.get("sellerTypeName"));
            x.put("provinceId", q.get("provinceId"));
            x.put("cityId", q.get("cityId"));
            x.put("areaId", q.get("areaId"));
            x.put("lat", county.get("lat"));
            x.put("lng", county.get("lng"));
            x.put("telephone", u.mobile);
            x.put("sellerAdderss", st.path(x) + q.get("sellerAddress").trim());
            x.put("businessScope", q.get("businessScope").trim());
            x.put("shopHeadPic", q.get("sellerHeadPic"));
            x.put("idCardFront", q.get("idCardFront"));
            x.put("idCardBack", q.get("idCardBack"));
            x.put("originalBusinessLicense", q.get("originalBusinessLicense"));
            x.put("status", "0");
            st.sellers.add(x);
            StandIn.log("merchant application " + x.get("sellerId") + " from " + u.uid + ": " + x.get("sellerName") + " (under review)");
            return Resp.okAs("申请已提交，请等待审核", new ArrayList<Object>());
        });
        // the merchant application's photo upload (multipart "file"); other profile changes go to the handler before this one
        final Handler before = s.routes.get("user/updateUserInfo");
        s.on("user/updateUserInfo", q -> {
            if (q.files.isEmpty()) {
                return before != null ? before.handle(q) : Resp.fail(4000, "参数错误");
            }
            if (q.user() == null) return Resp.fail(4001, "请重新登录");
            State st = Db.get().state(State.class);
            String name = "upload/" + Db.get().nextId() + ".jpg";
            st.uploads.put(name, q.files.values().iterator().next());
            return Resp.ok(row("headPic", StandIn.IMAGE_BASE + name));
        });
    }

    /** great-circle distance from (lat, lng) to a seller or an area, in metres */
    static double metres(double lat, double lng, Map<String, String> x) {
        return Db.metres(new double[] {lat, lng}, new double[] {Double.parseDouble(x.get("lat")), Double.parseDouble(x.get("lng"))});
    }
}
