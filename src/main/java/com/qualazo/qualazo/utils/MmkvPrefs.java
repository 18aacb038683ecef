/*
 * Key-value store backed by MMKV that takes over from SharedPreferences of the same name. init
 * opens a multi-process MMKV instance once and, on the first run, copies the old preferences in.
 * Every getter and writer reaches the instance through getMmkv, which runs init with the
 * application context when needed. When no instance is available, getters return the default and
 * writers do nothing.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.qualazo.qualazo.QualaZoApplication;

import java.util.Map;

import common.Logger;

/**
 * 基于 MMKV 的多进程安全配置存储封装类
 */
public class MmkvPrefs {

    /**
     * Both fields are volatile because they are written inside the lock and read outside it in the
     * double-checked init.
     */
    private static volatile MMKV mmkv;
    private static volatile boolean initialized = false;

    /**
     * 初始化 MMKV
     */
    public static void init(Context context) {
        if (initialized) return;

        synchronized (MmkvPrefs.class) {
            // The second check stops a thread that waited on the lock from initializing again.
            if (initialized) return;

            try {
                // 初始化 MMKV
                MMKV.initialize(context);

                // 获取 MMKV 实例，使用多进程模式
                mmkv = MMKV.mmkvWithID("qualazo_config", MMKV.MULTI_PROCESS_MODE);

                // 迁移旧数据（仅首次执行）
                migrateFromSharedPreferences(context);

                // Set only after every step succeeds, so a failure leaves it false and a later
                // call retries.
                initialized = true;
            } catch (Exception e) {
                // A failure is only logged; getters then fall back to their defaults.
                Logger.error("MMKV init failed: " + e.getMessage());
            }
        }
    }

    /**
     * 如果未显式调用 init()，使用 QualaZoApplication 的 Context 作为后备
     */
    private static MMKV getMmkv() {
        // When init has not run or has failed, init is attempted on every access, using the
        // application context or, if that is null, the utility library's app.
        if (mmkv == null) {
            Context ctx = QualaZoApplication.appContext;
            if (ctx == null) {
                ctx = Utils.getApp();
            }
            init(ctx);
        }
        return mmkv;
    }

    // ========== 读取方法 ==========

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        MMKV kv = getMmkv();
        if (kv != null) {
            // A missing key returns defValue.
            return kv.decodeBool(key, defValue);
        }
        return defValue;
    }

    public static int getInt(Context context, String key, int defValue) {
        MMKV kv = getMmkv();
        if (kv != null) {
            return kv.decodeInt(key, defValue);
        }
        return defValue;
    }

    public static long getLong(Context context, String key, long defValue) {
        MMKV kv = getMmkv();
        if (kv != null) {
            return kv.decodeLong(key, defValue);
        }
        return defValue;
    }

    public static String getString(Context context, String key, String defValue) {
        MMKV kv = getMmkv();
        if (kv != null) {
            return kv.decodeString(key, defValue);
        }
        return defValue;
    }

    public static float getFloat(Context context, String key, float defValue) {
        MMKV kv = getMmkv();
        if (kv != null) {
            return kv.decodeFloat(key, defValue);
        }
        return defValue;
    }

    /**
     * Reads the value of the default's type (String, Integer, Boolean, Float or Long); a null
     * default reads a String.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        // Example: get(ctx, "n", 5) takes the Integer branch and returns the stored int boxed. A
        // Double default matches no branch and is returned as is without a read.
        if (defValue == null || defValue instanceof String) {
            return (T) getString(context, key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(context, key, (Integer) defValue));
        } else if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(context, key, (Boolean) defValue));
        } else if (defValue instanceof Float) {
            return (T) Float.valueOf(getFloat(context, key, (Float) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(getLong(context, key, (Long) defValue));
        }
        return defValue;
    }

    // ========== 写入方法 ==========

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void put(Context context, String key, Object object) {
        // A null key or value is ignored rather than stored or removed.
        if (object == null || key == null) return;
        MMKV kv = getMmkv();
        if (kv == null) return;

        if (object instanceof String) {
            kv.encode(key, (String) object);
        } else if (object instanceof Integer) {
            kv.encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            kv.encode(key, (Boolean) object);
        } else if (object instanceof Float) {
            kv.encode(key, (Float) object);
        } else if (object instanceof Long) {
            kv.encode(key, (Long) object);
        } else {
            // Other types are stored as their toString text; for example, a Double 1.5 becomes
            // "1.5" and must be read back with a String default.
            kv.encode(key, object.toString());
        }
    }

    // ========== 删除方法 ==========

    public static void remove(Context context, String key) {
        MMKV kv = getMmkv();
        if (kv != null) {
            kv.removeValueForKey(key);
        }
    }

    // ========== 从旧 SharedPreferences 迁移数据 ==========

    private static void migrateFromSharedPreferences(Context context) {
        if (mmkv == null) return;

        // The old file name equals the MMKV ID, so keys import under the same names.
        SharedPreferences oldPrefs = context.getSharedPreferences("qualazo_config", Context.MODE_PRIVATE);
        Map<String, ?> allData = oldPrefs.getAll();

        // Nothing is migrated when the old preferences are empty. They are cleared after a
        // successful import, so later runs stop here; the marker key in MMKV blocks a second
        // import otherwise.
        if (allData.isEmpty()) return;

        // 检查是否已经迁移过（通过一个特殊的 key 来标记）
        if (mmkv.getBoolean("__mmkv_migrated__", false)) return;

        // 导入所有数据
        mmkv.importFromSharedPreferences(oldPrefs);

        // 标记已迁移
        mmkv.putBoolean("__mmkv_migrated__", true);

        // 清除旧 SharedPreferences 的所有数据
        oldPrefs.edit().clear().apply();

        Logger.info("MMKV: migrated from SharedPreferences");
    }
}
