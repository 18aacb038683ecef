/*
 * Lists music choices from a list owned by the caller and keeps one selected. The selected row
 * gets white text and a background matching the stored light color; other rows use dark text on
 * gray. A click must pass the same connection and color-setting checks as the light list before
 * selectMusic moves the selection and logs an analytics event, and the listener is told.
 * selectMusic is public, so callers can also set the selection directly without the checks.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.BrightMusicBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.jewelry.JewelryState;

public class BrightMusicSelectAdapter extends RecyclerView.Adapter<BrightMusicSelectAdapter.ViewHolder>{

    private Context context;

    private ArrayList<BrightMusicBean> musicBeans;

    private OnMusicItemClickListener listener;


    public BrightMusicSelectAdapter(Context context, ArrayList<BrightMusicBean> musicBeans){
        this.context = context;
        // The caller's list is kept by reference, so selection changes made here are seen through
        // the caller's list too.
        this.musicBeans = musicBeans;
    }

    @Override
    public int getItemCount() {
        if (musicBeans == null) {
            return 0;
        }
        return musicBeans.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bright_music_item,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        viewHolder.mNameTv.setText(musicBeans.get(position).getNameId());
        if (musicBeans.get(position).isMusicSelect()){
            viewHolder.mNameTv.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.mSelectIv.setVisibility(View.VISIBLE);
            // The background follows the currently stored color, so it changes only when rows are
            // rebound.
            viewHolder.mContentCl.setBackgroundResource(getColorBgDrawableId());
        }else{
            viewHolder.mNameTv.setTextColor(context.getResources().getColor(R.color.text_color_black_nomal));
            viewHolder.mSelectIv.setVisibility(View.GONE);
            viewHolder.mContentCl.setBackgroundResource(R.drawable.bright_music_gray);
        }
        // The bottom spacer appears only under the last row.
        if (position == musicBeans.size() - 1){
            viewHolder.mBottomView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mBottomView.setVisibility(View.GONE);
        }

        // The lambda keeps the bound position; selectMusic refreshes all rows, so it stays
        // current.
        viewHolder.mContentCl.setOnClickListener(v -> onMusicItemClick2(position, v));
    }

    /**
     * Maps the absolute stored color value 2 to 10 onto the pink to white backgrounds, the same
     * drawables as rows 1 to 9 of the light list; example: stored -4 becomes 4, giving orange.
     */
    private int getColorBgDrawableId(){
        int value = MmkvPrefs.getInt(context, "color_value", -1);
        value = Math.abs(value);
        switch (value){
            case 2:
                return R.drawable.bright_01_pink;
            case 3:
                return R.drawable.bright_02_red;
            case 4:
                return R.drawable.bright_03_orange;
            case 5:
                return R.drawable.bright_04_yellow;
            case 6:
                return R.drawable.bright_05_green;
            case 7:
                return R.drawable.bright_06_cyan;
            case 8:
                return R.drawable.bright_07_blue;
            case 9:
                return R.drawable.bright_08_purple;
            case 10:
                return R.drawable.bright_09_white;
        }
        // Value 1 (colorful) and any other value fall through to 0, which leaves the selected row
        // with no background resource.
        return 0;
    }

    private void onMusicItemClick2(final int position, View v){
        // 首饰连接状态不为 2 时提示未连接
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showShort(context,  AppUtils.getStringRes(R.string.error_jewelry_connect));
        }else if (!AppUtils.hasColorSetting(context)){
            ToastUtils.showLong(context, AppUtils.getStringRes(R.string.flash_change_with_off));
        }else{
            selectMusic(position);
            // Must be set beforehand, because it is called here without a null check.
            listener.onMusicItemClick(position);
        }
    }

    public void selectMusic(int position){
        // Clears every selected entry so that only the chosen row stays selected.
        for (int i=0; i<musicBeans.size(); i++){
            if (musicBeans.get(i).isMusicSelect()){
                BrightMusicBean bean = musicBeans.get(i);
                bean.setMusicSelect(false);
                musicBeans.set(i, bean);
            }
        }
        // Positions 0 to 7 each log their own named event; any higher position logs nothing but is
        // still selected.
        switch (position){
            case 0:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_noMusic");
                break;
            case 1:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_musicOne");
                break;
            case 2:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_musicTwo");
                break;
            case 3:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_musicThree");
                break;
            case 4:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_musicFour");
                break;
            case 5:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_musicFive");
                break;
            case 6:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_musicsix");
                break;
            case 7:
                MobclickAgent.onEvent(QualaZoApplication.appContext,"flash_set_musicseven");
                break;
        }
        // position must be in range, or the list lookup throws after the old selection has already
        // been cleared.
        BrightMusicBean bean = musicBeans.get(position);
        bean.setMusicSelect(true);
        musicBeans.set(position, bean);
        // A full refresh redraws both the old and the new selected rows.
        notifyDataSetChanged();
    }

    public void setOnMusicItemClickListener(OnMusicItemClickListener listener){
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.bright_music_content_cl)
        ConstraintLayout mContentCl;
        @BindView(R.id.bright_music_name_tv)
        TextView mNameTv;
        @BindView(R.id.bright_music_select_iv)
        ImageView mSelectIv;
        @BindView(R.id.bright_music_bottom_view)
        View mBottomView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMusicItemClickListener{
        void onMusicItemClick(int position);
    }

}
