package com.qualazo.qualazo.tim;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.AppUtils;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import java.io.File;

/** A short video with its cover picture; a tap plays it in the system player. */
public class VideoMessage extends ChatMessage {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /** duration in seconds. */
    public VideoMessage(String videoPath, String coverPath, long duration) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(coverPath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void show(MessageAdapter.ViewHolder holder, Context context) {
        FrameLayout bubble = beginShow(holder);
        if (bubble == null) return;
        TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        ImageView iv = new ImageView(context);
        // A null cover path leaves the image view empty, but the view is still added to the
        // bubble.
        if (elem.getSnapshotPath() != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Sample size 4 decodes a quarter of the width and height, e.g. a 640x480 cover
            // becomes 160x120.
            o.inSampleSize = 4;
            iv.setImageBitmap(BitmapFactory.decodeFile(elem.getSnapshotPath(), o));
        }
        bubble.addView(iv);
        bubble.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is handed over as a Uri from AppUtils.getFileUri, and the read grant lets
            // the receiving player open it.
            intent.setDataAndType(AppUtils.getFileUri(context, new File(elem.getVideoPath())), "video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        });
    }

    @Override
    public String getSummary() {
        return "[" + QualaZoApplication.appContext.getString(R.string.summary_video) + "]";
    }

    @Override
    public void release() {
    }
}
