package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prinonia.xbd.App;
import com.prinonia.xbd.model.SystemConfigBean;
import com.prinonia.xbd.upload.bean.OssConfigBean;

import java.util.ArrayList;
import java.util.List;

import app.AppConstants;
import app.gson.CommonUtils;

/**
 * The system config fetched from the server (version, express-detection rules) and the decrypted
 * OSS upload config, kept in the app's preferences so that they outlive the process. Version 0
 * means no rules have been stored yet.
 */
public class ExpressRuleConfig {

    private static final String KEY_VERSION = "express_rule_version";
    private static final String KEY_CONFIG = "express_rule_config";
    private static final String KEY_OSS_CONFIG = "oss_config";

    private static ExpressRuleConfig instance;

    private List<SystemConfigBean.ListDTO.ExpressRuleDTO> expressRules;
    private OssConfigBean ossConfig;

    private ExpressRuleConfig() {
    }

    public static synchronized ExpressRuleConfig getInstance() {
        if (instance == null) {
            instance = new ExpressRuleConfig();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getVersion() {
        return prefs().getInt(KEY_VERSION, 0);
    }

    public void saveVersion(int version) {
        prefs().edit().putInt(KEY_VERSION, version).commit();
    }

    public synchronized void saveConfig(SystemConfigBean config) {
        expressRules = null;
        prefs().edit().putString(KEY_CONFIG, config == null ? "" : CommonUtils.getGson().toJson(config)).commit();
    }

    /**
     * The rules of every list entry of the stored config, in order; empty when none is stored.
     */
    public synchronized List<SystemConfigBean.ListDTO.ExpressRuleDTO> getExpressRules() {
        if (expressRules == null) {
            List<SystemConfigBean.ListDTO.ExpressRuleDTO> rules = new ArrayList<>();
            String json = prefs().getString(KEY_CONFIG, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    SystemConfigBean config = CommonUtils.getGson().fromJson(json, SystemConfigBean.class);
                    if (config != null && config.getList() != null) {
                        for (SystemConfigBean.ListDTO item : config.getList()) {
                            if (item != null && item.getExpress_rule() != null) {
                                rules.addAll(item.getExpress_rule());
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            expressRules = rules;
        }
        return expressRules;
    }

    /**
     * Stores the decrypted OSS config JSON; getCachedOssConfig reads it back.
     */
    public synchronized void saveConfigJson(String json) {
        ossConfig = null;
        prefs().edit().putString(KEY_OSS_CONFIG, json == null ? "" : json).commit();
    }

    /**
     * The stored OSS config, or null when none is stored or it does not parse.
     */
    public synchronized OssConfigBean getCachedOssConfig() {
        if (ossConfig == null) {
            String json = prefs().getString(KEY_OSS_CONFIG, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    ossConfig = CommonUtils.getGson().fromJson(json, OssConfigBean.class);
                } catch (Exception ignore) {
                }
            }
        }
        return ossConfig;
    }
}
