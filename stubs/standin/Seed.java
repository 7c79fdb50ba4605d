// Stand-in for the app's backend server (not available here): the data a new backend starts with, as its operator
// would set it up: express companies and their waybill rules, pick-up reasons, system signatures, third-party template
// kinds, VIP plans, packages for sale, points shop, help articles and the app's config document (with one banner and
// one activity).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import static standin.Store.o;

final class Seed {

    private Seed() {
    }

    static void fill(Store st) {
        String[][] express = {
                {"MDAwMDAwMDAwMIWIb58", "顺丰速运", "shunfeng", "^SF\\d{12,13}$"},
                {"MDAwMDAwMDAwMISIb58", "中通快递", "zhongtong", "^(7[35]\\d{10}|ZT\\d{10,12})$"},
                {"MDAwMDAwMDAwMISub58", "圆通速递", "yuantong", "^YT\\d{13,15}$"},
                {"MDAwMDAwMDAwMIV4b58", "韵达快递", "yunda", "^(43|46|31)\\d{11,13}$"},
                {"MDAwMDAwMDAwMISeb58", "申通快递", "shentong", "^(77|ST)\\d{11,13}$"},
                {"MDAwMDAwMDAwMIShd58", "极兔速递", "jtexpress", "^JT\\d{13}$"},
                {"MDAwMDAwMDAwMIShe58", "EMS", "ems", "^(E[A-Z]\\d{9}[A-Z]{2}|1\\d{12})$"},
                {"MDAwMDAwMDAwMIZ4b58", "邮政快递包裹", "youzhengguonei", "^9\\d{12}$"},
                {"MDAwMDAwMDAwMISLc58", "京东快递", "jd", "^JD[A-Z0-9]{11,14}$"},
                {"MDAwMDAwMDAwMIaIb58", "德邦快递", "debangkuaidi", "^DPK\\d{12}$"},
                {"MDAwMDAwMDAwMISxc58", "丰网速运", "fengwang", "^FW\\d{12}$"},
                {"MDAwMDAwMDAwMISLe58", "安能物流", "annengwuliu", "^AN\\d{12}$"},
                {"MDAwMDAwMDAwMISLd58", "苏宁物流", "suning", "^SN\\d{12}$"},
                {"MDAwMDAwMDAwMIShc58", "天猫超市", "tmcs", "^TM\\d{12}$"},
                {"MDAwMDAwMDAwMIShf58", "众邮快递", "zhongyouex", "^ZY\\d{12}$"},
        };
        for (String[] e : express) {
            st.add("express", o("eid", e[0], "name", e[1], "code", e[2], "rule", e[3]));
        }
        String[][] reasons = {
                {"10", "电话无人接听", "1"}, {"11", "客户外出", "1"}, {"12", "客户要求改天取", "1"},
                {"20", "客户拒收", "2"}, {"21", "包裹破损", "2"}, {"22", "非本人包裹", "2"},
                {"30", "拍照自动取件", "3"}, {"31", "本人取件", "3"}, {"32", "他人代取", "3"}, {"33", "客户自助取件", "3"},
        };
        for (String[] r : reasons) {
            st.add("reasons", o("num", Integer.parseInt(r[0]), "reason", r[1], "stu1", Integer.parseInt(r[2])));
        }
        String[] groups = {"热门", "快递", "驿站"};
        String[][] signs = {{"菜鸟驿站", "0"}, {"快递驿站", "0"}, {"中通快递", "1"}, {"圆通速递", "1"}, {"包裹驿站", "2"}, {"社区驿站", "2"}};
        for (String[] s : signs) {
            st.add("signs", o("sid", st.next("signs"), "uid", "0", "name", s[0], "initials", "K", "group", groups[Integer.parseInt(s[1])],
                    "is_examine", "1", "reason", ""));
        }
        st.add("templates", o("tid", st.next("templates"), "uid", "0", "zid", "0", "title", "取件通知", "type", 1, "sid", "2",
                "signtag", "快递驿站", "content", "您的@~^#express#~^@包裹已到驿站，凭取件码@~^#number#~^@取件，运单尾号@~^#waybill#~^@。",
                "is_examine", 1, "reason", "", "is_deft", 0, "is_sys", 1, "reorder", 0, "num", 1, "len", 60,
                "third_tid", "", "create_time", Store.now(), "last_time", Store.text(Store.now())));
        st.add("templates", o("tid", st.next("templates"), "uid", "0", "zid", "0", "title", "语音取件通知", "type", 2, "sid", "",
                "signtag", "", "content", "您好，您的@~^#express#~^@快递已到驿站，取件码@~^#number#~^@，请及时领取。",
                "is_examine", 1, "reason", "", "is_deft", 0, "is_sys", 1, "reorder", 0, "num", 1, "len", 40,
                "third_tid", "", "create_time", Store.now(), "last_time", Store.text(Store.now())));
        // the kinds of third-party template offered: {地址} {电话} {时间} take the station's fields, {货号} {运单号} the parcel's
        Object[][] thirds = {{"到件通知（地址、营业时间）", "您的包裹已到{地址}，请凭取件码{货号}在{时间}领取。", true, false, true},
                {"到件通知（地址、电话）", "您的包裹已到{地址}，取件码{货号}，运单尾号{运单号}，如有疑问请致电{电话}。", true, true, false}};
        for (Object[] t : thirds) {
            st.add("third_kinds", o("tid", "k" + st.next("third_kinds"), "title", t[0], "type", "3", "content", t[1],
                    "has_address", t[2], "has_phone", t[3], "has_time", t[4], "is_show", true, "address_max_length", 20, "num", 1));
        }
        // VIP plans of the two kinds: 1 call-scan VIP, 2 photo VIP (duration in seconds, 0 = for ever)
        Object[][] vips = {
                {1, 1, "月卡", 30.0, 39.0, 30L * 86400}, {1, 2, "年卡", 298.0, 468.0, 365L * 86400},
                {2, 1, "拍照月卡", 20.0, 29.0, 30L * 86400}, {2, 2, "拍照年卡", 198.0, 348.0, 365L * 86400},
        };
        for (Object[] v : vips) {
            st.add("vip_plans", o("id", Integer.parseInt(st.next("vip_plans")), "kind", v[0], "level", v[1], "name", v[2],
                    "title", v[2], "desc", "有效期内不限次数", "price", v[3], "original_price", v[4], "duration_time", v[5], "status", 0));
        }
        Object[][] shop = {{"短信10条", "1", 100, 10}, {"语音5条", "2", 100, 5}, {"短信50条", "1", 450, 50}};
        for (Object[] g : shop) {
            st.add("shop", o("gid", st.next("shop"), "title", g[0], "cover", "", "type", g[1], "score", g[2], "num", g[3]));
        }
        // discount is the multiplier of money (the app shows money * discount); total counts the buyers, avatar their avatars
        Object[][] discounts = {{"100条", 8.0, 0.75, 50, 1, 100}, {"50条", 8.0, 0.75, 50, 2, 50}};
        for (Object[] g : discounts) {
            st.add("discounts", o("pid", st.next("discounts"), "name", g[0], "img", "", "money", g[1], "discount", g[2],
                    "surplus_num", g[3], "total", 0, "type", g[4], "num", g[5], "avatar", new JsonArray()));
        }
        st.add("articles", o("reid", "MDAwMDAwMDAwMLOHc54", "title", "违法违规内容说明", "content",
                "<p>短信内容不得含有违法违规信息。</p>", "create_time", Store.now()));
        st.add("articles", o("reid", "MDAwMDAwMDAwMLOdc54", "title", "隐私政策", "content", "<p>隐私政策</p>", "create_time", Store.now()));
        st.add("articles", o("reid", "MDAwMDAwMDAwMLR3c54", "title", "产品介绍", "content", "<p>产品介绍</p>", "create_time", Store.now()));
        st.add("articles", o("reid", "MDAwMDAwMDAwMLOtc54", "title", "快递说明", "content", "<p>快递说明</p>", "create_time", Store.now()));
        st.add("faq", o("title", "如何群发取件通知？", "content", "入库后在“通知”里选择模板并发送。"));
        st.add("faq", o("title", "短信余额不足怎么办？", "content", "在“充值”里购买短信包。"));
        st.add("service", o("title", "在线客服", "qq", "10000", "tel", "400-000-0000", "wx", "station-service"));
        st.db.add("config", config());
        st.db.addProperty("config_version", "1");
        st.db.addProperty("stage_version", 1);
    }

