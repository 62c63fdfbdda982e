// Stand-in for LitePal's FluentQuery: the rows of a model's table matching the where() conditions.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The matching rows in id order, each as a new model with its fields filled. */
    public <T> List<T> find(Class<T> modelClass) {
        List<Field> fields = LitePal.columns(modelClass);
        List<T> models = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(LitePal.table(modelClass), null,
                LitePal.whereClause(conditions), LitePal.whereArgs(conditions), null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(model, cursor.getString(column));
                    } else if (type == int.class) {
                        field.setInt(model, cursor.getInt(column));
                    } else if (type == long.class) {
                        field.setLong(model, cursor.getLong(column));
                    } else {
                        field.setBoolean(model, cursor.getInt(column) != 0);
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot fill " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
