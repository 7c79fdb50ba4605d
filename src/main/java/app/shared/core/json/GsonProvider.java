package app.shared.core.json;

import com.google.gson.Gson;

import app.gson.CommonUtils;

public class GsonProvider {

    /**
     * A Gson that takes numbers and numeric strings for each other.
     */
    public static Gson getLenientGson() {
        return CommonUtils.getLenientGson();
    }
}
