// Stand-in for the app's backend server (not available here): notification records and their pick-up state, the
// replies of recipients, long-unpicked search, pick-up reasons, scan-and-photo records.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.BackendServer.Fail;
import standin.BackendServer.Ok;
import standin.BackendServer.Raw;
import standin.BackendServer.Req;

import static standin.Store.arr;
import static standin.Store.ends;
import static standin.Store.has;
import static standin.Store.in;
import static standin.Store.match;
import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class RecordApi {

    private RecordApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("record/pull", r -> {
            List<JsonObject> rows = records(st, r, filter(r));
            int[] c = new int[6];
            List<JsonObject> list = new ArrayList<>();
            String state = r.p("receive_state");
            for (JsonObject rec : rows) {
                c[(int) Math.min(5, n(rec, "receive_state"))]++;
                if (match(state, s(rec, "receive_state"))) {
                    list.add(rec);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject rec : Store.page(list, r)) {
                out.add(take(st, rec));
            }
            return o("all_num", rows.size(), "pull_num", c[3], "unpull_num", c[2], "rejection_num", c[5],
                    "unsigned_num", c[4], "total", String.valueOf(list.size()), "subList", AccountApi.accounts(st, r), "list", out);
        });
        s.on("record/changePullThree", r -> {
            for (JsonObject rec : byIds(st, r, r.pb("rid"))) {
                receive(st, rec, r.i("receive_state", 3), 0, "", r.uid());
            }
            return new Ok("操作成功", null);
        });
        s.on("record/changePullFour", r -> {
            for (JsonObject rec : byIds(st, r, r.pb("rid"))) {
                receive(st, rec, r.i("receive_state", 3), r.i("reason_state", 0), r.p("reason_all"), r.uid());
            }
            return new Ok("操作成功", null);
        });
        s.on("record/getLongList", r -> {
            int days = r.i("time", 3);
            long before = now() - days * 86400L;
            String zid = r.pb("zid");
            List<JsonObject> rows = records(st, r, x -> n(x, "receive_state") == 2 && n(x, "create_time") < before
                    && match(zid, s(x, "zid")) && has(r.p("search_key"), s(x, "mobile"), s(x, "ticket_no"), s(x, "send_no")));
            JsonArray out = new JsonArray();
            for (JsonObject rec : Store.page(rows, r)) {
                out.add(take(st, rec));
            }
            return o("all_num", rows.size(), "pull_num", 0, "unpull_num", rows.size(), "rejection_num", 0, "unsigned_num", 0,
                    "total", String.valueOf(rows.size()), "subList", AccountApi.accounts(st, r), "list", out);
        });
        s.on("record/getAllReason", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject x : st.rows("reasons", x -> match(r.p("reason_stu"), s(x, "stu1")))) {
                list.add(x);
            }
            return o("list", list);
        });
        s.on("bdqlist/bdqList", r -> {
            List<JsonObject> rows = st.rows("bdq", x -> s(x, "uid").equals(r.ownerId()));
            StringBuilder ids = new StringBuilder();
            for (JsonObject x : rows) {
                ids.append(ids.length() == 0 ? "" : ",").append(s(x, "id"));
            }
            return o("ids", ids.toString(), "list", arr(Store.page(rows, r)));
        });
        s.on("bdqlist/ticketDetail", r -> {
            String mobile = r.p("mobile");
            JsonArray out = new JsonArray();
            for (JsonObject rec : records(st, r, x -> s(x, "mobile").equals(mobile) && n(x, "receive_state") == 2)) {
                out.add(take(st, rec));
            }
            return o("total", String.valueOf(out.size()), "list", out, "subList", new JsonArray());
        });
        s.on("stage/getSendInfo", r -> {
            JsonObject y = StageApi.stage(st, r, r.p("yid"));
            List<JsonObject> recs = records(st, r, x -> s(x, "yid").equals(s(y, "yid")));
            if (recs.isEmpty()) {
                throw new Fail(201, "该包裹还没有通知记录");
            }
            return o("info", detail(st, recs.get(0)));
        });

        // send records
        s.on("record/send", r -> sendRecords(st, r, filter(r)));
        s.on("record/getPhone", r -> {
            String id = r.pb("send_id");
            return sendRecords(st, r, x -> s(x, "send_id").equals(id) && has(r.p("mobile"), s(x, "mobile"))
                    && ("4".equals(r.p("send_state")) || match(r.p("send_state"), s(x, "send_state")))
                    && has(r.p("ticket_no"), s(x, "ticket_no")) && has(r.p("send_no"), s(x, "send_no")));
        });
        s.on("record/mergeDetails", r -> sendRecords(st, r, x -> s(x, "send_id").equals(r.p("send_id"))
                && s(x, "mobile").equals(r.p("mobile"))));
        s.on("record/delRecord", r -> {
            List<JsonObject> recs = byIds(st, r, r.pb("rid"));
            st.delete("records", recs::contains);
            return new Ok("删除成功", null);
        });
        s.on("record/replyTwoList", r -> {
            JsonObject rec = byIds(st, r, r.pb("rid")).get(0);
            List<JsonObject> msgs = conversation(st, rec);
            JsonArray content = new JsonArray();
            for (JsonObject m : Store.page(msgs, r)) {
                JsonArray one = new JsonArray();
                one.add(m);
                content.add(one);
            }
            return o("total", msgs.size(), "content", content);
        });
        s.on("record/reply", r -> {
            JsonObject rec = byIds(st, r, r.pb("rid")).get(0);
            if (r.p("content").isEmpty()) {
                throw new Fail(201, "请输入回复内容");
            }
            st.add("replies", o("id", st.next("replies"), "rid", s(rec, "rid"), "uid", r.ownerId(), "mobile", s(rec, "mobile"),
                    "content", r.p("content"), "mode", 1, "create_time", now()));
            BackendServer.log("SMS to " + s(rec, "mobile") + ": " + r.p("content"));
            return new Ok("回复已发送", null);
        });

        // scan-and-photo records
        s.on("record/changePullNumThree", r -> {
            JsonObject sign = mark(st, r);
            return sign.remove("photo") != null ? new Fail(415, "该运单已拍照，是否覆盖？", sign).throwIt()
                    : new Ok("标记成功", sign);
        });
        s.on("record/changePullNumTwo", r -> {
            JsonObject sign = mark(st, r);
            if (sign.remove("photo") != null) {
                sign.addProperty("message", "该运单已拍照，是否覆盖？");
                return new Raw(415, sign);
            }
            return new Raw(200, sign);
        });
        s.on("record/scanListTwo", r -> scanList(st, r));
        s.on("record/scanList", r -> scanList(st, r));
        s.on("record/scanUpdate", r -> {
            JsonObject scan = st.one("scans", x -> s(x, "id").equals(r.p("id")) && s(x, "uid").equals(r.ownerId()));
            JsonObject e = st.one("express", "eid", r.p("eid"));
            if (scan == null || e == null) {
                throw new Fail(201, scan == null ? "记录不存在" : "请选择快递公司");
            }
            scan.addProperty("eid", s(e, "eid"));
            scan.addProperty("ename", s(e, "name"));
            scan.addProperty("update_time", now());
            return new Ok("修改成功", null);
        });
    }

    /** The list filters the record screens share. */
    private static Predicate<JsonObject> filter(Req r) {
        long[] range = Store.range(r);
        String zid = r.pb("zid");
        return x -> in(range, n(x, "create_time")) && match(zid, s(x, "zid"))
                && match(r.p("send_type"), s(x, "send_type"))
                && ("4".equals(r.p("send_state")) || match(r.p("send_state"), s(x, "send_state")))
                && (r.p("is_third").isEmpty() || "-1".equals(r.p("is_third")) || "2".equals(r.p("is_third")) || r.p("is_third").equals(s(x, "is_third")))
                && match(r.p("not_reason"), s(x, "reason_state")) && match(r.p("reject_reason"), s(x, "reason_state"))
                && (!"1".equals(r.p("merge")) || n(x, "merge") > 0)
                && has(r.p("mobile"), s(x, "mobile")) && has(r.p("ticket_no"), s(x, "ticket_no"))
                && has(r.p("send_no"), s(x, "send_no")) && has(r.p("search_key"), s(x, "mobile"), s(x, "ticket_no"), s(x, "send_no"))
                && ends(r.p("mobile_four"), s(x, "mobile")) && ends(r.p("ticket_four"), s(x, "ticket_no"));
    }

    static List<JsonObject> records(Store st, Req r, Predicate<JsonObject> filter) {
        List<JsonObject> list = st.rows("records", x -> s(x, "uid").equals(r.ownerId()) && filter.test(x));
        list.sort(Comparator.comparingLong((JsonObject x) -> n(x, "create_time")).thenComparingLong(x -> n(x, "rid")).reversed());
        return list;
    }

    private static List<JsonObject> byIds(Store st, Req r, String ids) {
        List<String> list = List.of(ids.split(","));
        List<JsonObject> recs = records(st, r, x -> list.contains(s(x, "rid")));
        if (recs.isEmpty()) {
            throw new Fail(201, "记录不存在");
        }
        return recs;
    }

    private static Object sendRecords(Store st, Req r, Predicate<JsonObject> filter) {
        List<JsonObject> rows = records(st, r, filter);
        int fail = 0;
        int receive = 0;
        int received = 0;
        int reply = 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject x : rows) {
            fail += n(x, "send_state") == 3 ? 1 : 0;
            receive += n(x, "receive_state") == 2 ? 1 : 0;
            received += n(x, "receive_state") == 3 ? 1 : 0;
            boolean replied = st.one("replies", y -> s(y, "rid").equals(s(x, "rid")) && n(y, "mode") == 0) != null;
            reply += replied ? 1 : 0;
            if ((!"4".equals(r.p("send_state")) || replied) && match(r.p("receive_state"), s(x, "receive_state"))) {
                list.add(x);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject x : Store.page(list, r)) {
            out.add(detail(st, x));
        }
        return o("total", list.size(), "send_num", rows.size(), "fail_num", fail, "receive_num", receive,
                "received_num", received, "reply_num", reply, "subList", AccountApi.accounts(st, r), "list", out);
    }

    /** Sets the pick-up state of a record (and of its parcel), with the reason when one is given. */
    static void receive(Store st, JsonObject rec, int state, int reason, String text, String zid) {
        rec.addProperty("receive_state", state);
        rec.addProperty("reason_state", reason);
        JsonObject seed = st.one("reasons", x -> n(x, "num") == reason);
        rec.addProperty("reason_all", text.isEmpty() && seed != null ? s(seed, "reason") : text);
        rec.addProperty("pull_time", now());
        rec.addProperty("pull_zid", zid);
        JsonObject y = st.one("stages", "yid", s(rec, "yid"));
        if (y != null) {
            String type = state == 3 || state == 4 ? "2" : state == 5 ? "3" : "1";
            if (!type.equals(s(y, "type"))) {
                StageApi.setState(st, y, type, zid);
            }
            rec.addProperty("receive_state", state);
        }
    }

    private static JsonObject theState(JsonObject rec) {
        int state = (int) n(rec, "receive_state");
        return o("type", state == 5 ? 2 : state == 3 || state == 4 ? 3 : 1, "reason", s(rec, "reason_all"),
                "subtype", s(rec, "reason_state"));
    }

    private static final String[] COMMON = {"rid", "yid", "ytable", "send_id", "listid", "mobile", "ticket_no", "send_no",
            "ename", "stype", "send_type", "send_state", "receive_state", "sms_send", "wx_state", "wx_first", "wxMessage",
            "failMessage", "hungupreason", "send_temp", "sms_temp", "is_third", "repeat", "merge"};

    /** A TakeList (pick-up management row). */
    static JsonObject take(Store st, JsonObject rec) {
        JsonObject t = Store.pick(rec, COMMON);
        t.addProperty("call_state", n(rec, "call_state"));
        t.addProperty("call_hungupreason", s(rec, "hungupreason"));
        t.addProperty("is_upload", n(rec, "is_upload"));
        t.addProperty("is_repeat", n(rec, "repeat"));
        t.addProperty("url", url(st, rec));
        t.addProperty("zid_nickname", AccountApi.nick(st, s(rec, "zid")));
        t.addProperty("zzid_nickname", AccountApi.nick(st, s(rec, "pull_zid")));
        t.addProperty("create_time", Store.text(n(rec, "create_time")).substring(0, 16));
        JsonArray content = new JsonArray();
        for (JsonObject m : conversation(st, rec)) {
            JsonObject c = m.deepCopy();
            c.addProperty("create_time", Store.text(n(m, "create_time")));
            content.add(c);
        }
        // the rows read the first entry's time as the pick-up time
        content.get(0).getAsJsonObject().addProperty("time", n(rec, "receive_state") == 2 || n(rec, "pull_time") == 0 ? ""
                : Store.text(n(rec, "pull_time")));
        t.add("content", content);
        t.add("theState", theState(rec));
        t.add("role", CustomerApi.role(st, s(rec, "uid"), s(rec, "mobile")));
        return t;
    }

    /** A SendDetail (send record row). */
    static JsonObject detail(Store st, JsonObject rec) {
        JsonObject t = Store.pick(rec, COMMON);
        t.addProperty("create_time", n(rec, "create_time"));
        t.add("content", arr(conversation(st, rec)));
        t.addProperty("call_reply", "");
        t.addProperty("see_reply", st.one("replies", y -> s(y, "rid").equals(s(rec, "rid")) && n(y, "mode") == 0) == null ? 0 : 1);
        t.addProperty("merge_key", String.valueOf(n(rec, "merge")));
        t.addProperty("merge_str", n(rec, "merge") == 0 ? "" : "合并短信，本条通知 " + st.rows("records", x -> s(x, "send_id")
                .equals(s(rec, "send_id")) && s(x, "mobile").equals(s(rec, "mobile"))).size() + " 个包裹");
        t.addProperty("is_merge", n(rec, "merge") > 0 ? "1" : "0");
        t.addProperty("zid_nickname", AccountApi.nick(st, s(rec, "zid")));
        t.addProperty("zzid_nickname", AccountApi.nick(st, s(rec, "pull_zid")));
        return t;
    }

    private static String url(Store st, JsonObject rec) {
        if (!s(rec, "url").isEmpty()) {
            return s(rec, "url");
        }
        JsonObject y = st.one("stages", "yid", s(rec, "yid"));
        return y == null ? "" : s(y, "url");
    }

    /** The message sent and the replies, oldest first: {content, create_time, mode (0 recipient, 1 station), time}. */
    private static List<JsonObject> conversation(Store st, JsonObject rec) {
        List<JsonObject> list = new ArrayList<>();
        list.add(o("content", s(rec, "content"), "create_time", n(rec, "create_time"), "mode", 1,
                "time", Store.text(n(rec, "create_time")).substring(11, 16)));
        for (JsonObject m : st.rows("replies", y -> s(y, "rid").equals(s(rec, "rid")))) {
            list.add(o("content", s(m, "content"), "create_time", n(m, "create_time"), "mode", n(m, "mode"),
                    "time", Store.text(n(m, "create_time")).substring(11, 16)));
        }
        return list;
    }

    /** Failed sends and recipient replies since a time (work-bench counters). */
    static int[] failAndReply(Store st, Req r, long since) {
        int fail = 0;
        int reply = 0;
        for (JsonObject rec : st.rows("records", x -> s(x, "uid").equals(r.ownerId()) && n(x, "create_time") >= since)) {
            fail += n(rec, "send_state") == 3 ? 1 : 0;
            reply += st.one("replies", y -> s(y, "rid").equals(s(rec, "rid")) && n(y, "mode") == 0) == null ? 0 : 1;
        }
        return new int[]{fail, reply};
    }

    /**
     * SignResult of a scanned waybill: type 1 = it has a notification record (rid), 3 = it is in stock (yid),
     * 2 = neither; eid "0" when the company is unknown; "photo" is set when it was photographed before.
     */
    private static JsonObject mark(Store st, Req r) {
        String ticket = r.p("ticket_no").toUpperCase();
        if (ticket.length() < 7) {
            throw new Fail(201, "运单号不正确");
        }
        List<JsonObject> recs = records(st, r, x -> s(x, "ticket_no").equalsIgnoreCase(ticket));
        JsonObject y = st.one("stages", x -> s(x, "uid").equals(r.ownerId()) && s(x, "ticket_no").equalsIgnoreCase(ticket));
        JsonObject e = st.one("express", "eid", r.p("eid"));
        String eid = e != null ? s(e, "eid") : !recs.isEmpty() && !s(recs.get(0), "eid").isEmpty() ? s(recs.get(0), "eid")
                : y != null && !s(y, "eid").isEmpty() ? s(y, "eid") : StageApi.detect(st, ticket) == null ? "0"
                : s(StageApi.detect(st, ticket), "eid");
        JsonObject sign = o("type", !recs.isEmpty() ? 1 : y != null ? 3 : 2, "rid", recs.isEmpty() ? "" : s(recs.get(0), "rid"),
                "yid", y == null ? "" : s(y, "yid"), "eid", eid);
        if (st.one("scans", x -> s(x, "uid").equals(r.ownerId()) && s(x, "ticket_no").equals(ticket) && !s(x, "url").isEmpty()) != null) {
            sign.addProperty("photo", 1);
        }
        return sign;
    }

    private static Object scanList(Store st, Req r) {
        long[] range = Store.range(r);
        List<JsonObject> rows = st.rows("scans", x -> s(x, "uid").equals(r.ownerId()) && in(range, n(x, "update_time"))
                && match(r.p("eid"), s(x, "eid")) && match(r.p("zid"), s(x, "zid")) && has(r.p("ticket_no"), s(x, "ticket_no"))
                && ends(r.p("ticket_four"), s(x, "ticket_no")) && has(r.p("ticket_str"), s(x, "ticket_no")));
        rows.sort(Comparator.comparingLong((JsonObject x) -> n(x, "update_time")).reversed());
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject x : Store.page(rows, r)) {
            JsonObject res = Store.pick(x, "id", "eid", "ename", "ticket_no", "url", "zid");
            res.addProperty("nickname", AccountApi.nick(st, s(x, "zid")));
            res.addProperty("update_time", Store.text(n(x, "update_time")));
            days.computeIfAbsent(Store.day(n(x, "update_time")), k -> new ArrayList<>()).add(res);
        }
        if (days.isEmpty()) {   // a page without scans still names the queried day, as the app reads the list's last day
            days.put(Store.day(Math.min(range[1] - 1, now())), new ArrayList<>());
        }
        JsonArray list = new JsonArray();
        days.forEach((day, items) -> list.add(o("time", day, "total",
                rows.stream().filter(x -> Store.day(n(x, "update_time")).equals(day)).count(), "list", arr(items))));
        return o("total", rows.size(), "list", list, "subList", AccountApi.accounts(st, r), "express", StageApi.companies(rows));
    }
}
