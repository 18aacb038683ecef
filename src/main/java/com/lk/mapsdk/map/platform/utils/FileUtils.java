/*
 * Static file helpers for the map SDK: copying a bundled asset into a directory, recursive and
 * oldest-first deletion, whole-file text reads and writes, and directory listing without nulls.
 * CopyFilesThread chains two of them: it clears a target subdirectory with deleteDirectory, then
 * copyAssetsFiles writes the asset there. CheckFileWritePermissionTask checks writability off the
 * UI thread and reports through OnCheckFileWritePermissionListener.
 */
package com.lk.mapsdk.map.platform.utils;

import util.StringUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lk.mapsdk.base.platform.mapapi.util.LKMapSDKLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件工具类
 */
public final class FileUtils {

  public static final String LAYER_PATH = File.separator + "layer" + File.separator;
  /**
   * Callbacks for CheckFileWritePermissionTask; each run of the task calls exactly one of them on
   * the UI thread.
   */
  public interface OnCheckFileWritePermissionListener {
    void onWritePermissionGranted();
    void onError();
  }

  /**
   * A Runnable only, so the caller decides which thread runs it; the copy does blocking asset and
   * file I/O.
   */
  public static class CopyFilesThread implements Runnable {
    public String assetDir = "copyToSandbox/particle/";
    public Context mContext;
    public String targetDir;

    public CopyFilesThread(Context context, String targetDir) {
      mContext = context;
      this.targetDir = targetDir;
    }

    @Override
    public void run() {
      try {
        // 相关资源文件放入/0/0 子目录下
        String zeroDir = targetDir + "0/0/";
        // targetDir is concatenated directly, so it must end with a separator; e.g. "/data/x/"
        // gives "/data/x/0/0/". Clearing removes an earlier copy, and the false returned when the
        // directory does not exist yet is ignored.
        FileUtils.deleteDirectory(zeroDir);
        FileUtils.copyAssetsFiles(mContext, assetDir, "0.zip", zeroDir);
      } catch (IOException e) {
        LKMapSDKLog.e("LK-FileUtils", "Failed to copy navigation related resource files");
      }
    }
  }

