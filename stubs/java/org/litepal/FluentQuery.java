// Stand-in for LitePal's FluentQuery: the rows of a model's table matching the where() conditions.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    /** The matching rows in id order, each as a new model with its fields filled. */
    public <T> List<T> find(Class<T> modelClass) {
        List<Field> fields = LitePal.columns(modelClass);
        List<T> models = new ArrayList<>();
        Cursor cursor = LitePal.getDatabase().query(LitePal.table(modelClass), null, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    field.set(model, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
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
