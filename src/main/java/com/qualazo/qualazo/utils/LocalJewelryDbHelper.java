/*
 * Keeps a local SQLite table of jewelry records, matched in practice by mac_address, with the
 * current choice marked by is_select = 1. A lazily built singleton creates the table on first use,
 * and each read method re-creates it if needed before querying. Writes go through
 * DbHelper.getDbUtils(), some through the ORM save and delete calls and some through hand-built
 * SQL against the cached table name. Duplicate checks load the whole table with getAll and compare
 * MAC addresses in memory. Selection changes clear every flagged row before setting a new one.
 * Write failures are logged and swallowed, while the query methods declare DbException.
 */
package com.qualazo.qualazo.utils;

import android.database.Cursor;
import android.text.TextUtils;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.bean.LocalJewelryInfo;

import java.util.ArrayList;
import java.util.List;

import common.Logger;
import com.qualazo.library.db.sqlite.WhereBuilder;
import com.qualazo.library.db.table.TableUtils;

public class LocalJewelryDbHelper {

    /**
     * Resolved from the bean class when the instance is built, and assigned again once the table
     * exists; every raw SQL string in this class is built from this value.
     */
    private String tableName = TableUtils.getTableName(LocalJewelryInfo.class);

    // singleton
    private LocalJewelryDbHelper() {
        Logger.error("LocalJewelryDBHelpertableName = " + tableName);
        // Creating the table here lets the first raw query find it; a failure is only logged, so
        // the singleton is still built.
        try {
            DbHelper.getDbUtils().createTableIfNotExist(LocalJewelryInfo.class);
            tableName = TableUtils.getTableName(LocalJewelryInfo.class);
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        }
    }

    /**
     * Holder idiom: the JVM runs the private constructor once, on the first getInstance call, and
     * class loading makes that thread-safe.
     */
    private static class InstanceHolder {
        private static LocalJewelryDbHelper instance = new LocalJewelryDbHelper();

        static LocalJewelryDbHelper getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Called at the start of each read so a query does not hit a missing table; errors are logged
     * and the query still runs.
     */
    private void ensureTable() {
        try {
            DbHelper.getDbUtils().createTableIfNotExist(LocalJewelryInfo.class);
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        }
    }

    public static LocalJewelryDbHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Saves only when no stored row has the same MAC. TextUtils.equals treats two nulls as equal,
     * so a record with a null MAC is skipped if a stored row also has a null MAC. A DbException
     * from getAll or save is caught and logged.
     */
    public void addJewelry(LocalJewelryInfo localJewelryInfo) {
        try {
            Logger.error("LocalJewelryDBHelperlocalJewelryInfo = " + localJewelryInfo);
            List<LocalJewelryInfo> listLocalJewelryInfo = getAll();
            if (listLocalJewelryInfo != null && !listLocalJewelryInfo.isEmpty()) {
                for (int i = 0; i < listLocalJewelryInfo.size(); i++) {
                    if (TextUtils.equals(localJewelryInfo.getMac_address(), listLocalJewelryInfo.get(i).getMac_address())) {
                        Logger.error("LocalJewelryDBHelpere = 已经添加了同mac_address的设备");
                        return;
                    }
                }
            }
            DbHelper.getDbUtils().save(localJewelryInfo);
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelper e = " + e);
        }
    }

    /**
     * 批量插入本地数据库中尚不存在的设备（按 mac_address 查重）。
     * @param accountStatusList 待插入的设备列表
     */
    public void addMissingJewelries(List<LocalJewelryInfo> accountStatusList) {
        // Null or empty input returns before any database access.
        if (accountStatusList == null || accountStatusList.isEmpty()) {
            return;
        }
        try {
            // The stored rows are read once, so two incoming entries that share a new MAC are both
            // queued and both inserted.
            List<LocalJewelryInfo> localList = getAll();
            List<LocalJewelryInfo> pendingInsertList = new ArrayList<>();

            for (LocalJewelryInfo server : accountStatusList) {
                boolean exists = false;
                if (localList != null && !localList.isEmpty()) {
                    for (LocalJewelryInfo local : localList) {
                        if (TextUtils.equals(server.getMac_address(), local.getMac_address())) {
                            exists = true;
                            break;
                        }
                    }
                }
                if (!exists) {
                    pendingInsertList.add(server);
                }
            }

            // saveAll runs only when at least one record is new.
            if (!pendingInsertList.isEmpty()) {
                DbHelper.getDbUtils().saveAll(pendingInsertList);
            }
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelper e = " + e);
        }
    }

    public void deleteAll() {
        try {
            // The _id >= 0 condition matches every row, so the whole table is cleared.
            DbHelper.getDbUtils().delete(LocalJewelryInfo.class, WhereBuilder.b("_id", ">=", 0));
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        }
    }

