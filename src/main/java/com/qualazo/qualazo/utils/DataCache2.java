/*
 * Caches strings and objects in files under the app's cache folder, one file per key, through a
 * single instance that get builds from the first context it sees. put writes the expiry time in
 * milliseconds (-1 for none), a kind byte, a class name for JSON entries, then the payload up to
 * end of file. read parses that layout back and deletes the file once it has expired. put, read
 * and remove lock on the instance, so their file work does not interleave.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import common.Logger;

/**
 * A small file cache of strings and objects, one file per key under the app's cache folder, each
 * with an optional lifetime in seconds. An expired entry reads as null and is deleted.
 */
public class DataCache2 {
    /**
     * read picks the decoder by this byte, so the values must stay as they are for files already
     * written.
     */
    private static final byte KIND_STRING = 0;
    private static final byte KIND_SERIALIZED = 1;
    private static final byte KIND_JSON = 2;

    /**
     * volatile with the double check in get, so another thread never sees a half-built instance.
     */
    private static volatile DataCache2 instance;
    private final File dir;
    private final Gson gson = new Gson();

    private DataCache2(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "data_cache2");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static DataCache2 get(Context context) {
        if (instance == null) {
            synchronized (DataCache2.class) {
                if (instance == null) {
                    instance = new DataCache2(context);
                }
            }
        }
        return instance;
    }

    private File file(String key) {
        // The replacement keeps the name a legal file name; the hash prefix keeps keys that
        // replace alike apart, e.g. "a.b" and "a-b" both give "a_b" but different hex prefixes.
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    /** Keeps the value until removed. */
    public void put(String key, Object value) {
        put(key, value, -1);
    }

    /**
     * Keeps the value for the given number of seconds (no limit when negative). Strings and
     * Serializable objects are stored as they are, other objects as JSON of their class.
     */
    public synchronized void put(String key, Object value, int seconds) {
        if (key == null || value == null) {
            return;
        }
        // Computed in long so large lifetimes do not overflow int; e.g. 60 seconds at time T gives
        // T + 60000, and a negative count stores -1.
        long expireAt = seconds < 0 ? -1 : System.currentTimeMillis() + seconds * 1000L;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expireAt);
            // String is tested before Serializable because String is itself Serializable; swapping
            // the tests would store strings as serialized objects.
            if (value instanceof String) {
                out.writeByte(KIND_STRING);
                out.write(((String) value).getBytes(StandardCharsets.UTF_8));
            } else if (value instanceof Serializable) {
                out.writeByte(KIND_SERIALIZED);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream oos = new ObjectOutputStream(bytes)) {
                    oos.writeObject(value);
                }
                out.write(bytes.toByteArray());
            } else {
                out.writeByte(KIND_JSON);
                // read rebuilds the object from this name with Gson, so the class must stay
                // loadable under it.
                out.writeUTF(value.getClass().getName());
                out.write(gson.toJson(value).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Logger.error("DataCache2", "put " + key + ": " + e.getMessage());
        }
    }

    /** The stored string, or null when missing or expired. */
    public String getAsString(String key) {
        Object value = read(key);
        return value == null ? null : value.toString();
    }

    /** The stored object, or null when missing or expired. */
    public Object getAsObject(String key) {
        return read(key);
    }

    public synchronized void remove(String key) {
        File f = file(key);
        if (f.exists()) {
            f.delete();
        }
    }

    private synchronized Object read(String key) {
        File f = file(key);
        if (key == null || !f.exists()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            long expireAt = in.readLong();
            // -1 never expires; any other value is stale once the clock passes it.
            if (expireAt >= 0 && System.currentTimeMillis() > expireAt) {
                // Closed before the delete so the file is released first.
                in.close();
                f.delete();
                return null;
            }
            byte kind = in.readByte();
            String className = kind == KIND_JSON ? in.readUTF() : null;
            ByteArrayOutputStream rest = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // No length is stored, so the payload is everything after the header.
            while ((n = in.read(buf)) > 0) {
                rest.write(buf, 0, n);
            }
            byte[] payload = rest.toByteArray();
            if (kind == KIND_STRING) {
                return new String(payload, StandardCharsets.UTF_8);
            } else if (kind == KIND_SERIALIZED) {
                try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(payload))) {
                    return ois.readObject();
                }
            }
            return gson.fromJson(new String(payload, StandardCharsets.UTF_8), Class.forName(className));
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // Any failure, including an unknown class or bad JSON, reads as null and leaves the
            // file in place.
            Logger.error("DataCache2", "read " + key + ": " + e.getMessage());
            return null;
        }
    }
}
