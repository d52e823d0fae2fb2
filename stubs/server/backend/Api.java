// Stand-in for the estate servers' API calls: the state they keep and the answers they compute.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

class Api {
    private final JsonObject data;
    private final Map<String, List<JsonObject>> posted = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1000;

    Api(JsonObject data) {
        this.data = data;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString()));
        }
        for (JsonElement e : arr("attendance")) when(e.getAsJsonObject(), "signTime");
        for (JsonElement e : arr("visits")) when(e.getAsJsonObject(), "createTime");
    }

    void register(Map<String, Function<JsonObject, JsonObject>> r) {
        r.put("index", this::index);
        r.put("crawNews", this::news);
        r.put("redInfo", this::redInfo);
        r.put("getLoupanList", q -> with("record_list", filter("loupan", o -> is(o, q, "build") && is(o, q, "unit") && is(o, q, "status"))));
        r.put("searchPaiHaoEntry", q -> with("paiHaoEntrys", filter("paihao", o -> o.get("mobile").getAsString().equals(str(q, "mobile")))));
        r.put("getSalesmanList", q -> with("record_list", arr("salesmen")));
        r.put("searchSaleBriefList", q -> page(q, filter("salesmen", o -> matches(o, str(q, "search"), "name", "position", "mobile")), "record_list"));
        r.put("getAnnouncementList", q -> with("announcement_list", sorted(arr("announcements"), "time")));
        r.put("getBuildList", q -> with("buildList", buildList()));
        r.put("getUnitList", q -> with("list", units(num(q, "buildId", 0))));
        r.put("bindHouseNo", this::bindHouseNo);
        r.put("getUserHeadUrlListByHxIds", q -> with("list", filter("hxUsers", o -> q.getAsJsonArray("ids").contains(new JsonPrimitive("ihome" + o.get("id").getAsString())))));
        r.put("getGroupHeadUrlListByIds", q -> with("list", filter("groupHeads", o -> q.getAsJsonArray("ids").contains(o.get("groupid")))));
        r.put("getApprovesList", q -> page(q, sorted(filter("applications", o -> o.get("approversId").getAsString().equals(str(q, "saleId"))), "createTime"), "applications"));
        r.put("getInstructList", q -> page(q, sorted(filter("instructions", o -> o.get("approversId").getAsString().equals(str(q, "saleId"))), "createTime"), "applications"));
        r.put("getInformationList", q -> with("list", filter("information", o -> o.get("index").getAsInt() == num(q, "index", 0))));
        r.put("getAttendanceList", this::attendance);
        r.put("getVisitList", this::visits);
        r.put("application", this::application);
        r.put("approve", this::approve);
        r.put("deleteSaleImage", this::saleImages);
        r.put("demand", q -> keep("demand", q, "您的需求已提交"));
        r.put("saveRecommend", q -> keep("recommend", q, "推荐成功，感谢您的推荐"));
        r.put("saveDevice", q -> keep("device", q, "设备已登记"));
        r.put("saveRepairComplain", q -> keep("repair", q, new String[] {"", "", "投诉", "建议", "表扬", "户内报修", "公共报修", "其他报修"}[num(q, "type", 0) % 8] + "已提交"));
        r.put("", this::upload);
        r.put("multiUploadImage", this::multiUpload);
    }

    static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    List<JsonObject> posted(String kind) {
        return posted.getOrDefault(kind, new ArrayList<>());
    }

    byte[] file(String path) {
        return files.get(path);
    }

    String quotes(String list) {
        StringBuilder sb = new StringBuilder();
        for (String code : list.split(",")) {
            if (data.getAsJsonObject("quotes").has(code)) {
                sb.append("var hq_str_").append(code).append("=\"").append(data.getAsJsonObject("quotes").get(code).getAsString()).append("\";\n");
            }
        }
        return sb.toString();
    }

    private JsonObject index(JsonObject q) {
        JsonObject home = data.getAsJsonObject("home");
        JsonObject a = result(0, "获取成功");
        for (Map.Entry<String, JsonElement> e : home.entrySet()) a.add(e.getKey(), e.getValue());
        a.add("sales", arr("salesmen"));
        a.add("questions", filter("information", o -> o.get("index").getAsInt() == 4));
        JsonObject first = new JsonObject();
        first.addProperty("page", 1);
        first.addProperty("pageSize", 15);
        first.add("cityId", home.get("cityId"));
        a.add("newsInfos", news(first).get("newsInfos"));
        a.addProperty("num", home.get("num").getAsInt() + posted("demand").size() + posted("recommend").size());
        return a;
    }

    private JsonObject news(JsonObject q) {
        return page(q, sorted(filter("news", o -> o.get("cityId").getAsInt() == num(q, "cityId", 0)), "time"), "newsInfos");
    }

    private JsonObject redInfo(JsonObject q) {
        JsonArray left = arr("redPackets");
        if (left.size() == 0) return result(1, "红包已经被抢完了");
        JsonObject a = with("record_list", left.deepCopy());
        left.remove(0);
        return a;
    }

    private JsonArray buildList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("buildings")) {
            JsonObject b = new JsonObject();
            b.add("id", e.getAsJsonObject().get("id"));
            b.add("remark", e.getAsJsonObject().get("remark"));
            out.add(b);
        }
        return out;
    }

    private JsonArray units(long buildId) {
        for (JsonElement e : arr("buildings")) {
            if (e.getAsJsonObject().get("id").getAsLong() == buildId) return e.getAsJsonObject().getAsJsonArray("units");
        }
        return new JsonArray();
    }

    private JsonObject bindHouseNo(JsonObject q) {
        long houseNo = q.get("houseNo").getAsLong();
        boolean exists = false;
        for (JsonElement b : arr("buildings"))
            for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units"))
                for (JsonElement h : u.getAsJsonObject().getAsJsonArray("houseList"))
                    exists |= h.getAsJsonObject().get("id").getAsLong() == houseNo;
        if (!exists) return result(1, "房号不存在");
        for (JsonElement e : arr("bindings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("houseNo").getAsLong() == houseNo && !b.get("userId").getAsString().equals(str(q, "userId"))) {
                return result(12, "该房号已被其他业主绑定");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("houseNo", houseNo);
        b.add("userId", q.get("userId"));
        arr("bindings").add(b);
        return keep("binding", q, "绑定成功");
    }

    private JsonObject attendance(JsonObject q) {
        Calendar c = Calendar.getInstance();
        // a month after this one was last year's
        int year = c.get(Calendar.YEAR) - (num(q, "month", 0) > c.get(Calendar.MONTH) + 1 ? 1 : 0);
        return with("record_list", sorted(filter("attendance", o -> {
            c.setTimeInMillis(o.get("signTime").getAsLong());
            return o.get("userId").getAsString().equals(str(q, "userId")) && c.get(Calendar.YEAR) == year
                    && c.get(Calendar.MONTH) + 1 == num(q, "month", 0);
        }), "signTime"));
    }

    private JsonObject visits(JsonObject q) {
        String name = null;
        for (JsonElement e : arr("salesmen")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(q, "saleId"))) name = e.getAsJsonObject().get("name").getAsString();
        }
        String mine = "0".equals(str(q, "type")) ? String.valueOf(name) : null;
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        JsonArray list = sorted(filter("visits", o -> o.get("flag").getAsInt() == num(q, "flag", 0)
                && month.format(o.get("createTime").getAsLong()).equals(str(q, "time"))
                && (mine == null || mine.equals(o.get("salesman").getAsString()))), "createTime");
        JsonObject a = with("record_list", list);
        a.addProperty("count", list.size());
        return a;
    }

    private JsonObject application(JsonObject q) {
        JsonObject app = new JsonObject();
        app.addProperty("id", String.valueOf(nextId++));
        for (String k : new String[] {"content", "senderId", "senderName", "approversId", "approversName"}) app.add(k, q.get(k));
        app.addProperty("status", 0);
        app.addProperty("createTime", System.currentTimeMillis());
        app.add("images", q.has("images") && q.get("images").isJsonArray() ? q.get("images") : new JsonArray());
        arr("applications").add(app);
        return keep("application", q, "申请已提交");
    }

    private JsonObject approve(JsonObject q) {
        List<JsonElement> all = new ArrayList<>();
        arr("applications").forEach(all::add);
        arr("instructions").forEach(all::add);
        for (JsonElement e : all) {
            JsonObject app = e.getAsJsonObject();
            if (!app.get("id").getAsString().equals(str(q, "approveId"))) continue;
            int type = num(q, "type", 0);
            app.addProperty("status", type);
            if (type == 1 && str(q, "approversId") != null) {
                app.add("approversId", q.get("approversId"));
                app.add("approversName", q.get("approversName"));
                app.addProperty("status", 0);
                return keep("approve", q, "已同意，并转交" + str(q, "approversName") + "审批");
            }
            return keep("approve", q, type == 1 ? "已同意该申请" : "已拒绝该申请");
        }
        return result(1, "申请不存在");
    }

    private JsonObject saleImages(JsonObject q) {
        for (JsonElement e : arr("salesmen")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(q, "saleId"))) {
                e.getAsJsonObject().add("images", q.get("images"));
                return result(0, "相册已更新");
            }
        }
        return result(1, "置业顾问不存在");
    }

    private JsonObject upload(JsonObject q) {
        if (str(q, "base64String") == null) return result(1, "没有上传的图片");
        JsonObject a = result(0, "上传成功");
        a.addProperty("url", store(str(q, "folder"), q));
        return a;
    }

    private JsonObject multiUpload(JsonObject q) {
        JsonArray urls = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("image")) urls.add(store(str(q, "folder"), e.getAsJsonObject()));
        return with("images", urls);
    }

    private String store(String folder, JsonObject image) {
        String path = "/upload/" + folder + "/" + (posted("images").size() + 1) + ".jpg";
        files.put(path, Base64.getMimeDecoder().decode(str(image, "base64String")));
        JsonObject kept = new JsonObject();
        kept.addProperty("folder", folder);
        kept.add("fileName", image.get("fileName"));
        kept.addProperty("url", "http://cloud.example" + path);
        keep("images", kept, "");
        return "http://cloud.example" + path;
    }

    private JsonObject keep(String kind, JsonObject q, String msg) {
        posted.computeIfAbsent(kind, k -> new ArrayList<>()).add(q);
        return result(0, msg);
    }

    private JsonObject page(JsonObject q, JsonArray all, String key) {
        int size = num(q, "pageSize", 15), from = (num(q, "page", 1) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        JsonObject a = from >= all.size() ? result(4, "没有更多数据了") : result(0, "获取成功");
        a.add(key, out);
        return a;
    }

    private static JsonObject with(String key, JsonElement list) {
        JsonObject a = result(0, "获取成功");
        a.add(key, list);
        return a;
    }

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private JsonArray filter(String key, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(key)) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static JsonArray sorted(JsonArray in, String key) {
        List<JsonElement> list = in.asList();
        list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get(key).getAsString(),
                Comparator.comparing((String s) -> s.length()).thenComparing(s -> s)).reversed());
        return in;
    }

    private static boolean is(JsonObject row, JsonObject q, String key) {
        String want = str(q, key);
        return want == null || want.equals("全部") || want.equals(row.get(key).getAsString());
    }

    private static boolean matches(JsonObject row, String text, String... keys) {
        if (text == null || text.isEmpty()) return true;
        for (String k : keys) if (row.has(k) && row.get(k).getAsString().contains(text)) return true;
        return false;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static void when(JsonObject o, String field) {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_MONTH), offset = o.get("monthOffset").getAsInt();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -offset);
        String[] t = o.get("clock").getAsString().split(":");
        c.set(Calendar.DAY_OF_MONTH, Math.min(o.get("day").getAsInt(), offset == 0 ? today : c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        o.addProperty(field, c.getTimeInMillis());
        o.remove("monthOffset");
        o.remove("day");
        o.remove("clock");
    }
}
