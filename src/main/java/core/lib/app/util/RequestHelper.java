package core.lib.app.util;

import app.util.OkHttpUtil;

/**
 * Names the PostService uses for the direct OkHttp calls.
 */
public class RequestHelper {

    public interface RequestCallback extends OkHttpUtil.RequestCallback {
    }
}
