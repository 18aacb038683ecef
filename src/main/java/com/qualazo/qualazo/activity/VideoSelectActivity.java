/*
 * Lets the user pick one video from the device's media store and returns its path and size to the
 * caller. onCreate sets up a four-column grid and asks for the read permission that fits the API
 * level. Once that permission is held, initData starts a CursorLoader whose rows fill the shared
 * videos list and refresh the adapter. The adapter binds each entry into a square cell, and a tap
 * either shows a size-limit toast or finishes with the chosen file. Nothing loads until permission
 * is granted, so a denial leaves the grid empty.
 */
package com.qualazo.qualazo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.VideoInfo;
import com.qualazo.qualazo.utils.AppUtils;

import java.util.ArrayList;

import common.Logger;

public class VideoSelectActivity extends BaseActivity {
    /**
     * Key of an optional int extra giving the largest selectable file in bytes; when it is absent,
     * onCreate uses 50 * 1024 * 1024.
     */
    public static String EXTRA_MAX_VIDEO_SIZE_LIMIT = "extra_max_video_file_size_limit";
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks;
    @BindView(R.id.video_select_rv)
    RecyclerView mSelectRv;
    private int maxVideoSize;
    private ArrayList<VideoInfo> videos;
    private VideoSelectAdapter adapter;
    /**
     * Edge length in pixels of each square cell, a quarter of the display width, e.g. 1080 / 4 =
     * 270.
     */
    private int itemSize;

    private void initData() {

        loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
            // Column order matters: the callbacks read path, name, size and duration by indexes 0,
            // 1, 3 and 4, and index 2 supplies the sort column.
            private final String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.ALBUM,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION};

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
                Logger.log("aab onLoadFinished");
                // A null or empty cursor returns before the clear, so whatever list is already
                // shown stays as it is.
                if (cursor == null || cursor.getCount() <= 0) {
                    return;
                }

                videos.clear();
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(projection[3]));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(projection[4]));
                    // The check is strict and in bytes: a 5120-byte file is skipped, and a
                    // 5121-byte one is kept.
                    if (size > 5 * 1024) {//过滤掉5K以下视频
                        VideoInfo videoInfo = new VideoInfo(path, name, size, duration);
                        // The list is cleared before the rows are read, so each delivery of a
                        // cursor replaces what was shown before.
                        videos.add(videoInfo);
                    }
                } while (cursor.moveToNext());
                Logger.log("aab videos.size() = " + videos.size());
                adapter.notifyDataSetChanged();
            }

            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                Logger.log("aab onCreateLoader");
                // Queries all external videos with no selection, newest first by date added; the
                // loader runs the query off the main thread and hands the cursor to
                // onLoadFinished.
                return new CursorLoader(
                        VideoSelectActivity.this,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        projection[2] + " DESC"
                );
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            }
        };
        Logger.log("aab restartLoader");
        // restartLoader drops any existing loader with id 0 and builds a fresh one through
        // onCreateLoader, so each call queries again.
        LoaderManager.getInstance(this).restartLoader(0, null, loaderCallbacks);
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.select_video);
        // Backing out finishes with result code 1 and no data, which the caller can tell apart
        // from a pick, sent with code 0.
        setTopLeftOnclik(v -> {
            setResult(1);
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        ButterKnife.bind(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // The list is created before the adapter and the loader, so getItemCount and
        // onLoadFinished find it ready.
        videos = new ArrayList<>();
        mSelectRv.setLayoutManager(gridLayoutManager);
        adapter = new VideoSelectAdapter();
        mSelectRv.setAdapter(adapter);
        itemSize = AppUtils.getDisplayWidth() / 4;
        maxVideoSize = getIntent().getIntExtra(EXTRA_MAX_VIDEO_SIZE_LIMIT, 50 * 1024 * 1024);
        // 请求读取视频的权限
        String permission;
        // From API 33, reading videos needs READ_MEDIA_VIDEO; older releases use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_VIDEO;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        // The request code 33 passed below is the one onRequestPermissionsResult checks before it
        // loads.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            // 具有权限
            initData();
        } else {
            // 不具有权限，需要进行权限申请
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    33);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 只存在发起一次的请求, 所以如若回应通过则开始初始化
        if (requestCode == 33) {
            // 当不具有该权限或被拒绝时， grantResults = [-1]
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取权限成功，初始化页面内容
                initData();
            }
        }
    }

    public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // Returns 0 while videos is still null, which keeps the grid empty before onCreate
            // assigns the list.
            return videos == null ? 0 : videos.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fresh square layout params on every bind keep recycled cells at itemSize by
            // itemSize, whatever sizes the item layout declares.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(itemSize, itemSize);
            holder.mMainCl.setLayoutParams(layoutParams);
            Glide.with(VideoSelectActivity.this)
                    .load(videos.get(position).getPath())
                    .into(holder.mMainIv);
            holder.mSizeTv.setText(AppUtils.formatFileSize(videos.get(position).getSize()));
            holder.mTimeTv.setText(AppUtils.formatDuration(videos.get(position).getDuration()));
            // The listener captures the position given at bind time and passes it to onVideoClick.
            holder.mMainCl.setOnClickListener(view -> onVideoClick(position, view));
        }

        private void onVideoClick(int position, View v) {

            // Size and limit are both in bytes; the toast shows the limit in whole MiB by integer
            // division, e.g. 52428800 / 1024 / 1024 = 50.
            if (videos.get(position).getSize() > maxVideoSize) {
                Toast.makeText(VideoSelectActivity.this, getString(R.string.error_video_size, maxVideoSize / 1024 / 1024), Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                // The caller reads the pick from these two extras, the path as a String and the
                // size as a long.
                intent.putExtra("APP_SELECT_VIDEO_PATH", videos.get(position).getPath());
                intent.putExtra("APP_SELECT_VIDEO_SIZE", videos.get(position).getSize());
                setResult(0, intent);
                finish();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.video_select_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.video_select_main_cl)
            ConstraintLayout mMainCl;
            @BindView(R.id.video_select_main_iv)
            ImageView mMainIv;
            @BindView(R.id.video_select_size_tv)
            TextView mSizeTv;
            @BindView(R.id.video_select_time_tv)
            TextView mTimeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the four annotated fields from itemView through the generated binding
                // class.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
