package app.scan;

/**
 * Receives a result split into title and description, or an error code.
 */
public interface OnRecognizeListener {
	/**
	 * 正常识别结果
	 * @param title
	 *            明文标题
	 * @param desc
	 *            明文描述
	 */
	void onResult(String title, String desc);

	/**
	 * 错误处理
	 * 
	 * @param errCode 错误码
	 */
	void onError(int errCode);
}
