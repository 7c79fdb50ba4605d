// Stand-in for the app's backend server (not available here): accounts, SMS codes (written to the server's log, the
// SMS gateway being outside), sessions and tokens, profile and switches, station info, sub-accounts, verification.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import facecheck.FaceCheck;

import standin.BackendServer.Fail;
import standin.BackendServer.Ok;
import standin.BackendServer.Req;

import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.pick;
import static standin.Store.s;

final class AccountApi {

    static final SecureRandom RANDOM = new SecureRandom();

    private static final String[] INFO = {"qrcode", "sms_amount", "sms_consume", "call_amount", "call_consume",
            "invite_code", "score", "cuohao_switch", "voice_switch", "sticket_switch", "newold_switch", "pull_switch",
            "ppickup_switch", "merge_switch", "account", "express", "express_point", "pic_level", "pic_num", "pic_status",
            "is_need_improve_station", "id_name", "id_num", "is_receive", "nickname", "sex", "avatar", "mobile", "age",
            "bdq_level", "locatTemp_switch", "mobileTip_switch", "is_stage", "cabCode"};
    private static final String[] STATION = {"station_name", "contact_name", "contact_tell", "location", "detail_address",
            "province", "province_code", "city", "city_code", "district", "district_code", "town", "town_code", "longitude",
            "latitude", "id_avatar_pic", "id_nation_pic"};

