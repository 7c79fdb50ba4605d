package app.http.json;

import com.prinonia.xbd.view.mvp.http.util.JSONException;

import org.json.JSONObject;

/**
 * Reads one JSON object. Values of any type come back as text through getString, so a nested
 * object or array can be handed on to another reader.
 */
public class JsonReader {

    private final JSONObject object;

    public JsonReader(String json) {
        if (json == null) {
            throw new JSONException("json is null");
        }
        try {
            this.object = new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    JsonReader(JSONObject object) {
        this.object = object;
    }

    public boolean has(String key) {
        return object.has(key);
    }

    /**
     * True when the key is present and its value is not JSON null.
     */
    public boolean hasKey(String key) {
        return object.has(key) && !object.isNull(key);
    }

    public String getString(String key) {
        try {
            return object.getString(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int getInt(String key) {
        try {
            return object.getInt(key);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int optInt(String key, int fallback) {
        return object.optInt(key, fallback);
    }

    public String optString(String key, String fallback) {
        return object.optString(key, fallback);
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
