/*
 * Looks up phone numbers in two local LitePal tables, a customer table and a plain number table,
 * to search numbers and to tag records as existing or new customers. The static search methods run
 * a LIKE query, filter the rows in memory, then merge in customer nicknames, listing named entries
 * before unnamed ones. The fill methods classify a record's number the same way each time: a
 * customer row is used as is, a number-only row becomes a synthetic old-customer role, and
 * anything else becomes a new-customer role. getInstance keeps one shared instance whose buffer
 * holds the customer string read from SharedPreferences.
 */
package app.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.R;
import com.prinonia.xbd.view.ui.notice.bean.HttpSendNotifyResult;
import com.prinonia.xbd.view.ui.notice.bean.HttpTakeResult;
import com.prinonia.xbd.view.ui.notice.bean.litepal.CustomerLiteapl;
import com.prinonia.xbd.view.ui.post.bean.AllMobileBean;
import com.prinonia.xbd.view.ui.post.bean.HttpRepeatSendResult;
import com.prinonia.xbd.view.ui.post.bean.PostStage;
import com.prinonia.xbd.view.ui.post.bean.litepal.MobileListLitpal;

import app.AppConstants;
import app.ui.main.common.utils.PhoneUtils;
import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

/**
 * 客户信息助手类 - 单例模式
 * 根据本地号码库和客户库判断号码是否为老客户，并给实体数据补充角色信息
 */
public class CustomerHelper {

    /**
     * Numbers bound per IN query, so each batch array holds at most 901 entries and the bound
     * parameters stay under SQLite's long-standing default limit of 999.
     */
    private static final int MAX_BATCH_SIZE = 900;

    /**
     * Copy of the customers string from SharedPreferences; loadPreferences empties and refills
     * this one builder on every reload.
     */
    private StringBuilder buffer;

    /**
     * Created lazily by getInstance; being public, it can also be read or reset directly from
     * outside.
     */
    public static CustomerHelper instance = null;

    private CustomerHelper(Context context) {

        // Reading the preferences here means the first getInstance call returns an instance whose
        // buffer is already filled.
        loadPreferences(context);
    }

    public static CustomerHelper getInstance(Context context) {

        // The lock covers both the check and the creation, so concurrent first calls still build
        // only one instance; the context of any later call is ignored.
        synchronized (CustomerHelper.class) {
            if (instance == null) {
                instance = new CustomerHelper(context);
            }
        }
        return instance;
    }

    /**
     * 从 SharedPreferences 加载记录到内存
     *
     * @param context 应用程序context
     */
    public void loadPreferences(Context context) {

        // The value is read with an empty-string default, so a missing key leaves the buffer empty
        // rather than failing.
        SharedPreferences pref =
                context.getApplicationContext()
                        .getSharedPreferences(
                                AppConstants.PREF_NAME, Context.MODE_PRIVATE);

        // 解析提取保存的数据到内存中
        String sp = pref.getString(AppConstants.KEY_CUSTOMERS, "");

        // 清空内存数据，重新读入
        if (buffer == null) {
            buffer = new StringBuilder();
        } else if (buffer.length() > 0) {
            // Clearing the old content keeps the same builder for the instance's lifetime;
            // afterwards the buffer equals the stored string exactly.
            buffer.delete(0, buffer.length());
        }
        buffer.append(sp);
    }

