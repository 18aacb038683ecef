/*
 * Builds a video message from a video file. Before the parent constructor runs, cover() writes a
 * thumbnail JPEG into the chat folder and length() reads the duration in seconds.
 */
package com.qualazo.qualazo.tim;

import android.media.ThumbnailUtils;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.FileOutputStream;

/** A video picked as a file: its cover is taken from the video and its length read from it. */
public class VideoFileMessage extends VideoMessage {

    public VideoFileMessage(TIMMessage message) {
        super(message);
    }

    public VideoFileMessage(String videoPath) {
        // Both helpers are static because they run while the arguments to super are evaluated,
        // before this object exists.
        super(videoPath, cover(videoPath), length(videoPath));
    }

    private static String cover(String videoPath) {
        try {
            Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            // Any failure, from no thumbnail to a file that cannot be created, gives a null cover
            // path.
            if (bm == null) return null;
            File file = FileUtil.createFile(FileUtil.FileType.IMG);
            if (file == null) return null;
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Writes the thumbnail as a JPEG at quality 80 into a new IMG_ file.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private static long length(String videoPath) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(videoPath);
            String ms = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds and is cut to whole seconds, e.g. 65432 gives
            // 65. Missing or unreadable metadata gives 0.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release is always attempted, and its own errors are ignored so they cannot
                // replace the returned length.
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
