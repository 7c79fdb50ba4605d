// Stand-in for the app's backend server and its object storage (not available here): upload tickets (a policy signed
// by the server, checked when the file arrives), the upload host itself (POST form upload and the STS-style PUT),
// files stored under <state dir>/files and served back by URL, the photo quota, and the log sink for app logs.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.BackendServer.Fail;
import standin.BackendServer.Raw;
import standin.BackendServer.Req;

import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class UploadApi {

    /** Where uploads go and are served from: https://api.example/oss/<key>. */
    static final String HOST = "https://api.example/oss";
    /** The bucket host of the STS-style uploads (the storage SDK puts the bucket before the endpoint host). */
    static final String BUCKET = "station";
    static final String ENDPOINT = "upload-api.example";
    /** Key of the encrypted storage config, as the app's upload module names it. */
    private static final String CONFIG_KEY = "NWV3NFsnXmwrSQ==";
    /** Photos a day every account may take without a photo package. */
    static final int FREE_PHOTOS = 30;

    private UploadApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("upload/yavatar", r -> ticket(st, r, "avatar", r.uid()));
        s.on("upload/ymiandan", r -> {
            JsonObject y = StageApi.stage(st, r, r.pb("yid"));
            return ticket(st, r, "stage", s(y, "yid"));
        });
        s.on("upload/miandan", r -> {
            String rid = r.pb("rid");
            JsonObject rec = st.one("records", x -> s(x, "uid").equals(r.ownerId())
                    && (s(x, "rid").equals(rid) || s(x, "ticket_no").equalsIgnoreCase(rid)));
            if (rec == null) {
                throw new Fail(201, "记录不存在");
            }
            return ticket(st, r, "record", s(rec, "rid"));
        });
        s.on("upload/ssmiandan", r -> {
            String ticket = r.p("ticket_no").toUpperCase();
            if (ticket.isEmpty()) {
                throw new Fail(201, "请先扫描运单号");
            }
            int[] quota = photoQuota(st, r);
            if (quota[1] >= quota[0] && n(r.owner, "pic_num") <= 0) {
                throw new Fail(410, "今日免费拍照次数已用完，请购买拍照套餐", o("total_times", quota[0], "use_times", quota[1],
                        "account", Store.d(r.owner, "account")));
            }
            JsonObject e = st.one("express", "eid", r.p("eid"));
            JsonObject scan = st.one("scans", x -> s(x, "uid").equals(r.ownerId()) && s(x, "ticket_no").equals(ticket));
            if (scan == null) {
                scan = st.add("scans", o("id", st.next("scans"), "uid", r.ownerId(), "ticket_no", ticket, "url", "",
                        "day", Store.day(now())));
            }
            scan.addProperty("zid", r.uid());
            scan.addProperty("eid", e == null ? "" : s(e, "eid"));
            scan.addProperty("ename", e == null ? "" : s(e, "name"));
            scan.addProperty("rid", r.p("rid"));
            scan.addProperty("yid", r.p("yid"));
            scan.addProperty("update_time", now());
            JsonObject t = ticket(st, r, "scan", s(scan, "id"));
            t.addProperty("use_times", quota[1] + 1);
            return t;
        });
        s.open("oss", r -> {
            String policy = r.p("policy");
            if (!sign(policy).equals(r.p("signature")) || r.files.get("file") == null) {
                return new Raw(403, o("status", "denied", "message", "签名错误"));
            }
            JsonObject p = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            if (n(p, "expire") < now() || !r.p("key").startsWith(s(p, "dir"))) {
                return new Raw(403, o("status", "denied", "message", "上传凭证已过期"));
            }
            Req.write(new File(s.dir, "files/" + r.p("key")), r.files.get("file"));
            stored(st, p, url(r.p("key")));
            BackendServer.log("stored upload " + r.p("key"));
            return new Raw(200, o("status", "ok", "message", "上传成功"));
        });
        s.open("kdy_upload_log", r -> {
            byte[] file = r.files.get("file");
            if (file == null) {
                throw new Fail(201, "没有日志文件");
            }
            String name = "logs/" + now() + "-" + r.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
            Req.write(new File(s.dir, "files/" + name), file);
            BackendServer.log("app log received: files/" + name + " (" + file.length + " bytes)");
            return null;
        });
        s.open("newOss/getConfig", r -> {
            String key = AccountApi.token().substring(0, 16);
            String secret = AccountApi.token();
            String token = AccountApi.token();
            long expires = now() + 3600;
            JsonObject user = st.userByToken(r.token());
            st.add("sts", o("key", key, "secret", secret, "token", token, "uid", user == null ? "" : s(st.owner(user), "uid"),
                    "expires", expires));
            JsonObject cfg = o("AccessKeyId", key, "AccessKeySecret", secret, "SecurityToken", token, "bucketName", BUCKET,
                    "imgHost", "https://" + ENDPOINT, "Expiration", Instant.ofEpochSecond(expires).toString(), "ExpirationTime", expires);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CONFIG_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return o("config", Base64.getEncoder().encodeToString(c.doFinal(cfg.toString().getBytes(StandardCharsets.UTF_8))));
        });
        s.open("newOss/callback", r -> {
            BackendServer.log("upload callback: " + r.params);
            return null;
        });
    }

    static String url(String key) {
        return HOST + "/" + key;
    }

    /**
     * An account's one avatar URL, named from its creation: each upload replaces the file there (the app reloads the
     * URL it has with a timestamp query after an upload); before the first, the app shows its placeholder.
     */
    static String avatar(String owner, String uid) {
        return url("avatar/" + owner + "/" + uid + ".jpg");
    }

    /** HttpOSSResult: a signed policy for one upload under dir, whose callback names what the photo belongs to. */
    private static JsonObject ticket(Store st, Req r, String kind, String id) {
        String name = r.p("name").isEmpty() ? r.p("file[name]") : r.p("name");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : ".jpg";
        String dir = kind + "/" + r.ownerId() + "/";
        long expire = now() + 1800;
        JsonObject callback = o("kind", kind, "id", id, "uid", r.ownerId());
        String policy = Base64.getEncoder().encodeToString(o("dir", dir, "expire", expire, "callback", callback).toString()
                .getBytes(StandardCharsets.UTF_8));
        int[] quota = photoQuota(st, r);
        return o("config", o("accessid", "standin", "policy", policy, "signature", sign(policy), "dir", dir, "host", HOST,
                "expire", expire, "callback", Base64.getEncoder().encodeToString(callback.toString().getBytes(StandardCharsets.UTF_8)),
                "savefile", "avatar".equals(kind) ? id + ".jpg" : id + "_" + System.currentTimeMillis() + ext),
                "total_times", quota[0], "use_times", quota[1], "account", Store.d(r.owner, "account"));
    }

    /** What an upload belongs to gets its URL: a parcel, a record, a scan, the avatar. */
    private static void stored(Store st, JsonObject policy, String url) {
        JsonObject cb = policy.getAsJsonObject("callback");
        String id = s(cb, "id");
        String uid = s(cb, "uid");
        switch (s(cb, "kind")) {
            case "stage": {
                JsonObject y = st.one("stages", x -> s(x, "yid").equals(id) && s(x, "uid").equals(uid));
                if (y != null) {
                    y.addProperty("url", url);
                    y.addProperty("is_upload", 1);
                    for (JsonObject rec : st.rows("records", x -> s(x, "yid").equals(id))) {
                        rec.addProperty("url", url);
                        rec.addProperty("is_upload", 1);
                    }
                }
                break;
            }
            case "record": {
                JsonObject rec = st.one("records", x -> s(x, "rid").equals(id) && s(x, "uid").equals(uid));
                if (rec != null) {
                    rec.addProperty("url", url);
                    rec.addProperty("is_upload", 1);
                }
                break;
            }
            case "scan": {
                JsonObject scan = st.one("scans", x -> s(x, "id").equals(id) && s(x, "uid").equals(uid));
                if (scan != null) {
                    scan.addProperty("url", url);
                    scan.addProperty("update_time", now());
                    JsonObject owner = st.one("users", "uid", uid);
                    JsonObject day = photoDay(owner);
                    day.addProperty("used", n(day, "used") + 1);
                    if (n(day, "used") > FREE_PHOTOS && n(owner, "pic_num") > 0) {
                        owner.addProperty("pic_num", n(owner, "pic_num") - 1);
                    }
                    for (JsonObject rec : st.rows("records", x -> s(x, "rid").equals(s(scan, "rid")) && !s(scan, "rid").isEmpty())) {
                        rec.addProperty("url", url);
                        rec.addProperty("is_upload", 1);
                    }
                }
                break;
            }
            default: {
                JsonObject u = st.one("users", "uid", id);
                if (u != null) {
                    u.addProperty("avatar", url);
                }
            }
        }
    }

    /** {allowed today, used today} of scan photos. */
    static int[] photoQuota(Store st, Req r) {
        JsonObject day = photoDay(r.owner);
        return new int[]{FREE_PHOTOS + (int) n(r.owner, "pic_num"), (int) n(day, "used")};
    }

    private static JsonObject photoDay(JsonObject owner) {
        String today = Store.day(now());
        if (!owner.has("photos") || !today.equals(s(owner.getAsJsonObject("photos"), "day"))) {
            owner.add("photos", o("day", today, "used", 0));
        }
        return owner.getAsJsonObject("photos");
    }

    static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final byte[] SECRET = AccountApi.token().getBytes(StandardCharsets.UTF_8);

    /** GET of a stored file (the URLs handed out above); PUT of an STS-style upload with an issued security token. */
    static boolean files(BackendServer s, HttpExchange ex, String path) throws IOException {
        String rel = path.startsWith("oss/") ? path.substring(4) : path;
        File f = new File(s.dir, "files/" + rel).getCanonicalFile();
        if (!f.getPath().startsWith(new File(s.dir, "files").getCanonicalPath())) {
            return false;
        }
        // An STS-style PUT is accepted on the x-oss-security-token header alone, matched against
        // an unexpired row that newOss/getConfig added to "sts". Object storage also checks the
        // request's Authorization signature, which is made with the issued AccessKeyId and
        // AccessKeySecret. This stub ignores that header and signature.
        if ("PUT".equals(ex.getRequestMethod())) {
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            boolean ok;
            synchronized (s.store) {
                ok = token != null && s.store.one("sts", x -> s(x, "token").equals(token) && n(x, "expires") > now()) != null;
            }
            byte[] body = Req.readAll(ex.getRequestBody());
            if (!ok) {
                ex.sendResponseHeaders(403, -1);
                ex.close();
                return true;
            }
            Req.write(f, body);
            BackendServer.log("stored upload " + rel);
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return true;
        }
        if (!"GET".equals(ex.getRequestMethod()) || !f.isFile()) {
            return false;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        String name = f.getName().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".jpg")
                || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
        return true;
    }
}
