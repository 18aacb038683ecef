package com.qualazo.qualazo.tim;

import android.content.Context;
import android.net.Uri;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.utils.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Files of the chat: received and taken pictures are kept in the app's cache folder under their
 * file name.
 */
public final class FileUtil {

    public enum FileType {
        IMG, AUDIO
    }

    private FileUtil() {
    }

    private static File chatDir() {
        File dir = new File(QualaZoApplication.appContext.getCacheDir(), "chat");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Full path of a chat file kept under the given name. */
    public static String getFilePath(String fileName) {
        return new File(chatDir(), fileName).getAbsolutePath();
    }

    /** File path of a picked content or file Uri; null if it cannot be read. */
    public static String getFilePath(Context context, Uri uri) {
        return AppUtils.getPathFromUri(context, uri);
    }

    /** A new empty file for the given type, named by the current time; null if it cannot be made. */
    public static File createFile(FileType type) {
        String suffix = type == FileType.IMG ? ".jpg" : ".m4a";
        File file = new File(chatDir(), (type == FileType.IMG ? "IMG_" : "AUD_") + System.currentTimeMillis() + suffix);
        try {
            if (file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
