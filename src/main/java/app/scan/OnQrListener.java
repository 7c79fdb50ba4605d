package app.scan;

/**
 * Receives decoded text with its code type, or an error code.
 */
public interface OnQrListener {
    /**
     * 正常识别结果
     * @param text
     *            识别结果
     */
    void onResult(String text, int type);

    /**
     * 错误处理
     *
     * @param errCode 错误码
     */
    void onError(int errCode);
}
