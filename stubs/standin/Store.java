// Stand-in for the app's backend server (not available here): its stored state, tables of JSON rows named after the
// fields the app reads (accounts, sessions, parcels, records, customers, templates, orders, ...), kept in memory and
// written to <state dir>/state.json after each call; plus the JSON helpers the endpoint groups share.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

final class Store {

    private static final Gson GSON = new GsonBuilder().create();

    private final File file;
    final JsonObject db;

    Store(File dir) throws IOException {
        dir.mkdirs();
        file = new File(dir, "state.json");
        if (file.exists()) {
            db = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            db = new JsonObject();
            db.add("seq", new JsonObject());
            Seed.fill(this);
            save();
        }
    }

    void save() {
        try {
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), GSON.toJson(db).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            BackendServer.log("state not saved: " + e);
        }
    }

    /** Puts back the state as it was before a call that failed. */
    void restore(JsonObject before) {
        for (String k : new ArrayList<>(db.keySet())) {
            db.remove(k);
        }
        for (String k : before.keySet()) {
            db.add(k, before.get(k));
        }
    }

    JsonArray t(String table) {
        if (!db.has(table)) {
            db.add(table, new JsonArray());
        }
        return db.getAsJsonArray(table);
    }

    /** The next id of a table, as a string. */
    String next(String table) {
        JsonObject seq = db.getAsJsonObject("seq");
        long n = seq.has(table) ? seq.get(table).getAsLong() + 1 : 1;
        seq.addProperty(table, n);
        return String.valueOf(n);
    }

    JsonObject add(String table, JsonObject row) {
        t(table).add(row);
        return row;
    }

    List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject one(String table, Predicate<JsonObject> filter) {
        for (JsonElement e : t(table)) {
            if (filter.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject one(String table, String field, String value) {
        return one(table, r -> value.equals(s(r, field)));
    }

    int delete(String table, Predicate<JsonObject> filter) {
        int n = 0;
        for (Iterator<JsonElement> it = t(table).iterator(); it.hasNext(); ) {
            if (filter.test(it.next().getAsJsonObject())) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject session = one("sessions", "token", token);
        return session == null ? null : one("users", "uid", s(session, "uid"));
    }

    /** The master account whose data a (sub-)account works on. */
    JsonObject owner(JsonObject user) {
        String parent = s(user, "parent_uid");
        return parent.isEmpty() ? user : one("users", "uid", parent);
    }

    // ---- JSON helpers shared by the endpoint groups ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(j(x));
            }
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) j(items);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of a row with only the given fields (absent ones as ""). */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.add(f, row.has(f) ? row.get(f) : new JsonPrimitive(""));
        }
        return o;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String text(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** Unix seconds of "yyyy-MM-dd[ HH:mm[:ss]]" text or of a number; -1 when it is neither. */
    static long parse(String v) {
        if (v == null || v.isEmpty()) {
            return -1;
        }
        if (v.matches("\\d{9,}")) {
            long t = Long.parseLong(v);
            return t > 100000000000L ? t / 1000 : t;
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd"}) {
            try {
                SimpleDateFormat p = new SimpleDateFormat(f);
                p.setLenient(false);
                return p.parse(v).getTime() / 1000;
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return -1;
    }

    static long startOfDay(long seconds, int plusDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * The [from, to) range in unix seconds that a list filter names: date_type 1 today, 2 yesterday, 3 last 3 days,
     * 4 last 7 days / 5 this week, 6 this month, 7 custom (time_star / time_end); otherwise everything.
     */
    static long[] range(BackendServer.Req r) {
        long today = startOfDay(now(), 0);
        switch (r.p("date_type")) {
            case "1":
                return new long[]{today, today + 86400};
            case "2":
                return new long[]{today - 86400, today};
            case "3":
                return new long[]{today - 2 * 86400, today + 86400};
            case "4":
            case "5":
                return new long[]{today - 6 * 86400, today + 86400};
            case "6": {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(today * 1000);
                c.set(Calendar.DAY_OF_MONTH, 1);
                return new long[]{c.getTimeInMillis() / 1000, today + 86400};
            }
            default:
                long from = parse(r.p("time_star").isEmpty() ? r.p("time_start") : r.p("time_star"));
                long to = parse(r.p("time_end"));
                if (to >= 0 && r.p("time_end").length() <= 10) {
                    to += 86400;
                }
                return new long[]{from < 0 ? 0 : from, to < 0 ? Long.MAX_VALUE : to};
        }
    }

    static boolean in(long[] range, long t) {
        return t >= range[0] && t < range[1];
    }

    /** The page of a list that page (from 1) and num name. */
    static <T> List<T> page(List<T> all, BackendServer.Req r) {
        int num = r.i("num", 20);
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * num);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + num)));
    }

    /** True when a field filter is empty, "0"/"-1" (= all) or equal. */
    static boolean match(String filter, String value) {
        return filter.isEmpty() || "0".equals(filter) || "-1".equals(filter) || filter.equals(value);
    }

    static boolean ends(String filter, String value) {
        return filter.isEmpty() || value.endsWith(filter);
    }

    static boolean has(String filter, String... values) {
        if (filter.isEmpty()) {
            return true;
        }
        for (String v : values) {
            if (v.contains(filter)) {
                return true;
            }
        }
        return false;
    }
}
