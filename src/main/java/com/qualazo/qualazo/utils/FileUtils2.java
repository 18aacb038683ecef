package com.qualazo.qualazo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualazo.qualazo.QualaZoApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2 {

    private static String downloadDirName = "download";
    private static String imageDirName = "image";
    private static String cacheDirName = "cache";
    /**
     * Nested under the cache directory, giving <cacheDir>/cache/image.
     */
    private static String imageCacheDirName = "cache/image";

    /**
     * All folders live under the app cache directory, which the system may clear. The result of
     * mkdirs is not checked, so the returned path may not exist. On an exception, the cache root
     * itself is returned.
     */
    private static String ensureDir(String dirName) {
        try {
            String root = QualaZoApplication.appContext.getCacheDir().getAbsolutePath();
            File dir = new File(root + File.separator + dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } catch (Exception e) {
            return QualaZoApplication.appContext.getCacheDir().getAbsolutePath();
        }
    }

    public static void clearApkCache() {
        String apkDir = getDownloadDir() + File.separator + "apk";
        File file = new File(apkDir);
        if (file.exists()) {
            // Only direct entries are removed. File.delete fails on a non-empty subfolder, so such
            // folders remain.
            if (file.listFiles() != null && file.listFiles().length > 0) {
                for (File f : file.listFiles()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * 缩放到固定尺寸
     * @param filePath 文件路径
     * @param targetWidth 目标宽度（像素）
     * @param targetHeight 目标高度（像素）
     * @return 缩放后的 Bitmap，失败返回 null
     */
    public static Bitmap decodeScaledBitmap(String filePath, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size and allocates no pixels. RGB_565 drops alpha and halves
        // memory compared with ARGB_8888.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        int originW = options.outWidth;
        int originH = options.outHeight;
        
        if (originW <= 0 || originH <= 0) {
            return null;
        }
        
        // 计算采样比例（原图不超过目标尺寸时不采样）
        float ratioW = 0f;
        float ratioH = 0f;
        
        // Ratios stay 0 when the image already fits, so the sample size below becomes 1.
        if (originW > targetWidth || originH > targetHeight) {
            ratioW = (float) originW / (float) targetWidth;
            ratioH = (float) originH / (float) targetHeight;
        }
        
        options.inJustDecodeBounds = false;
        // Example: 4000x3000 into 1000x1000 gives ratios 4 and 3, so a sample size of 4. The
        // decoder rounds sample sizes down to a power of two.
        int sampleSize = (int) Math.max(1, Math.max(ratioW, ratioH));
        options.inSampleSize = sampleSize;
        
        Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
        if (decoded == null) {
            return null;
        }
        
        // 精确缩放到目标尺寸
        if (decoded.getWidth() != targetWidth || decoded.getHeight() != targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            decoded.recycle();
            return scaled;
        }
        return decoded;
    }
    
    /**
     * 控制图片尺寸不超过 1080x1920（等比缩放）
     * @param filePath 文件路径
     * @return 缩放后的 Bitmap，失败返回 null
     */
    public static Bitmap decodeLimitedBitmap(String filePath) {
        final int MAX_WIDTH = 1080;
        final int MAX_HEIGHT = 1920;
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        int originW = options.outWidth;
        int originH = options.outHeight;
        
        if (originW <= 0 || originH <= 0) {
            return null;
        }
        
        // 等比计算目标尺寸（避免拉伸变形）
        float ratioW = 1f;
        float ratioH = 1f;
        
        if (originW > MAX_WIDTH) {
            ratioW = (float) originW / (float) MAX_WIDTH;
        }
        if (originH > MAX_HEIGHT) {
            ratioH = (float) originH / (float) MAX_HEIGHT;
        }
        
        options.inJustDecodeBounds = false;
        // 用较大的缩放比例，保证两边都不超限制
        float ratio = Math.max(ratioW, ratioH);
        int sampleSize = (int) Math.max(1, ratio);
        options.inSampleSize = sampleSize;
        
        Bitmap decoded = BitmapFactory.decodeFile(filePath, options);
        if (decoded == null) {
            return null;
        }
        
        // 保持等比，计算最终输出尺寸（避免拉伸）
        int targetW = (int) (originW / ratio);
        int targetH = (int) (originH / ratio);
        
        if (decoded.getWidth() != targetW || decoded.getHeight() != targetH) {
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetW, targetH, true);
            decoded.recycle();
            return scaled;
        }
        return decoded;
    }

    /** The root folder that the others sit in. */
    public static String getBaseDir() {
        return QualaZoApplication.appContext.getCacheDir().getAbsolutePath();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static String getCacheDir() {
        return ensureDir(cacheDirName);
    }

    public static String getImageCacheDir() {
        return ensureDir(imageCacheDirName);
    }

    public static String getDownloadDir() {
        return ensureDir(downloadDirName);
    }

    /**
     * 获取图片目录
     */
    public static String getImageDir() {
        return ensureDir(imageDirName);
    }

    /**
     * Always writes JPEG at quality 100 into the image cache folder, whatever the file name's
     * extension. Alpha is lost. Returns the path, or null on I/O failure.
     */
    public static String saveBitmap(Bitmap bit, String fileName) {
        String path = FileUtils2.getImageCacheDir() + File.separator + fileName;
        // 如果存在,先删除旧的图片
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as saveBitmap but with a caller-chosen JPEG quality, which Bitmap.compress takes in
     * 0..100.
     */
    public static String saveBitmapWithQuality(Bitmap bit, String fileName, int quality) {
        String path = FileUtils2.getImageCacheDir() + File.separator + fileName;
        // 如果存在,先删除旧的图片
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            return file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Writes JPEG at quality 100 to the exact path given. Failures are only logged; nothing is
     * returned.
     */
    public static void saveBitmapToFile(android.graphics.Bitmap bmp, String filePath) {
        File saveFile = new File(filePath);
        try {
            if(saveFile.exists()) saveFile.delete(); //存在就删除
            saveFile.createNewFile(); //再新建
            try (FileOutputStream fos = new FileOutputStream(new File(filePath))) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos); //压缩文件
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveFile.deleteOnExit(); //失败就删除
        }
    }
}