    private AccountApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.open("auth/isoccupymobile", r -> {
            if (user(st, r.p("mobile")) != null) {
                throw new Fail(201, "该手机号已注册");
            }
            return new Ok("手机号可用", null);
        });
        s.open("linyu/register", r -> sendCode(st, r, "register"));
        s.open("sms/codeLogin", r -> sendCode(st, r, "login"));
        s.open("linyu/codeLogin", r -> sendCode(st, r, "login"));
        s.open("linyu/forgot", r -> sendCode(st, r, "forgot"));
        s.open("auth/register", r -> {
            String mobile = r.p("mobile");
            checkCode(st, mobile, r.p("code"));
            if (user(st, mobile) != null) {
                throw new Fail(201, "该手机号已注册");
            }
            JsonObject u = newUser(st, mobile, r.p("password"), "");
            BackendServer.log("registered account " + mobile + " (uid " + s(u, "uid") + ", invite code " + s(u, "own_code") + ")");
            InfoApi.message(st, s(u, "uid"), 1, "欢迎使用，完善驿站信息后即可入库、通知取件");
            return new Ok("注册成功", null);
        });
        s.open("auth/forgot", r -> {
            checkCode(st, r.p("mobile"), r.p("code"));
            JsonObject u = user(st, r.p("mobile"));
            if (u == null) {
                throw new Fail(201, "该手机号未注册");
            }
            checkPassword(r.p("password"));
            u.addProperty("password", hash(s(u, "uid"), r.p("password")));
            return new Ok("密码已重置", null);
        });
        s.open("auth/login", r -> {
            JsonObject u = user(st, r.p("mobile"));
            if (u == null || !hash(s(u, "uid"), r.p("password")).equals(s(u, "password"))) {
                throw new Fail(201, "手机号或密码错误");
            }
            return login(st, u, r);
        });
        s.open("auth/subLogin", r -> {
            String account = r.p("account");
            int at = account.indexOf('@');
            JsonObject master = at < 0 ? null : user(st, account.substring(at + 1));
            String no = at < 0 ? "" : account.substring(0, at);
            JsonObject u = master == null ? null : st.one("users",
                    x -> s(x, "parent_uid").equals(s(master, "uid")) && s(x, "username").equals(no) && !x.has("deleted"));
            if (u == null || !hash(s(u, "uid"), r.p("password")).equals(s(u, "password"))) {
                throw new Fail(201, "账号或密码错误");
            }
            return login(st, u, r);
        });
        s.open("auth/codeLogin", r -> {
            checkCode(st, r.p("mobile"), r.p("code"));
            JsonObject u = user(st, r.p("mobile"));
            if (u == null) {
                throw new Fail(201, "该手机号未注册");
            }
            st.delete("codes", c -> s(c, "mobile").equals(r.p("mobile")));
            return login(st, u, r);
        });
        s.on("auth/logout", r -> {
            st.delete("sessions", x -> s(x, "token").equals(r.token()));
            return new Ok("已退出登录", null);
        });
        s.on("user/info", r -> userResult(st, r.user, r.token()));
        s.on("user/printTemp", r -> info(st, r.user));
        s.on("user/change", r -> {
            if (!r.p("nickname").isEmpty()) {
                r.user.addProperty("nickname", r.p("nickname"));
            }
            if (!r.p("sex").isEmpty()) {
                r.user.addProperty("sex", r.i("sex", 0));
            }
            for (String k : new String[]{"express", "express_point"}) {
                if (r.params.containsKey(k)) {
                    r.user.addProperty(k, r.p(k));
                }
            }
            return new Ok("修改成功", null);
        });
        s.on("user/setToken", r -> {
            r.user.addProperty("umtoken", r.p("umtoken"));
            return null;
        });
        s.on("user/setSystem", r -> setSwitch(r, r.p("name")));
        s.on("user/setPull", r -> setSwitch(r, "pull_switch"));
        s.on("user/setMobileTip", r -> setSwitch(r, "mobileTip_switch"));
        s.on("user/setLocatTemp", r -> setSwitch(r, "locatTemp_switch"));
        s.on("user/setVoice", r -> setSwitch(r, "voice_switch"));
        s.on("user/setNewOld", r -> setSwitch(r, "newold_switch"));
        s.on("user/setCuohao", r -> setSwitch(r, "cuohao_switch"));
        s.on("user/setClosePush", r -> {
            r.user.addProperty("close_push", "1".equals(r.p("type")) ? 1 : 0);
            return new Ok("设置成功", null);
        });
        s.on("user/invite", r -> {
            // binds (or changes) the code of the inviting account; user info's invite_code is the bound code
            JsonObject inviter = st.one("users", x -> s(x, "own_code").equalsIgnoreCase(r.p("code")) && !x.has("deleted"));
            if (inviter == null || inviter == r.owner) {
                throw new Fail(201, "邀请码不存在");
            }
            r.owner.addProperty("inviter", s(inviter, "uid"));
            r.owner.addProperty("invite_code", s(inviter, "own_code"));
            return new Ok("绑定成功", null);
        });
        s.on("user/verifyPassword", r -> {
            if (!hash(r.uid(), r.p("password")).equals(s(r.user, "password"))) {
                throw new Fail(201, "密码错误");
            }
            return new Ok("验证通过", null);
        });
        s.on("user/delAccount", r -> {
            for (JsonObject u : st.rows("users", x -> x == r.user || s(x, "parent_uid").equals(r.uid()))) {
                u.addProperty("deleted", now());
                st.delete("sessions", x -> s(x, "uid").equals(s(u, "uid")));
            }
            return new Ok("账号已注销", null);
        });
        s.on("station/info", r -> {
            JsonObject station = st.one("stations", "uid", r.ownerId());
            if (station == null) {
                return o("has_station", 0, "examine_status", 0, "examine_reason", "", "station_info", o());
            }
            return o("has_station", 1, "examine_status", n(station, "examine_status"), "examine_reason",
                    s(station, "examine_reason"), "station_info", pick(station, STATION));
        });
        s.on("station/save", r -> {
            if (r.p("station_name").isEmpty() || r.p("contact_tell").isEmpty()) {
                throw new Fail(201, "请填写驿站名称和联系电话");
            }
            JsonObject station = st.one("stations", "uid", r.ownerId());
            if (station == null) {
                station = st.add("stations", o("uid", r.ownerId()));
            }
            for (String f : STATION) {
                if (r.params.containsKey(f)) {
                    station.addProperty(f, r.p(f));
                }
            }
            station.addProperty("examine_status", 1);
            station.addProperty("examine_reason", "");
            r.owner.addProperty("is_need_improve_station", 0);
            r.owner.addProperty("express_point", r.p("station_name"));
            return new Ok("保存成功", null);
        });