    /**
     * 获取搜索的用户信息
     *
     * @param input    用于匹配手机号码的关键字
     * @param lastFour true-按后四位匹配，false-按关键字模糊匹配
     */
    public static List<AllMobileBean> searchMobiles(String input, boolean lastFour) {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        // 1. 构建 LIKE 模式
        String likePattern = MobileMatcher.buildLikePattern(input, lastFour);
        // With lastFour, any input other than exactly four digits produces no pattern.
        if (TextUtils.isEmpty(likePattern)) {
            return null;
        }

        // 2. 模糊查询号码表
        List<MobileListLitpal> mobileResults =
                LitePal.where("mobile like ?", likePattern).find(MobileListLitpal.class);
        // No hit in the number table also yields null.
        if (mobileResults == null || mobileResults.size() == 0) {
            return null;
        }

        // 3. 在内存中进行精确匹配，去掉包含 * 的号码
        List<String> candidateMobiles = new ArrayList<>();
        // The '_' wildcard matches any character, so masked rows can come back; e.g. input 5678
        // with lastFour gives "_______5678", which matches both "138****5678" (dropped by the '*'
        // check) and "13812345678" (kept). With lastFour, matchesMobile also demands eleven digits
        // ending in the input.
        for (MobileListLitpal mobileListLitpal : mobileResults) {
            if (TextUtils.isEmpty(mobileListLitpal.mobile)) {
                continue;
            }
            if (mobileListLitpal.mobile.contains("*")) {
                continue;
            }
            if (!MobileMatcher.matchesMobile(mobileListLitpal.mobile, input, lastFour)) {
                continue;
            }
            candidateMobiles.add(mobileListLitpal.mobile);
        }

        // 4. 按号码唯一，保持原有命中顺序
        Set<String> distinctMobiles = new HashSet<>();
        List<String> uniqueMobiles = new ArrayList<>();
        for (String mobile : candidateMobiles) {
            // HashSet.add returns false for a number already seen, so only the first occurrence is
            // kept in its place; hits A, B, A give A, B.
            if (distinctMobiles.add(mobile)) {
                uniqueMobiles.add(mobile);
            }
        }

        // 5. 按每批最多 900 个，批量查询客户
        Map<String, CustomerLiteapl> customerMap = new HashMap<>();
        // If every row was filtered out, uniqueMobiles is empty, no batch and no customer query
        // runs, and an empty list rather than null is returned.
        List<String[]> inClauses = buildInClauses(uniqueMobiles);
        for (String[] inClause : inClauses) {
            List<CustomerLiteapl> customers =
                    LitePal.where(inClause).find(CustomerLiteapl.class);
            if (customers == null) {
                continue;
            }
            for (CustomerLiteapl customer : customers) {
                // If two customer rows share a number, the later one overwrites the earlier in the
                // map.
                customerMap.put(customer.getMobile(), customer);
            }
        }

        // 6. 组装结果，有昵称的排在前面
        List<AllMobileBean> result1 = new ArrayList<>();
        List<AllMobileBean> result2 = new ArrayList<>();
        // Iterating uniqueMobiles rather than the customers keeps the number-table hit order
        // inside each group.
        for (String mobile : uniqueMobiles) {
            AllMobileBean allMobileBean = new AllMobileBean();
            allMobileBean.setMobile(mobile);
            if (customerMap.containsKey(mobile)) {
                CustomerLiteapl customerLiteapl = customerMap.get(mobile);
                String userName = TextUtils.isEmpty(customerLiteapl.getNick_name())
                        ? "" : customerLiteapl.getNick_name();
                // Role 2 needs both the group name 黑名单 and a non-empty gid and takes precedence
                // over role 1, which is set only when the nickname is exactly 新客户; any other
                // customer keeps the bean's initial roleType.
                allMobileBean.setUserName(userName);

                // 是否是黑名单客户
                if (StringUtils.isEqual("黑名单", customerLiteapl.getGroup_name())
                        && !StringUtils.isEmpty(customerLiteapl.getGid())) {
                    allMobileBean.setRoleType(2);
                } else if ("新客户".equals(customerLiteapl.getNick_name())) {
                    allMobileBean.setRoleType(1);
                }

                // A customer with an empty nickname is grouped with the unknown numbers, not with
                // the named entries.
                if (TextUtils.isEmpty(userName)) {
                    result2.add(allMobileBean);
                } else {
                    result1.add(allMobileBean);
                }
            } else {
                allMobileBean.setUserName("");
                result2.add(allMobileBean);
            }
        }
        // Named entries come first, then unnamed ones, each group in hit order.
        result1.addAll(result2);
        return result1;
    }

