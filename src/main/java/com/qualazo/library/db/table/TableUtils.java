/*
 * Derives, once per bean class, the mapping that the database code uses: table name, key column,
 * whether the key is auto-incremented, and the stored fields in order with their SQLite types. The
 * cached instance then converts between beans and rows. It writes the CREATE TABLE text, turns a
 * bean into ContentValues, stores a generated row id in the key field, and builds a bean from the
 * current cursor row. Values pass through toDbValue, so booleans, dates and chars are stored in
 * the same forms that WhereBuilder binds.
 */
package com.qualazo.library.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.NoAutoIncrement;
import com.qualazo.library.db.annotation.Table;
import com.qualazo.library.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How a bean class maps to a table: table name, key and columns (every non-static,
 * non-transient field of a storable type, named by {@link Column} or by the field).
 */
public final class TableUtils {

    /**
     * Keyed by bean class and filled lazily by get.
     */
    private static final Map<Class<?>, TableUtils> CACHE = new ConcurrentHashMap<>();

    /** One stored field. */
    public static final class ColumnInfo {
        public final String name;
        public final Field field;
        /** INTEGER, REAL, TEXT or BLOB. */
        public final String sqlType;

        ColumnInfo(String name, Field field, String sqlType) {
            this.name = name;
            this.field = field;
            this.sqlType = sqlType;
        }

