/*
 * Shows a list of color swatches spaced across the screen width, built from a fixed list of color
 * names. There are five or nine names, depending on JewelryUtils.isCurrentTwo82Prefix. The
 * constructor creates one ColorLibraryBean per name, marks the one equal to selectedColor, and
 * computes spacer widths from the screen width. onBindViewHolder maps each name to its drawable,
 * tags the swatch with the name, draws a check over the selected one and attaches the one shared
 * click listener. setSelectedColor moves the mark and redraws every row.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.ColorLibraryBean;

import java.util.ArrayList;

import app.jewelry.JewelryUtils;
import common.LocaleUtils;

public class ColorLibraryAdapter extends RecyclerView.Adapter<ColorLibraryAdapter.ColorViewHolder> {
    private final ArrayList<ColorLibraryBean> colors;
    private Context context;
    private final View.OnClickListener clickListener;

    /**
     * itemParams sizes the spacer after every swatch but the last, margin wide. lastItemParams
     * sizes the last spacer, 24dp wide. Both are 1px high.
     */
    private final LinearLayout.LayoutParams itemParams;
    private final LinearLayout.LayoutParams lastItemParams;
    private String selectedColor;

    private final String[] colorNames;

    public ColorLibraryAdapter(String selectedColor, Context context, View.OnClickListener clickListener) {
        this.selectedColor = selectedColor;
        this.context = context;
        this.clickListener = clickListener;
        // The gap width is computed for 5 or 6 visible swatches, which is not always the number of
        // names.
        int colorCount = JewelryUtils.isCurrentTwo82Prefix() ? 5 : 6;
        int diameter = LocaleUtils.dp2px(context, 42);
        // The free width is split into gaps. If dp2px gives 126px for 42dp and 72px for 24dp on a
        // 1080px screen with 6 swatches, margin = (1080 - 144 - 756) / 5 = 36px. Integer division
        // drops any remainder.
        int margin = (LocaleUtils.getScreenWidth(context)
                - LocaleUtils.dp2px(context, 24) * 2
                - diameter * colorCount) / (colorCount - 1);
        itemParams = new LinearLayout.LayoutParams(margin, 1);
        lastItemParams = new LinearLayout.LayoutParams(LocaleUtils.dp2px(context, 24), 1);

        colors = new ArrayList<>();
        colorNames = JewelryUtils.isCurrentTwo82Prefix() ?
                new String[]{"RED", "GREEN", "BLUE", "PURPLE", "CYAN"}
                : new String[]{"RED", "PINK", "YELLOW", "GREEN", "BLUE", "PURPLE", "WHITE", "CYAN", "ORANGE"};
        final int length = colorNames.length;
        for (int i = 0; i < length; i++) {
            String color = colorNames[i];
            ColorLibraryBean bean = new ColorLibraryBean();
            bean.setColor(color);
            // Only the name equal to selectedColor starts selected. A null or unknown
            // selectedColor leaves every swatch unmarked.
            if (TextUtils.equals(color, selectedColor)) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            colors.add(bean);
        }

    }

    /**
     * Returns the position of a color name in colorNames. A null or unknown name falls back to 0,
     * the first color.
     */
    public int indexOfColor(String color) {
        final int length = colorNames.length;
        for (int i = 0; i < length; i++) {
            if (TextUtils.equals(color, colorNames[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // The tag carries the color name because it is the only per-row data on the view that the
        // shared click listener receives.
        String color = colors.get(position).getColor();
        switch (color) {
            case "RED":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_red));
                holder.colorIv.setTag("RED");
                break;
            case "PINK":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_pink));
                holder.colorIv.setTag("PINK");
                break;
            case "YELLOW":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_yellow));
                holder.colorIv.setTag("YELLOW");
                break;
            case "GREEN":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_green));
                holder.colorIv.setTag("GREEN");
                break;
            case "BLUE":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_blue));
                holder.colorIv.setTag("BLUE");
                break;
            case "PURPLE":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_purple));
                holder.colorIv.setTag("PURPLE");
                break;
            case "WHITE":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_white));
                holder.colorIv.setTag("WHITE");
                break;
            case "CYAN":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_cyan));
                holder.colorIv.setTag("CYAN");
                break;
            case "ORANGE":
                holder.colorIv.setBackground(context.getResources().getDrawable(R.drawable.notify_ray_orange));
                holder.colorIv.setTag("ORANGE");
                break;
        }

        // The check is drawn as the ImageView's content over the color background. Clearing it on
        // unselected rows stops a recycled view from keeping an old check.
        if (colors.get(position).isSelect()) {
            Glide.with(context)
                    .load(R.drawable.notify_ray_checked)
                    .into(holder.colorIv);
        } else {
            holder.colorIv.setImageDrawable(null);
        }

        holder.colorIv.setOnClickListener(clickListener);
        // The spacer after the last swatch uses the 24dp edge width instead of the computed gap.
        if (position == colors.size() - 1) {
            holder.colorView.setLayoutParams(lastItemParams);
        } else{
            holder.colorView.setLayoutParams(itemParams);
        }

        // 第一个条目左边的View
        if (position == 0) {
            // Only position 0 shows the leading view, so the left edge spacing appears once.
            holder.colorViewBefore.setVisibility(View.VISIBLE);
        } else {
            holder.colorViewBefore.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.color_library_item, parent, false);

        return new ColorViewHolder(contentView);
    }

    /**
     * Returns early when the same String reference is passed again. Otherwise every bean is marked
     * against the new color, so at most one stays selected, and all rows are redrawn.
     */
    public void setSelectedColor(String color) {
        if (selectedColor != color) {
            selectedColor = color;
            for (ColorLibraryBean bean : colors) {
                if (TextUtils.equals(bean.getColor(), color)) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the swatch image, the spacer after it and the view shown before the first swatch.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        ImageView colorIv;

        View colorView;

        View colorViewBefore;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);

            colorIv = itemView.findViewById(R.id.color_library_iv);
            colorView = itemView.findViewById(R.id.color_library_view);
            colorViewBefore = itemView.findViewById(R.id.color_library_view_before);

        }
    }
}
