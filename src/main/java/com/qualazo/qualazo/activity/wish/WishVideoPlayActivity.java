/*
 * Shows a cover image and then a looping, centre-fitted video; the video path and cover path come
 * from the launching intent. The video source is set in onCreate, but preparation waits until the
 * cover request finishes, whether it succeeds or fails, plus 300 ms, and is then delivered as a
 * message to PlayHandler. When asynchronous preparation completes, playback starts, the prepared
 * flag is set and the cover is swapped for the video view. onPause pauses playback, onResume
 * restarts it only once prepared, and a tap on the window or the video closes the screen.
 */
package com.qualazo.qualazo.activity.wish;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.utils.WeakActivityHandler;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableType;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

public class WishVideoPlayActivity extends BaseActivity {

    /**
     * Intent extra keys under which callers pass the video path and the cover image path, both
     * read in onCreate.
     */
    public static String EXTRA_PATH = "path";
    public static String EXTRA_COVER_PATH = "cover_path";
    @BindView(R.id.wish_video_view)
    ScalableVideoView videoView;
    @BindView(R.id.wish_cover_view)
    ImageView coverView;
    private String path;
    private String coverPath;
    private PlayHandler handler;
    /**
     * Becomes true only inside the prepare callback, so onResume never starts a video that has not
     * finished preparing.
     */
    private boolean prepared = false;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_white);
        setTopLeftOnclik(view -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_video_play);
        ButterKnife.bind(this);
        path = getIntent().getStringExtra(EXTRA_PATH);
        coverPath = getIntent().getStringExtra(EXTRA_COVER_PATH);
        // Created before the cover request starts, because both Glide callbacks post to it.
        handler = new PlayHandler(this);

        // Start preparing the video shortly after the cover image is shown
        Glide.with(this).load(coverPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                handler.sendEmptyMessageDelayed(0, 300);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFromMemoryCache) {
                // Preparation is queued 300 ms after the cover is ready. If the cover fails to
                // load, the same message is queued from onLoadFailed.
                handler.sendEmptyMessageDelayed(0, 300);
                // Returning false lets Glide set the loaded drawable into coverView as usual.
                return false;
            }
        }).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(coverView);

        Logger.log("aab path = " + path);

        // The source is set right away, so it is in place before the delayed prepare message
        // arrives at least 300 ms later; errors here are only printed.
        try {
            videoView.setDataSource(path);
            videoView.setLooping(true);
            videoView.setScalableType(ScalableType.FIT_CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().getDecorView().setOnClickListener(view -> {
            finish();
        });

        videoView.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a pending prepare request from running after the screen
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            if (prepared) {
                videoView.start();
            }
        }
    }

    /**
     * Any message, whatever its what value, starts asynchronous preparation of videoView.
     */
    public class PlayHandler extends WeakActivityHandler<WishVideoPlayActivity> {

        public PlayHandler(WishVideoPlayActivity wishVideoPlayActivity) {
            super(wishVideoPlayActivity);
        }

        @Override
        public void handleActivityMessage(Message msg) {
            try {
                videoView.prepareAsync(mp -> {
                    videoView.start();
                    prepared = true;
                    // The cover stays up until preparation finishes, and then the two views swap
                    // visibility.
                    coverView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
