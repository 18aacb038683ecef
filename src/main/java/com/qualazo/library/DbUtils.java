/*
 * Maps bean classes to SQLite tables through TableUtils, and inserts, updates, deletes and queries
 * them on one shared database per name. create keeps one instance per database name in a static
 * map and reopens the database when the cached one was closed. save and saveOrUpdate create a
 * missing table first. update, delete and the finders instead check that the table exists and do
 * nothing, or return empty, when it is absent. Both kinds of check remember table names per
 * instance, so the DDL or the sqlite_master lookup runs once. Errors from the Android database
 * calls are rethrown as DbException, and the batch methods use one transaction only after
 * configAllowTransaction(true).
 */
package com.qualazo.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.qualazo.library.db.sqlite.Selector;
import com.qualazo.library.db.sqlite.WhereBuilder;
import com.qualazo.library.db.table.TableUtils;
import com.qualazo.library.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores beans in an SQLite database: the table of a bean class is made from its fields (see
 * {@link TableUtils}) the first time it is used; values are passed as bind arguments.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    /**
     * Guarded by its own monitor. Every caller of one name shares the instance, so configDebug or
     * configAllowTransaction set by one caller applies to all of them.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    /**
     * Table names known to exist for this instance. Names are only ever added, never removed.
     */
    private final Set<String> createdTables = new HashSet<>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** The database named {@code dbName} of the app, opened once and shared. */
    public static DbUtils create(Context context, String dbName) {
        synchronized (INSTANCES) {
            DbUtils db = INSTANCES.get(dbName);
            // A closed database is replaced, together with the instance and its set of known
            // tables.
            if (db == null || !db.database.isOpen()) {
                // The application context keeps the cached instance from holding on to a
                // shorter-lived context.
                db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
                INSTANCES.put(dbName, db);
            }
            return db;
        }
    }

    /** Whether saveAll/saveOrUpdateAll run in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Whether each statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- tables ----

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableUtils table = TableUtils.get(entityType);
        // The lock guards only the set; the CREATE statement itself runs outside it.
        synchronized (createdTables) {
            if (createdTables.contains(table.tableName)) {
                return;
            }
        }
        execNonQuery(table.createTableSql());
        synchronized (createdTables) {
            createdTables.add(table.tableName);
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        String name = TableUtils.getTableName(entityType);
        synchronized (createdTables) {
            if (createdTables.contains(name)) {
                return true;
            }
        }
        // The name goes in as a bind argument. Only a positive answer is cached, so a missing
        // table is looked up again on the next call.
        Cursor c = execQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{name});
        try {
            boolean exists = c.moveToFirst() && c.getInt(0) > 0;
            if (exists) {
                synchronized (createdTables) {
                    createdTables.add(name);
                }
            }
            return exists;
        } finally {
            c.close();
        }
    }

    // ---- writes ----

    /** Inserts the bean; a generated key is not set on it, so saving it again makes another row. */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity, false, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // With transactions off these calls do nothing, and each save commits on its own, so a
        // failure partway leaves the earlier rows saved.
        beginTransaction();
        try {
            for (Object e : entities) {
                save(e);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Inserts the bean, or replaces the row with its key. */
    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        TableUtils table = TableUtils.get(entity.getClass());
        // The key check, the insert and the generated key set back are one step: another thread's save
        // waits for the database's own lock (the one saveAll's transaction holds), so no other lock is taken.
        database.beginTransaction();
        try {
            // Replace only when the class has a key and the bean already carries its value. For
            // example, a bean with key 7 replaces row 7, while a bean whose key is still to be
            // generated is inserted and gets the new row id written back.
            insert(entity, table.id != null && !table.needsGeneratedId(entity), true);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // Each saveOrUpdate opens a nested transaction inside this one. On Android, an inner
        // transaction ended without being marked successful makes the outer one roll back.
        beginTransaction();
        try {
            for (Object e : entities) {
                saveOrUpdate(e);
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    /** Updates the row with the bean's key: the named columns, or all when none are named. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableUtils table = TableUtils.get(entity.getClass());
        // Taken before the table check, so a class without a key, or a null key, throws even when
        // the table is absent.
        Object id = keyOf(table, entity);
        // With no table there is no row to update, so the call returns without error.
        if (!tableIsExist(entity.getClass())) {
            return;
        }
        ContentValues values;
        if (updateColumnNames == null || updateColumnNames.length == 0) {
            values = table.toContentValues(entity, false);
        } else {
            values = new ContentValues();
            for (String name : updateColumnNames) {
                TableUtils.ColumnInfo c = table.findColumn(name);
                if (c == null) {
                    // An unknown column name throws before any statement runs.
                    throw new DbException("no column " + name + " in " + table.tableName);
                }
                TableUtils.putValue(values, c.name, c.getDbValue(entity));
            }
        }
        log("UPDATE " + table.tableName + " " + values);
        try {
            // The key is matched as a text bind argument after TableUtils.toDbValue. Table and
            // column names are quoted as identifiers.
            database.update(quote(table.tableName), values, quote(table.id.name) + " = ?",
                    new String[]{String.valueOf(TableUtils.toDbValue(id))});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the bean's key. */
    public void delete(Object entity) throws DbException {
        TableUtils table = TableUtils.get(entity.getClass());
        Object id = keyOf(table, entity);
        delete(entity.getClass(), WhereBuilder.b(table.id.name, "=", id));
    }

    /** Deletes the rows matching {@code where}; all rows when it is null or empty. */
    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        String table = TableUtils.getTableName(entityType);
        // A null where, or one without items, deletes every row.
        boolean all = where == null || where.getWhereItemSize() == 0;
        log("DELETE FROM " + table + (all ? "" : " WHERE " + where));
        try {
            database.delete(quote(table), all ? null : where.toString(), all ? null : where.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    // ---- reads ----

    /** The bean with this key, or null. */
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (!tableIsExist(entityType)) {
            return null;
        }
        TableUtils table = TableUtils.get(entityType);
        // Checked after the table test, so a missing table gives null even for a class without a
        // key.
        if (table.id == null) {
            throw new DbException(entityType.getName() + " has no key");
        }
        List<T> list = query(entityType, "SELECT * FROM " + quote(table.tableName) + " WHERE "
                + quote(table.id.name) + " = ? LIMIT 1", new String[]{String.valueOf(TableUtils.toDbValue(idValue))});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        // Limits the query to one row so that only the first match is read.
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        // A missing table gives an empty list instead of an SQL error.
        if (!tableIsExist(type)) {
            return new ArrayList<>();
        }
        return query(type, selector.toString(), selector.getArgs());
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    // ---- raw SQL ----

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(sql, null);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor execQuery(String sql, String[] args) throws DbException {
        log(sql);
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---- helpers ----

    private void insert(Object entity, boolean replace, boolean setKey) throws DbException {
        TableUtils table = TableUtils.get(entity.getClass());
        // Whether the key is left to SQLite decides what toContentValues receives and whether the
        // row id is written back afterwards.
        boolean generated = table.needsGeneratedId(entity);
        ContentValues values = table.toContentValues(entity, !generated);
        log((replace ? "REPLACE INTO " : "INSERT INTO ") + table.tableName + " " + values);
        long rowId;
        try {
            rowId = database.insertWithOnConflict(quote(table.tableName), null, values,
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        // insertWithOnConflict reports some failures by returning -1 instead of throwing, so both
        // paths end in DbException.
        if (rowId == -1) {
            throw new DbException("insert into " + table.tableName + " failed");
        }
        // Only saveOrUpdate passes setKey, and only a generated key is written back.
        if (generated && setKey) {
            table.setGeneratedId(entity, rowId);
        }
    }

    private <T> List<T> query(Class<T> type, String sql, String[] args) throws DbException {
        TableUtils table = TableUtils.get(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = execQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                // Each row becomes a bean through TableUtils.fromCursor. Conversion errors become
                // DbException, and the cursor is closed in every case.
                result.add(table.fromCursor(type, cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object keyOf(TableUtils table, Object entity) throws DbException {
        if (table.id == null) {
            throw new DbException(entity.getClass().getName() + " has no key");
        }
        Object id = table.id.get(entity);
        if (id == null) {
            throw new DbException("key of " + entity.getClass().getName() + " is null");
        }
        return id;
    }

    /**
     * Double quotes make the name an SQL identifier, so names that are reserved words still work.
     */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * These three helpers do nothing unless allowTransaction is set. Only saveAll and
     * saveOrUpdateAll use them.
     */
    private void beginTransaction() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void setTransactionSuccessful() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void endTransaction() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
