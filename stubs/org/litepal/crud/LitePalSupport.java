// Stand-in for LitePal (org.litepal, not served by the registry): the base class of the stored models. A model's row
// is tied to it by baseObjId (the table's "id" column); the methods below save, update and delete that row.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePalStore;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

public class LitePalSupport {

    private long baseObjId;

    private transient Set<String> fieldsToSetToDefault;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    protected String getTableName() {
        return LitePalStore.tableName(getClass());
    }

    /** Inserts the model, or writes all its fields into its row when it is saved already. */
    public boolean save() {
        try {
            synchronized (LitePalStore.class) {
                ContentValues values = LitePalStore.values(this, true, null);
                if (isSaved() && LitePalStore.update(getClass(), values,
                        new String[]{"id = ?", String.valueOf(baseObjId)}) > 0) {
                    return true;
                }
                long id = LitePalStore.insert(getClass(), values);
                if (id <= 0) {
                    return false;
                }
                baseObjId = id;
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        });
    }

    /** Writes the model into every row that the condition matches (it then stands for the last of them), or saves
     *  it as a new row when none matches or no condition is given. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            synchronized (LitePalStore.class) {
                List<? extends LitePalSupport> rows = LitePalStore.query(getClass(), new String[]{"id"}, conditions,
                        null, 0);
                if (rows.isEmpty()) {
                    return save();
                }
                ContentValues values = LitePalStore.values(this, true, null);
                for (LitePalSupport row : rows) {
                    LitePalStore.update(getClass(), values, new String[]{"id = ?", String.valueOf(row.baseObjId)});
                    baseObjId = row.baseObjId;
                }
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Writes into row id the fields that do not hold their Java default (0, false, null), and those named by
     *  setToDefault() since the last update. Returns the number of rows changed. */
    public int update(long id) {
        synchronized (LitePalStore.class) {
            ContentValues values = LitePalStore.values(this, false, fieldsToSetToDefault);
            fieldsToSetToDefault = null;
            return LitePalStore.update(getClass(), values, new String[]{"id = ?", String.valueOf(id)});
        }
    }

    public UpdateOrDeleteExecutor updateAsync(final long id) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return update(id);
            }
        });
    }

    /** Deletes the model's row; the model is then no longer saved. */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePalStore.delete(getClass(), new String[]{"id = ?", String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    /** The next update() also writes this field with its Java default value. */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new HashSet<>();
        }
        fieldsToSetToDefault.add(fieldName.toLowerCase(Locale.ROOT));
    }
}
