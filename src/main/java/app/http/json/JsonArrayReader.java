package app.http.json;

import com.prinonia.xbd.view.mvp.http.util.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a JSON array whose elements are objects.
 */
public class JsonArrayReader {

    private final JSONArray array;

    public JsonArrayReader(String json) {
        if (json == null) {
            throw new JSONException("json is null");
        }
        try {
            this.array = new JSONArray(json);
        } catch (org.json.JSONException e) {
            throw new JSONException(e);
        }
    }

    public int length() {
        return array.length();
    }

    /**
     * The element at index as a reader, or null when it is no object.
     */
    public JsonReader get(int index) {
        JSONObject item = array.optJSONObject(index);
        return item == null ? null : new JsonReader(item);
    }

    public JsonReader getObject(int index) {
        return get(index);
    }
}
