// Stand-in for the app's backend server and its payment side (not available here): orders for recharge, SMS / call
// packages, VIP plans and discount items are recorded and handed to the payment provider (an outside service), and
// stay unpaid: nothing here marks an order paid. Also VIP state, free times, daily sign-in, points shop, posters and
// the station's WeChat notify code, its QR code served as a PNG image.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import standin.BackendServer.Fail;
import standin.BackendServer.Ok;
import standin.BackendServer.Req;

import static standin.Store.arr;
import static standin.Store.d;
import static standin.Store.n;
import static standin.Store.now;
import static standin.Store.o;
import static standin.Store.s;

final class ShopApi {

    /** Free scan calls a day with the call-scan feature. */
    static final int FREE_CALLS = 3;
    /** A sign-in earns the config's sing_num times this (score_change_now); the stand-in runs no multiplied days. */
    static final int SIGN_TIMES = 1;

    private ShopApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.on("order/buyMoney", r -> {
            BigDecimal money = money(r.p("money"));
            return order(st, r, "balance", "余额充值", "余额充值 " + money + " 元", "", 1, money);
        });
        s.on("order/buySms", r -> {
            JsonObject pack = null;
            for (JsonElement e : st.db.getAsJsonObject("config").getAsJsonArray("payList")) {
                if (s(e.getAsJsonObject(), "rid").equals(r.p("rid"))) {
                    pack = e.getAsJsonObject();
                }
            }
            if (pack == null) {
                throw new Fail(201, "套餐不存在");
            }
            // price is the package's number of messages; the buyer pays money * discount a package
            int num = Math.max(1, r.i("num", 1));
            return amount(st, order(st, r, "2".equals(s(pack, "type")) ? "call" : "sms", s(pack, "name"), s(pack, "package_name"),
                    s(pack, "rid"), num, new BigDecimal(s(pack, "money")).multiply(new BigDecimal(s(pack, "discount")))
                            .multiply(BigDecimal.valueOf(num))), n(pack, "price") * num);
        });
        s.on("order/buyVip", r -> {
            JsonObject plan = plan(st, r.p("vip_id"));
            return order(st, r, "vip", s(plan, "name"), s(plan, "title"), s(plan, "id"), 1, new BigDecimal(s(plan, "price")));
        });
        s.on("order/upgradeVip", r -> {
            JsonObject plan = plan(st, r.p("new_vip_id"));
            return order(st, r, "vip", s(plan, "name"), "升级" + s(plan, "title"), s(plan, "id"), 1, upgrade(st, r));
        });
        s.on("vip/getUpgradePrice", r -> o("price", upgrade(st, r).toPlainString()));
        s.on("order/exchangeSms", r -> {
            JsonObject item = st.one("discounts", "pid", r.p("pid"));
            if (item == null || n(item, "surplus_num") <= 0) {
                throw new Fail(201, item == null ? "商品不存在" : "商品已抢完");
            }
            return amount(st, order(st, r, "2".equals(s(item, "type")) ? "call" : "sms", s(item, "name"),
                    "2".equals(s(item, "type")) ? "群呼" : "短信", s(item, "pid"), 1,
                    BigDecimal.valueOf(d(item, "money") * d(item, "discount"))), n(item, "num"));
        });
        s.on("pay/create", r -> {
            JsonObject order = st.one("orders", x -> s(x, "orderid").equals(r.p("orderid")) && s(x, "uid").equals(r.ownerId()));
            if (order == null) {
                throw new Fail(201, "订单不存在");
            }
            if ("1".equals(r.p("is_use_balance")) && d(r.owner, "account") < d(order, "price")) {
                throw new Fail(201, "余额不足，请选择其他支付方式");
            }
            boolean alipay = "1".equals(r.p("type"));
            order.addProperty("pay_type", alipay ? "1" : "2");
            String nonce = AccountApi.token().substring(0, 16);
            String result = alipay
                    ? "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + s(order, "orderno") + "&total_amount="
                    + s(order, "price") + "&subject=" + s(order, "name") + "&sign=" + UploadApi.sign(s(order, "orderno"))
                    : "appid=standin&mch_id=standin&prepay_id=wx" + s(order, "orderno") + "&nonce_str=" + nonce + "&timestamp="
                    + now() + "&sign=" + UploadApi.sign(s(order, "orderno") + nonce);
            BackendServer.log("payment order " + s(order, "orderno") + " (" + s(order, "price") + " yuan) handed to the "
                    + (alipay ? "Alipay" : "WeChat Pay") + " provider; it stays unpaid here");
            return o("account", o("result", result), "orderid", s(order, "orderid"));
        });
        s.on("order/list", r -> {
            List<JsonObject> rows = st.rows("orders", x -> s(x, "uid").equals(r.ownerId()));
            rows.sort(Comparator.comparingLong((JsonObject x) -> n(x, "created")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject x : Store.page(rows, r)) {
                JsonObject row = Store.pick(x, "orderid", "orderno", "name", "product", "num", "price", "unit_price", "pay_num",
                        "pay_type", "status", "sstatus", "type", "pid", "buy_uid");
                row.addProperty("create_time", Store.text(n(x, "created")));
                list.add(row);
            }
            return o("total", String.valueOf(rows.size()), "list", list);
        });
        s.on("order/moneyList", r -> {
            long[] range = Store.range(r);
            List<JsonObject> rows = st.rows("funds", x -> s(x, "uid").equals(r.ownerId()) && Store.in(range, n(x, "created")));
            JsonArray list = new JsonArray();
            for (JsonObject x : Store.page(rows, r)) {
                JsonObject row = Store.pick(x, "id", "record", "change_money", "money", "type");
                row.addProperty("create_time", Store.text(n(x, "created")));
                list.add(row);
            }
            return o("total", String.valueOf(rows.size()), "list", list);
        });
        s.on("vip/info", r -> {
            String kind = r.p("type").isEmpty() ? "1" : r.p("type");
            JsonObject vip = r.owner.has("vip_" + kind) ? r.owner.getAsJsonObject("vip_" + kind) : o();
            long end = n(vip, "end_time");
            boolean forever = n(vip, "is_forever") == 1;
            boolean expired = !forever && end <= now();
            JsonArray plans = new JsonArray();
            for (JsonObject p : st.rows("vip_plans", x -> s(x, "kind").equals(kind))) {
                plans.add(Store.pick(p, "id", "level", "name", "title", "desc", "price", "original_price", "duration_time", "status"));
            }
            JsonObject day = freeDay(r.owner);
            return o("my_vip", o("vip_id", n(vip, "vip_id"), "vip_level", n(vip, "vip_level"), "is_forever", forever ? 1 : 0,
                    "end_time", end, "is_expired", expired ? 1 : 0, "now_time", now(), "remaining_duration",
                    expired ? 0 : Math.max(0, end - now())), "total_times", n(day, "total"), "use_times", n(day, "used"),
                    "today_free_times", Math.max(0, FREE_CALLS - n(day, "used")), "total_free_times", FREE_CALLS,
                    "vip_discount", "", "vip_list", plans);
        });
        s.on("vip/picInfo", r -> {
            long since = Store.startOfDay(now(), -6);
            long today = Store.startOfDay(now(), 0);
            List<JsonObject> scans = st.rows("scans", x -> s(x, "uid").equals(r.ownerId()) && !s(x, "url").isEmpty());
            return o("pic_status", n(r.owner, "pic_num") > 0 ? 1 : 0, "pic_num", n(r.owner, "pic_num"), "pic_expire_time", "",
                    "week_shoot_num", scans.stream().filter(x -> n(x, "update_time") >= since).count(),
                    "today_shoot_num", scans.stream().filter(x -> n(x, "update_time") >= today).count(),
                    "pic_name", n(r.owner, "pic_num") > 0 ? "拍照套餐" : "免费拍照（每日 " + UploadApi.FREE_PHOTOS + " 张）");
        });
        s.on("vip/consumeVipFreeTimes", r -> {
            JsonObject day = freeDay(r.owner);
            if (n(day, "used") >= FREE_CALLS) {
                throw new Fail(201, "今日免费次数已用完");
            }
            day.addProperty("used", n(day, "used") + 1);
            day.addProperty("total", n(day, "total") + 1);
            return o("today_free_times", FREE_CALLS - n(day, "used"));
        });
        s.on("receive/package", r -> {
            if (n(r.owner, "is_receive") == 1) {
                throw new Fail(201, "新人礼包已领取");
            }
            JsonObject app = st.db.getAsJsonObject("config").getAsJsonObject("appInfo");
            r.owner.addProperty("sms_amount", n(r.owner, "sms_amount") + n(app, "novice_sms"));
            r.owner.addProperty("call_amount", n(r.owner, "call_amount") + n(app, "novice_call"));
            r.owner.addProperty("is_receive", 1);
            InfoApi.message(st, r.ownerId(), 2, "已领取新人礼包：短信 " + n(app, "novice_sms") + " 条，语音 " + n(app, "novice_call") + " 条");
            return new Ok("领取成功：短信 " + n(app, "novice_sms") + " 条，语音 " + n(app, "novice_call") + " 条", null);
        });

        // daily sign-in and points
        s.on("score/sign", r -> {
            String today = Store.day(now());
            JsonArray days = signDays(r.owner);
            if (days.size() > 0 && days.get(days.size() - 1).getAsString().equals(today)) {
                // the app reads score (the total) and nums on this answer too
                throw new Fail(201, "今天已签到", o("score", n(r.owner, "score"), "nums", streak(days)));
            }
            int nums = streak(days) + 1;
            long gain = SIGN_TIMES * n(st.db.getAsJsonObject("config").getAsJsonObject("appInfo"), "sing_num");
            days.add(today);
            score(st, r.owner, gain, "签到第 " + nums + " 天");
            return new Ok("签到成功，获得 " + gain + " 积分", o("score", n(r.owner, "score"), "nums", nums));
        });
        s.on("score/chkSign", r -> {
            JsonArray days = signDays(r.owner);
            boolean signed = days.size() > 0 && days.get(days.size() - 1).getAsString().equals(Store.day(now()));
            int nums = signed ? streak(days) : streak(days) + 1;
            return o("is_sign", signed ? 1 : 0, "score_change_now", SIGN_TIMES, "nums", nums,
                    "score", n(r.owner, "score"));
        });
        s.on("score/monSign", r -> {
            String month = Store.day(now()).substring(0, 7);
            JsonArray list = new JsonArray();
            for (JsonElement e : signDays(r.owner)) {
                if (e.getAsString().startsWith(month)) {
                    list.add(o("sign_date", e.getAsString()));
                }
            }
            return o("list", list, "bdq_level", s(r.owner, "bdq_level"));
        });
        s.on("score/shop", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : st.rows("shop", x -> true)) {
                list.add(Store.pick(g, "gid", "title", "cover", "type", "score"));
            }
            return o("score", n(r.owner, "score"), "list", list);
        });
        s.on("score/rotation", r -> {
            List<JsonObject> logs = st.rows("scores", x -> n(x, "change_score") < 0);
            logs.sort(Comparator.comparingLong((JsonObject x) -> n(x, "create_time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject x : logs.subList(0, Math.min(20, logs.size()))) {
                JsonObject u = st.one("users", "uid", s(x, "uid"));
                String m = s(u, "mobile");
                list.add(o("name", s(u, "nickname"), "change_score", s(x, "change_score"), "username",
                        m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m, "price", "", "record", s(x, "record")));
            }
            return o("list", list);
        });
        s.on("score/panic2", r -> o("list", arr(st.rows("discounts", x -> true))));
        s.on("score/signExchange", r -> {
            JsonObject g = st.one("shop", "gid", r.p("gid"));
            if (g == null) {
                throw new Fail(201, "商品不存在");
            }
            if (n(r.owner, "score") < n(g, "score")) {
                throw new Fail(201, "积分不足");
            }
            score(st, r.owner, -n(g, "score"), "兑换" + s(g, "title"));
            String field = "2".equals(s(g, "type")) ? "call_amount" : "sms_amount";
            r.owner.addProperty(field, n(r.owner, field) + n(g, "num"));
            return new Ok("兑换成功", null);
        });
        s.on("score/exchange", r -> {
            // the exchange record lists the points spent, as amounts (the app puts the minus sign before them)
            List<JsonObject> rows = st.rows("scores", x -> s(x, "uid").equals(r.ownerId()) && n(x, "change_score") < 0);
            rows.sort(Comparator.comparingLong((JsonObject x) -> n(x, "create_time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject x : Store.page(rows, r)) {
                JsonObject row = Store.pick(x, "record", "create_time");
                row.addProperty("change_score", String.valueOf(-n(x, "change_score")));
                list.add(row);
            }
            return o("total", String.valueOf(rows.size()), "list", list);
        });

        // poster and the WeChat notify code of the station
        s.on("user/getBill", r -> {
            JsonObject bill = r.owner.has("bill") ? r.owner.getAsJsonObject("bill") : o("type", "0");
            String type = r.p("type");
            if ("1".equals(type)) {
                if (r.p("name").isEmpty() || r.p("mobile").isEmpty() || r.p("address").isEmpty()) {
                    throw new Fail(201, "请填写收件人、电话和地址");
                }
                bill = o("type", "1", "name", r.p("name"), "mobile", r.p("mobile"), "address", r.p("address"), "stype", r.p("stype"));
                r.owner.add("bill", bill);
                return new Ok("已提交，海报将寄出", null);
            } else if ("2".equals(type)) {
                if (!"1".equals(s(bill, "type"))) {
                    bill.addProperty("type", "2");
                }
                bill.addProperty("stype", r.p("stype"));
                r.owner.add("bill", bill);
                return new Ok("海报已生成", null);
            }
            return o("type", s(bill, "type"));
        });
        s.on("user/createCode", r -> weChat(st, r));
        s.on("user/getWx", r -> weChat(st, r));
        // the station's QR code at the url weChat answers, a PNG: customers scan it to follow the station's notices
        s.open("wx/station", r -> {
            if (st.one("users", "uid", r.p("uid")) == null) {
                throw new Fail(404, "驿站不存在");
            }
            String link = s(st.db.getAsJsonObject("config").getAsJsonObject("appInfo"), "webUrl") + "/wx/follow?uid=" + r.p("uid");
            BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return png.toByteArray();
        });
    }

    private static BigDecimal money(String v) {
        try {
            BigDecimal m = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
            if (m.signum() > 0) {
                return m;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Fail(201, "请输入正确的金额");
    }

    private static Object order(Store st, Req r, String type, String name, String product, String pid, int num, BigDecimal price) {
        String id = st.next("orders");
        String no = Store.day(now()).replace("-", "") + String.format("%08d", Long.parseLong(id));
        st.add("orders", o("orderid", id, "orderno", no, "uid", r.ownerId(), "buy_uid", r.uid(), "type", type, "name", name,
                "product", product, "pid", pid, "num", String.valueOf(num), "price", price.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "unit_price", price.divide(BigDecimal.valueOf(num), 2, RoundingMode.HALF_UP).toPlainString(), "pay_num", "0",
                "pay_type", "", "status", "未支付", "sstatus", "0", "created", now()));
        return new Ok("订单已创建", o("orderid", id, "account", o("result", "")));
    }

    /** Notes on a new order the number of messages / calls it buys. */
    private static Object amount(Store st, Object made, long amount) {
        st.one("orders", "orderid", s((JsonObject) ((Ok) made).data, "orderid")).addProperty("amount", amount);
        return made;
    }

    private static JsonObject plan(Store st, String id) {
        JsonObject p = st.one("vip_plans", "id", id);
        if (p == null) {
            throw new Fail(201, "会员套餐不存在");
        }
        return p;
    }

    /** The new plan's price less the value left of the current one (prorated by time). */
    private static BigDecimal upgrade(Store st, Req r) {
        JsonObject old = plan(st, r.p("old_vip_id"));
        JsonObject next = plan(st, r.p("new_vip_id"));
        JsonObject vip = r.owner.has("vip_" + s(old, "kind")) ? r.owner.getAsJsonObject("vip_" + s(old, "kind")) : o();
        double left = n(vip, "vip_id") == n(old, "id") ? Math.max(0, n(vip, "end_time") - now()) : 0;
        double value = d(old, "price") * left / Math.max(1, n(old, "duration_time"));
        return BigDecimal.valueOf(Math.max(0, d(next, "price") - value)).setScale(2, RoundingMode.HALF_UP);
    }

    private static JsonObject freeDay(JsonObject owner) {
        String today = Store.day(now());
        if (!owner.has("free_calls") || !today.equals(s(owner.getAsJsonObject("free_calls"), "day"))) {
            long total = owner.has("free_calls") ? n(owner.getAsJsonObject("free_calls"), "total") : 0;
            owner.add("free_calls", o("day", today, "used", 0, "total", total));
        }
        return owner.getAsJsonObject("free_calls");
    }

    private static JsonArray signDays(JsonObject owner) {
        if (!owner.has("sign_days")) {
            owner.add("sign_days", new JsonArray());
        }
        return owner.getAsJsonArray("sign_days");
    }

    /** Consecutive sign-in days up to yesterday or today. */
    private static int streak(JsonArray days) {
        int n = 0;
        long day = Store.startOfDay(now(), 0);
        for (int i = days.size() - 1; i >= 0; i--) {
            String d = days.get(i).getAsString();
            if (d.equals(Store.day(day))) {
                n++;
                day -= 86400;
            } else if (n == 0 && d.equals(Store.day(day - 86400))) {
                n++;
                day -= 2 * 86400;
            } else {
                break;
            }
        }
        return n;
    }

    private static void score(Store st, JsonObject owner, long change, String record) {
        owner.addProperty("score", n(owner, "score") + change);
        st.add("scores", o("uid", s(owner, "uid"), "change_score", change, "record", record, "create_time", now()));
    }

    private static Object weChat(Store st, Req r) {
        JsonObject app = st.db.getAsJsonObject("config").getAsJsonObject("wechat");
        long fans = st.rows("wx_fans", x -> s(x, "uid").equals(r.ownerId())).size();
        return o("url", "https://app.example/wx/station?uid=" + r.ownerId(), "uid", r.ownerId(), "type", fans > 0 ? 1 : 0,
                "money", s(app, "wx_first_money"), "last_time", "", "mlen", fans, "ulen", fans);
    }
}
