/*
 * Hands out the Gson instance that CommonUtils.getGson returns.
 */
package app.util;

import com.google.gson.Gson;

import app.gson.CommonUtils;

public class GsonHelper {

    public static Gson getGson() {
        return CommonUtils.getGson();
    }
}
