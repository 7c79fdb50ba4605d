/*
 * Keeps a string map in the "config" SharedPreferences file under a key the caller chooses, stored
 * as a JSON array holding one object. saveStringMap writes that form and commits it synchronously.
 * loadStringMap reads it back, merging every object in the array into one map.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapStore {

    public static Map<String, String> loadStringMap(Context context, String key){
        Map<String, String> map = new HashMap<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        String sql_array_string = sharedPreferences.getString(key,"");
        try{
            // A missing key reads as "", which JSONArray rejects. The JSONException below turns
            // that case, and any malformed text, into an empty map.
            JSONArray arr = new JSONArray(sql_array_string);

            for(int i = 0; i < arr.length(); i++){
                JSONObject obj = arr.getJSONObject(i);
                JSONArray names = obj.names();
                if(names != null){
                    for(int j = 0; j < names.length(); j++){
                        String objectName = names.getString(j);
                        // getString coerces non-string JSON values to text. A key repeated in a
                        // later object overwrites the earlier value.
                        String objectValu = obj.getString(objectName);
                        map.put(objectName,objectValu);
                    }
                }
            }
        }catch (JSONException e){

        }
        return map;
    }


    public static void saveStringMap(Context context, String key,  Map<String,String> map){
        JSONArray arr = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        JSONObject obj = new JSONObject();

        while(iterator.hasNext()){
            Map.Entry<String, String> next = iterator.next();
            try {
                obj.put(next.getKey(),next.getValue());
            } catch (JSONException e) {
            }
        }
        // Example: {a=1, b=2} is saved as [{"a":"1","b":"2"}], though the key order may differ.
        arr.put(obj);


        SharedPreferences sharedPreferences = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,arr.toString());
        editor.commit();
    }
}