        /**
         * The constructor already made the field accessible, so an access failure here is only
         * wrapped as an unchecked exception.
         */
        public Object get(Object bean) {
            try {
                return field.get(bean);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The field value as SQLite stores it (booleans as 1/0, dates as millis). */
        public Object getDbValue(Object bean) {
            return toDbValue(get(bean));
        }

        public void set(Object bean, Object value) {
            try {
                field.set(bean, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Sets the field from column {@code index} of the cursor. */
        public void setFromCursor(Object bean, Cursor cursor, int index) {
            Class<?> t = field.getType();
            // A NULL column leaves a primitive field at its current value, because a primitive
            // cannot hold null. Example: a NULL int column leaves a new bean's int at 0.
            if (cursor.isNull(index)) {
                if (!t.isPrimitive()) {
                    set(bean, null);
                }
                return;
            }
            Object v;
            if (t == int.class || t == Integer.class) {
                v = cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                v = cursor.getLong(index);
            } else if (t == short.class || t == Short.class) {
                v = cursor.getShort(index);
            } else if (t == byte.class || t == Byte.class) {
                // The byte is read as an int and narrowed. Example: a stored 300 becomes 44.
                v = (byte) cursor.getInt(index);
            } else if (t == boolean.class || t == Boolean.class) {
                // Any non-zero integer reads as true, which matches the 1/0 written by toDbValue.
                v = cursor.getInt(index) != 0;
            } else if (t == float.class || t == Float.class) {
                v = cursor.getFloat(index);
            } else if (t == double.class || t == Double.class) {
                v = cursor.getDouble(index);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                // Chars are stored as one-character text. An empty string gives char 0.
                v = s.isEmpty() ? (char) 0 : s.charAt(0);
            } else if (t == String.class) {
                v = cursor.getString(index);
            } else if (t == byte[].class) {
                v = cursor.getBlob(index);
            } else if (t == Date.class) {
                v = new Date(cursor.getLong(index));
            } else if (t == java.sql.Date.class) {
                v = new java.sql.Date(cursor.getLong(index));
            } else {
                // The constructor keeps only types that sqlType accepts, and every one of them has
                // a branch above.
                return;
            }
            set(bean, v);
        }
    }

    public final String tableName;
    public final ColumnInfo id;
    public final boolean autoIncrement;
    /** All columns, the key included. */
    public final List<ColumnInfo> columns;

    private TableUtils(Class<?> type) {
        tableName = getTableName(type);
        List<ColumnInfo> list = new ArrayList<>();
        ColumnInfo key = null;
        ColumnInfo namedKey = null;
        boolean keyHasNoAuto = false;
        // The class's own fields come first and superclass fields follow, and this sets the column
        // order.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Static, Java-transient, synthetic and Transient-annotated fields never become
                // columns.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                String sqlType = sqlType(f.getType());
                if (sqlType == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                // An empty Column name falls back to the field name.
                String name = column != null && column.column().length() > 0 ? column.column() : f.getName();
                f.setAccessible(true);
                ColumnInfo info = new ColumnInfo(name, f, sqlType);
                list.add(info);
                // The first Id field found wins. A field named id or _id is only kept as a
                // fallback, used when no Id appears anywhere in the hierarchy.
                if (key == null && f.isAnnotationPresent(Id.class)) {
                    key = info;
                    keyHasNoAuto = f.isAnnotationPresent(NoAutoIncrement.class);
                } else if (namedKey == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    namedKey = info;
                }
            }
        }
        if (key == null) {
            key = namedKey;
            // For the fallback key, NoAutoIncrement is read from that key's own field.
            keyHasNoAuto = key != null && key.field.isAnnotationPresent(NoAutoIncrement.class);
        }
        id = key;
        Class<?> kt = key == null ? null : key.field.getType();
        // Only int, Integer, long and Long keys are auto-incremented. Example: a String key marked
        // Id gets autoIncrement false.
        autoIncrement = key != null && !keyHasNoAuto
                && (kt == int.class || kt == Integer.class || kt == long.class || kt == Long.class);
        columns = Collections.unmodifiableList(list);
    }

    /**
     * Builds the mapping on the first request for a class. Later calls return the cached instance.
     */
    public static TableUtils get(Class<?> type) {
        TableUtils t = CACHE.get(type);
        if (t == null) {
            t = new TableUtils(type);
            CACHE.put(type, t);
        }
        return t;
    }

    /** The {@link Table} name, or the class name with dots as underscores. */
    public static String getTableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        if (table != null && table.name().length() > 0) {
            return table.name();
        }
        // Example: com.example.Note becomes com_example_Note.
        return type.getName().replace('.', '_');
    }

    public ColumnInfo findColumn(String name) {
        for (ColumnInfo c : columns) {
            // Matches the column name, which is the Column value or the field name. Returns null
            // when no column matches.
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** CREATE TABLE IF NOT EXISTS statement of the table. */
    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName).append("\" (");
        boolean first = true;
        if (id != null) {
            // SQLite accepts AUTOINCREMENT only on INTEGER PRIMARY KEY, so an auto key uses that
            // type. Other keys keep their own SQL type.
            sb.append('"').append(id.name).append("\" ").append(autoIncrement ? "INTEGER PRIMARY KEY AUTOINCREMENT" : id.sqlType + " PRIMARY KEY");
            first = false;
        }
        for (ColumnInfo c : columns) {
            // The key was already written first, so it is skipped here. The first flag decides the
            // commas, including for tables that have no key.
            if (c == id) {
                continue;
            }
            if (!first) {
                sb.append(", ");
            }
            sb.append('"').append(c.name).append("\" ").append(c.sqlType);
            first = false;
        }
        return sb.append(')').toString();
    }

    /** True when the key is made by the database and this bean has none yet. */
    public boolean needsGeneratedId(Object bean) {
        if (!autoIncrement) {
            return false;
        }
        Object v = id.get(bean);
        // Callable only when autoIncrement is true, which implies a key. Null or 0 counts as
        // unassigned. Example: a new bean with long id 0 needs an id.
        return v == null || ((Number) v).longValue() == 0;
    }

    /** Column values of the bean; the key is left out when the database makes it. */
    public ContentValues toContentValues(Object bean, boolean withId) {
        ContentValues values = new ContentValues();
        for (ColumnInfo c : columns) {
            // With withId false the key column is left out, so SQLite assigns it.
            if (c == id && !withId) {
                continue;
            }
            putValue(values, c.name, c.getDbValue(bean));
        }
        return values;
    }

    /** Sets the generated key on the bean. */
    public void setGeneratedId(Object bean, long rowId) {
        Class<?> t = id.field.getType();
        // For int and Integer keys the long row id is cast to int. Other key types receive a Long.
        id.set(bean, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
    }

    /** A new bean filled from the current cursor row. */
    public <T> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            // Needs a no-argument constructor. It may be private, because it is made accessible.
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T bean = ctor.newInstance();
            for (ColumnInfo c : columns) {
                // Bean columns that the cursor lacks keep the values the constructor gave them.
                int index = cursor.getColumnIndex(c.name);
                if (index >= 0) {
                    c.setFromCursor(bean, cursor, index);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
    }

    /** Puts a value as SQLite stores it into {@code values}. */
    public static void putValue(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Integer) {
            values.put(key, (Integer) v);
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Short) {
            values.put(key, (Short) v);
        } else if (v instanceof Byte) {
            values.put(key, (Byte) v);
        } else if (v instanceof Float) {
            values.put(key, (Float) v);
        } else if (v instanceof Double) {
            values.put(key, (Double) v);
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else {
            // Anything else, such as the String a char became, is stored through toString.
            values.put(key, v.toString());
        }
    }

    /** A Java value as SQLite stores it: booleans as 1/0, dates as millis, chars as text. */
    public static Object toDbValue(Object v) {
        if (v instanceof Boolean) {
            // Booleans become the Integer 1 or 0, so putValue stores them as numbers. Null and
            // other values pass through unchanged.
            return ((Boolean) v) ? 1 : 0;
        }
        if (v instanceof Date) {
            // java.sql.Date extends Date, so it is stored as milliseconds too.
            return ((Date) v).getTime();
        }
        if (v instanceof Character) {
            return v.toString();
        }
        return v;
    }

    private static String sqlType(Class<?> t) {
        // These types must match the branches of setFromCursor. A field of any other type gets
        // null and is not stored.
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class || t == java.sql.Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }
}
