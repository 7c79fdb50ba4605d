/*
 * Keeps a most-recent-first list of stock search entries as one Gson JSON array string under a
 * single shared-preferences key. Each change loads the whole list, edits it and writes it back.
 * Every public method is synchronized on the class, so these load-edit-save sequences do not
 * interleave. addStockQuery removes an equal (type, value) entry before inserting at the front,
 * which keeps entries unique and moves a repeated search to the top.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.App;
import com.prinonia.xbd.Enum.Enums;
import com.prinonia.xbd.model.StockQueryEntity;

import app.gson.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The history of stock searches: newest first, each (type, value) once, at most MAX_SIZE entries,
 * kept in shared preferences.
 */
public class StockQueryCache {

    private static final String PREFS = "stock_query_cache";
    private static final String KEY = "queries";
    private static final int MAX_SIZE = 10;

    private static SharedPreferences prefs() {
        return App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized List<StockQueryEntity> loadStockQueries() {
        String json = prefs().getString(KEY, "");
        // A missing or empty value, a parse failure and a JSON null all fall through to a new
        // empty list. Unreadable stored JSON stays in place until the next save or clear.
        if (!TextUtils.isEmpty(json)) {
            try {
                List<StockQueryEntity> list = CommonUtils.getGson().fromJson(json,
                        new TypeToken<List<StockQueryEntity>>() {
                        }.getType());
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return new ArrayList<>();
    }

    public static synchronized void addStockQuery(Enums.QueryType type, String value) {
        if (type == null || TextUtils.isEmpty(value)) {
            return;
        }
        List<StockQueryEntity> list = loadStockQueries();
        remove(list, type, value);
        list.add(0, new StockQueryEntity(type.getValue(), value));
        // Trims from the tail, dropping the oldest: with 10 stored entries a new value makes 11
        // and the last is removed. A repeated value was removed first, so the count stays at 10.
        while (list.size() > MAX_SIZE) {
            list.remove(list.size() - 1);
        }
        save(list);
    }

    public static synchronized void removeStockQuery(Enums.QueryType type, String value) {
        List<StockQueryEntity> list = loadStockQueries();
        // Writes only when something matched. A null type matches nothing.
        if (remove(list, type, value)) {
            save(list);
        }
    }

    public static synchronized void clearStockQueries() {
        prefs().edit().remove(KEY).apply();
    }

    private static boolean remove(List<StockQueryEntity> list, Enums.QueryType type, String value) {
        boolean removed = false;
        Iterator<StockQueryEntity> it = list.iterator();
        while (it.hasNext()) {
            StockQueryEntity entity = it.next();
            if (type != null && entity.getQueryType() == type.getValue() && TextUtils.equals(entity.getValue(), value)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static void save(List<StockQueryEntity> list) {
        prefs().edit().putString(KEY, CommonUtils.getGson().toJson(list)).apply();
    }
}
