package app.upload.base;

import com.prinonia.xbd.upload.bean.OssBean;
import com.prinonia.xbd.upload.internal.OssClient;

import java.util.Map;

public abstract class OssUploadBase implements OssConfigProvider, OssClient.UploadCallback {

    public abstract Map<String, String> getHeaders(OssBean OssBean);

    public abstract OssClient.ClientBuilder getClient();

    public abstract OssBean getCurrentBean();

    public abstract String getErrorMessage(int code);

    public abstract String describeFailure(int code, String message);

}