        // sub-accounts (staff) of a master account
        s.on("subAccount/list", r -> {
            java.util.List<JsonObject> subs = st.rows("users", x -> s(x, "parent_uid").equals(r.ownerId()) && !x.has("deleted"));
            JsonArray list = new JsonArray();
            for (JsonObject u : Store.page(subs, r)) {
                JsonObject row = pick(u, "uid", "username", "nickname", "is_sharing", "temp_sharing", "send_sharing");
                row.addProperty("username", s(u, "username") + "@" + s(r.owner, "mobile"));   // the app shows "no@mobile" split
                list.add(row);
            }
            return o("total", String.valueOf(subs.size()), "list", list);
        });
        s.on("subAccount/add", r -> {
            master(r);
            JsonObject u = newUser(st, "", r.p("password"), r.ownerId());
            long count = st.rows("users", x -> s(x, "parent_uid").equals(r.ownerId())).size();
            u.addProperty("username", String.valueOf(1000 + count));
            u.addProperty("nickname", r.p("nickname"));
            sharing(r, u);
            return new Ok("子账号 " + s(u, "username") + "@" + s(r.owner, "mobile") + " 已创建", null);
        });
        s.on("subAccount/changePass", r -> {
            JsonObject u = sub(st, r);
            checkPassword(r.p("password"));
            u.addProperty("password", hash(s(u, "uid"), r.p("password")));
            st.delete("sessions", x -> s(x, "uid").equals(s(u, "uid")));
            return new Ok("修改成功", null);
        });
        s.on("subAccount/changeSharing", r -> {
            sharing(r, sub(st, r));
            return new Ok("修改成功", null);
        });
        s.on("subAccount/deleteSub", r -> {
            JsonObject u = sub(st, r);
            u.addProperty("deleted", now());
            st.delete("sessions", x -> s(x, "uid").equals(s(u, "uid")));
            return new Ok("删除成功", null);
        });
        s.on("record/getAllAccount", r -> o("list", accounts(st, r)));

