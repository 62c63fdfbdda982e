// Stand-in for LitePal's LitePalSupport: the base of a stored model; save() adds it as a new row of its table.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Arrays;

public class LitePalSupport {

    public boolean save() {
        return LitePal.getDatabase().insert(LitePal.table(getClass()), null, values()) != -1;
    }

    /** Updates the rows matching the conditions with this model's values; inserts it when none match. */
    public boolean saveOrUpdate(String... conditions) {
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        int updated = LitePal.getDatabase().update(LitePal.table(getClass()), values(), conditions[0], args);
        return updated > 0 || save();
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }
}
