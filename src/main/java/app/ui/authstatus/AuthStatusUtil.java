package app.ui.authstatus;

import com.prinonia.xbd.view.ui.post.bean.HttpNewAuthPageResult;
import com.prinonia.xbd.view.ui.post.bean.HttpVerifyInfoResult;

/**
 * 认证状态逻辑工具类
 */
public final class AuthStatusUtil {

    /**
     * Compared with equals, so the match is exact and case-sensitive, and a null key gives false.
     */
    private static final String APP_KEY = "xbd-kdy";

    private AuthStatusUtil() {
    }

    /**
     * 实名认证状态码：审核中
     */
    private static final int STATUS_AUDITING = 0;
    /**
     * 实名认证状态码：审核通过
     */
    private static final int STATUS_PASS = 1;
    /**
     * 实名认证状态码：审核不通过
     */
    private static final int STATUS_REJECT = 2;

    // ==================== 公开方法 ====================

    public static boolean isAppKey(String appKey) {
        return APP_KEY.equals(appKey);
    }

    /**
     * 获取认证描述文案
     *
     * @param result 接口返回结果
     * @return 认证描述文案
     */
    public static String getAuthTip(HttpNewAuthPageResult result) {
        // A null result or missing real-name data counts as not submitted, so it falls to the
        // Alipay tip.
        return isAuthSubmitted(result) ? "识别身份证人像，安全可靠" : "通过支付宝完成实名认证";
    }

    /**
     * 获取实名认证状态码
     * <p>
     * 包括审核中（0）、审核通过（1）、审核不通过（2）
     * </p>
     *
     * @return 实名认证状态码，数据为空时返回 -1
     */
    public static int getRealNameStatus(HttpNewAuthPageResult result) {
        // Gives -1 when either level is null, which is outside the 0..2 range, so every status
        // check below treats missing data as "no status".
        return result != null && result.getRealName() != null
                ? result.getRealName().getExamineStatus()
                : -1;
    }

    /**
     * 获取三方认证状态码
     * <p>
     * 判定逻辑：按 通过（1）> 驳回（2）> 审核中（0） 的优先级，
     * 快递或外卖任意一方处于该状态即返回该状态。
     * </p>
     *
     * @return 三方认证状态码，均不匹配时返回 -1
     */
    public static int getVerifyStatus(HttpVerifyInfoResult result) {
        // A side with no data becomes -1 and never matches any status below.
        int expressStatus = result != null && result.getExpress() != null
                ? result.getExpress().getExamineStatus()
                : -1;
        int takeawayStatus = result != null && result.getTakeaway() != null
                ? result.getTakeaway().getExamineStatus()
                : -1;
        // Priority is pass > reject > auditing. For example, express=0 and takeaway=2 gives 2, and
        // express=2 and takeaway=1 gives 1.
        if (expressStatus == STATUS_PASS || takeawayStatus == STATUS_PASS) {
            return STATUS_PASS;
        } else if (expressStatus == STATUS_REJECT || takeawayStatus == STATUS_REJECT) {
            return STATUS_REJECT;
        } else if (expressStatus == STATUS_AUDITING || takeawayStatus == STATUS_AUDITING) {
            return STATUS_AUDITING;
        }
        return -1;
    }

    /**
     * 判断处理中状态是否超时
     *
     * @param processStatus     人脸核身处理状态
     * @param processStatusTime 状态更新时间戳（毫秒）
     * @param currentTime       当前时间戳（毫秒）
     * @return true 表示处于 processing 状态且更新时间早于当前时间
     */
    public static boolean isProcessingTimeout(String processStatus, long processStatusTime, long currentTime) {
        return "processing".equals(processStatus) && processStatusTime < currentTime;
    }

    /**
     * 判断是否处于实名认证审核中/通过状态
     * <p>
     * 状态码 0（审核中）或 1（审核通过）时返回 true
     * </p>
     *
     * @return true 表示审核中或已通过
     */
    public static boolean isRealNamePending(HttpNewAuthPageResult result) {
        int status = getRealNameStatus(result);
        return status == STATUS_AUDITING || status == STATUS_PASS;
    }

    /**
     * 当 hasAuthMethod 为 false，且实名认证状态既不是 0（审核中）也不是 1（审核通过）时返回 true
     */
    public static boolean isRealNameBlocked(HttpNewAuthPageResult result, boolean hasAuthMethod) {
        // Also true when the data is missing (-1), not only on status 2.
        int status = getRealNameStatus(result);
        return !hasAuthMethod && status != STATUS_AUDITING && status != STATUS_PASS;
    }

    /**
     * 判断是否存在支付宝授权方式
     *
     * @return true 表示支持支付宝认证
     */
    public static boolean hasAlipayAuth(HttpNewAuthPageResult result) {
        // When result is not null, getAuthMethods() is dereferenced directly, so it must not
        // return null.
        return result != null && result.getAuthMethods().contains("alipay");
    }

    /**
     * 判断是否存在火山引擎授权方式
     *
     * @return true 表示支持火山引擎认证
     */
    public static boolean hasVolcAuth(HttpNewAuthPageResult result) {
        return result != null && result.getAuthMethods().contains("volc");
    }

    /**
     * 判断是否已提交实名认证
     * <p>
     * 状态码为审核中（0）、审核通过（1）或审核不通过（2）时返回 true
     * </p>
     *
     * @return true 表示已提交
     */
    public static boolean isAuthSubmitted(HttpNewAuthPageResult result) {
        // Status -1 (no data) is the only value counted as not submitted.
        int status = getRealNameStatus(result);
        return status == STATUS_AUDITING || status == STATUS_PASS || status == STATUS_REJECT;
    }

    /**
     * 返回取反后的值
     */
    public static boolean invert(boolean flag) {
        return !flag;
    }
}
