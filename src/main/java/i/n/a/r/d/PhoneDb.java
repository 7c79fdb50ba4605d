package i.n.a.r.d;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDb {
    private SQLiteDatabase database;
    private String dbName = "xbd";
    private String tableName = "phones";

    public PhoneDb(Context context) {
        database = new PhoneDbHelper(context, dbName).getReadableDatabase();
    }

    private void recreateTable(String tableName) {
        try {
            String sqlStr = "drop table if exists " + tableName;
            database.execSQL(sqlStr);
            sqlStr = "create table if not exists " + tableName + "(phone text)";
            database.execSQL(sqlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void savePhones(String phones) {
        String sql = "insert into " + tableName + "(phone) VALUES(?)";
        JSONArray array;
        try {
            array = new JSONArray(phones);
            database.beginTransaction();
            SQLiteStatement statement = null;
            try {
                recreateTable(tableName);
                statement = database.compileStatement(sql);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    statement.bindString(1, object.getString("mobile"));
                    statement.execute();
                    statement.clearBindings();
                }
                database.setTransactionSuccessful();
            } finally {
                if (statement != null) {
                    statement.close();
                }
                database.endTransaction();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<String> findSimilarPhones(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return null;
        }
        List<String> phones = new ArrayList<>();
        Cursor cursor;
        try {
            List<String> args = new ArrayList<>();
            // numbers that differ from the given one in a single digit after the first
            StringBuffer likePhones = new StringBuffer();
            likePhones.append("phone != ? and (");
            args.add(phone);
            for (int i = 1; i < phone.length(); i++) {
                char[] chars = phone.toCharArray();
                chars[i] = '_';
                likePhones.append("phone like ?");
                args.add(new String(chars));
                if (i < phone.length() - 1) {
                    likePhones.append(" or ");
                }
            }

            likePhones.append(")");

            String sql = "select distinct phone from " + tableName + " where " +  likePhones.toString();
            cursor = database.rawQuery(sql, args.toArray(new String[0]));
            while (cursor.moveToNext()) {
                phones.add(cursor.getString(0));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phones;
    }
}