    private static JsonObject config() {
        JsonArray payList = new JsonArray();
        // the app reads name as the count text, price as the number of messages, money as the package's price in yuan and
        // discount as the multiplier the buyer pays (money * discount)
        Object[][] packs = {{"1", "短信套餐", "100", "10.00", "1", 0}, {"2", "短信套餐", "500", "45.00", "0.9", 2},
                {"3", "群呼套餐", "100", "15.00", "1", 0}};
        for (Object[] p : packs) {
            payList.add(o("rid", p[0], "name", p[2] + "条", "money", p[3], "discount", p[4], "price", p[2],
                    "type", "群呼套餐".equals(p[1]) ? "2" : "1", "icon_type", p[5], "product_id", p[0], "status", "1",
                    "iap_money", p[3], "package_name", p[1]));
        }
        // one banner on the work tab: its image is in the app's assets, its link the WeChat-notice activity page
        JsonArray index = new JsonArray();
        index.add(o("img", "file:///android_asset/banner/banner_index.png", "url", "/User/weChat", "title", "活动介绍",
                "description", "微信通知活动", "is_show", "1"));
        // one activity: the main screen's popup shows its image, /Found/Activity lists it, its link opening an app page
        JsonArray activity = new JsonArray();
        activity.add(o("img", "file:///android_asset/wechat/weixin_activity.png", "url", "seedweet://wechatActivity",
                "title", "微信通知活动", "description", "开通微信通知，取件消息直达客户微信", "is_show", "1"));
        JsonObject banner = o("index", index, "find", new JsonArray(), "shop", new JsonArray(), "activity", activity);
        return o("appInfo", o("web_title", "快递驿站", "web_company", "", "web_icp", "", "web_phone", "400-000-0000",
                        "address_point", "", "company_address", "", "address_coordinate", "", "web_contact", "", "web_qq", "",
                        "web_email", "", "app_slogan", "", "novice_sms", 20, "novice_call", 10, "webUrl", "https://app.example",
                        "third_money", "0.05", "third_cost", "0.05", "sing_num", 5, "activity_id", "", "ios_pay_show", 0),
                "wechat", o("wechat", "", "wx_first_money", "0.03", "wechat_img", ""),
                // the newest Android version is the manifest's versionName: the app as built is up to date
                "downInfo", o("ios_version", "", "ios_is_update", 0, "android_version", "1.0.0", "app_download_url", "",
                        "stage_download_url", "", "app_share_url", ""),
                "payList", payList,
                "groupSend", o("number_length", 9, "call_length", 55, "call_second_length", 110, "sms_first_length", 70,
                        "sms_second_length", 134, "temp_add_tip", "", "temp_third_tip", "", "timing_lower_limit", 1,
                        "timing_upper_limit", 72, "sms_temp_tip", "", "waybill_keyword", "@~^#waybill#~^@",
                        "number_keyword", "@~^#number#~^@", "call_temp_tip", "", "tracking_number_length", 24),
                "banner", banner,
                "relevant", o("Illegality", "MDAwMDAwMDAwMLOHc54", "Privacy", "MDAwMDAwMDAwMLOdc54",
                        "Express", "MDAwMDAwMDAwMLOtc54", "web_introduce", "MDAwMDAwMDAwMLR3c54"));
    }

    static final java.util.List<String> SWITCHES = Arrays.asList("cuohao_switch", "voice_switch", "sticket_switch",
            "newold_switch", "pull_switch", "ppickup_switch", "merge_switch", "locatTemp_switch", "mobileTip_switch");
}
