/*
 * Wraps a picture message. It can be built from a local path at a chosen quality level, drawn as a
 * scaled-down bitmap, and copied into the chat cache folder. A tap makes that copy first and then
 * opens ImageViewActivity with just the file name. saveLocal uses the same copy and shows a toast
 * only when it succeeds.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualazo.qualazo.R;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageMessage extends ChatMessage {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /** isOri: send the original instead of the compressed picture. */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Level 0 goes with isOri (the original picture), level 1 otherwise.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    public String getPath() {
        return ((TIMImageElem) message.getElement(0)).getPath();
    }

    @Override
    public void show(MessageAdapter.ViewHolder holder, Context context) {
        FrameLayout bubble = beginShow(holder);
        if (bubble == null) return;
        ImageView iv = new ImageView(context);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This first pass reads only the picture's size, without loading pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getPath(), o);
        // The sample size doubles until the width divided by it is at most 400. A 1600-pixel-wide
        // picture gives 4 (1600, 800, then 400), and a 400-wide one stays at 1.
        int sample = 1;
        while (o.outWidth / sample > 400) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(getPath(), o);
        // A picture that fails to decode leaves the image view empty, but the view is still added.
        if (bm != null) iv.setImageBitmap(bm);
        bubble.addView(iv);
        bubble.setOnClickListener(v -> {
            // The viewer reads from the chat folder by file name.
            copyToChatDir();
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("filename", new File(getPath()).getName());
            context.startActivity(intent);
        });
    }

    @Override
    public String getSummary() {
        return "[" + com.qualazo.qualazo.QualaZoApplication.appContext.getString(R.string.summary_image) + "]";
    }

    @Override
    public void saveLocal() {
        // The toast appears only when the copy is confirmed.
        if (copyToChatDir()) {
            Toast.makeText(com.qualazo.qualazo.QualaZoApplication.appContext, R.string.chat_save, Toast.LENGTH_SHORT).show();
        }
    }

    /** Copies the picture into the chat folder under its name; true when it is there. */
    private boolean copyToChatDir() {
        File src = new File(getPath());
        File dst = new File(FileUtil.getFilePath(src.getName()));
        // A picture already in the chat folder is reported as present without copying. Opening
        // that same file for writing would empty it before it is read.
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) return true;
        // Both streams are closed by try-with-resources, on success and on error.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file.
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void release() {
    }
}
