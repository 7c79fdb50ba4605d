// Stand-in for the app's backend server (not available here): group notifications (SMS, voice call, WeChat first)
// and their batches, drafts and scheduled sends. The delivery itself is an outside gateway: each message is written
// to the server's log and recorded as sent (a number no mobile network issues as failed), and the SMS / call quota of
// the account is debited for the sent ones.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.BackendServer.Fail;
import standin.BackendServer.Ok;
import standin.BackendServer.Req;

import static standin.Store.arr;
import static standin.Store.match;
import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class SendApi {

    /** The code the app answers with its real-name verification dialog (HttpResult.NEED_VERIFY). */
    static final int NEED_VERIFY = 420;

    private SendApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("send/sendIndex", r -> {
            List<JsonObject> rows = rows(r.p("send_all"));   // the recipient rows as the app sends them, yid and ytable included
            if (rows.isEmpty()) {
                throw new Fail(201, "请选择要通知的包裹");
            }
            JsonObject auth = st.one("auths", "uid", r.ownerId());
            if ("1".equals(r.p("is_check_auth")) && (auth == null || n(auth.getAsJsonObject("real_name"), "examine_status") != 1)) {
                throw new Fail(NEED_VERIFY, "发送通知前请先完成实名认证");
            }
            int type = r.i("send_type", 1);
            JsonObject sms = type != 2 ? TemplateApi.usable(st, r, r.p("sms_temp"), "短信") : null;
            JsonObject call = type != 1 ? TemplateApi.usable(st, r, r.p("call_temp"), "语音") : null;
            JsonObject b = st.one("batches", x -> s(x, "id").equals(r.p("id")) && s(x, "uid").equals(r.ownerId())
                    && n(x, "send_state") == 3);
            if (b == null) {
                b = st.add("batches", o("id", st.next("batches"), "uid", r.ownerId(), "create_time", now()));
            }
            for (String f : new String[]{"sms_temp", "call_temp", "is_sms", "wx_first", "no_type", "no_start", "is_third",
                    "is_repeat"}) {
                b.addProperty(f, r.p(f));
            }
            b.addProperty("is_third", "1".equals(r.p("is_third")) ? "1" : "0");   // the app opens "0" drafts in its own editor
            b.addProperty("zid", r.uid());
            b.addProperty("send_type", type);
            b.add("items", arr(rows));
            b.addProperty("merge", n(r.owner, "merge_switch") == 1 ? "1" : "0");   // 合并短信: one SMS a mobile
            b.addProperty("update_time", now());
            boolean draft = "1".equals(r.p("is_draft"));
            if (draft || !r.p("send_timing").isEmpty()) {
                // a draft (草稿) is kept, and sent by dispatchDue at its reminder time tx_time if it has one; a timed
                // send (定时) at send_timing
                long at = Store.parse(draft ? r.p("tx_time") : r.p("send_timing"));
                if (at >= 0 && at <= now()) {
                    throw new Fail(201, draft ? "提醒时间须晚于现在" : "定时发送的时间须晚于现在");
                }
                at = Math.max(0, at);
                if (n(b, "send_state") == 3) {
                    refund(st, r.owner, b);   // saved again: its cost is taken anew
                }
                b.addProperty("send_state", 3);
                b.addProperty("is_draft", draft ? 1 : 0);
                b.addProperty("send_timing", at);
                b.addProperty("tx_time", draft ? at : 0);
                b.addProperty("send_time", 0);
                cost(st, r.owner, b, sms, call);
                return new Ok(draft ? "已存入草稿箱" : "已保存定时发送，将于 " + Store.text(at).substring(0, 16) + " 发送",
                        o("id", s(b, "id")));
            }
            dispatch(st, b, sms, call);
            return new Ok("发送成功", o("id", s(b, "id")));
        });
        s.on("send/mergeNum", r -> {
            JsonObject b = o("send_type", r.i("send_type", 1), "items", arr(enrich(st, r, rows(r.p("send_all")))), "merge",
                    "1".equals(r.p("del_repeat")) || n(r.owner, "merge_switch") == 1 ? "1" : "0");
            int type = r.i("send_type", 1);
            JsonObject sms = type != 2 ? TemplateApi.find(st, r, r.p("sms_temp")) : null;
            JsonObject call = type != 1 ? TemplateApi.find(st, r, r.p("call_temp")) : null;
            int[] c = units(b, sms, call);
            return o("sms_num", c[0], "call_num", c[1]);
        });
        s.on("send/info", r -> o("info", info(st, r, batch(st, r, r.p("id")), false)));
        s.on("send/allInfo", r -> o("info", info(st, r, batch(st, r, r.p("id")), true)));
        s.on("send/mergeAgain", r -> o("info", info(st, r, batch(st, r, r.p("id")), true)));
        s.on("send/again", r -> {
            String all = r.p("send_all");
            List<JsonObject> recs = new ArrayList<>();
            if (all.startsWith("[")) {
                for (JsonElement e : JsonParser.parseString(all).getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    recs.addAll(RecordApi.records(st, r, y -> s(y, "rid").equals(s(x, "rid"))));
                }
            } else {
                recs.addAll(RecordApi.records(st, r, y -> s(y, "send_id").equals(all) && n(y, "send_state") == 3));
            }
            if (recs.isEmpty()) {
                throw new Fail(201, "请选择要重发的记录");
            }
            JsonObject old = batch(st, r, s(recs.get(0), "send_id"));
            JsonObject b = old.deepCopy();
            b.addProperty("id", st.next("batches"));
            b.addProperty("zid", r.uid());
            b.addProperty("create_time", now());
            JsonArray items = new JsonArray();
            for (JsonObject rec : recs) {
                items.add(Store.pick(rec, "yid", "ytable", "mobile", "ticket_no", "send_no", "ename", "listid", "repeat", "merge"));
            }
            b.add("items", items);
            st.add("batches", b);
            dispatch(st, b, TemplateApi.find(st, r, s(b, "sms_temp")), TemplateApi.find(st, r, s(b, "call_temp")));
            return new Ok("重发成功", null);
        });
        s.on("send/list", r -> {
            boolean drafts = "4".equals(r.p("send_type"));
            String box = r.p("type");   // the draft box's tabs: 2 草稿, 3 定时
            long[] range = Store.range(r);
            List<JsonObject> list = st.rows("batches", x -> s(x, "uid").equals(r.ownerId())
                    && (drafts ? n(x, "send_state") == 3 : n(x, "send_state") != 3) && Store.in(range, n(x, "create_time"))
                    && (!drafts || !"2".equals(box) && !"3".equals(box) || "2".equals(box) == (n(x, "is_draft") == 1))
                    && match(r.p("zid"), s(x, "zid")) && Store.has(r.p("no_start"), s(x, "no_start"))
                    && (drafts || r.p("is_third").isEmpty() || "-1".equals(r.p("is_third")) || "2".equals(r.p("is_third")) || r.p("is_third").equals(s(x, "is_third"))));
            list.sort(Comparator.comparingLong((JsonObject x) -> n(x, "create_time")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject b : Store.page(list, r)) {
                out.add(batchRow(st, b, drafts));
            }
            return drafts ? o("list", out, "total", list.size()) : o("list", out, "subList", AccountApi.accounts(st, r));
        });
        s.on("send/del", r -> {
            JsonObject b = batch(st, r, r.p("id"));
            if (n(b, "send_state") != 3) {
                throw new Fail(201, "已发送的批次不能删除");
            }
            refund(st, r.owner, b);
            st.delete("batches", x -> x == b);
            return new Ok("删除成功", null);
        });
        s.on("send/allMobileList", r -> {
            long since = r.i("time", 0);
            Set<String> mobiles = new LinkedHashSet<>();
            for (JsonObject rec : st.rows("records", x -> s(x, "uid").equals(r.ownerId()) && n(x, "create_time") >= since)) {
                mobiles.add(s(rec, "mobile"));
            }
            for (JsonObject c : st.rows("customers", x -> s(x, "uid").equals(r.ownerId()) && n(x, "update_time") >= since
                    && !x.has("deleted"))) {
                mobiles.add(s(c, "mobile"));
            }
            List<JsonObject> info = new ArrayList<>();
            for (String m : mobiles) {
                info.add(o("mobile", m));
            }
            return o("time", now(), "info", arr(info));
        });
    }

    private static List<JsonObject> rows(String json) {
        List<JsonObject> rows = new ArrayList<>();
        if (json.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                if (e.isJsonObject() && !s(e.getAsJsonObject(), "mobile").isEmpty()) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        if (rows.size() > 2000) {
            throw new Fail(201, "每次最多通知2000个包裹");
        }
        return rows;
    }

    /** The recipient rows with what the stock knows of their parcels where the app left it out. */
    private static List<JsonObject> enrich(Store st, Req r, List<JsonObject> rows) {
        for (JsonObject row : rows) {
            JsonObject y = st.one("stages", x -> s(x, "yid").equals(s(row, "yid")) && s(x, "uid").equals(r.ownerId()));
            for (String f : new String[]{"ename", "send_no", "ticket_no", "ytable"}) {
                if (y != null && s(row, f).isEmpty()) {
                    row.add(f, y.get(f));
                }
            }
        }
        return rows;
    }

    static JsonObject batch(Store st, Req r, String id) {
        JsonObject b = st.one("batches", x -> s(x, "id").equals(id) && s(x, "uid").equals(r.ownerId()));
        if (b == null) {
            throw new Fail(201, "发送记录不存在");
        }
        return b;
    }

    /** The gateway's reason for refusing a number no mobile network issues (11 digits starting 10, 11 or 12), else "". */
    static String refused(String mobile) {
        return mobile.matches("1[012]\\d{9}") ? "发送失败：号码不存在（" + mobile.substring(0, 3) + " 不是手机号段）" : "";
    }

    /** The merge group (from 1) of a row's mobile in a merged batch, when the mobile has more than one parcel; else 0. */
    static int group(JsonObject b, JsonObject row) {
        if (!"1".equals(s(b, "merge"))) {
            return 0;
        }
        List<String> repeated = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement e : b.getAsJsonArray("items")) {
            String m = s(e.getAsJsonObject(), "mobile");
            if (!seen.add(m) && !repeated.contains(m)) {
                repeated.add(m);
            }
        }
        return repeated.indexOf(s(row, "mobile")) + 1;
    }

    /** The row a message is written from: in a merged batch the mobile's parcels, their codes and waybills joined. */
    private static JsonObject message(JsonObject b, JsonObject row) {
        if (group(b, row) == 0) {
            return row;
        }
        JsonObject m = row.deepCopy();
        for (String f : new String[]{"send_no", "ticket_no"}) {
            Set<String> values = new LinkedHashSet<>();
            for (JsonElement e : b.getAsJsonArray("items")) {
                if (s(e.getAsJsonObject(), "mobile").equals(s(row, "mobile")) && !s(e.getAsJsonObject(), f).isEmpty()) {
                    values.add(s(e.getAsJsonObject(), f));
                }
            }
            m.addProperty(f, String.join("、", values));
        }
        return m;
    }

    /**
     * Messages per channel: an SMS of up to 70 characters is one, longer ones count 67 a message; merged by mobile when
     * asked; a number the gateway refuses costs nothing.
     */
    static int[] units(JsonObject b, JsonObject sms, JsonObject call) {
        int[] c = new int[2];
        Set<String> seen = new LinkedHashSet<>();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject row = e.getAsJsonObject();
            if ("1".equals(s(b, "merge")) && !seen.add(s(row, "mobile")) || !refused(s(row, "mobile")).isEmpty()) {
                continue;
            }
            if (sms != null) {
                int len = render(sms, message(b, row)).length();
                c[0] += len <= 70 ? 1 : (len + 66) / 67;
            }
            if (call != null) {
                c[1]++;
            }
        }
        return c;
    }

    /** Takes the messages' cost from the account's quota (kept on the batch, so a deleted draft gives it back). */
    private static void cost(Store st, JsonObject owner, JsonObject b, JsonObject sms, JsonObject call) {
        int[] c = units(b, sms, call);
        if (c[0] > n(owner, "sms_amount")) {
            throw new Fail(201, "短信余额不足（需要 " + c[0] + " 条，剩余 " + n(owner, "sms_amount") + " 条），请充值");
        }
        if (c[1] > n(owner, "call_amount")) {
            throw new Fail(201, "语音余额不足（需要 " + c[1] + " 条，剩余 " + n(owner, "call_amount") + " 条），请充值");
        }
        owner.addProperty("sms_amount", n(owner, "sms_amount") - c[0]);
        owner.addProperty("sms_consume", n(owner, "sms_consume") + c[0]);
        owner.addProperty("call_amount", n(owner, "call_amount") - c[1]);
        owner.addProperty("call_consume", n(owner, "call_consume") + c[1]);
        b.addProperty("sms_cost", c[0]);
        b.addProperty("call_cost", c[1]);
    }

    private static void refund(Store st, JsonObject owner, JsonObject b) {
        owner.addProperty("sms_amount", n(owner, "sms_amount") + n(b, "sms_cost"));
        owner.addProperty("sms_consume", n(owner, "sms_consume") - n(b, "sms_cost"));
        owner.addProperty("call_amount", n(owner, "call_amount") + n(b, "call_cost"));
        owner.addProperty("call_consume", n(owner, "call_consume") - n(b, "call_cost"));
    }

    /**
     * Sends a batch now: one record per recipient, the message to the gateway (the log; one a mobile in a merged batch),
     * the parcel marked notified; a number the gateway refuses gets a failed record with the reason.
     */
    private static void dispatch(Store st, JsonObject b, JsonObject sms, JsonObject call) {
        JsonObject owner = st.one("users", "uid", s(b, "uid"));
        if (n(b, "send_state") != 3) {
            cost(st, owner, b, sms, call);
        }
        b.addProperty("send_state", 1);
        b.addProperty("send_time", now());
        int type = (int) n(b, "send_type");
        Set<String> sent = new LinkedHashSet<>();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject y = st.one("stages", x -> s(x, "yid").equals(s(row, "yid")) && s(x, "uid").equals(s(b, "uid")));
            String text = sms != null ? render(sms, message(b, row)) : render(call, message(b, row));
            String fail = refused(s(row, "mobile"));
            st.add("records", o("rid", st.next("records"), "send_id", s(b, "id"), "uid", s(b, "uid"), "zid", s(b, "zid"),
                    "yid", s(row, "yid"), "ytable", y != null ? s(y, "ytable") : s(row, "ytable"), "listid", s(row, "listid"), "mobile", s(row, "mobile"),
                    "ticket_no", s(row, "ticket_no"), "send_no", s(row, "send_no"),
                    "ename", y != null ? s(y, "ename") : s(row, "ename"), "eid", y == null ? "" : s(y, "eid"),
                    "stype", y != null ? s(y, "stype") : s(row, "stype"), "send_type", type, "send_state", fail.isEmpty() ? 2 : 3, "sms_send", sms != null ? 1 : 0,
                    "call_state", call == null ? 0 : fail.isEmpty() ? 2 : 3, "wx_state", 0, "wx_first", s(b, "wx_first"), "wxMessage", "",
                    "failMessage", fail, "hungupreason", "", "send_temp", s(b, "sms_temp"), "sms_temp", s(b, "sms_temp"),
                    "call_temp", s(b, "call_temp"), "is_third", "1".equals(s(b, "is_third")) ? "1" : "0", "repeat", n(row, "repeat"),
                    "merge", group(b, row), "receive_state", y != null && "2".equals(s(y, "type")) ? 3 : 2,
                    "reason_state", 0, "reason_all", "", "url", "", "is_upload", 0, "content", text, "create_time", now()));
            if (!fail.isEmpty()) {
                BackendServer.log("gateway refused " + s(row, "mobile") + ": " + fail);
            } else if (group(b, row) == 0 || sent.add(s(row, "mobile"))) {
                if (sms != null) {
                    BackendServer.log("SMS to " + s(row, "mobile") + ": " + text);
                }
                if (call != null) {
                    BackendServer.log("voice call to " + s(row, "mobile") + ": " + render(call, message(b, row)));
                }
            }
            if (y != null && fail.isEmpty()) {
                y.addProperty("is_send", "1");
                StageApi.history(y, "已通知");
            }
        }
        InfoApi.message(st, s(b, "uid"), 2, "批次 " + s(b, "id") + " 已发送 " + b.getAsJsonArray("items").size() + " 个包裹，扣除短信 "
                + n(b, "sms_cost") + " 条、语音 " + n(b, "call_cost") + " 条");
    }

    /** Sends the batches whose time has come (the server's timer, each second); true when any was sent. */
    static boolean dispatchDue(Store st) {
        List<JsonObject> due = st.rows("batches", x -> n(x, "send_state") == 3 && n(x, "send_timing") > 0
                && n(x, "send_timing") <= now());
        for (JsonObject b : due) {
            JsonObject sms = st.one("templates", "tid", s(b, "sms_temp"));
            JsonObject call = st.one("templates", "tid", s(b, "call_temp"));
            dispatch(st, b, n(b, "send_type") != 2 ? sms : null, n(b, "send_type") != 1 ? call : null);
        }
        return !due.isEmpty();
    }

    /** A template's text for one parcel: the signature and the pick-up code, waybill and company put in. */
    static String render(JsonObject t, JsonObject row) {
        String text = s(t, "content").replace("@~^#number#~^@", s(row, "send_no")).replace("@~^#waybill#~^@", s(row, "ticket_no"))
                .replace("@~^#express#~^@", s(row, "ename")).replace("{货号}", s(row, "send_no"))
                .replace("{运单号}", s(row, "ticket_no"));
        return n(t, "type") == 1 && !s(t, "signtag").isEmpty() ? "【" + s(t, "signtag") + "】" + text : text;
    }

    private static JsonObject temp(Store st, String tid) {
        JsonObject t = st.one("templates", "tid", tid);
        return t == null ? o("num", 0, "content", "", "title", "") : o("num", n(t, "num"), "content", TemplateApi.shown(s(t, "content")), "title", s(t, "title"));
    }

    /** The batch as the send screens load it again (send/info, send/allInfo). */
    private static JsonObject info(Store st, Req r, JsonObject b, boolean records) {
        JsonArray list = new JsonArray();
        if (records && n(b, "send_state") != 3) {
            for (JsonObject rec : RecordApi.records(st, r, x -> s(x, "send_id").equals(s(b, "id"))
                    && match(r.p("send_state"), s(x, "send_state")))) {
                JsonObject row = Store.pick(rec, "is_third", "ytable", "yid", "stype", "send_no", "mobile", "listid", "ename",
                        "ticket_no", "merge", "repeat", "send_type");
                row.addProperty("create_time", n(rec, "create_time"));
                row.add("role", CustomerApi.role(st, r.ownerId(), s(rec, "mobile")));
                list.add(row);
            }
        } else {
            for (JsonElement e : b.getAsJsonArray("items")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                JsonObject y = st.one("stages", "yid", s(row, "yid"));
                row.addProperty("create_time", y == null ? n(b, "create_time") : n(y, "create_time"));
                row.addProperty("storageNo", s(row, "send_no"));
                row.add("role", CustomerApi.role(st, r.ownerId(), s(row, "mobile")));
                list.add(row);
            }
        }
        return o("is_sms", n(b, "is_sms"), "no_type", n(b, "no_type"), "no_start", s(b, "no_start"), "no_storage", "",
                "call_id", s(b, "call_temp"), "sms_id", s(b, "sms_temp"), "send_num", b.getAsJsonArray("items").size(),
                "send_type", n(b, "send_type"), "send_state", n(b, "send_state"), "send_time", n(b, "send_time"),
                "send_timing", n(b, "send_timing"), "update_time", n(b, "update_time"), "tx_time", n(b, "tx_time"),
                "wx_first", s(b, "wx_first"), "is_third", s(b, "is_third"), "call_temp", temp(st, s(b, "call_temp")),
                "sms_temp", temp(st, s(b, "sms_temp")), "list", list);
    }

    private static JsonObject batchRow(Store st, JsonObject b, boolean draft) {
        List<JsonObject> recs = st.rows("records", x -> s(x, "send_id").equals(s(b, "id")));
        int fail = 0;
        int receive = 0;
        int received = 0;
        int reply = 0;
        Set<String> mobiles = new LinkedHashSet<>();
        for (JsonObject rec : recs) {
            fail += n(rec, "send_state") == 3 ? 1 : 0;
            receive += n(rec, "receive_state") == 2 ? 1 : 0;
            received += n(rec, "receive_state") == 3 ? 1 : 0;
            reply += st.one("replies", y -> s(y, "rid").equals(s(rec, "rid")) && n(y, "mode") == 0) == null ? 0 : 1;
            mobiles.add(s(rec, "mobile"));
        }
        JsonObject sms = temp(st, s(b, "sms_temp"));
        JsonObject call = temp(st, s(b, "call_temp"));
        int type = (int) n(b, "send_type");
        int count = draft ? b.getAsJsonArray("items").size() : recs.size();
        JsonObject o = o("id", s(b, "id"), "send_type", type, "send_state", n(b, "send_state"), "sms_temp", s(b, "sms_temp"),
                "call_temp", s(b, "call_temp"), "temp_title", type == 2 ? s(call, "title") : s(sms, "title"),
                "temp_data", type == 2 ? s(call, "content") : s(sms, "content"), "no_start", s(b, "no_start"),
                "mobileTotal", draft ? count : mobiles.size(), "send_num", count, "fail_num", fail, "receive_num", receive,
                "received_num", received, "reply_num", reply, "is_repeat", n(b, "is_repeat"), "is_third", s(b, "is_third"),
                "nickname", AccountApi.nick(st, s(b, "zid")), "task_table", "records");
        if (draft) {
            for (String f : new String[]{"create_time", "send_time", "send_timing", "update_time"}) {
                o.addProperty(f, n(b, f));
            }
            return o;
        }
        for (String f : new String[]{"create_time", "send_time", "send_timing", "update_time"}) {
            o.addProperty(f, n(b, f) == 0 ? "" : Store.text(n(b, f)));
        }
        o.addProperty("send_type_cn", type == 1 ? "短信" : type == 2 ? "语音" : "短信+语音");
        o.addProperty("sms_content", s(sms, "content"));
        o.addProperty("call_content", s(call, "content"));
        o.addProperty("succ_temp_num", count - fail);
        o.addProperty("wx_first", s(b, "wx_first"));
        for (String f : new String[]{"send_type", "send_state", "send_num", "fail_num", "receive_num", "received_num",
                "reply_num", "is_repeat"}) {
            o.addProperty(f, s(o, f));
        }
        return o;
    }
}
