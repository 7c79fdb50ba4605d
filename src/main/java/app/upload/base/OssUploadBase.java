/*
 * Base for uploaders that act both as config provider and as upload callback. It maps the names
 * the upload client calls onto the methods that subclasses implement. Each mapping method only
 * forwards its arguments and returns the result unchanged, so all of a subclass's behaviour lives
 * in those underlying methods.
 */
package app.upload.base;

import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.bean.OssConfigBean;
import com.prinonia.xbd.upload.internal.OssClient;

import java.util.Map;

public abstract class OssUploadBase implements OssConfigProvider, OssClient.UploadCallback {

    public abstract Map<String, String> getHeaders(OssBean OssBean);

    public abstract OssClient.Builder getClient();

    public abstract OssBean getCurrentBean();

    public abstract String getErrorMessage(int code);

    public abstract String describeFailure(int code, String message);

    // The names the upload client calls, for the ones declared above.

    public OssConfigBean getConfig() {
        return getOssConfig();
    }

    public int parseConfig(String response) {
        return checkResponseCode(response);
    }

    /**
     * The pairings follow position, not meaning: getObjectKey forwards to describeFailure and
     * getCallbackBodySuffix to getErrorMessage, so implementations of those methods must return
     * the key and the suffix.
     */
    public String getObjectKey(int uploadType, String fileName) {
        return describeFailure(uploadType, fileName);
    }

    public String getCallbackBodySuffix(int uploadType) {
        return getErrorMessage(uploadType);
    }

    public Map<String, String> getCallbackVars(OssBean ossBean) {
        return getHeaders(ossBean);
    }

    public OssBean pollTask() {
        return getCurrentBean();
    }

    public OssClient.Builder clientBuilder() {
        return getClient();
    }

}