    /**
     * 根据传入的手机号码，模糊查询所有匹配的客户号码
     *
     * @param input 至少 11 位的手机号码，中间几位可以是遮罩
     * @return 首项为输入号码本身，其后为本地匹配到的客户，有昵称的在前
     */
    public static List<AllMobileBean> searchMobilesLike(String input) {
        // Input shorter than 11 characters returns null; the length check also guarantees that
        // substring(0, 3) and substring(7) below are in range.
        if (TextUtils.isEmpty(input) || input.length() < 11) {
            return null;
        }
        String pattern;
        // A masked prefix cannot be matched, so all of the first seven characters become
        // wildcards; otherwise the first three are kept and positions 3 to 6 become wildcards.
        // "138****5678" gives "138____5678", "1******5678" gives "_______5678", and any characters
        // past index 10 stay literal.
        if (input.startsWith("***") || input.startsWith("1**")) {
            pattern = "_______" + input.substring(7);
        } else {
            pattern = input.substring(0, 3) + "____" + input.substring(7);
        }

        List<AllMobileBean> result1 = new ArrayList<>();
        List<AllMobileBean> result2 = new ArrayList<>();

        AllMobileBean toInputBean = new AllMobileBean();
        toInputBean.setMobile(input);
        toInputBean.setUserName("");
        // The typed number always leads the list, even when nothing matches, so once the length
        // check passes the result is never null.
        result1.add(toInputBean);

        List<CustomerLiteapl> customerLiteapls =
                LitePal.where("mobile like ?", pattern).find(CustomerLiteapl.class);
        if (customerLiteapls == null || customerLiteapls.size() == 0) {
            return result1;
        }
        for (CustomerLiteapl customerLiteapl : customerLiteapls) {
            if (TextUtils.isEmpty(customerLiteapl.getMobile())) {
                continue;
            }
            // Stored numbers containing '*' are skipped, since their masked digits would let them
            // pair with unrelated input.
            if (customerLiteapl.getMobile().contains("*")) {
                continue;
            }
            // Rows here come straight from the customer table, so cid is copied and no roleType is
            // set, unlike in searchMobiles.
            AllMobileBean allMobileBean = new AllMobileBean();
            allMobileBean.setCid(customerLiteapl.getCid());
            allMobileBean.setMobile(customerLiteapl.getMobile());
            String userName = TextUtils.isEmpty(customerLiteapl.getNick_name())
                    ? "" : customerLiteapl.getNick_name();
            allMobileBean.setUserName(userName);
            if (TextUtils.isEmpty(userName)) {
                result2.add(allMobileBean);
            } else {
                // Named customers follow the typed number directly; unnamed ones are appended
                // after them.
                result1.add(allMobileBean);
            }
        }

        result1.addAll(result2);//组装
        return result1;
    }

    /**
     * 发送通知电话时给实体数据添加角色
     *
     * @param sendNotify
     */
    public void fillSendNotifyRole(HttpSendNotifyResult.SendNotify sendNotify) {
        // A null record is left untouched; a number that passes neither the mobile nor the
        // landline check gets a null role.
        if (sendNotify == null) return;

        if (PhoneUtils.isMobile(sendNotify.getMobile())
                || PhoneUtils.isPhone(sendNotify.getMobile())) {
            // Both tables are queried up front, but the number-table row is only consulted when no
            // customer row exists.
            CustomerLiteapl customerLiteapl =
                    LitePal.where("mobile=?", sendNotify.getMobile())
                            .findFirst(CustomerLiteapl.class);
            MobileListLitpal mobileListLitpal =
                    LitePal.where("mobile=?", sendNotify.getMobile())
                            .findFirst(MobileListLitpal.class);

            if (customerLiteapl != null) {//用户记录
                sendNotify.setRole(customerLiteapl);
            } else {
                if (mobileListLitpal != null) {//用户号码记录
                    // The synthetic 老客户 role carries the number, while the 新客户 role below carries
                    // only the nickname.
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("老客户");
                    customerLiteapl2.setMobile(sendNotify.getMobile());
                    sendNotify.setRole(customerLiteapl2);
                } else {//新客户
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("新客户");
                    sendNotify.setRole(customerLiteapl2);
                }
            }
        } else {
            sendNotify.setRole(null);
        }
    }