  /**
   * 拷贝assets下面的文件
   */
  public static void copyAssetsFiles(Context context, String assetDir, String originFile,
                                     String targetDir) throws IOException {
    // Creates the target directory tree if needed, then streams the asset in 1024-byte chunks into
    // a file of the same name there, replacing any existing file of that name.
    File file = new File(targetDir);
    if (!file.exists()) {
      file.mkdirs();
    }

    File f = new File(StringUtils.pathOf(targetDir,originFile));

    InputStream is = context.getAssets().open(assetDir + originFile);
    BufferedInputStream bis = new BufferedInputStream(is);


    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));

    byte[] buffer = new byte[1024];
    int len;
    while ((len = bis.read(buffer)) != -1) {
      bos.write(buffer, 0, len);
    }
    bis.close();
    // Closing the buffered output flushes its last partial buffer; without it the copied file
    // would end short.
    bos.close();
  }

  /**
   * 删除文件夹
   */
  public static boolean deleteDirectory(String dir) {
    // 如果dir不以文件分隔符结尾,自动添加文件分隔符
    if (!dir.endsWith(File.separator)) {
      dir = StringUtils.builderOf(dir).append(File.separator).toString();
    }
    File dirFile = new File(dir);

    //如果dir对应的文件不存在，或者不是一个目录，则退出
    if (!dirFile.exists() || !dirFile.isDirectory()) {
      return false;
    }
    boolean flag = true;
    //删除文件夹下的所有文件(包括子目录)
    File[] files = dirFile.listFiles();
    int lenFile = files.length;
    // Depth-first: files go through deleteFile and subdirectories recurse, and the loop stops at
    // the first false, leaving later entries in place.
    for (int i = 0; i < lenFile; i++) {
      //删除子文件
      if (files[i].isFile()) {
        flag = deleteFile(files[i]);
        if (!flag) {
          break;
        }
      } else { //删除子目录
        flag = deleteDirectory(files[i].getAbsolutePath());
        if (!flag) {
          break;
        }
      }
    }

    if (!flag) {
      return false;
    }
    //删除当前目录
    if (dirFile.delete()) {
      // A directory deletes only once empty, so any entry whose removal did not take effect makes
      // this return false.
      return true;
    } else {
      return false;
    }

  }

  /**
   * 删除文件
   * @param file 要删除的文件
   * @return true：文件存在且为普通文件
   */
  public static boolean deleteFile(@NonNull File file) {
    // Returns false only when the path is not an existing regular file; a failed delete is only
    // logged and still returns true.
    if (!file.isFile() || !file.exists()) {
      return false;
    }
    if (!file.delete()) {
      Log.w("FileUtils", "Could not delete file: " + file);
    }
    return true;
  }

  /**
   * 按比较器排序后删除前面的文件
   * @param files 待删除的文件
   * @param comparator 排列文件的比较器
   * @param maxNumber 删除的最大文件数
   */
  public static void deleteFirst(@NonNull File[] files,
                                 @NonNull Comparator<File> comparator,
                                 int maxNumber) {
    // Sorts the caller's array in place, then deletes the first min(length, maxNumber) entries;
    // with LastModifiedComparator those are the oldest. e.g. 5 files and maxNumber 3 delete the 3
    // oldest; maxNumber 0 or below deletes none. Failures are logged and do not stop the loop.
    Arrays.sort(files, comparator);

    int fileCount = Math.min(files.length, maxNumber);

    for (int i = 0; i < fileCount; i++) {
      boolean deleted = files[i].delete();
      if (!deleted) {
        Log.w("FileUtils", StringUtils.builderOf( "Failed to delete file: ").append(files[i]).toString());
      }
    }
  }

  /**
   * 获取应用私有目录下的文件对象
   * @param context 上下文
   * @param filename 文件名
   * @return 文件对象
   */
  @NonNull
  public static File getFile(@NonNull final Context context, @NonNull final String filename) {
    return new File(context.getFilesDir(), filename);
  }

  /**
   * 按最后修改时间比较文件
   */
  public static final class LastModifiedComparator implements Comparator<File> {

    @Override
    public int compare(final File lhs, final File rhs) {
      long lhsModified = lhs.lastModified();
      long rhsModified = rhs.lastModified();
      // Explicit comparison instead of subtracting the two longs, so no narrowing to int can flip
      // the sign; a missing file reports 0 and sorts first.
      return lhsModified < rhsModified ? -1 : (lhsModified == rhsModified ? 0 : 1);
    }
  }

  /**
   * 检查文件是否可写
   */
  public static class CheckFileWritePermissionTask extends AsyncTask<File, Void, Boolean> {

    @NonNull
    public final OnCheckFileWritePermissionListener listener;

    public CheckFileWritePermissionTask(@NonNull final OnCheckFileWritePermissionListener listener) {
      this.listener = listener;
    }

    @Override
    public Boolean doInBackground(File... params) {
      try {
        // Only the first argument is checked; any exception, including running with no argument,
        // counts as not writable.
        return params[0].canWrite();
      } catch (Exception exception) {
        return false;
      }
    }

    @Override
    public void onPostExecute(Boolean result) {
      if (result) {
        listener.onWritePermissionGranted();
      } else {
        listener.onError();
      }
    }

    @Override
    public void onCancelled() {
      // Cancellation is reported as an error, so the listener always hears back.
      listener.onError();
    }
  }

  /**
   * 在后台线程中根据文件路径删除文件
   * @param path 文件路径
   */
  public static void deleteFile(@NonNull String path) {
    // Starts a new thread per call and returns at once; a path that does not exist is silently
    // skipped.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          File file = new File(path);
          if (file.exists()) {
            if (file.delete()) {
              LKMapSDKLog.d("FileUtils", "File deleted to save space: " + path);
            } else {
              LKMapSDKLog.e("FileUtils", "Failed to delete file: " + path);
            }
          }
        } catch (Exception e) {
          LKMapSDKLog.e("FileUtils", "Failed to delete file: ", e);
        }
      }
    }
    ).start();
  }

  /**
   * 写文件
   * @param target 文件对象
   * @param content 写入的内容
   */
  public static void writeToFile(@NonNull final File target,
                                 @NonNull final String content) throws IOException {
    if (!target.exists()) {
      target.createNewFile();
    }
    // FileOutputStream truncates existing content. Creating, opening or writing the file throws;
    // a close error is logged and swallowed.
    OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(
        target), "UTF-8");
    try {
      osw.write(content);
      osw.flush();
    } catch (final IOException e) {
      Log.e("FileUtils", e.toString());
      // Rethrown after logging so the caller still sees the write failure; the finally block still
      // closes the writer.
      throw e;
    } finally {
      try {
        osw.close();
      } catch (final IOException e) {
        Log.e("FileUtils", e.toString());
      }
    }
  }

  @NonNull
  public static String readFromFile(@NonNull final File target) throws FileNotFoundException {
    // Opening throws FileNotFoundException for a missing file; later read errors are only logged
    // and the text read up to that point is returned. Bytes are decoded with the platform default
    // charset.
    final InputStreamReader isr = new InputStreamReader(new FileInputStream(target));

    final StringWriter sw = new StringWriter();
    try {
      char[] buf = new char[1024 * 4];
      int count;
      while ((count = isr.read(buf)) != -1) {
        sw.write(buf, 0, count);
      }
    } catch (final IOException e) {
      LKMapSDKLog.d("FileUtils", e.toString());
    } finally {
      try {
        isr.close();
      } catch (final IOException e) {
        LKMapSDKLog.e("FileUtils", e.toString());
      }
    }
    return sw.toString();
  }

  /**
   * 列举目录下所有文件
   * @param directory 目录
   * @return 该目录下所有文件列表
   */
  @NonNull
  public static File[] listAllFiles(File directory) {
    if (directory == null) {
      return new File[0];
    }

    File[] files = directory.listFiles();

    // listFiles gives null when the path is not a directory or cannot be read; both that and a
    // null argument map to an empty array.
    return files == null ? new File[0] : files;
  }
}
