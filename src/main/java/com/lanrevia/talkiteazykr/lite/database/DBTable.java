/*
 * A small reflective mapper between model objects and rows of the shared SQLite database. Reading
 * turns each cursor row into a DataBundle of text values and builds the model through its
 * no-argument constructor. It then fills the model in two passes, Id fields and then Field fields,
 * each pass followed by its hook. Writing walks the same annotated fields, replaces a nested model
 * with its first Id value, and inserts with replace on conflict.
 */
package com.lanrevia.talkiteazykr.lite.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Base of the models: a row of the table named by Annotation.Table, its columns the fields marked
 * Id and Field. A field holding another model is stored as that row's id.
 */
public abstract class DBTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Called after the Id fields are filled and before the Field fields, with the raw bundle still
     * at hand.
     */
    public abstract void onPrimaryKeysUpdate(DataBundle bundle);

    public abstract void onFieldsUpdate(DataBundle bundle);

    public static <T extends DBTable> ArrayList<T> findAll(Class<T> type) {
        return findWithCondition(type, null);
    }

    /**
     * The rows meeting the SQL condition; each ? in it takes the next of args.
     */
    public static <T extends DBTable> ArrayList<T> findWithCondition(Class<T> type, String condition, String... args) {
        ArrayList<T> rows = new ArrayList<T>();
        // Null columns select every column, and a null condition selects every row; findAll relies
        // on this.
        Cursor cursor = Database.get().query(table(type), null, condition, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                DataBundle bundle = new DataBundle();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    bundle.put(cursor.getColumnName(i), cursor.getString(i));
                }
                // newInstance needs a no-argument constructor; if it fails, the failure surfaces
                // as the IllegalStateException below.
                T row = type.newInstance();
                row.load(Annotation.Id.class, bundle);
                row.onPrimaryKeysUpdate(bundle);
                row.load(Annotation.Field.class, bundle);
                row.onFieldsUpdate(bundle);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Deletes the row whose Id columns, in the order the class declares them, hold these ids.
     */
    public static void delete(Class<? extends DBTable> type, Object... ids) {
        String where = "";
        // Ids pair with the Id fields by position: with Id columns a and b and ids (5, 1), the
        // clause is `a` = ? AND `b` = ? with args "5" and "1".
        String[] args = new String[ids.length];
        ArrayList<Field> keys = columns(type, Annotation.Id.class);
        for (int i = 0; i < ids.length; i++) {
            where += (i > 0 ? " AND `" : "`") + column(keys.get(i)) + "` = ?";
            args[i] = String.valueOf(ids[i]);
        }
        Database.get().delete(table(type), where, args);
    }

    /**
     * Stores this row, replacing the one with the same key; a null Integer id is given by SQLite.
     */
    public void commit() {
        ContentValues values = new ContentValues();
        // Remembers the Id field left null, so that the row id SQLite assigns can be written back
        // after the insert.
        Field generated = null;
        try {
            for (Field field : columns(getClass(), null)) {
                Object value = field.get(this);
                if (value instanceof DBTable) {
                    // A nested model is stored as its first Id value, so that model must be
                    // committed first to have one.
                    value = ((DBTable) value).key();
                }
                // A null Id is left out of values so that SQLite assigns it; a null Field column
                // is written as NULL.
                if (value == null && field.isAnnotationPresent(Annotation.Id.class)) {
                    generated = field;
                } else {
                    values.put(column(field), value == null ? null : value.toString());
                }
            }
            // CONFLICT_REPLACE removes any row with the same key before inserting, so committing a
            // loaded row overwrites all of its columns.
            long rowId = Database.get().insertWithOnConflict(table(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (generated != null) {
                // The row id equals the INTEGER PRIMARY KEY value, so the model learns its new id;
                // the cast expects an Integer field.
                generated.set(this, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Integer fields parse the text, and model fields are fetched by the first Id column of their
     * class. Other fields get the text as is, or null when the column is absent. A referenced row
     * that no longer exists leaves the field null, and each nested model costs one more query.
     */
    void load(Class<? extends java.lang.annotation.Annotation> kind, DataBundle bundle) throws ReflectiveOperationException {
        for (Field field : columns(getClass(), kind)) {
            String value = bundle.get(column(field));
            Class<?> type = field.getType();
            if (value != null && type == Integer.class) {
                field.set(this, Integer.valueOf(value));
            } else if (value != null && DBTable.class.isAssignableFrom(type)) {
                Class<? extends DBTable> model = type.asSubclass(DBTable.class);
                ArrayList<? extends DBTable> rows = findWithCondition(model,
                        "`" + column(columns(model, Annotation.Id.class).get(0)) + "` = ?", value);
                field.set(this, rows.isEmpty() ? null : rows.get(0));
            } else {
                field.set(this, value);
            }
        }
    }

    private Object key() throws IllegalAccessException {
        return columns(getClass(), Annotation.Id.class).get(0).get(this);
    }

    private static String table(Class<?> type) {
        return type.getAnnotation(Annotation.Table.class).value();
    }

    /**
     * The fields marked kind, or marked Id or Field when kind is null, in declared order.
     */
    private static ArrayList<Field> columns(Class<?> type, Class<? extends java.lang.annotation.Annotation> kind) {
        ArrayList<Field> fields = new ArrayList<Field>();
        // getDeclaredFields skips inherited fields, so a model's columns must be declared on its
        // own class.
        for (Field field : type.getDeclaredFields()) {
            if (kind != null ? field.isAnnotationPresent(kind)
                    : field.isAnnotationPresent(Annotation.Id.class) || field.isAnnotationPresent(Annotation.Field.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String column(Field field) {
        Annotation.Id id = field.getAnnotation(Annotation.Id.class);
        String name = id != null ? id.value() : field.getAnnotation(Annotation.Field.class).value();
        // An empty annotation value falls back to the Java field name; for example,
        // @Annotation.Field private String name maps to the column name.
        return name.isEmpty() ? field.getName() : name;
    }
}
