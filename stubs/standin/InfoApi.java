// Stand-in for the app's backend server (not available here): the work-bench counters and statistics computed from
// the records, messages and notices, the config document and its versions, help content, express tracking answered
// from the station's own parcels.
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
import static standin.Store.in;
import static standin.Store.match;
import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class InfoApi {

    private static final String[] DAY_FIELDS = {"all", "all_count", "all_success", "sms", "call", "third_sms", "success_sms",
            "success_call", "success_third_sms"};

    private InfoApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("work/index", r -> {
            long today = Store.startOfDay(now(), 0);
            List<JsonObject> recs = st.rows("records", x -> s(x, "uid").equals(r.ownerId()) && n(x, "create_time") >= today);
            int[] fr = RecordApi.failAndReply(st, r, today);
            long unpull = st.rows("stages", x -> s(x, "uid").equals(r.ownerId()) && "1".equals(s(x, "type"))).size();
            long received = st.rows("stages", x -> s(x, "uid").equals(r.ownerId()) && "2".equals(s(x, "type"))
                    && n(x, "pull_time") >= today).size();
            long scans = st.rows("scans", x -> s(x, "uid").equals(r.ownerId()) && n(x, "update_time") >= today).size();
            long cache = st.rows("cache", x -> s(x, "uid").equals(r.ownerId())).size();
            return o("info", o("fail_num", fr[0], "is_cache", cache, "received_num", received, "reply_num", fr[1],
                    "scan_num", scans, "send_num", recs.size(), "unpull_num", unpull));
        });
        s.on("record/conDetails", r -> {
            long[] range = Store.range(r);
            Map<Long, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject rec : RecordApi.records(st, r, x -> in(range, n(x, "create_time")) && match(r.p("zid"), s(x, "zid")))) {
                long day = Store.startOfDay(n(rec, "create_time"), 0);
                JsonObject d = days.computeIfAbsent(day, k -> {
                    JsonObject x = o("time", k);
                    for (String f : DAY_FIELDS) {
                        x.addProperty(f, 0);
                    }
                    return x;
                });
                boolean ok = n(rec, "send_state") == 2;
                boolean third = "1".equals(s(rec, "is_third"));
                boolean sms = n(rec, "sms_send") == 1;
                boolean call = n(rec, "call_state") > 0;
                add(d, "all", 1);
                add(d, "all_count", units(st, rec));
                add(d, "all_success", ok ? 1 : 0);
                add(d, third ? "third_sms" : "sms", sms ? 1 : 0);
                add(d, "call", call ? 1 : 0);
                add(d, third ? "success_third_sms" : "success_sms", sms && ok ? 1 : 0);
                add(d, "success_call", call && ok ? 1 : 0);
            }
            return o("list", arr(new ArrayList<>(days.values())), "subList", AccountApi.accounts(st, r));
        });
        s.on("record/conDetailsInfo", r -> {
            long day = Store.startOfDay(Math.max(0, Store.parse(r.p("time_star"))), 0);
            Map<String, JsonObject> batches = new LinkedHashMap<>();
            for (JsonObject rec : RecordApi.records(st, r, x -> n(x, "create_time") >= day && n(x, "create_time") < day + 86400)) {
                JsonObject b = st.one("batches", "id", s(rec, "send_id"));
                // a merged batch (合并短信) is counted apart: a mobile's one parcel under _he_one, its merged message
                // under _he_more
                JsonObject d = batches.computeIfAbsent(s(rec, "send_id"), k -> o("send_id", n(b, "id"), "send_time",
                        n(b, "send_time"), "is_merge", n(b, "merge"), "is_third", n(b, "is_third")));
                boolean ok = n(rec, "send_state") == 2;
                String kind = n(b, "merge") == 0 ? "_pu" : n(rec, "merge") > 0 ? "_he_more" : "_he_one";
                long units = units(st, rec);
                if (units == 0) {
                    continue;   // the merged message was counted with the mobile's first parcel
                }
                if (n(rec, "sms_send") == 1) {
                    for (String f : new String[]{"sms", "sms" + kind, "total_sms"}) {
                        add(d, f, 1);
                    }
                    add(d, "sms_count", units);
                    add(d, "sms_count" + kind, units);
                    if (ok) {
                        for (String f : new String[]{"success_sms", "success_sms" + kind, "total_sms_success"}) {
                            add(d, f, 1);
                        }
                    }
                    if ("1".equals(s(rec, "is_third"))) {
                        add(d, "total_third_sms", 1);
                        add(d, "total_third_sms_success", ok ? 1 : 0);
                    }
                }
                if (n(rec, "call_state") > 0) {
                    for (String f : new String[]{"call", "call" + kind, "total_call", "call_count", "call_count" + kind}) {
                        add(d, f, 1);
                    }
                    if (ok) {
                        for (String f : new String[]{"success_call", "success_call" + kind, "total_call_success"}) {
                            add(d, f, 1);
                        }
                    }
                }
            }
            return o("list", arr(new ArrayList<>(batches.values())));
        });
        s.on("order/buyNum", r -> {
            long from = Math.max(0, Store.parse(r.p("Ftime")));
            long to = Store.parse(r.p("Ltime"));
            long end = to < 0 ? Long.MAX_VALUE : to + (r.p("Ltime").length() <= 10 ? 86400 : 0);
            int buySms = 0;
            int buyCall = 0;
            double buyMoney = 0;
            for (JsonObject x : st.rows("orders", x -> s(x, "uid").equals(r.ownerId()) && "1".equals(s(x, "sstatus"))
                    && n(x, "created") >= from && n(x, "created") < end)) {
                buyMoney += Store.d(x, "price");
                buySms += "sms".equals(s(x, "type")) ? n(x, "amount") : 0;
                buyCall += "call".equals(s(x, "type")) ? n(x, "amount") : 0;
            }
            int usedSms = 0;
            int usedCall = 0;
            for (JsonObject b : st.rows("batches", x -> s(x, "uid").equals(r.ownerId()) && n(x, "send_time") >= from
                    && n(x, "send_time") < end)) {
                usedSms += n(b, "sms_cost");
                usedCall += n(b, "call_cost");
            }
            return o("Blist", o("buyCallNum", buyCall, "buyMoney", String.format("%.2f", buyMoney), "buySmsNum", buySms,
                    "PCallNum", buyCall, "PMoney", String.format("%.2f", buyMoney), "PSmsNum", buySms),
                    "Flist", o("ACallNum", usedCall, "AMoney", 0, "ASmsNum", usedSms, "HCallNum", n(r.owner, "call_amount"),
                            "HSmsNum", n(r.owner, "sms_amount"), "Score", String.valueOf(n(r.owner, "score"))));
        });
        s.on("message/count", r -> o("count", messages(st, r).stream().filter(x -> n(x, "read") == 0).count()));
        s.on("message/list", r -> {
            Map<Long, JsonObject> views = new LinkedHashMap<>();
            for (JsonObject m : messages(st, r)) {
                JsonObject v = views.computeIfAbsent(n(m, "type"), k -> o("type", k, "number", 0,
                        "last_content", s(m, "content"), "update_time", Store.text(n(m, "time"))));
                v.addProperty("number", n(v, "number") + (n(m, "read") == 0 ? 1 : 0));
            }
            return o("message", "", "views", arr(new ArrayList<>(views.values())));
        });
        s.on("message/readnotice", r -> {
            for (JsonObject m : messages(st, r)) {
                if (match(r.p("type"), String.valueOf(n(m, "type")))) {
                    m.addProperty("read", 1);
                }
            }
            return new Ok("已标为已读", null);
        });
        // the app's web page (assets/dist, 意见反馈) sends the text; it is written to the server's log
        s.on("user/feedback", r -> {
            BackendServer.log("feedback from " + s(r.owner, "mobile") + " (uid " + r.uid() + "): " + r.p("content"));
            return new Ok("提交成功", null);
        });
        s.on("message/txList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : Store.page(messages(st, r), r)) {
                list.add(o("msg_id", s(m, "id"), "type", n(m, "type"), "description", s(m, "content"), "notice_time", n(m, "time")));
            }
            return o("list", list);
        });
        s.on("vip/picStat", r -> {
            long[] range = Store.range(r);
            List<JsonObject> scans = st.rows("scans", x -> s(x, "uid").equals(r.ownerId()) && !s(x, "url").isEmpty()
                    && in(range, n(x, "update_time")) && match(r.p("eid"), s(x, "eid")) && match(r.p("zid"), s(x, "zid")));
            Map<String, Integer> groups = new LinkedHashMap<>();
            scans.sort(Comparator.comparingLong((JsonObject x) -> n(x, "update_time")).reversed());
            for (JsonObject x : scans) {
                String key = "2".equals(r.p("type")) ? s(x, "ename") : "3".equals(r.p("type")) ? AccountApi.nick(st, s(x, "zid"))
                        : Store.day(n(x, "update_time"));
                groups.merge(key, 1, Integer::sum);
            }
            List<JsonObject> list = new ArrayList<>();
            groups.forEach((k, v) -> list.add(o("date", k, "name", k, "num", v, "numDesc", v + "张")));
            return o("count", scans.size(), "list", arr(list), "express", StageApi.companies(scans),
                    "sub_list", AccountApi.accounts(st, r));
        });

        // config, versions, help content
        s.open("open/version", r -> o("version", s(st.db, "config_version")));
        s.open("open/config", r -> o("config", st.db.getAsJsonObject("config")));
        s.open("open/stageversion", r -> o("version", n(st.db, "stage_version")));
        s.open("open/stageConfig", r -> {
            JsonArray rules = new JsonArray();
            for (JsonObject e : st.rows("express", x -> true)) {
                rules.add(Store.pick(e, "eid", "name", "rule"));
            }
            JsonArray list = new JsonArray();
            list.add(o("express_rule", rules));
            return o("list", list);
        });
        // the platforms' private-number services are outside: no waybill has a private number here
        for (String path : new String[]{"open/scanGetPrivate", "open/clickGetPrivate", "open/isPdd", "open/isCainiao",
                "open/isByteDancePackage", "open/isKuaishouPackage", "open/isJd"}) {
            s.open(path, r -> o("stype", 0, "is_pdd", r.i("is_pdd", 0), "mobile", "", "is_private", 0));
        }
        s.open("open/isBelongPlatform", r -> o("is_belong_platform", 0, "is_pdd", 0, "stype", 0, "mobile", ""));
        s.open("open/customService", r -> o("list", arr(st.rows("service", x -> true))));
        s.open("relevant/ylist", r -> {
            List<JsonObject> faq = st.rows("faq", x -> true);
            return o("total", faq.size(), "list", arr(faq));
        });
        s.open("relevant/illegalityInfo", r -> {
            JsonObject a = st.one("articles", "reid", r.p("id").isEmpty() ? "MDAwMDAwMDAwMLOHc54" : r.p("id"));
            if (a == null) {
                throw new Fail(201, "文章不存在");
            }
            return o("info", a);
        });
        s.on("kuaidi/newAllList", r -> {
            // cdata: the common companies by the logo file the app has under dist/static/kuaidi/
            List<String> logos = java.util.Arrays.asList("shunfeng", "zhongtong", "yuantong", "yunda", "shentong", "jitu");
            List<JsonObject> list = new ArrayList<>();
            List<JsonObject> common = new ArrayList<>();
            for (JsonObject e : st.rows("express", x -> true)) {
                list.add(o("name", s(e, "name"), "code", s(e, "code")));
                String logo = "jtexpress".equals(s(e, "code")) ? "jitu" : s(e, "code");
                if (logos.contains(logo)) {
                    common.add(o("name", logo + ".png", "code", s(e, "code")));
                }
            }
            return o("cdata", arr(common), "result", arr(list));
        });
        s.on("kuaidi/newExpressList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : st.rows("express", x -> Store.has(r.p("name"), s(x, "name"), s(x, "code")))) {
                list.add(o("code", s(e, "code"), "name", s(e, "name")));
            }
            return o("result", arr(list));
        });
        s.on("kuaidi/query", r -> {
            JsonObject y = st.one("stages", x -> s(x, "uid").equals(r.ownerId()) && s(x, "ticket_no").equalsIgnoreCase(r.p("ticket_no")));
            if (y == null) {
                throw new Fail(201, "暂无物流信息");
            }
            List<JsonObject> list = new ArrayList<>();
            for (com.google.gson.JsonElement e : y.getAsJsonArray("history")) {
                JsonObject h = e.getAsJsonObject();
                list.add(0, o("status", s(h, "content") + (s(r.owner, "express_point").isEmpty() ? "" : "（" + s(r.owner, "express_point") + "）"),
                        "time", Store.text(n(h, "time"))));
            }
            // name: the company's code (the app shows it when it is one of the codes of kuaidi/newExpressList)
            JsonObject e = st.one("express", "eid", s(y, "eid"));
            e = e != null ? e : st.one("express", "name", s(y, "ename"));
            return o("name", e == null ? "" : s(e, "code"), "ticket_no", s(y, "ticket_no"), "list", arr(list));
        });
    }

    private static void add(JsonObject o, String f, long v) {
        o.addProperty(f, n(o, f) + v);
    }

    /** The messages a record cost: 0 for a merged message's later parcels (one message a mobile). */
    private static long units(Store st, JsonObject rec) {
        if (n(rec, "merge") > 0 && st.one("records", x -> s(x, "send_id").equals(s(rec, "send_id"))
                && s(x, "mobile").equals(s(rec, "mobile")) && n(x, "rid") < n(rec, "rid")) != null) {
            return 0;
        }
        int len = s(rec, "content").length();
        return n(rec, "sms_send") == 1 ? len <= 70 ? 1 : (len + 66) / 67 : 1;
    }

    private static List<JsonObject> messages(Store st, Req r) {
        List<JsonObject> list = st.rows("messages", x -> s(x, "uid").equals(r.ownerId()));
        list.sort(Comparator.comparingLong((JsonObject x) -> n(x, "time")).reversed());
        return list;
    }

    /** A message to an account (type 1 system, 2 account, 3 review). */
    static void message(Store st, String uid, int type, String content) {
        st.add("messages", o("id", st.next("messages"), "uid", uid, "type", type, "content", content, "read", 0, "time", now()));
    }
}
