// Stand-in for the app's backend server (not available here): parcels in stock (check-in with shelf numbers, the
// send queue, stock list and states, moves, pick-up and return by code) and the express companies.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer.Fail;
import standin.BackendServer.Ok;
import standin.BackendServer.Req;

import static standin.Store.arr;
import static standin.Store.ends;
import static standin.Store.in;
import static standin.Store.match;
import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class StageApi {

    private StageApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("express/index", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : st.rows("express", x -> true)) {
                list.add(o("eid", s(e, "eid"), "name", s(e, "name")));
            }
            return o("list", list);
        });
        s.on("stage/index", r -> {
            JsonObject dup = waiting(st, r, r.p("ticket_no"));
            if (dup != null) {
                return new Ok("该运单已入库，请勿重复入库", result(st, r, dup, 1));
            }
            JsonObject stage = checkIn(st, r, express(st, r, false));
            return new Ok("入库成功", result(st, r, stage, 0));
        });
        s.on("send/addsendlistCache", r -> {
            JsonObject dup = waiting(st, r, r.p("ticket_no").toUpperCase());
            if (dup != null) {
                return new Ok("该运单已入库，请勿重复入库", result(st, r, dup, 1));
            }
            JsonObject stage = checkIn(st, r, express(st, r, true));
            st.add("cache", o("id", st.next("cache"), "yid", s(stage, "yid"), "uid", r.ownerId(), "zid", r.uid(),
                    "create_time", now()));
            return new Ok("入库成功", result(st, r, stage, 0));
        });
        s.on("send/getCacheNum", r -> o("total", cache(st, r).size()));
        s.on("send/sendlistCache", r -> {
            long[] range = Store.range(r);
            List<JsonObject> rows = new ArrayList<>();
            int third = 0;
            int all = 0;   // the two tabs' counts, whichever tab lists
            for (JsonObject c : cache(st, r)) {
                JsonObject y = st.one("stages", "yid", s(c, "yid"));
                if (y == null || !in(range, n(y, "create_time")) || !match(r.p("strack"), s(y, "strack"))
                        || !Store.has(r.p("send_no"), s(y, "send_no")) || !ends(r.p("mobile_four"), s(y, "mobile"))
                        || !ends(r.p("ticket_four"), s(y, "ticket_no")) || !match(r.p("eid"), s(y, "eid"))) {
                    continue;
                }
                all++;
                third += "1".equals(third(y)) ? 1 : 0;
                if (r.p("is_third").isEmpty() || "-1".equals(r.p("is_third")) || r.p("is_third").equals(third(y))) {
                    rows.add(out(st, y));
                }
            }
            return o("list", arr(rows), "express", companies(rows), "total", rows.size(), "total_isthird",
                    String.valueOf(third), "total_nothird", String.valueOf(all - third), "send_state", 0,
                    "send_time", 0, "send_timing", 0, "tx_time", 0);
        });
        s.on("send/updatesendlistCache", r -> {
            JsonObject c = st.one("cache", x -> s(x, "id").equals(r.pb("id")) && s(x, "uid").equals(r.ownerId()));
            if (c == null) {
                throw new Fail(201, "待发送记录不存在");
            }
            JsonObject y = stage(st, r, s(c, "yid"));
            JsonObject e = st.one("express", "eid", r.pb("eid"));
            if (e != null) {
                y.addProperty("eid", s(e, "eid"));
                y.addProperty("ename", s(e, "name"));
            } else if (!r.p("ename").isEmpty()) {
                y.addProperty("ename", r.p("ename"));
            }
            edit(r, y);
            return new Ok("修改成功", o("yid", s(y, "yid"), "info", s(y, "yid")));
        });
        s.on("send/delsendlistCache", r -> {
            List<String> ids = List.of(r.pb("id").split(","));
            int n = st.delete("cache", x -> s(x, "uid").equals(r.ownerId()) && ids.contains(s(x, "id")));
            if (n == 0) {
                throw new Fail(201, "待发送记录不存在");
            }
            return new Ok("删除成功", null);   // the app takes a null data as success
        });
        s.on("stage/editInfo", r -> {
            JsonObject y = stage(st, r, r.p("yid"));
            edit(r, y);
            if (!r.p("mtype").isEmpty()) {
                y.addProperty("mtype", r.i("mtype", 0));
            }
            return new Ok("修改成功", o("yid", s(y, "yid"), "type", 0));
        });
        s.on("stage/getAll", r -> {
            long[] range = Store.range(r);
            String status = r.p("status");
            List<JsonObject> all = new ArrayList<>();
            int[] counts = new int[5];
            for (JsonObject y : stages(st, r)) {
                if (!in(range, n(y, "create_time")) || !match(r.pb("eid"), s(y, "eid")) || !Store.has(r.p("mobile"), s(y, "mobile"))
                        || !Store.has(r.p("ticket_no"), s(y, "ticket_no")) || !Store.has(r.p("send_no"), s(y, "send_no"))
                        || !Store.has(r.p("search_key"), s(y, "mobile"), s(y, "ticket_no"), s(y, "send_no"))
                        || !ends(r.p("mobile_four"), s(y, "mobile")) || !ends(r.p("ticket_four"), s(y, "ticket_no"))) {
                    continue;
                }
                int t = (int) n(y, "type");
                counts[0]++;
                counts[Math.min(t, 4)]++;
                if (match(status, String.valueOf(Math.min(t, 4)))) {
                    all.add(out(st, y));
                }
            }
            return o("total", all.size(), "list", arr(Store.page(all, r)), "count", o("all_num", counts[0],
                    "unpull_num", counts[1], "qpull_num", counts[2], "tpull_num", counts[3], "pro_num", counts[4]),
                    "express1", companies(all));
        });
        s.on("stage/editPull", r -> {
            String type = r.p("type");
            List<JsonObject> rows = new ArrayList<>();
            if (!r.p("ylist").isEmpty()) {
                for (JsonElement e : JsonParser.parseString(r.p("ylist")).getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject();
                    JsonObject y = stage(st, r, m.has("yid") ? s(m, "yid") : s(m, ""));
                    y.addProperty("strack", s(m, "strack"));
                    rows.add(y);
                }
            } else {
                for (String yid : r.pb("yid").split(",")) {
                    rows.add(stage(st, r, yid));
                }
            }
            for (JsonObject y : rows) {
                if ("1".equals(type)) {
                    if (!r.p("strack").isEmpty()) {
                        y.addProperty("strack", r.p("strack"));
                    }
                    renumber(y);
                    history(y, "移库至 " + s(y, "strack"));
                    if ("1".equals(s(y, "is_send"))) {
                        y.addProperty("is_send", "3");
                    }
                } else {
                    setState(st, y, "5".equals(type) ? "4" : "4".equals(type) ? "1" : type, r.uid());
                }
            }
            return new Ok("操作成功", null);
        });
        s.on("stage/yinfo", r -> {
            JsonObject y = waiting(st, r, r.p("ticket_no"));
            if (y == null) {
                throw new Fail(201, "未找到在库包裹");
            }
            if (!r.p("strack").isEmpty()) {
                y.addProperty("strack", r.p("strack"));
                renumber(y);
            }
            return result(st, r, y, 0);
        });
        s.on("stage/setNosend", r -> {
            for (String yid : r.pb("yid").split(",")) {
                stage(st, r, yid).addProperty("is_send", "2");
            }
            return new Ok("设置成功", null);
        });
        s.on("stage/count", r -> {
            long today = Store.startOfDay(now(), 0);
            int all = 0;
            int nosend = 0;
            int save = 0;
            int send = 0;
            int pull = 0;
            for (JsonObject y : stages(st, r)) {
                boolean wait = "1".equals(s(y, "type"));
                all += wait ? 1 : 0;
                nosend += wait && "0".equals(s(y, "is_send")) ? 1 : 0;
                save += n(y, "create_time") >= today ? 1 : 0;
                send += wait && "1".equals(s(y, "is_send")) ? 1 : 0;
                pull += n(y, "pull_time") >= today && "2".equals(s(y, "type")) ? 1 : 0;
            }
            int[] fr = RecordApi.failAndReply(st, r, today);
            return o("info", o("allTotal", all, "nosendTotal", nosend, "saveTotal", save, "sendTotal", send,
                    "pullTotal", pull, "fail_num", fr[0], "reply_num", fr[1]));
        });
        s.on("send/getShelfList", r -> {
            Map<String, Long> shelves = new LinkedHashMap<>();
            for (JsonObject y : stages(st, r)) {
                if (!s(y, "strack").isEmpty()) {
                    shelves.merge(s(y, "strack"), n(y, "create_time"), Math::max);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            shelves.forEach((k, v) -> list.add(o("shelf", k, "save_time", v)));
            list.sort(Comparator.comparingLong((JsonObject x) -> n(x, "save_time")).reversed());
            return o("list", arr(list.subList(0, Math.min(20, list.size()))));
        });
        s.on("stage/changePull", r -> {
            String type = "2".equals(r.p("type")) ? "3" : "2";
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject y : stages(st, r)) {
                if ("1".equals(s(y, "type")) && (!r.p("yid").isEmpty() ? s(y, "yid").equals(r.p("yid"))
                        : !r.p("ticket_no").isEmpty() ? s(y, "ticket_no").equalsIgnoreCase(r.p("ticket_no"))
                        : !r.p("send_no").isEmpty() ? s(y, "send_no").equals(r.p("send_no"))
                        : !r.p("mobile_four").isEmpty() && s(y, "mobile").endsWith(r.p("mobile_four")))) {
                    found.add(y);
                }
            }
            if (found.isEmpty()) {
                throw new Fail(201, "未找到在库包裹");
            }
            if (found.size() > 1) {
                return o("type", 2, "info", new JsonArray(), "list", outs(st, found));
            }
            JsonObject y = found.get(0);
            setState(st, y, type, r.uid());
            List<JsonObject> others = st.rows("stages", x -> s(x, "uid").equals(r.ownerId()) && "1".equals(s(x, "type"))
                    && s(x, "mobile").equals(s(y, "mobile")) && !s(y, "mobile").isEmpty());
            return new Ok("2".equals(type) ? "出库成功" : "退回成功", o("type", others.isEmpty() ? 1 : 3,
                    "info", outs(st, List.of(y)), "list", outs(st, others)));
        });
        s.on("stage/removePull", r -> {
            JsonObject y = stage(st, r, r.pb("yid"));
            if ("1".equals(r.p("type"))) {
                setState(st, y, "1", r.uid());
            } else {
                y.addProperty("remark", r.p("remark"));
                history(y, "备注: " + r.p("remark"));
            }
            return result(st, r, y, 0);
        });
        s.on("stage/sendMessage", r -> {
            long[] range = Store.range(r);
            String tab = r.p("type");
            String want = "2".equals(tab) ? "1" : "3".equals(tab) ? "2" : "4".equals(tab) ? "3" : "0";
            int[] c = new int[4];
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject y : stages(st, r)) {
                if (!"1".equals(s(y, "type")) || !in(range, n(y, "create_time")) || !match(r.p("eid"), s(y, "eid"))) {
                    continue;
                }
                int k = (int) n(y, "is_send");
                if (k >= 0) {   // a landline parcel (-1) is sent no notice, so it counts under no tab
                    c[k > 3 ? 0 : k]++;
                }
                if (s(y, "is_send").equals(want)) {
                    list.add(out(st, y));
                }
            }
            return o("list", arr(list), "express", companies(list), "total", list.size(), "message", "",
                    "count", o("unsend_num", c[0], "send_num", c[1], "nosend_num", c[2], "yunsend_num", c[3]));
        });
        s.on("stage/scanSendMessage", r -> {
            JsonObject y = waiting(st, r, r.p("ticket_no"));
            if (y == null) {
                throw new Fail(201, "未找到在库包裹");
            }
            return result(st, r, y, 0);
        });
    }

    // ---- parcels ----

    static List<JsonObject> stages(Store st, Req r) {
        List<JsonObject> list = st.rows("stages", x -> s(x, "uid").equals(r.ownerId()));
        list.sort(Comparator.comparingLong((JsonObject x) -> n(x, "create_time")).reversed());
        return list;
    }

    static JsonObject stage(Store st, Req r, String yid) {
        JsonObject y = st.one("stages", x -> s(x, "yid").equals(yid) && s(x, "uid").equals(r.ownerId()));
        if (y == null) {
            throw new Fail(201, "包裹不存在");
        }
        return y;
    }

    /** The owner's parcel still waiting in stock under a waybill number. */
    static JsonObject waiting(Store st, Req r, String ticket) {
        return ticket.isEmpty() ? null : st.one("stages", x -> s(x, "uid").equals(r.ownerId()) && "1".equals(s(x, "type"))
                && s(x, "ticket_no").equalsIgnoreCase(ticket));
    }

    /** The company a waybill belongs to: the one the form names, else the one whose rule matches the number. */
    static JsonObject express(Store st, Req r, boolean required) {
        JsonObject e = st.one("express", "eid", r.pb("eid"));
        if (e == null) {
            e = detect(st, r.p("ticket_no"));
        }
        if (e == null && required) {
            throw new Fail(400, "无法识别快递公司，请选择");
        }
        return e;
    }

    static JsonObject detect(Store st, String ticket) {
        String t = ticket.toUpperCase();
        return t.isEmpty() ? null : st.one("express", x -> t.matches(s(x, "rule")));
    }

    private static JsonObject checkIn(Store st, Req r, JsonObject e) {
        String ticket = r.p("ticket_no").toUpperCase();
        if (ticket.length() < 7 || ticket.length() > 24) {
            throw new Fail(201, "请输入长度在7~24范围内的运单号");
        }
        if (r.p("mobile").isEmpty()) {
            throw new Fail(201, "请先输入联系方式");
        }
        long now = now();
        JsonObject y = o("yid", st.next("stages"), "ytable", "stage", "uid", r.ownerId(), "zid", r.uid(),
                "eid", e == null ? "" : s(e, "eid"), "ename", e == null ? "" : s(e, "name"), "mobile", r.p("mobile"),
                "mtype", r.i("mtype", 0), "ticket_no", ticket, "no_type", r.i("no_type", 1), "strack", r.p("strack"),
                "strano", r.p("strano"), "type", "1", "is_send", r.i("mtype", 0) == 1 ? "-1" : "0", "remark", "", "url", "",
                "is_upload", 0, "is_third", r.p("is_third").isEmpty() ? "0" : r.p("is_third"), "is_pdd", "0",
                "stype", r.p("stype").isEmpty() ? "0" : r.p("stype"), "repeat", 0, "merge", 0, "content", "",
                "create_time", now, "update_time", now, "pull_time", 0, "history", new JsonArray());
        renumber(y);
        history(y, "入库 " + s(y, "send_no"));
        return st.add("stages", y);
    }

    private static void edit(Req r, JsonObject y) {
        for (String f : new String[]{"mobile", "ticket_no", "strack", "strano"}) {
            if (r.params.containsKey(f)) {
                y.addProperty(f, r.p(f));
            }
        }
        renumber(y);
        y.addProperty("update_time", now());
        history(y, "修改信息");
    }

    /** The pick-up code: shelf and number on the shelf. */
    static void renumber(JsonObject y) {
        String strack = s(y, "strack");
        String strano = s(y, "strano");
        y.addProperty("send_no", strack.isEmpty() ? strano : strano.isEmpty() ? strack : strack + "-" + strano);
        y.addProperty("update_time", now());
    }

    static void history(JsonObject y, String what) {
        if (!y.has("history")) {
            y.add("history", new JsonArray());
        }
        y.getAsJsonArray("history").add(o("time", now(), "content", what));
    }

    /**
     * Sets a parcel's state (1 waiting, 2 taken, 3 returned, 4 problem) and carries it to its notification records'
     * pick-up state (2 waiting, 3 picked up, 5 rejected).
     */
    static void setState(Store st, JsonObject y, String type, String zid) {
        y.addProperty("type", type);
        y.addProperty("pull_time", "1".equals(type) ? 0 : now());
        y.addProperty("pull_zid", zid);
        y.addProperty("update_time", now());
        history(y, "1".equals(type) ? "撤销出库" : "2".equals(type) ? "已出库" : "3".equals(type) ? "已退回" : "问题件");
        int receive = "2".equals(type) ? 3 : "3".equals(type) ? 5 : 2;
        for (JsonObject rec : st.rows("records", x -> s(x, "yid").equals(s(y, "yid")))) {
            rec.addProperty("receive_state", receive);
            rec.addProperty("pull_time", n(y, "pull_time"));
            rec.addProperty("pull_zid", zid);
        }
        if (!"1".equals(type)) {
            st.delete("cache", x -> s(x, "yid").equals(s(y, "yid")));
        }
    }

    static String third(JsonObject y) {
        return "1".equals(s(y, "is_third")) ? "1" : "0";
    }

    private static List<JsonObject> cache(Store st, Req r) {
        List<JsonObject> list = st.rows("cache", x -> s(x, "uid").equals(r.ownerId()));
        list.sort(Comparator.comparingLong((JsonObject x) -> Long.parseLong(s(x, "id"))).reversed());
        return list;
    }

    /** HttpStageResult: the parcel, its company, whether it was already in stock (type 1) and by this account. */
    private static JsonObject result(Store st, Req r, JsonObject y, int type) {
        return o("yid", s(y, "yid"), "type", type, "eid", s(y, "eid"), "ename", s(y, "ename"),
                "is_this_account", s(y, "zid").equals(r.uid()) ? 1 : 0, "info", out(st, y));
    }

    /** A PostStage as the app reads it. */
    static JsonObject out(Store st, JsonObject y) {
        JsonObject p = Store.pick(y, "yid", "ytable", "eid", "ename", "mtype", "mobile", "content", "ticket_no", "no_type",
                "uid", "stype", "remark", "send_no", "strack", "strano", "type", "is_send", "is_upload", "is_third", "is_pdd",
                "repeat", "merge", "url");
        JsonObject c = st.one("cache", "yid", s(y, "yid"));
        p.addProperty("id", c == null ? "" : s(c, "id"));
        p.addProperty("cache_id", c == null ? "" : s(c, "id"));
        p.addProperty("create_time", Store.text(n(y, "create_time")).substring(0, 16));
        p.addProperty("update_time", Store.text(n(y, "update_time")).substring(0, 16));
        p.addProperty("dayNum", String.valueOf((now() - n(y, "create_time")) / 86400));
        p.addProperty("type_message", typeText(s(y, "type")));
        p.addProperty("send_message", "1".equals(s(y, "is_send")) ? "已通知" : "2".equals(s(y, "is_send")) ? "不通知" : "未通知");
        p.add("role", CustomerApi.role(st, s(y, "uid"), s(y, "mobile")));
        return p;
    }

    static JsonArray outs(Store st, List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject y : rows) {
            a.add(out(st, y));
        }
        return a;
    }

    static String typeText(String type) {
        switch (type) {
            case "2":
                return "已出库";
            case "3":
                return "已退回";
            case "4":
                return "问题件";
            default:
                return "待取件";
        }
    }

    /** PostExpress rows of the companies found in a list. */
    static JsonArray companies(List<JsonObject> rows) {
        Map<String, String> seen = new LinkedHashMap<>();
        for (JsonObject y : rows) {
            if (!s(y, "eid").isEmpty()) {
                seen.put(s(y, "eid"), s(y, "ename"));
            }
        }
        JsonArray a = new JsonArray();
        seen.forEach((k, v) -> a.add(o("eid", k, "name", v)));
        return a;
    }
}
