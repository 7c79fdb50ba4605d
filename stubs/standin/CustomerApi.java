// Stand-in for the app's backend server (not available here): the station's customers (recipients' address book,
// one per mobile, with tombstones for the app's incremental sync) and customer groups.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import standin.BackendServer.Fail;
import standin.BackendServer.Ok;
import standin.BackendServer.Req;

import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class CustomerApi {

    private CustomerApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("customer/fbyCusList", r -> {
            long since = r.i("time", 0);
            JsonArray list = new JsonArray();
            for (JsonObject c : st.rows("customers", x -> s(x, "uid").equals(r.ownerId()) && n(x, "update_time") >= since
                    && (since > 0 || !x.has("deleted")))) {
                JsonObject x = row(st, c);
                x.addProperty("gid", s(c, "gid"));
                x.addProperty("status", c.has("deleted") ? 0 : 1);
                list.add(x);
            }
            return o("time", now(), "list", list);
        });
        s.on("customer/fbyCustomerList", r -> {
            List<JsonObject> rows = customers(st, r);
            rows.removeIf(c -> !Store.match(r.p("gid"), s(c, "gid"))
                    || !Store.has(r.p("search_key"), s(c, "mobile"), s(c, "nick_name"), s(c, "remark")));
            JsonArray list = new JsonArray();
            for (JsonObject c : Store.page(rows, r)) {
                list.add(row(st, c));
            }
            return new Ok("获取成功", o("total", rows.size(), "list", list));
        });
        s.on("customer/customerInfo", r -> {
            JsonObject c = customer(st, r, r.p("cid"));
            JsonObject x = row(st, c);
            x.remove("group_id");
            return o("customer", x);
        });
        s.on("customer/fbyAddCustomer", r -> {
            JsonObject other = byMobile(st, r, r.p("mobile"));
            if (other != null) {
                throw new Fail(201, "该手机号已存在，是否覆盖？", o("cid", s(other, "cid")));
            }
            JsonObject c = st.add("customers", o("cid", st.next("customers"), "uid", r.ownerId()));
            fill(st, r, c);
            return new Ok("添加成功", o("cid", s(c, "cid")));
        });
        s.on("customer/fbyChange", r -> {
            JsonObject c = customer(st, r, r.p("cid"));
            if (!r.p("delCid").isEmpty() && !r.p("delCid").equals(r.p("cid"))) {
                tombstone(customer(st, r, r.p("delCid")));
            } else {
                JsonObject other = byMobile(st, r, r.p("mobile"));
                if (other != null && other != c) {
                    throw new Fail(201, "该手机号已存在，是否覆盖？", o("cid", s(other, "cid")));
                }
            }
            fill(st, r, c);
            return new Ok("修改成功", o("cid", s(c, "cid")));
        });
        s.on("customer/dellCustomer", r -> {
            JsonObject c = st.one("customers", x -> s(x, "uid").equals(r.ownerId()) && !x.has("deleted")
                    && (s(x, "cid").equals(r.p("cid")) || r.p("cid").isEmpty() && s(x, "mobile").equals(r.p("mobile"))));
            if (c == null) {
                throw new Fail(201, "客户不存在");
            }
            tombstone(c);
            return new Ok("删除成功", null);
        });
        s.on("customer/delgroup", r -> {
            for (JsonObject c : byIds(st, r)) {
                tombstone(c);
            }
            return new Ok("删除成功", null);
        });
        s.on("customer/updategroup", r -> {
            String gid = group(st, r, r.p("gid"));
            for (JsonObject c : byIds(st, r)) {
                c.addProperty("gid", gid);
                c.addProperty("update_time", now());
            }
            return new Ok("移动成功", null);
        });
        s.on("customer/batchimport", r -> {
            String gid = group(st, r, r.p("gid"));
            int added = 0;
            int updated = 0;
            for (String pair : r.p("customer").split(";")) {
                String[] f = pair.split(",", 2);
                if (f.length < 2 || f[1].trim().isEmpty()) {
                    continue;
                }
                String mobile = f[1].replaceAll("[^0-9]", "");
                JsonObject c = byMobile(st, r, mobile);
                if (c == null) {
                    c = st.add("customers", o("cid", st.next("customers"), "uid", r.ownerId(), "mobile", mobile, "remark", ""));
                    added++;
                } else {
                    updated++;
                }
                c.addProperty("nick_name", f[0].trim());
                c.addProperty("gid", gid);
                c.addProperty("update_time", now());
            }
            return new Ok("导入完成：新增 " + added + " 个，更新 " + updated + " 个", null);
        });
        s.on("customer/fbyIndex", r -> {
            fixedGroups(st, r);
            List<JsonObject> all = customers(st, r);
            JsonArray list = new JsonArray();
            for (JsonObject g : st.rows("groups", x -> s(x, "uid").equals(r.ownerId()))) {
                list.add(o("gid", s(g, "gid"), "title", s(g, "title"),
                        "number", all.stream().filter(c -> s(c, "gid").equals(s(g, "gid"))).count()));
            }
            long none = all.stream().filter(c -> s(c, "gid").isEmpty() || "0".equals(s(c, "gid"))).count();
            return o("total1", all.size() - none, "total2", none, "list", list);
        });
        s.on("customer/addGroup", r -> {
            if (r.p("title").isEmpty()) {
                throw new Fail(201, "请输入分组名称");
            }
            if (st.one("groups", x -> s(x, "uid").equals(r.ownerId()) && s(x, "title").equals(r.p("title"))) != null) {
                throw new Fail(201, "分组已存在");
            }
            st.add("groups", o("gid", st.next("groups"), "uid", r.ownerId(), "title", r.p("title")));
            return new Ok("添加成功", null);
        });
        s.on("customer/changeGroup", r -> {
            JsonObject g = st.one("groups", x -> s(x, "uid").equals(r.ownerId()) && s(x, "gid").equals(r.p("gid")));
            if (g == null || r.p("title").isEmpty()) {
                throw new Fail(201, g == null ? "分组不存在" : "请输入分组名称");
            }
            g.addProperty("title", r.p("title"));
            for (JsonObject c : st.rows("customers", x -> s(x, "gid").equals(s(g, "gid")))) {
                c.addProperty("update_time", now());
            }
            return new Ok("修改成功", null);
        });
    }

    /** The customer behind a mobile, as PostStage / TakeList "role" (null when the mobile is no customer). */
    static JsonElement role(Store st, String uid, String mobile) {
        JsonObject c = st.one("customers", x -> s(x, "uid").equals(uid) && s(x, "mobile").equals(mobile) && !x.has("deleted"));
        if (c == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject role = Store.pick(c, "mobile", "cid", "gid", "nick_name", "remark");
        role.addProperty("group_name", groupName(st, s(c, "gid")));
        return role;
    }

    private static List<JsonObject> customers(Store st, Req r) {
        List<JsonObject> rows = st.rows("customers", x -> s(x, "uid").equals(r.ownerId()) && !x.has("deleted"));
        rows.sort(Comparator.comparingLong((JsonObject x) -> n(x, "update_time")).reversed());
        return rows;
    }

    private static JsonObject customer(Store st, Req r, String cid) {
        JsonObject c = st.one("customers", x -> s(x, "uid").equals(r.ownerId()) && s(x, "cid").equals(cid) && !x.has("deleted"));
        if (c == null) {
            throw new Fail(201, "客户不存在");
        }
        return c;
    }

    private static JsonObject byMobile(Store st, Req r, String mobile) {
        return st.one("customers", x -> s(x, "uid").equals(r.ownerId()) && s(x, "mobile").equals(mobile) && !x.has("deleted"));
    }

    private static List<JsonObject> byIds(Store st, Req r) {
        List<String> ids = List.of(r.p("ids").split(","));
        return st.rows("customers", x -> s(x, "uid").equals(r.ownerId()) && ids.contains(s(x, "cid")) && !x.has("deleted"));
    }

    private static void fill(Store st, Req r, JsonObject c) {
        if (!r.p("mobile").matches("1\\d{10}|0\\d{9,11}")) {
            throw new Fail(201, "请输入正确的手机号");
        }
        c.addProperty("mobile", r.p("mobile"));
        c.addProperty("nick_name", r.p("nick_name"));
        c.addProperty("remark", r.p("remark"));
        c.addProperty("gid", group(st, r, r.p("gid")));
        c.addProperty("update_time", now());
    }

    /** The groups every station has (the app special-cases them by title), made on first use. */
    private static void fixedGroups(Store st, Req r) {
        for (String title : new String[]{"手机通讯录", "白名单", "黑名单"}) {
            if (st.one("groups", x -> s(x, "uid").equals(r.ownerId()) && s(x, "title").equals(title)) == null) {
                st.add("groups", o("gid", st.next("groups"), "uid", r.ownerId(), "title", title));
            }
        }
    }

    /** A group id of the owner's, or "" for none. */
    private static String group(Store st, Req r, String gid) {
        if (gid.isEmpty() || "0".equals(gid)) {
            return "";
        }
        fixedGroups(st, r);
        if (st.one("groups", x -> s(x, "uid").equals(r.ownerId()) && s(x, "gid").equals(gid)) == null) {
            throw new Fail(201, "分组不存在");
        }
        return gid;
    }

    private static void tombstone(JsonObject c) {
        c.addProperty("deleted", now());
        c.addProperty("update_time", now());
    }

    private static String groupName(Store st, String gid) {
        JsonObject g = gid.isEmpty() ? null : st.one("groups", "gid", gid);
        return g == null ? "未分组" : s(g, "title");
    }

    private static JsonObject row(Store st, JsonObject c) {
        JsonObject x = Store.pick(c, "cid", "mobile", "nick_name", "remark");
        x.addProperty("group_id", s(c, "gid"));
        x.addProperty("group_name", groupName(st, s(c, "gid")));
        return x;
    }
}
