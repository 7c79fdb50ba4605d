/*
 * Receives the upload results an uploader fans out, one call per outcome, each with the bean
 * concerned.
 */
package app.upload.base;

import com.prinonia.xbd.upload.bean.OssBean;

public interface UploadListener {

    void onSuccess(String target, OssBean OssBean);

    void onFailure(int code, String message, OssBean OssBean);

    void onCancel(OssBean OssBean);

    /**
     * A photo was queued for upload.
     */
    default void onPrepared(OssBean OssBean) {
    }

}
