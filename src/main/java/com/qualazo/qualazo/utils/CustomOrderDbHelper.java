/*
 * Stores CustomOrderBean rows in a local table and reads them back filtered by from_type and
 * select_type. A single instance, created lazily through a holder class, creates the table and
 * records its name. Each query then builds a SQL string and maps cursor rows to fresh beans
 * holding from_type, type and position. Rows with position >= 0 count as placed and come back
 * sorted by position, while rows with position < 0 are unplaced and come back unsorted. Type
 * filters depend on select_type, the "love_status_single" flag in MmkvPrefs and whether the
 * current owner's gender is 1.
 */
package com.qualazo.qualazo.utils;

import android.database.Cursor;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.library.db.sqlite.WhereBuilder;
import com.qualazo.library.db.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

import common.Logger;

public class CustomOrderDbHelper {
    /**
     * Set once by the constructor and concatenated into every query; it stays null if table
     * creation throws.
     */
    private String tableName;

    private CustomOrderDbHelper() {
        try {
            // Creating the table first means the queries and deletes below find it; getTableName
            // gives the name TableUtils derives for the bean class.
            DbHelper.getDbUtils().createTableIfNotExist(CustomOrderBean.class);
            tableName = TableUtils.getTableName(CustomOrderBean.class);
        } catch (DbException e) {
            // DbException is only printed, so the instance is still created.
            e.printStackTrace();
        }
    }

    /**
     * The JVM runs this static initializer once, on the first getInstance call, and class
     * initialization makes that creation thread-safe without locks.
     */
    private static class SingletonHolder {
        private static CustomOrderDbHelper instance;

        static {
            instance = new CustomOrderDbHelper();
        }