    /**
     * 领取短信给实体数据添加角色
     *
     * @param takeList
     */
    public void fillTakeListRole(HttpTakeResult.TakeList takeList) {
        // Same three-way classification as fillSendNotifyRole: customer row, else 老客户 with the
        // number, else 新客户 without one; non-phone numbers clear the role.
        if (takeList == null) return;

        if (PhoneUtils.isMobile(takeList.getMobile())
                || PhoneUtils.isPhone(takeList.getMobile())) {
            CustomerLiteapl customerLiteapl =
                    LitePal.where("mobile=?", takeList.getMobile())
                            .findFirst(CustomerLiteapl.class);
            MobileListLitpal mobileListLitpal =
                    LitePal.where("mobile=?", takeList.getMobile())
                            .findFirst(MobileListLitpal.class);

            if (customerLiteapl != null) {//用户记录
                takeList.setRole(customerLiteapl);
            } else {
                if (mobileListLitpal != null) {//用户号码记录
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("老客户");
                    customerLiteapl2.setMobile(takeList.getMobile());
                    takeList.setRole(customerLiteapl2);
                } else {//新客户
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("新客户");
                    takeList.setRole(customerLiteapl2);
                }
            }
        } else {
            takeList.setRole(null);
        }
    }

    /**
     * 重复短信给实体数据添加角色
     *
     * @param listBean
     */
    public void fillRepeatSendRole(HttpRepeatSendResult.ListBean listBean) {
        // Same classification as fillSendNotifyRole, applied to a repeat-send record.
        if (listBean == null) return;

        if (PhoneUtils.isMobile(listBean.getMobile())
                || PhoneUtils.isPhone(listBean.getMobile())) {
            CustomerLiteapl customerLiteapl =
                    LitePal.where("mobile=?", listBean.getMobile())
                            .findFirst(CustomerLiteapl.class);
            MobileListLitpal mobileListLitpal =
                    LitePal.where("mobile=?", listBean.getMobile())
                            .findFirst(MobileListLitpal.class);

            if (customerLiteapl != null) {//用户记录
                listBean.setRole(customerLiteapl);
            } else {
                if (mobileListLitpal != null) {//用户号码记录
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("老客户");
                    customerLiteapl2.setMobile(listBean.getMobile());
                    listBean.setRole(customerLiteapl2);
                } else {//新客户
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("新客户");
                    listBean.setRole(customerLiteapl2);
                }
            }
        } else {
            listBean.setRole(null);
        }
    }

    /**
     * 给 PostStage 实体数据添加角色
     *
     * @param postStage
     */
    public void fillPostStageRole(PostStage postStage) {
        // Same classification as fillSendNotifyRole, applied to a PostStage record.
        if (postStage == null) return;

        if (PhoneUtils.isMobile(postStage.getMobile())
                || PhoneUtils.isPhone(postStage.getMobile())) {
            CustomerLiteapl customerLiteapl =
                    LitePal.where("mobile=?", postStage.getMobile())
                            .findFirst(CustomerLiteapl.class);
            MobileListLitpal mobileListLitpal =
                    LitePal.where("mobile=?", postStage.getMobile())
                            .findFirst(MobileListLitpal.class);

            if (customerLiteapl != null) {//用户记录
                postStage.setRole(customerLiteapl);
            } else {
                if (mobileListLitpal != null) {//用户号码记录
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("老客户");
                    customerLiteapl2.setMobile(postStage.getMobile());
                    postStage.setRole(customerLiteapl2);
                } else {//新客户
                    CustomerLiteapl customerLiteapl2 = new CustomerLiteapl();
                    customerLiteapl2.setNick_name("新客户");
                    postStage.setRole(customerLiteapl2);
                }
            }
        } else {
            postStage.setRole(null);
        }
    }

    /**
     * 判断电话号码是否存在系统记录（老客户）
     */
    public boolean isKnownMobile(String mobile) {
        // Empty input and numbers failing both phone checks count as unknown; otherwise a row in
        // either table is enough to return true.
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }

        if (PhoneUtils.isMobile(mobile)
                || PhoneUtils.isPhone(mobile)) {
            CustomerLiteapl customerLiteapl =
                    LitePal.where("mobile=?", mobile)
                            .findFirst(CustomerLiteapl.class);
            MobileListLitpal mobileListLitpal =
                    LitePal.where("mobile=?", mobile)
                            .findFirst(MobileListLitpal.class);
            return customerLiteapl != null || mobileListLitpal != null;
        } else {
            return false;
        }
    }

    /**
     * @param tvTag        标签
     * @param userName     客户姓名
     * @param role         角色，为空时显示新客户图标
     * @param showOnlyIcon 是否仅显示图标
     * @param alsoIcon     若没有姓名，是否显示老客户标志
     */
    public void bindUserTag(TextView tvTag, String userName, String role, boolean showOnlyIcon, boolean alsoIcon) {
        if (tvTag == null) {
            return;
        }

        // Clearing the text first matters because the icon branches set only a background, so text
        // from an earlier binding of the same view would otherwise remain.
        tvTag.setText("");
        // The cast requires the tag's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTag.getLayoutParams();
        // Icon-only mode ignores userName and alsoIcon: an empty role shows the new-customer icon,
        // any other role the old-customer icon, both at a fixed 40 by 20 size.
        if (showOnlyIcon) {
            params.width = (int) tvTag.getContext().getResources().getDimension(R.dimen.dp_40);
            params.height = (int) tvTag.getContext().getResources().getDimension(com.prinonia.xbd.R.dimen.dp_20);
            tvTag.setLayoutParams(params);
            if (StringUtils.isEmpty(role)) {
                tvTag.setBackgroundResource(com.prinonia.xbd.R.drawable.icon_user_new);
            } else {
                tvTag.setBackgroundResource(com.prinonia.xbd.R.drawable.icon_user_old);
            }
            return;
        }
        // Without a name, alsoIcon chooses between the fixed-size old-customer icon and a
        // full-size transparent label reading 老客户; with a name, the tag wraps the name on a
        // transparent background.
        if (StringUtils.isEmpty(userName)) {
            if (alsoIcon) {
                params.width = (int) tvTag.getContext().getResources().getDimension(R.dimen.dp_40);
                params.height = (int) tvTag.getContext().getResources().getDimension(com.prinonia.xbd.R.dimen.dp_20);
                tvTag.setBackgroundResource(com.prinonia.xbd.R.drawable.icon_user_old);
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // A transparent colour also replaces an icon background left by an earlier
                // binding.
                tvTag.setBackgroundColor(Color.TRANSPARENT);
                tvTag.setText("老客户");
            }
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTag.setBackgroundColor(Color.TRANSPARENT);
            tvTag.setText(userName);
        }
        // A single setLayoutParams call applies whichever size the branch above chose.
        tvTag.setLayoutParams(params);
    }

    /**
     * 将号码列表按 900 条为一批进行切分。
     * 每批生成一个可直接喂给 LitePal where(String...) 的数组，第一元素是 SQL 条件，后续为绑定参数。
     */
    public static List<String[]> buildInClauses(List<String> values) {
        List<String[]> inClauses = new ArrayList<>();
        // Null or empty input returns an empty list, never null, so callers can loop over the
        // result directly.
        if (values == null || values.isEmpty()) {
            return inClauses;
        }

        // Each array is [condition, arg1, ..., argN]; 1900 numbers give three arrays with 900, 900
        // and 100 placeholders, of lengths 901, 901 and 101.
        for (int offset = 0; offset < values.size(); offset += MAX_BATCH_SIZE) {
            int end = Math.min(offset + MAX_BATCH_SIZE, values.size());
            int batchSize = end - offset;

            StringBuilder placeholders = new StringBuilder();
            String[] whereArgs = new String[batchSize + 1];
            for (int i = 0; i < batchSize; i++) {
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                // Argument i goes to index i + 1 because index 0 is reserved for the condition
                // string built after this loop.
                whereArgs[i + 1] = values.get(offset + i);
            }

            whereArgs[0] = "mobile in (" + placeholders + ")";
            inClauses.add(whereArgs);
        }
        return inClauses;
    }

    // The screens call the fill methods under these names too.

    public void fillRole(HttpSendNotifyResult.SendNotify sendNotify) {
        // These wrappers only delegate, so null handling and role rules are exactly those of the
        // fill methods they call.
        fillSendNotifyRole(sendNotify);
    }

    public void loadSendRole(HttpRepeatSendResult.ListBean listBean) {
        fillRepeatSendRole(listBean);
    }

    public void loadStageRole(PostStage postStage) {
        fillPostStageRole(postStage);
    }
}