    /**
     * String.valueOf turns a null argument into the text "null", so a null call deletes only rows
     * whose mac_address is that literal text.
     */
    public void deleteByMacAddress(String macAddress) {
        try {
            // escape single quotes so the value cannot break out of the SQL literal
            String sql = "delete from " + tableName + " where mac_address = '" + String.valueOf(macAddress).replace("'", "''") + "'";
            DbHelper.getDbUtils().execNonQuery(sql);
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        }
    }

    /**
     * Sorts the selected row first, then newest first; rows A(is_select 0, time 5), B(1, 1), C(0,
     * 9) come back as B, C, A. A mapping error is logged and returns the rows read so far. The
     * list is never null.
     */
    public List<LocalJewelryInfo> getAll() throws DbException {
        ensureTable();
        List<LocalJewelryInfo> arrayList = new ArrayList<>();
        String sql = "select * from " + tableName + " order by is_select desc,create_time desc";
        Cursor cursor = DbHelper.getDbUtils().execQuery(sql);
        try {
            while (cursor.moveToNext()) {
                LocalJewelryInfo customItemBean = new LocalJewelryInfo();
                customItemBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                customItemBean.setMac_address(cursor.getString(cursor.getColumnIndex("mac_address")));
                customItemBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                customItemBean.setIs_select(cursor.getInt(cursor.getColumnIndex("is_select")));
                customItemBean.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
                Logger.debug("LocalJewelryDBHelpercustomItemBean.toString() = " + customItemBean.toString());
                arrayList.add(customItemBean);
            }
        } catch (Exception e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        } finally {
            // The cursor is closed on every path, including after a mapping error.
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Maps only the first row with is_select = 1. With no match or on a mapping error it returns a
     * new, empty LocalJewelryInfo rather than null, so callers must test its fields.
     */
    public LocalJewelryInfo getSelected() throws DbException {
        ensureTable();
        String sql = "select * from " + tableName + " where is_select = 1";
        Cursor cursor = DbHelper.getDbUtils().execQuery(sql);
        try {
            if (cursor.moveToNext()) {
                LocalJewelryInfo customItemBean = new LocalJewelryInfo();
                customItemBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                customItemBean.setMac_address(cursor.getString(cursor.getColumnIndex("mac_address")));
                customItemBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                customItemBean.setIs_select(cursor.getInt(cursor.getColumnIndex("is_select")));
                customItemBean.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
                Logger.debug("LocalJewelryDBHelpercustomItemBean.toString() = " + customItemBean.toString());
                return customItemBean;
            }
        } catch (Exception e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        } finally {

            cursor.close();
        }
        return new LocalJewelryInfo();
    }

    /**
     * 判断存储的珠宝是否包含TWO4珠宝
     */
    public boolean hasTwo4Jewelry() {
        // A DbException from getAll is reported as false.
        List<LocalJewelryInfo> customs;
        try {
            customs = getAll();
        } catch (DbException e) {
            return false;
        }
        if (customs == null || customs.size() == 0) {
            return false;
        }
        for (int i = 0; i < customs.size(); i++) {
            // Case-sensitive prefix test on the stored name; null or empty names are skipped.
            if (!TextUtils.isEmpty(customs.get(i).getName()) && customs.get(i).getName().startsWith("TWO4")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the MAC of the row with the largest create_time and makes it the only selected one.
     */
    public void selectLatest() throws DbException {
        ensureTable();
        String sql = "select * from " + tableName + " order by create_time desc limit 1";
        Cursor cursor = DbHelper.getDbUtils().execQuery(sql);

        String mac_address = null;
        try {
            // Because of limit 1 this loop runs at most once.
            while (cursor.moveToNext()) {
                mac_address = cursor.getString(cursor.getColumnIndex("mac_address"));
            }
        } catch (Exception e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        } finally {
            cursor.close();
        }

        // On an empty table mac_address stays null; the selection is still cleared, and the update
        // then matches only the text "null".
        selectByMacAddress(mac_address);
    }

    /**
     * Clears the old flag before setting the new one. If no row has this MAC, the call leaves no
     * row selected.
     */
    public void selectByMacAddress(String mac_address) {
        clearSelection();

        // escape single quotes so the value cannot break out of the SQL literal
        String sql = "update " + tableName + " set is_select = 1 where mac_address = '" + String.valueOf(mac_address).replace("'", "''") + "'";

        try {
            DbHelper.getDbUtils().execNonQuery(sql);
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        }
    }

    /**
     * Resets every flagged row, so callers can set exactly one afterwards.
     */
    public void clearSelection() {
        String sql = "update " + tableName + " set is_select = 0 where is_select = 1";

        try {
            DbHelper.getDbUtils().execNonQuery(sql);
        } catch (DbException e) {
            Logger.error("LocalJewelryDBHelpere = " + e);
        }
    }
}
