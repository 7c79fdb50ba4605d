// Stand-in for LitePal (org.litepal, not served by the registry): the engine of the small ORM over
// android.database.sqlite. It reads assets/litepal.xml (dbname, version, mapping classes), keeps one table per
// LitePalSupport model (named after the class, key column "id" = baseObjId, one column per stored field), makes each
// table on first use and adds the columns that a model gained. Values always go in as bound parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class LitePalStore {

    public static final String ID = "id";

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static String dbName = "litepal.db";
    private static int version = 1;
    private static final List<String> mappings = new ArrayList<>();
    private static final Set<Class<?>> ensured = new HashSet<>();
    private static final Map<String, Class<?>> tables = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();
    private static Field baseObjIdField;

    private LitePalStore() {
    }

    static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (helper != null) {
            helper.close();
            helper = null;
        }
        ensured.clear();
        readConfig();
    }

    private static void readConfig() {
        mappings.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only the dbname, version and mapping tags are read, so the cases and storage tags of
            // litepal.xml have no effect in this stub, unlike LitePal, which applies them to the
            // name case and the storage location of the database.
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    String name = parser.getAttributeValue(null, "value").trim();
                    dbName = name.endsWith(".db") ? name : name + ".db";
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    mappings.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            // No (or no readable) litepal.xml: the defaults stand and tables are made on first use.
        }
    }

    /** The open database; made (with the mapped tables) on first use. */
    public static synchronized SQLiteDatabase db() {
        if (helper == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            helper = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    ensureMapped(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    ensureMapped(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void ensureMapped(SQLiteDatabase db) {
        for (String name : mappings) {
            try {
                ensureTable(db, Class.forName(name, true, LitePalStore.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                // A mapping that names no loadable class makes no table; its table is made on first use.
            }
        }
    }

    public static String tableName(Class<?> type) {
        return type.getSimpleName();
    }

    /** The database, with the table of the model made and up to date. */
    public static synchronized SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = db();
        // Any model class gets its table made or widened here on first use, whether or not
        // litepal.xml maps it and whatever the version. In LitePal, the schema comes from the
        // mapping list and changes only when the version rises. This stub only ever adds columns
        // and never drops one whose field was removed.
        if (!ensured.contains(type)) {
            ensureTable(db, type);
        }
        return db;
    }

    private static synchronized void ensureTable(SQLiteDatabase db, Class<?> type) {
        String table = tableName(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(type)) {
            sql.append(", ").append(columnDef(f));
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (Field f : fields(type)) {
            if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + columnDef(f));
            }
        }
        ensured.add(type);
        tables.put(table.toLowerCase(Locale.ROOT), type);
    }

    private static String columnDef(Field f) {
        String type = sqlType(f.getType());
        String def = quote(f.getName()) + " " + type;
        // Of the Column annotation, only defaultValue reaches the table definition (ignore is
        // applied in fields). Nullable and unique add no NOT NULL or UNIQUE constraint here,
        // unlike LitePal, which puts both into the column definition.
        Column column = f.getAnnotation(Column.class);
        if (column != null && !column.defaultValue().isEmpty()) {
            String value = column.defaultValue();
            def += " DEFAULT " + ("TEXT".equals(type) ? "'" + value.replace("'", "''") + "'" : value);
        }
        return def;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static boolean supported(Class<?> t) {
        return t.isPrimitive() || t == String.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Boolean.class || t == Float.class || t == Double.class
                || t == Character.class || t == Date.class || t == byte[].class;
    }

    /** The stored fields of a model: its own and its superclasses' up to LitePalSupport, less static, transient,
     *  ignored and unsupported ones. */
    public static synchronized List<Field> fields(Class<?> type) {
        List<Field> list = fieldCache.get(type);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                Column column = f.getAnnotation(Column.class);
                // Fields of unsupported types are skipped without notice. A field holding another
                // model or a generic collection is therefore neither stored nor read in this stub,
                // while LitePal keeps such associations in foreign key columns or extra tables.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || (column != null && column.ignore()) || !supported(f.getType())
                        || ID.equalsIgnoreCase(f.getName()) || !names.add(f.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        fieldCache.put(type, list);
        return list;
    }

    /** The column values of a model: all fields, or (all false) those not at their Java default plus the named ones. */
    public static ContentValues values(Object model, boolean all, Set<String> toDefault) {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object v;
            try {
                v = f.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            boolean reset = toDefault != null && toDefault.contains(f.getName().toLowerCase(Locale.ROOT));
            if (!all && !reset && isDefault(f.getType(), v)) {
                continue;
            }
            put(values, f.getName(), v);
        }
        return values;
    }

    private static boolean isDefault(Class<?> t, Object v) {
        if (v == null) {
            return true;
        }
        if (!t.isPrimitive()) {
            return false;
        }
        if (v instanceof Boolean) {
            return !(Boolean) v;
        }
        if (v instanceof Character) {
            return (Character) v == 0;
        }
        return ((Number) v).doubleValue() == 0;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(key, ((Date) v).getTime());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(key, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else {
            values.put(key, v.toString());
        }
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static void bind(SQLiteStatement st, int index, Object v) {
        if (v == null) {
            st.bindNull(index);
        } else if (v instanceof byte[]) {
            st.bindBlob(index, (byte[]) v);
        } else if (v instanceof Double || v instanceof Float) {
            st.bindDouble(index, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            st.bindLong(index, ((Number) v).longValue());
        } else if (v instanceof Boolean) {
            st.bindLong(index, (Boolean) v ? 1 : 0);
        } else {
            st.bindString(index, v.toString());
        }
    }

    /** Inserts a row; returns its id, or -1. */
    public static synchronized long insert(Class<?> type, ContentValues values) {
        SQLiteDatabase db = db(type);
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            cols.append(cols.length() == 0 ? "" : ", ").append(quote(key));
            marks.append(marks.length() == 0 ? "?" : ", ?");
            args.add(values.get(key));
        }
        String sql = args.isEmpty() ? "INSERT INTO " + quote(tableName(type)) + " DEFAULT VALUES"
                : "INSERT INTO " + quote(tableName(type)) + " (" + cols + ") VALUES (" + marks + ")";
        SQLiteStatement st = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                bind(st, i + 1, args.get(i));
            }
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    /** Updates the rows that the condition (a clause, then its arguments) matches; returns their number. */
    public static synchronized int update(Class<?> type, ContentValues values, String[] conditions) {
        SQLiteDatabase db = db(type);
        if (values.size() == 0) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(tableName(type))).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            sql.append(args.isEmpty() ? "" : ", ").append(quote(key)).append(" = ?");
            args.add(values.get(key));
        }
        appendWhere(sql, conditions, args);
        return execute(db, sql, args);
    }

    /** Deletes the rows that the condition matches; returns their number. */
    public static synchronized int delete(Class<?> type, String[] conditions) {
        return delete(db(type), tableName(type), conditions);
    }

    /** Deletes from a table known only by its name; a table that does not exist holds no rows. */
    public static synchronized int delete(String table, String[] conditions) {
        Class<?> type = tables.get(table.toLowerCase(Locale.ROOT));
        if (type != null) {
            return delete(type, conditions);
        }
        SQLiteDatabase db = db();
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE",
                new String[]{table})) {
            if (!c.moveToFirst()) {
                return 0;
            }
        }
        return delete(db, table, conditions);
    }

    private static int delete(SQLiteDatabase db, String table, String[] conditions) {
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(table));
        List<Object> args = new ArrayList<>();
        appendWhere(sql, conditions, args);
        return execute(db, sql, args);
    }

    /** Runs an UPDATE or DELETE with its arguments bound; returns the number of rows changed. */
    private static int execute(SQLiteDatabase db, StringBuilder sql, List<Object> args) {
        SQLiteStatement st = db.compileStatement(sql.toString());
        try {
            for (int i = 0; i < args.size(); i++) {
                bind(st, i + 1, args.get(i));
            }
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    private static String[] strings(List<Object> args) {
        String[] bound = new String[args.size()];
        for (int i = 0; i < bound.length; i++) {
            bound[i] = String.valueOf(args.get(i));
        }
        return bound;
    }

    private static void appendWhere(StringBuilder sql, String[] conditions, List<Object> args) {
        if (conditions != null && conditions.length > 0 && conditions[0] != null
                && !conditions[0].trim().isEmpty()) {
            sql.append(" WHERE ").append(conditions[0]);
            for (int i = 1; i < conditions.length; i++) {
                args.add(conditions[i]);
            }
        }
    }

    /** Reads the models that the condition matches, in the given order (by id when none), at most limit (0: all). */
    public static synchronized <T> List<T> query(Class<T> type, String[] columns, String[] conditions, String order,
                                                 int limit) {
        SQLiteDatabase db = db(type);
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sql.append("*");
        } else {
            sql.append(quote(ID));
            for (String column : columns) {
                for (String name : column.split(",")) {
                    if (!name.trim().isEmpty() && !ID.equalsIgnoreCase(name.trim())) {
                        sql.append(", ").append(quote(name.trim()));
                    }
                }
            }
        }
        sql.append(" FROM ").append(quote(tableName(type)));
        List<Object> args = new ArrayList<>();
        appendWhere(sql, conditions, args);
        sql.append(" ORDER BY ").append(order == null || order.trim().isEmpty() ? quote(ID) : order);
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        String[] bound = strings(args);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql.toString(), bound)) {
            Map<String, Field> byName = new HashMap<>();
            for (Field f : fields(type)) {
                byName.put(f.getName().toLowerCase(Locale.ROOT), f);
            }
            while (c.moveToNext()) {
                result.add(read(type, c, byName));
            }
        }
        return result;
    }

    /** Counts the rows that the condition matches. */
    public static synchronized int count(Class<?> type, String[] conditions) {
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(quote(tableName(type)));
        List<Object> args = new ArrayList<>();
        appendWhere(sql, conditions, args);
        String[] bound = strings(args);
        try (Cursor c = db(type).rawQuery(sql.toString(), bound)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static <T> T read(Class<T> type, Cursor c, Map<String, Field> byName) {
        T model;
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            model = ctor.newInstance();
            for (int i = 0; i < c.getColumnCount(); i++) {
                String name = c.getColumnName(i).toLowerCase(Locale.ROOT);
                if (ID.equals(name)) {
                    setBaseObjId(model, c.getLong(i));
                    continue;
                }
                Field f = byName.get(name);
                if (f != null) {
                    f.set(model, c.isNull(i) && !f.getType().isPrimitive() ? null : cellValue(f.getType(), c, i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + type.getName(), e);
        }
        return model;
    }

    private static Object cellValue(Class<?> t, Cursor c, int i) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s == null || s.isEmpty() ? (char) 0 : s.charAt(0);
        } else if (t == Date.class) {
            return new Date(c.getLong(i));
        }
        return c.getBlob(i);
    }

    /** Sets the id that ties a model to its row (0: not saved). */
    public static void setBaseObjId(Object model, long id) {
        try {
            if (baseObjIdField == null) {
                Field f = LitePalSupport.class.getDeclaredField("baseObjId");
                f.setAccessible(true);
                baseObjIdField = f;
            }
            baseObjIdField.setLong(model, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the work in one transaction. */
    public static synchronized void inTransaction(Runnable work) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            work.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
