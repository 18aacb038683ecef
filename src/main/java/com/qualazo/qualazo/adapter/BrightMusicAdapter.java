/*
 * Shows ten fixed light modes as rows (one colorful, nine single colors) and tracks which one is
 * selected. The starting selection comes from the stored color value, whose absolute value minus
 * one is the row index. A click must pass connection and color-setting checks before the selection
 * moves and the listener is called. The musicPlaying flag, set from outside, decides whether the
 * selected row shows a still status icon or a running animation, but only for rows that have
 * music.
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

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.BrightMusicLightBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;

import java.util.ArrayList;

import app.jewelry.JewelryState;

public class BrightMusicAdapter extends RecyclerView.Adapter<BrightMusicAdapter.ViewHolder>{

    /**
     * Used to read the stored color value and to show toasts.
     */
    private Context context;

    private ArrayList<BrightMusicLightBean> lightBeans;

    /**
     * Absolute stored color value; value n selects row n-1, so the default -1 becomes 1 and
     * selects the colorful row, while 0 or a value above 10 selects no row.
     */
    private int selectedColor;

    /**
     * Read at bind time only; setMusicPlaying refreshes every row so the change shows at once.
     */
    private boolean musicPlaying = false;

    /**
     * Must be set before a click passes the checks, because onLightItemClick calls it without a
     * null check.
     */
    private OnItemClickListener listener;


    public BrightMusicAdapter(Context context){
        this.context = context;
        selectedColor = MmkvPrefs.getInt(context, "color_value", -1);
        // Negative and positive stored values pick the same row, e.g. -3 and 3 both give index 2,
        // the red row.
        selectedColor = Math.abs(selectedColor);
        lightBeans = new ArrayList<>();
        // The colorful row is the only one built with hasMusic false, so it never shows the status
        // icon or the animation.
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_colorful, R.drawable.notify_ray_colorful, R.drawable.bright_00_color, isColorSelected(0), false));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_pink, R.drawable.notify_ray_pink, R.drawable.bright_01_pink,  isColorSelected(1), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_red, R.drawable.notify_ray_red, R.drawable.bright_02_red,  isColorSelected(2), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_orange, R.drawable.notify_ray_orange, R.drawable.bright_03_orange,  isColorSelected(3), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_yellow, R.drawable.notify_ray_yellow, R.drawable.bright_04_yellow,  isColorSelected(4), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_green, R.drawable.notify_ray_green, R.drawable.bright_05_green,  isColorSelected(5), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_cyan, R.drawable.notify_ray_cyan, R.drawable.bright_06_cyan,  isColorSelected(6), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_blue, R.drawable.notify_ray_blue, R.drawable.bright_07_blue,  isColorSelected(7), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_purple, R.drawable.notify_ray_purple, R.drawable.bright_08_purple,  isColorSelected(8), true));
        lightBeans.add(new BrightMusicLightBean(R.string.bright_mode_white, R.drawable.notify_ray_white, R.drawable.bright_09_white,  isColorSelected(9), true));
    }

    /**
     * Example: with selectedColor 4, only index 3, the orange row, returns true.
     */
    private boolean isColorSelected(int index) {
        return index + 1 == selectedColor;
    }

    @Override
    public int getItemCount() {
        if (lightBeans == null) {
            return 0;
        }
        return lightBeans.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bright_light_item,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.mContentCl.setBackgroundResource(lightBeans.get(position).getBgDrawableId());
        viewHolder.mNameTv.setText(lightBeans.get(position).getNameId());
        if (lightBeans.get(position).isSelect()){
            viewHolder.mSelectIv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mSelectIv.setVisibility(View.GONE);
        }
        // Three cases: selected music row while playing shows the animation; selected music row
        // while stopped shows the still icon; every other row hides both.
        if (lightBeans.get(position).isSelect() && lightBeans.get(position).isHasMusic() && musicPlaying){
            viewHolder.mStatusIv.setVisibility(View.GONE);
            viewHolder.mLottieAnimationView.setVisibility(View.VISIBLE);
            viewHolder.mLottieAnimationView.playAnimation(); // 执行动画
        }else if (lightBeans.get(position).isSelect() && lightBeans.get(position).isHasMusic() && !musicPlaying){
            viewHolder.mStatusIv.setVisibility(View.VISIBLE);
            viewHolder.mLottieAnimationView.setVisibility(View.GONE);
            // Stops an animation that may still be running on a recycled holder.
            viewHolder.mLottieAnimationView.cancelAnimation();
        }else {
            viewHolder.mStatusIv.setVisibility(View.GONE);
            viewHolder.mLottieAnimationView.setVisibility(View.GONE);
        }
        // The bottom spacer appears only under the last row.
        if (position == lightBeans.size() - 1){
            viewHolder.mBottomView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mBottomView.setVisibility(View.GONE);
        }

        // The lambda keeps the position bound here; every selection change rebinds all rows, so
        // the stored position is refreshed.
        viewHolder.mContentCl.setOnClickListener(v -> onLightItemClick(position, v));
    }

    private void onLightItemClick(final int position, View v){
        // 首饰连接状态不为 2 时提示未连接
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showShortRes(context, R.string.error_jewelry_connect);
        }else if (!AppUtils.hasColorSetting(context)){
            ToastUtils.showLongRes(context, R.string.flash_change_with_off);
        }else{
            // Selection is updated before the listener runs, so the listener sees the new row
            // already marked.
            selectLight(position);
            listener.onItemClick(position);
        }
    }

    private void selectLight(int position){

        // Clears every selected entry, so at most one row stays selected after the new one is
        // marked.
        for (int i=0; i<lightBeans.size(); i++){
            if (lightBeans.get(i).isSelect()){
                BrightMusicLightBean bean = lightBeans.get(i);
                bean.setSelect(false);
                lightBeans.set(i, bean);
            }
        }
        // position must be in range, or the list lookup throws.
        BrightMusicLightBean bean = lightBeans.get(position);
        bean.setSelect(true);
        lightBeans.set(position, bean);
        // A full refresh is used because both the old and the new selected rows must redraw.
        notifyDataSetChanged();
    }

    public void setMusicPlaying(boolean playing){
        this.musicPlaying = playing;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Row views are filled in by ButterKnife from the annotations below when the holder is
     * created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.bright_light_content_cl)
        ConstraintLayout mContentCl;
        @BindView(R.id.bright_light_name_tv)
        TextView mNameTv;
        @BindView(R.id.bright_light_select_iv)
        ImageView mSelectIv;
        @BindView(R.id.bright_light_status_iv)
        ImageView mStatusIv;
        @BindView(R.id.bright_light_bottom_view)
        View mBottomView;
        @BindView(R.id.bright_light_select_lav)
        LottieAnimationView mLottieAnimationView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
