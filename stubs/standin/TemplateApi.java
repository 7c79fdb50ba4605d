// Stand-in for the app's backend server (not available here): message templates and SMS signatures, with the
// content review the backend runs on them (length, signature, no links) done at once.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.BackendServer.Fail;
import standin.BackendServer.Ok;
import standin.BackendServer.Req;

import static standin.Store.arr;
import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class TemplateApi {

    private TemplateApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("template/index", r -> {
            String kw = r.p("keyword");
            List<JsonObject> rows = visible(st, r);
            rows.removeIf(t -> !Store.match(r.p("type"), s(t, "type")) || !Store.has(kw, s(t, "title"), s(t, "content"))
                    || !"1".equals(s(t, "is_sys")) && !Store.match(r.p("zid"), s(t, "zid")));
            JsonArray list = new JsonArray();
            for (JsonObject t : Store.page(rows, r)) {
                list.add(templet(t));
            }
            // the kinds of third-party template a station may start one from
            return o("template", list, "subList", AccountApi.accounts(st, r), "list_third", arr(st.rows("third_kinds", x -> true)));
        });
        s.on("template/templateInfo", r -> o("template", templet(own(st, r, r.p("tid"), false))));
        s.on("template/templateInfoChange", r -> {
            JsonArray list = new JsonArray();
            for (String tid : r.p("tid").split(",")) {
                JsonObject t = find(st, r, tid);
                if (t != null) {
                    list.add(templet(t));
                }
            }
            return o("template", list);
        });
        s.on("template/addTemplate", r -> {
            // a third-party template names its kind by tid
            JsonObject kind = "3".equals(r.p("type")) ? st.one("third_kinds", "tid", r.p("tid")) : null;
            JsonObject t = st.add("templates", o("tid", st.next("templates"), "uid", r.ownerId(), "zid", r.uid(),
                    "is_deft", 0, "is_sys", 0, "reorder", 0, "third_tid", kind == null ? "" : s(kind, "tid"), "create_time", now()));
            fill(st, r, t);
            return new Ok(n(t, "is_examine") == 1 ? "模板已添加，审核通过" : "模板审核未通过：" + s(t, "reason"), o("tid", s(t, "tid")));
        });
        s.on("template/change", r -> {
            JsonObject t = own(st, r, r.p("tid"), true);
            fill(st, r, t);
            return new Ok(n(t, "is_examine") == 1 ? "修改成功，审核通过" : "模板审核未通过：" + s(t, "reason"), null);
        });
        s.on("template/tempChange", r -> {
            JsonObject t = find(st, r, r.p("tid"));
            if (t == null || "1".equals(s(t, "is_sys"))) {
                t = st.add("templates", o("tid", st.next("templates"), "uid", r.ownerId(), "zid", r.uid(), "is_deft", 0,
                        "is_sys", 0, "reorder", 0, "third_tid", "", "create_time", now(),
                        "type", "true".equals(r.p("isCall")) ? 2 : 1));
            }
            if (r.p("title").isEmpty()) {
                r.params.put("title", s(t, "title").isEmpty() ? "自定义模板" : s(t, "title"));
            }
            r.params.put("type", s(t, "type"));
            fill(st, r, t);
            if (n(t, "is_examine") != 1) {
                throw new Fail(201, "模板审核未通过：" + s(t, "reason"));
            }
            return new Ok("修改成功", o("tid", s(t, "tid"), "content", shown(s(t, "content")), "num", n(t, "num")));
        });
        s.on("template/delete", r -> {
            JsonObject t = own(st, r, r.p("tid"), true);
            st.delete("templates", x -> x == t);
            return new Ok("删除成功", null);
        });
        s.on("template/templateStick", r -> {
            JsonObject t = own(st, r, r.p("tid"), true);
            t.addProperty("reorder", "1".equals(r.p("stype")) ? now() : 0);
            return new Ok("1".equals(r.p("stype")) ? "已置顶" : "已取消置顶", null);
        });
        s.on("template/status", r -> o("sms_state", state(st, r, r.p("sms_temp")), "call_state", state(st, r, r.p("call_temp")),
                "third_sms_state", state(st, r, r.p("third_sms_temp"))));
        s.on("template/deftTemplate", r -> {
            JsonObject t = find(st, r, r.p("tid"));
            if (t == null) {
                throw new Fail(201, "模板不存在");
            }
            r.owner.addProperty("deft_" + s(t, "type"), s(t, "tid"));
            for (JsonObject x : st.rows("templates", x -> s(x, "uid").equals(r.ownerId()) && s(x, "type").equals(s(t, "type")))) {
                x.addProperty("is_deft", x == t ? 1 : 0);
            }
            return new Ok("设置成功", null);
        });
        s.on("template/setDeftInfoTwo", r -> {
            JsonObject defaults = new JsonObject();
            r.params.forEach((k, v) -> defaults.addProperty(k, v));
            r.owner.add("send_default", defaults);
            return new Ok("设置成功", null);
        });
        s.on("template/locatTemp", r -> {
            String type = r.p("type").isEmpty() ? "1" : r.p("type");
            JsonObject t = find(st, r, s(r.owner, "deft_" + type));
            if (t == null) {
                t = visible(st, r).stream().filter(x -> s(x, "type").equals(type) && n(x, "is_examine") == 1).findFirst().orElse(null);
            }
            if (t == null) {
                throw new Fail(201, "没有可用的模板");
            }
            return o("info", templet(t));
        });

        // signatures
        s.on("signtag/tagList", r -> {
            if ("1".equals(r.p("type"))) {
                JsonArray list = new JsonArray();
                for (JsonObject x : st.rows("signs", x -> s(x, "uid").equals(r.ownerId()))) {
                    list.add(Store.pick(x, "sid", "name", "is_examine", "reason"));
                }
                return o("list", list);
            }
            Map<String, List<JsonObject>> byInitial = new LinkedHashMap<>();
            List<JsonObject> deft = new ArrayList<>();
            for (JsonObject x : st.rows("signs", x -> "0".equals(s(x, "uid")))) {
                byInitial.computeIfAbsent(s(x, "initials"), k -> new ArrayList<>()).add(Store.pick(x, "sid", "name", "initials"));
                deft.add(Store.pick(x, "sid", "name"));
            }
            JsonObject list = new JsonObject();
            byInitial.forEach((k, v) -> list.add(k, arr(v)));
            return o("deftList", arr(deft), "deftTotal", deft.size(), "list", list, "total", deft.size());
        });
        s.on("signtag/sysTagList", r -> {
            Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
            for (JsonObject x : st.rows("signs", x -> "0".equals(s(x, "uid")))) {
                groups.computeIfAbsent(s(x, "group"), k -> new ArrayList<>()).add(Store.pick(x, "sid", "name"));
            }
            List<JsonObject> group = new ArrayList<>();
            groups.forEach((k, v) -> group.add(o("name", k, "list", arr(v))));
            return o("group", arr(group));
        });
        s.on("signtag/addSigntag", r -> {
            JsonObject x = st.add("signs", o("sid", st.next("signs"), "uid", r.ownerId(), "initials", ""));
            review(x, r.p("name"));
            return new Ok("1".equals(s(x, "is_examine")) ? "签名已添加，审核通过" : s(x, "reason"), o("sid", s(x, "sid")));
        });
        s.on("signtag/updateSigntag", r -> {
            JsonObject x = sign(st, r);
            review(x, r.p("name"));
            return new Ok("1".equals(s(x, "is_examine")) ? "修改成功" : s(x, "reason"), o("sid", s(x, "sid")));
        });
        s.on("signtag/dellSigntag", r -> {
            JsonObject x = sign(st, r);
            st.delete("signs", y -> y == x);
            return new Ok("删除成功", null);
        });
        s.on("signtag/getSignature", r -> {
            long until = n(r.owner, "sign_until");
            long left = Math.max(0, until - now());
            return o("sign", o("status", left > 0 ? 1 : 0, "valid_day", left / 86400, "valid_date", until > 0 ? Store.day(until) : ""));
        });
    }

    /** The account's own templates and the system ones, pinned first, then newest. */
    static List<JsonObject> visible(Store st, Req r) {
        List<JsonObject> rows = st.rows("templates", t -> s(t, "uid").equals(r.ownerId()) || "1".equals(s(t, "is_sys")));
        rows.sort(Comparator.comparingLong((JsonObject t) -> n(t, "reorder")).thenComparingLong(t -> n(t, "create_time")).reversed());
        return rows;
    }

    static JsonObject find(Store st, Req r, String tid) {
        return tid.isEmpty() ? null : st.one("templates", t -> s(t, "tid").equals(tid)
                && (s(t, "uid").equals(r.ownerId()) || "1".equals(s(t, "is_sys"))));
    }

    /** A template a send may use: found and approved. */
    static JsonObject usable(Store st, Req r, String tid, String what) {
        JsonObject t = find(st, r, tid);
        if (t == null || n(t, "is_examine") != 1) {
            throw new Fail(201, "请选择审核通过的" + what + "模板");
        }
        return t;
    }

    private static int state(Store st, Req r, String tid) {
        JsonObject t = find(st, r, tid);
        return t != null && n(t, "is_examine") == 1 ? 1 : 0;
    }

    private static JsonObject own(Store st, Req r, String tid, boolean write) {
        JsonObject t = find(st, r, tid);
        if (t == null || write && "1".equals(s(t, "is_sys"))) {
            throw new Fail(201, t == null ? "模板不存在" : "系统模板不能修改");
        }
        return t;
    }

    private static JsonObject sign(Store st, Req r) {
        JsonObject x = st.one("signs", y -> s(y, "sid").equals(r.p("sid")) && s(y, "uid").equals(r.ownerId()));
        if (x == null) {
            throw new Fail(201, "签名不存在");
        }
        return x;
    }

    private static void review(JsonObject x, String name) {
        x.addProperty("name", name);
        boolean ok = name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{3,8}");
        x.addProperty("is_examine", ok ? "1" : "2");
        x.addProperty("reason", ok ? "" : "签名须为3~8个汉字、字母或数字");
    }

    /** Takes a template's fields from the form and reviews it: content present, within 500 characters, no links. */
    private static void fill(Store st, Req r, JsonObject t) {
        for (String f : new String[]{"title", "content", "third_address", "third_tell", "third_time"}) {
            if (r.params.containsKey(f)) {
                t.addProperty(f, r.p(f));
            }
        }
        if (!r.p("type").isEmpty()) {
            t.addProperty("type", r.i("type", 1));
        }
        JsonObject kind = st.one("third_kinds", "tid", s(t, "third_tid"));
        if (kind != null) {   // a third-party template: its kind's text with the station's address, phone and hours
            t.addProperty("content", s(kind, "content").replace("{地址}", s(t, "third_address"))
                    .replace("{电话}", s(t, "third_tell")).replace("{时间}", s(t, "third_time")));
        }
        if (r.params.containsKey("sid")) {
            JsonObject sign = st.one("signs", x -> s(x, "sid").equals(r.p("sid")));
            t.addProperty("sid", r.p("sid"));
            t.addProperty("signtag", sign == null ? r.p("name") : s(sign, "name"));
        }
        String content = s(t, "content");
        String reason = content.isEmpty() && s(t, "third_address").isEmpty() ? "模板内容不能为空"
                : content.length() > 500 ? "模板内容不能超过500字" : content.matches("(?is).*(https?://|www\\.).*") ? "模板内容不能包含链接"
                : n(t, "type") == 1 && s(t, "signtag").isEmpty() ? "请选择短信签名" : "";
        t.addProperty("is_examine", reason.isEmpty() ? 1 : 3);
        t.addProperty("reason", reason);
        int len = SendApi.render(t, o("send_no", "A-1-0001", "ticket_no", "000000000000", "ename", "快递")).length();
        t.addProperty("len", len);
        t.addProperty("num", n(t, "type") == 2 ? 1 : len <= 70 ? 1 : (len + 66) / 67);
        t.addProperty("last_time", Store.text(now()));
        InfoApi.message(st, s(t, "uid"), 3, "模板“" + s(t, "title") + "”" + (reason.isEmpty() ? "审核通过" : "审核未通过：" + reason));
    }

    /**
     * A template's text as the app shows and edits it: the codes its editors save in place of {货号}, {运单号} and
     * {快递公司} (Constant's SEND_NO_REPLACE, TICKET_NO_REPLACE, EXPRESS_REPLACE) given back as those words.
     */
    static String shown(String content) {
        return content.replace("@~^#number#~^@", "{货号}").replace("@~^#waybill#~^@", "{运单号}").replace("@~^#express#~^@", "{快递公司}");
    }

    /** A Templet / TempletDetail row. */
    static JsonObject templet(JsonObject t) {
        JsonObject x = Store.pick(t, "tid", "title", "sid", "signtag", "reason", "last_time", "third_tid",
                "third_address", "third_tell", "third_time");
        x.addProperty("content", shown(s(t, "content")));
        for (String f : new String[]{"type", "is_deft", "is_examine", "is_sys", "reorder", "num", "len", "create_time"}) {
            x.addProperty(f, n(t, f));
        }
        return x;
    }
}
