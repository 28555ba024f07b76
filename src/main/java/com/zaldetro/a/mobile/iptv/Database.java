/*
 * Maps plain entity classes to SQLite tables by reflection: the table is the class's simple name
 * and each public field is a column with the same name. Reads create new instances through the
 * no-argument constructor, filling long fields with getLong and every other field with getString.
 * Writes turn public fields into ContentValues in the same way. Rows are keyed by a long field
 * named internal_id, which Insert fills from the new row id and which Update and DeleteBy use in
 * their WHERE clause.
 */
package com.zaldetro.a.mobile.iptv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Tables named after the entities of package e, one column for each public field.
 */
public class Database extends SQLiteOpenHelper {

    public Database(Context context) {
        super(context, "iptv.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must match the public field names of _group and _channel exactly, because
        // reads and writes both look columns up by field name.
        db.execSQL("CREATE TABLE _group (internal_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE _channel (internal_id INTEGER PRIMARY KEY AUTOINCREMENT, idGroup INTEGER, name TEXT, uri TEXT, urlLogo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Object> ListAll(Object entity) throws Exception {
        return ListWhere(entity, null, null);
    }

    public List<Object> ListWhere(Object entity, String column, Object value) throws Exception {
        List<Object> list = new ArrayList<Object>();
        // A null column means no selection, so all rows are returned, and rows always come back in
        // internal_id order. The value is bound as a string, so 1L becomes "1".
        Cursor cursor = getReadableDatabase().query(entity.getClass().getSimpleName(), null,
                column == null ? null : column + " = ?",
                column == null ? null : new String[]{String.valueOf(value)},
                null, null, "internal_id");

        try {
            while (cursor.moveToNext()) {
                // The entity class needs a public no-argument constructor.
                Object row = entity.getClass().newInstance();
                for (Field field : entity.getClass().getFields()) {
                    int index = cursor.getColumnIndex(field.getName());
                    // Only primitive long fields are read as numbers; every other field is set
                    // from getString, so non-long fields must be String-typed.
                    if (field.getType() == long.class) {
                        field.setLong(row, cursor.getLong(index));
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                list.add(row);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean HasId(Object entity, String column, Object value) {
        // Counts matching rows instead of loading them, and returns true when one or more rows
        // have the column equal to the value.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), entity.getClass().getSimpleName(),
                column + " = ?", new String[]{String.valueOf(value)}) > 0;
    }

    public Object Insert(Object entity) throws Exception {
        ContentValues values = Values(entity);
        // Leaves internal_id out so that SQLite's AUTOINCREMENT assigns it.
        values.remove("internal_id");
        long id = getWritableDatabase().insert(entity.getClass().getSimpleName(), null, values);
        // Writes the new row id back into the same object, which is also the return value.
        entity.getClass().getField("internal_id").setLong(entity, id);
        return entity;
    }

    public Object Update(Object entity) throws Exception {
        // Rewrites every column, internal_id included, of the row whose id matches the entity's
        // internal_id.
        getWritableDatabase().update(entity.getClass().getSimpleName(), Values(entity),
                "internal_id = ?", new String[]{String.valueOf(entity.getClass().getField("internal_id").get(entity))});
        return entity;
    }

    public void DeleteBy(Object entity) throws Exception {
        getWritableDatabase().delete(entity.getClass().getSimpleName(),
                "internal_id = ?", new String[]{String.valueOf(entity.getClass().getField("internal_id").get(entity))});
    }

    ContentValues Values(Object entity) throws Exception {
        ContentValues values = new ContentValues();
        for (Field field : entity.getClass().getFields()) {
            Object value = field.get(entity);
            // Field.get returns a primitive long field boxed as Long; any other value is cast to
            // String, so a field of another type throws ClassCastException.
            if (value instanceof Long) {
                values.put(field.getName(), (Long) value);
            } else {
                values.put(field.getName(), (String) value);
            }
        }
        return values;
    }
}
