package app.util;

import okhttp3.Call;

/**
 * Shared types of the direct OkHttp calls (OkHttpGetConfigUtil).
 */
public class OkHttpUtil {

    /**
     * The body of a direct call, or why it failed.
     */
    public interface RequestCallback {
        void onFailure(Call call, String error);

        void onSuccess(Call call, String body);
    }
}
