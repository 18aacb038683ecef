package com.qualazo.qualazo.utils;

import com.qualazo.library.DbUtils;
import com.qualazo.qualazo.QualaZoApplication;

public class DbHelper {
    private static final String DB_NAME = "qualazo.db";

    /**
     * 获取db
     */
    public static DbUtils getDbUtils() {
        // A DbUtils is requested through create on every call, always for the same qualazo.db file.
        DbUtils dbuUtils = DbUtils.create(QualaZoApplication.appContext, DB_NAME);
        configDbUtils(dbuUtils);
        return dbuUtils;
    }

    private static void configDbUtils(DbUtils dbUtils) {
        // Transactions are enabled and debug output is turned off.
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(false);
    }
}