        // real-name and role verification
        s.on("userAuth/all", r -> {
            JsonObject a = auth(st, r);
            return o("real_name", a.get("real_name"), "express", a.get("express"), "takeaway", a.get("takeaway"));
        });
        s.on("userAuth/newAuthPage", r -> o("auth_methods", Store.arr(java.util.Arrays.asList("volc", "h5")),
                "real_name", auth(st, r).get("real_name"), "force_method", ""));
        s.on("userAuth/set", r -> {
            JsonObject a = auth(st, r);
            String type = r.p("type");
            String kind = "1".equals(type) ? "real_name" : "2".equals(type) ? "express" : "takeaway";
            JsonObject rec = a.getAsJsonObject(kind);
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String key = "auth/" + r.ownerId() + "/" + f.getKey() + "_" + now() + ".jpg";
                Req.write(new File(s.dir, "files/" + key), f.getValue());
                rec.addProperty(f.getKey(), UploadApi.url(key));
            }
            for (String f : new String[]{"id_num", "id_name", "express_id", "express_waybill_no"}) {
                if (!r.p(f).isEmpty()) {
                    rec.addProperty(f, r.p(f));
                }
            }
            if ("2".equals(type)) {
                JsonObject e = st.one("express", "eid", r.p("express_id"));
                rec.addProperty("express_name", e == null ? "" : s(e, "name"));
            }
            String reason = "1".equals(type) ? (!FaceCheck.idNumber(s(rec, "id_num")) && !FaceCheck.idNumber(s(rec, "id_name")) ? "身份证号码不正确"
                    : s(rec, "id_avatar_pic").isEmpty() || s(rec, "id_nation_pic").isEmpty() ? "请上传身份证正反面照片" : "")
                    : "2".equals(type) ? (st.one("express", "eid", s(rec, "express_id")) == null || s(rec, "express_waybill_no").isEmpty()
                    ? "请选择快递公司并填写工号" : "") : s(rec, "takeaway_auth_pic").isEmpty() ? "请上传外卖平台认证截图" : "";
            rec.addProperty("examine_status", reason.isEmpty() ? 1 : 2);
            rec.addProperty("examine_reason", reason);
            if ("1".equals(type) && reason.isEmpty()) {
                boolean swapped = FaceCheck.idNumber(s(rec, "id_name"));
                r.owner.addProperty("id_name", s(rec, swapped ? "id_num" : "id_name"));
                r.owner.addProperty("id_num", s(rec, swapped ? "id_name" : "id_num"));
            }
            InfoApi.message(st, r.ownerId(), 3, reason.isEmpty() ? "认证资料审核通过" : "认证资料审核未通过：" + reason);
            return new Ok(reason.isEmpty() ? "认证通过" : reason, null);
        });
        s.on("userAuth/createAlipayAuth", r -> {
            String id = UUID.randomUUID().toString().replace("-", "");
            st.add("alipay_auth", o("outRegisterId", id, "uid", r.ownerId(), "status", "processing"));
            return o("url", "alipays://platformapi/startapp?appId=20000067&outRegisterId=" + id, "out_register_id", id);
        });
        s.on("userAuth/queryAlipayAuth", r -> {
            JsonObject a = st.one("alipay_auth", x -> s(x, "outRegisterId").equals(r.p("out_register_id"))
                    && s(x, "uid").equals(r.ownerId()));
            return o("status", a == null ? "failed" : s(a, "status"));
        });
        s.on("userAuth/getH5AuthUrl", r -> o("url", "https://h5.portal.example/auth/face?uid=" + r.ownerId()));
        // the face check's STS credentials, issued per account and kept; a check's token must be made from them
        s.on("userAuth/newVolcAuthConfig", r -> {
            JsonObject sts = o("AccessKeyId", "AK" + token().substring(0, 16), "SecretAccessKey", token(), "SessionToken", token(),
                    "ExpiredTime", String.valueOf(now() + 3600), "CurrentTime", String.valueOf(now()));
            st.add("volc_sts", o("uid", r.ownerId(), "sts", sts));
            return o("is_need_id_pic", s(auth(st, r).getAsJsonObject("real_name"), "id_avatar_pic").isEmpty(), "sts", sts);
        });
        s.on("userAuth/uploadVolcAuthToken", r -> {
            String[] person = null;
            for (JsonObject c : st.rows("volc_sts", x -> s(x, "uid").equals(r.ownerId()))) {
                JsonObject sts = c.getAsJsonObject("sts");
                person = person != null ? person : FaceCheck.person(r.p("byted_token"), s(sts, "AccessKeyId"),
                        s(sts, "SecretAccessKey"), s(sts, "SessionToken"));
            }
            if (person == null) {
                throw new Fail(201, "认证令牌无效");
            }
            JsonObject real = auth(st, r).getAsJsonObject("real_name");
            real.addProperty("examine_status", 1);
            real.addProperty("id_name", person[0]);
            real.addProperty("id_num", person[1]);
            r.owner.addProperty("id_name", person[0]);
            r.owner.addProperty("id_num", person[1]);
            return o("success_message", "实名认证已通过", "remaining_message", "");
        });
    }

    static JsonObject user(Store st, String mobile) {
        return mobile.isEmpty() ? null : st.one("users", x -> s(x, "mobile").equals(mobile) && s(x, "parent_uid").isEmpty()
                && !x.has("deleted"));
    }

    private static JsonObject newUser(Store st, String mobile, String password, String parent) {
        if (!password.isEmpty() || !parent.isEmpty()) {
            checkPassword(password);
        }
        String uid = st.next("users");
        JsonObject u = o("uid", uid, "mobile", mobile, "parent_uid", parent, "username", "", "nickname",
                mobile.length() >= 4 ? "驿站" + mobile.substring(mobile.length() - 4) : "", "sex", 0, "age", 0,
                "avatar", UploadApi.avatar(parent.isEmpty() ? uid : parent, uid),
                "own_code", Long.toString(100000 + Long.parseLong(uid) * 7919 % 900000, 36).toUpperCase(), "invite_code", "", "inviter", "",
                "qrcode", "https://api.example/api/mobile/user/qr?uid=" + uid, "account", 0, "sms_amount", 0, "sms_consume", 0,
                "call_amount", 0, "call_consume", 0, "score", 0, "bdq_level", "0", "express", "", "express_point", "",
                "is_receive", 0, "is_need_improve_station", parent.isEmpty() ? 1 : 0, "is_stage", 0, "pic_level", 0,
                "pic_num", 0, "pic_status", 0, "id_name", "", "id_num", "", "cabCode", "", "umtoken", "",
                "is_sharing", "1", "temp_sharing", "1", "send_sharing", "1", "create_time", now(),
                "notice_setting", o("system_switch", 1, "account_switch", 1, "examine_switch", 1, "activity_switch", 1,
                        "reply_switch", 1));
        for (String sw : Seed.SWITCHES) {
            u.addProperty(sw, 0);
        }
        u.addProperty("password", password.isEmpty() ? "" : hash(uid, password));
        return st.add("users", u);
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) {
            throw new Fail(201, "密码至少6位");
        }
    }

    private static Object sendCode(Store st, Req r, String purpose) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(201, "请输入正确的手机号");
        }
        boolean known = user(st, mobile) != null;
        if ("register".equals(purpose) && known) {
            throw new Fail(201, "该手机号已注册");
        }
        if ("forgot".equals(purpose) && !known) {
            throw new Fail(201, "该手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        st.delete("codes", c -> s(c, "mobile").equals(mobile));
        st.add("codes", o("mobile", mobile, "code", code, "purpose", purpose, "expires_at", now() + 600));
        BackendServer.log("SMS code for " + mobile + " (" + purpose + "): " + code);
        return new Ok("验证码已发送", o("time", 60));
    }

    private static void checkCode(Store st, String mobile, String code) {
        JsonObject c = st.one("codes", x -> s(x, "mobile").equals(mobile));
        if (c == null || !s(c, "code").equals(code) || n(c, "expires_at") < now()) {
            throw new Fail(201, "验证码错误或已过期");
        }
    }

    private static Object login(Store st, JsonObject u, Req r) {
        String token = token();
        // one active session per account: a new login ends the other one
        st.delete("sessions", x -> s(x, "uid").equals(s(u, "uid")));
        st.add("sessions", o("token", token, "uid", s(u, "uid"), "created_at", now()));
        if (!r.p("umtoken").isEmpty()) {
            u.addProperty("umtoken", r.p("umtoken"));
        }
        return new Ok("登录成功", userResult(st, u, token));
    }

    static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** HttpUserResult: the token, the account and its info (balances are the master account's). */
    static JsonObject userResult(Store st, JsonObject u, String token) {
        return o("token", token, "uid", s(u, "uid"), "accountType", s(u, "parent_uid").isEmpty() ? 1 : 2,
                "info", info(st, u), "notice_setting", st.owner(u).get("notice_setting"));
    }

    static JsonObject info(Store st, JsonObject u) {
        JsonObject owner = st.owner(u);
        JsonObject info = pick(owner, INFO);
        for (String f : new String[]{"nickname", "avatar", "sex", "age"}) {
            info.add(f, u.get(f));
        }
        if (u != owner) {
            info.addProperty("mobile", s(u, "username") + "@" + s(owner, "mobile"));
        }
        info.addProperty("account", String.format("%.2f", Store.d(owner, "account")));
        return info;
    }

    private static Object setSwitch(Req r, String name) {
        if (!Seed.SWITCHES.contains(name)) {
            throw new Fail(201, "未知的设置项");
        }
        r.owner.addProperty(name, "1".equals(r.p("type")) ? 1 : 0);
        return new Ok("设置成功", null);
    }

    private static void master(Req r) {
        if (r.user != r.owner) {
            throw new Fail(201, "子账号无此权限");
        }
    }

    private static JsonObject sub(Store st, Req r) {
        master(r);
        JsonObject u = st.one("users", x -> s(x, "uid").equals(r.p("uid")) && s(x, "parent_uid").equals(r.ownerId())
                && !x.has("deleted"));
        if (u == null) {
            throw new Fail(201, "子账号不存在");
        }
        return u;
    }

    private static void sharing(Req r, JsonObject u) {
        for (String f : new String[]{"is_sharing", "temp_sharing", "send_sharing"}) {
            if (!r.p(f).isEmpty()) {
                u.addProperty(f, "1".equals(r.p(f)) ? "1" : "0");
            }
        }
    }

    /** AccountList rows: the master account and its sub-accounts (zid = the account's uid). */
    static JsonArray accounts(Store st, Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject u : st.rows("users", x -> (x == r.owner || s(x, "parent_uid").equals(r.ownerId())) && !x.has("deleted"))) {
            list.add(o("zid", s(u, "uid"), "nickname", s(u, "nickname"),
                    "username", u == r.owner ? s(u, "mobile") : s(u, "username")));
        }
        return list;
    }

    /** The nickname of an operating account, shown beside records. */
    static String nick(Store st, String zid) {
        JsonObject u = st.one("users", "uid", zid);
        return u == null ? "" : s(u, "nickname");
    }

    private static JsonObject auth(Store st, Req r) {
        JsonObject a = st.one("auths", "uid", r.ownerId());
        if (a == null) {
            a = st.add("auths", o("uid", r.ownerId(),
                    "real_name", o("examine_status", -1, "examine_reason", "", "hold_id_pic", "", "id_name", "", "id_num", "",
                            "id_nation_pic", "", "id_avatar_pic", ""),
                    "express", o("examine_status", -1, "express_id", "", "express_waybill_no", "", "examine_reason", "",
                            "express_name", ""),
                    "takeaway", o("examine_status", -1, "takeaway_auth_pic", "", "examine_reason", "")));
        }
        return a;
    }
}
