/*
 * Declares how an uploader supplies its storage config and turns a raw response into a status
 * code.
 */
package app.upload.base;

import com.prinonia.xbd.upload.bean.OssConfigBean;

public interface OssConfigProvider {

    OssConfigBean getOssConfig();

    int checkResponseCode(String response);

}