        static CustomOrderDbHelper getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * Callers share this one instance, so tableName is resolved once for the life of the process.
     */
    public static CustomOrderDbHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Saves the whole list through saveOrUpdateAll; a DbException is printed and not passed to the
     * caller.
     */
    public void saveOrders(List<CustomOrderBean> orderBeans) {
        try {
            DbHelper.getDbUtils().saveOrUpdateAll(orderBeans);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByFromType(int from_type) {
        try {
            // Removes every row whose from_type matches, placed or unplaced, across all types.
            DbHelper.getDbUtils().delete(CustomOrderBean.class, WhereBuilder.b("from_type", "=", from_type));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as queryPositionedOrders with select_type 0, so for from_type 2 the single flag decides
     * whether types 0 and 3 are also dropped.
     */
    public List<CustomOrderBean> getOrders(int from_type) throws DbException {
        return queryPositionedOrders(from_type, 0);
    }

    /*
     从数据库中读取文案，把已经排序的文案读取出来
     */
    public List<CustomOrderBean> queryPositionedOrders(int from_type, int select_type) throws DbException {
        // When a list is returned it is non-null, and it is empty when no row matches.
        List<CustomOrderBean> orderBeans = new ArrayList<>();

        Logger.debug("CustomOrderDbHelper from_type = " + from_type);
        Logger.debug("CustomOrderDbHelper select_type = " + select_type);

        // Read on each call, so a change to the flag applies to the next query without rebuilding
        // anything.
        boolean isSingle = MmkvPrefs.getBoolean(QualaZoApplication.appContext, "love_status_single", false);

        String sql = buildPositionedSql(from_type, select_type, isSingle);

        // execQuery runs before the try, so a DbException from it reaches the caller, while errors
        // during row reads are only logged.
        Cursor cursor = DbHelper.getDbUtils().execQuery(sql);
        try {
            // Only from_type, type and position are copied, and other bean fields keep their
            // defaults; if a column read throws, the rows read so far are kept and the rest are
            // dropped.
            while (cursor.moveToNext()) {
                CustomOrderBean orderBean = new CustomOrderBean();
                // Column indexes are looked up by name on each row, so the column order of select
                // * does not matter.
                orderBean.setFrom_type(cursor.getInt(cursor.getColumnIndex("from_type")));
                orderBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                Logger.debug("CustomOrderDbHelper type = " + cursor.getInt(cursor.getColumnIndex("type")));
                orderBean.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                orderBeans.add(orderBean);
            }
        } catch (Exception e) {
            Logger.debug("CustomOrderDbHelper  e = " + e);
        } finally {
            // Closed in finally so the cursor is released even when a row read fails.
            cursor.close();
        }
        return orderBeans;
    }


    /**
     * Mirrors queryPositionedOrders for rows with position < 0, with no ordering clause.
     */
    public List<CustomOrderBean> queryUnpositionedOrders(int from_type, int select_type) throws DbException {
        List<CustomOrderBean> orderBeans = new ArrayList<>();

        /**
         *  Take out the orders which have same from type and has not been sorted yet.
         */

        boolean isSingle = MmkvPrefs.getBoolean(QualaZoApplication.appContext, "love_status_single", false);

        // isSingle is read fresh on each call here too, and it shapes the WHERE clause together
        // with the owner's gender.
        String sql = buildUnpositionedSql(from_type, select_type, isSingle);
        // As above, a failing execQuery propagates as DbException, while row errors are logged and
        // end the loop early.
        Cursor cursor = DbHelper.getDbUtils().execQuery(sql);
        try {
            while (cursor.moveToNext()) {
                CustomOrderBean orderBean = new CustomOrderBean();
                orderBean.setFrom_type(cursor.getInt(cursor.getColumnIndex("from_type")));
                orderBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                orderBean.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
                // Unplaced rows are marked unselected explicitly; placed rows keep the bean's
                // default.
                orderBean.setSelect(false);
                orderBeans.add(orderBean);
            }
        } catch (Exception e) {
            Logger.debug("CustomOrderDbHelper  e = " + e);
        } finally {
            cursor.close();
        }
        return orderBeans;

    }


    /**
     * Builds the SELECT for placed rows. noSingle is true when the owner's gender is 1, and only
     * then are type 2 rows kept; every other branch adds type <> 2.
     */
    private String buildPositionedSql(int from_type, int select_type, boolean isSingle) {
        boolean noSingle = QualaZoApplication.currentOwner.getGender() == 1;
        String sql = "";
        // from_type 1, 3, 4, 5, 6 and 9 share one filter, 2 switches further on select_type, and
        // any other from_type returns the empty initial string.
        switch (from_type) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
                // For example, from_type 4 with gender 2 gives: select * from <table> where
                // from_type = 4 and type <> 2 and position >= 0 order by position asc.
                if (noSingle) {
                    sql = "select * from " + tableName + " where from_type = " + from_type + " and position >= 0 order by position asc";
                } else {
                    sql = "select * from " + tableName + " where from_type = " + from_type + " and type <> 2 and position >= 0 order by position asc";
                }
                break;
            case 2:
                // Each select_type removes a fixed set of types on top of the gender rule: 2, 4
                // and 6 drop 11 and 12, 3 drops 0, 3, 11 and 12, and 5 drops only 11; values
                // outside 0 to 6 leave the string empty.
                if (select_type == 2) {

                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 2 and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    }

                } else if (select_type == 3) {
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 0 and type <> 3 and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 0 and type <> 2 and type <> 3 and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    }
                } else if (select_type == 0) {
                    // For select_type 0 and 1 the single flag adds exclusions of types 0 and 3;
                    // for example, select_type 1, single, gender 1 drops 0, 3, 1 and 12.
                    if (isSingle) {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 12 and type <> 0 and type <> 3 and position >= 0 order by position asc";
                        } else {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 2 and type <> 12 and type <> 0 and type <> 3 and position >= 0 order by position asc";
                        }
                    } else {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 12 and position >= 0 order by position asc";
                        } else {
                            // For example, from_type 2, select_type 0, not single, gender 2 gives:
                            // where from_type = 2 and type <> 2 and type <> 12 and position >= 0
                            // order by position asc.
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 2 and type <> 12 and position >= 0 order by position asc";
                        }
                    }

                } else if (select_type == 1) {
                    if (isSingle) {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 0 and type <> 3 and type <> 1 and type <> 12 and position >= 0 order by position asc";
                        } else {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 0 and type <> 3 and type <> 2 and type <> 1 and type <> 12 and position >= 0 order by position asc";
                        }

                    } else {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 1 and type <> 12 and position >= 0 order by position asc";
                        } else {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 1 and type <> 2 and type <> 12 and position >= 0 order by position asc";
                        }

                    }

                } else if (select_type == 4) {
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 2 and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    }
                } else if (select_type == 5) {
                    // select_type 5 is the only select_type here that keeps type 12.
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 11 and position >= 0 order by position asc";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 2 and type <> 11 and position >= 0 order by position asc";
                    }
                } else if (select_type == 6) {
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 2 and type <> 11 and type <> 12 and position >= 0 order by position asc";
                    }
                }
                break;
        }
        // Logging the final SQL shows which branch was taken.
        Logger.debug("CustomOrderDbHelper sql = " + sql);
        return sql;
    }

    /**
     * Builds the SELECT for unplaced rows (position < 0), with no ORDER BY. The from_type cases
     * are 1, 3, 4, 5, 6 and 2, and any other value returns the empty string.
     */
    private String buildUnpositionedSql(int from_type, int select_type, boolean isSingle) {
        boolean noSingle = QualaZoApplication.currentOwner.getGender() == 1;

        String sql = "";
        switch (from_type) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                // For these from_types select_type is ignored, and only the gender rule filters
                // types.
                if (noSingle) {
                    sql = "select * from " + tableName + " where from_type = " + from_type + " and position < 0";
                } else {
                    sql = "select * from " + tableName + " where from_type = " + from_type + " and type <> 2 and position < 0";
                }

                break;
            case 2:
                // select_type 2 and 4 drop 11 and 12, 5 drops only 11, and 6 drops 1, 11 and 12,
                // each also dropping type 2 unless the gender is 1.
                if (select_type == 2) {
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 11  and type <> 12 and position < 0";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 2 and type <> 11  and type <> 12 and position < 0";
                    }
                } else if (select_type == 3) {
                    // This select_type 3 filter excludes 0, 3, 11 and 12, like the placed-row
                    // query for select_type 3.
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 0 and type <> 3 and type <> 11 and type <> 12 and position < 0";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 0 and type <> 2 and type <> 3 and type <> 11 and type <> 12 and position < 0";
                    }
                } else if (select_type == 0) {
                    // As in the placed query, the single flag adds exclusions of 0 and 3 for
                    // select_type 0 and 1; for example, select_type 0, not single, gender 1 drops
                    // only type 12.
                    if (isSingle) {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 0 and type <> 3  and type <> 12 and position < 0";
                        } else {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 0 and type <> 2 and type <> 3  and type <> 12 and position < 0";
                        }
                    } else {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type + " and type <> 12 and position < 0";
                        } else {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 2 and type <> 12 and position < 0";
                        }
                    }

                } else if (select_type == 1) {
                    if (isSingle) {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 0 and type <> 3 and type <> 1 and type <> 12 and position < 0";
                        } else {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 0 and type <> 2 and type <> 3 and type <> 1 and type <> 12 and position < 0";
                        }
                    } else {
                        if (noSingle) {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 1 and type <> 12 and position < 0";
                        } else {
                            sql = "select * from " + tableName + " where from_type = " + from_type
                                    + " and type <> 1 and type <> 2 and type <> 12 and position < 0";
                        }

                    }

                } else if (select_type == 4) {
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 11 and type <> 12 and position < 0";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 2 and type <> 11 and type <> 12 and position < 0";
                    }
                } else if (select_type == 5) {
                    // As in the placed query, select_type 5 keeps type 12 and drops only 11 and,
                    // for a gender other than 1, type 2.
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type + " and type <> 11 and position < 0";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 2 and type <> 11 and position < 0";
                    }

                } else if (select_type == 6) {
                    if (noSingle) {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 1 and type <> 11 and type <> 12 and position < 0";
                    } else {
                        sql = "select * from " + tableName + " where from_type = " + from_type
                                + " and type <> 1 and type <> 2 and type <> 11 and type <> 12 and position < 0";
                    }

                }
                break;
        }
        // queryUnpositionedOrders passes this string straight to execQuery.
        return sql;
    }
}
