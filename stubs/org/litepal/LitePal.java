// Stand-in for LitePal (org.litepal, not served by the registry): the static entry of the ORM (set-up, queries,
// bulk saves and deletes, and their asynchronous forms), working on the database that LitePalStore keeps.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePalStore.init(context);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = LitePalStore.query(modelClass, null, new String[]{"id = ?", String.valueOf(id)}, null, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    /** All rows, or those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return new FluentQuery().find(modelClass);
        }
        StringBuilder in = new StringBuilder("id IN (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(")").toString();
        return new FluentQuery().where(conditions).find(modelClass);
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return LitePalStore.count(modelClass, conditions) > 0;
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePalStore.update(modelClass, values, new String[]{"id = ?", String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalStore.delete(modelClass, new String[]{"id = ?", String.valueOf(id)});
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.delete(modelClass, conditions);
    }

    public static int deleteAll(String tableName, String... conditions) {
        return LitePalStore.delete(tableName, conditions);
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new UpdateOrDeleteExecutor(new Callable<Integer>() {
            @Override
            public Integer call() {
                return deleteAll(modelClass, conditions);
            }
        });
    }

    /** Saves every model in one transaction; true when all were saved. */
    public static <T extends LitePalSupport> boolean saveAll(final Collection<T> collection) {
        final boolean[] ok = {true};
        try {
            LitePalStore.inTransaction(new Runnable() {
                @Override
                public void run() {
                    for (T model : collection) {
                        if (!model.save()) {
                            throw new IllegalStateException("save failed");
                        }
                    }
                }
            });
        } catch (IllegalStateException e) {
            ok[0] = false;
        }
        return ok[0];
    }

    public static <T extends LitePalSupport> SaveExecutor saveAllAsync(final Collection<T> collection) {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saveAll(collection);
            }
        });
    }
}
