// Stand-in for LitePal's LitePal: stores LitePalSupport models in one SQLite database ("litepal.db"), a table per
// model class (its lower-case simple name) with an integer primary key id and a column per declared non-static
// String, int, long or boolean field. Conditions are {"where clause with ?", args...}.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<String> createdTables = new HashSet<>();

    public static void initialize(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        createdTables.clear();
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery(new String[0]).find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return getDatabase().delete(table(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    /** The model's table name; creates the table on first use. Shared with LitePalSupport. */
    public static String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName().toLowerCase();
        if (!createdTables.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            getDatabase().execSQL(sql.append(")").toString());
            createdTables.add(name);
        }
        return name;
    }

    /** The model's stored fields, made accessible. Shared with LitePalSupport. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || !(type == String.class || type == int.class || type == long.class || type == boolean.class)) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    static String whereClause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
