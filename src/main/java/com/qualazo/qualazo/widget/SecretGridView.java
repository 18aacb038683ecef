/*
 * Four-column grid of SecretInfoBean cells backed by a SortedList ordered by type order, whose
 * callback turns adds, removals and replacements into adapter notifications. An optional extra
 * cell after the items is chosen by additionalType. Edit mode shows a close button on each cell,
 * and select mode shows checkboxes and makes the whole cell clickable. Both modes rebind every
 * cell when changed. Taps go to one SecretInfoClickListener. Named custom entries get a drawn
 * rounded square holding their first letter, cached by colour and letter.
 */
package com.qualazo.qualazo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.jalvovo.framework.utils.ObjectUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.data.nfc.SecretInfoBean;

import common.LocaleUtils;
import common.Logger;

import java.util.List;
import java.util.WeakHashMap;

public class SecretGridView extends RecyclerView {
    /**
     * Taken from getContext in init and used to inflate cells and build letter icons.
     */
    private Context context;

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Flipped only by toggleEditMode; read when binding each cell.
     */
    private boolean editMode;

    public boolean isSelectMode() {
        return selectMode;
    }

    private boolean selectMode = false;
    private SortedList<SecretInfoBean> secretInfos;
    private SecretAdapter adapter;
    /**
     * Zero means no extra cell. Values 1 and 2 choose an add button or a custom URL cell. Any
     * other non-zero value still adds a cell but sets no title or icon for it.
     */
    private int additionalType = 0;
    public SecretGridView(Context context) {
        super(context);
        init();
    }

    public SecretGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecretGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Keys are held weakly, so entries may vanish after garbage collection; createTextIcon then
     * builds the drawable again.
     */
    private WeakHashMap<String, TextIconDrawable> drawableCache;
    /**
     * Resource id set as the icon background on every bind, including the extra cell.
     */
    private int iconBackground = R.drawable.shape_secret_icon_bg_2;
    private void init() {
        this.context = getContext();
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        drawableCache=new WeakHashMap<>(4);
        adapter = new SecretAdapter();
        // SortedListAdapterCallback forwards inserts, removals, moves and changes to the adapter,
        // so list edits animate without manual notifications.
        secretInfos = new SortedList<>(SecretInfoBean.class, new SortedListAdapterCallback<SecretInfoBean>(adapter) {
            @Override
            public int compare(SecretInfoBean o1, SecretInfoBean o2) {
                // A null type compares equal to anything, so such items are not placed by order.
                // Otherwise a lower order comes first: orders 3 and 1 give 2, placing o1 after o2.
                if (o1.getType() == null || o2.getType() == null) {
                    return 0;
                }
                return o1.getType().getOrder() - o2.getType().getOrder();
            }

            @Override
            public boolean areItemsTheSame(SecretInfoBean item1, SecretInfoBean item2) {
                try {
                    // Custom entries match by id, so several can coexist. Other entries match by
                    // type, so adding a second bean of the same type replaces the first in place.
                    if (item1.getType().isCustom() && item2.getType().isCustom()) {
                        return ObjectUtils.isEquals(item1.getId(), item2.getId());
                    }
                    return ObjectUtils.isEquals(item1.getType(), item2.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(SecretInfoBean item1, SecretInfoBean item2) {
                // Decides whether a replaced item dispatches a change. Id is not compared.
                return ObjectUtils.isEquals(item1.getType(), item2.getType())
                        && ObjectUtils.isEquals(item1.getName(), item2.getName())
                        && item1.isSelected() == item2.isSelected()
                        && ObjectUtils.isEquals(item1.getValue(), item2.getValue())
                        && ObjectUtils.isEquals(item1.getExtraData(), item2.getExtraData());
            }
        });
        setAdapter(adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void selectSecretInfo(SecretInfoBean secretInfoBean) {
        if (secretInfos == null || secretInfoBean == null) {
            return;
        }
        // The bean is changed in place before the add. If this same instance is already in the
        // list, areContentsTheSame compares it with itself and dispatches nothing, so the explicit
        // notify below forces the rebind. If it is not found, add inserts it and the callback
        // reports the insert.
        secretInfoBean.setSelected(true);
        int position = secretInfos.indexOf(secretInfoBean);
        secretInfos.add(secretInfoBean);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    public void removeSecretInfo(SecretInfoBean secretInfoBean) {
        if (secretInfos == null || secretInfoBean == null) {
            return;
        }
        // Located through compare and areItemsTheSame; the callback reports the removal.
        secretInfos.remove(secretInfoBean);
    }

    /**
     * For callers that changed a bean in place: rebinds its cell, or does nothing if the bean is
     * not in the list.
     */
    public void refreshSecretInfo(SecretInfoBean secretInfoBean) {
        if (secretInfos == null || secretInfoBean == null) {
            return;
        }
        int position = secretInfos.indexOf(secretInfoBean);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    class SecretAdapter extends Adapter<SecretViewHolder> {
        @NonNull
        @Override
        public SecretViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With no parent the root's layout_ attributes become no layout params, so the layout
            // manager supplies defaults.
            ViewGroup item = (ViewGroup) View.inflate(context, R.layout.nfc_secret_info_item, null);
            return new SecretViewHolder(item);
        }

        @Override
        public int getItemCount() {
            // Items plus one for the extra cell: five items with additionalType 2 give 6, and the
            // extra cell sits at position 5.
            int size = 0;
            if (secretInfos != null) {
                size = secretInfos.size();
            }
            if (hasAdditionalType()) {
                ++size;
            }
            return size;
        }

        private boolean hasAdditionalType() {
            return additionalType != 0;
        }

        @Override
        public void onBindViewHolder(@NonNull SecretViewHolder holder, int position) {
            SecretViewHolder.iconOf(holder).setBackgroundResource(iconBackground);
            // Any position at or past the list size is the extra cell. Close button and checkbox
            // are hidden because a reused holder may have shown them.
            if (position >= secretInfos.size()) {
                SecretViewHolder.closeButtonOf(holder).setVisibility(GONE);
                SecretViewHolder.checkBoxOf(holder).setVisibility(View.GONE);
                switch (additionalType) {
                    case 1:
                        SecretViewHolder.titleViewOf(holder).setText("");
                        SecretViewHolder.iconOf(holder).setImageResource(R.drawable.icon_add_wite_large);
                        break;
                    case 2:
                        SecretViewHolder.titleViewOf(holder).setText(R.string.custom_url);
                        SecretViewHolder.iconOf(holder).setImageResource(R.drawable.icon_secret_url);
                        break;
                }
                // Only the icon reports the extra cell. The root listener is cleared so one left
                // from select mode cannot fire with an old item.
                SecretViewHolder.iconOf(holder).setOnClickListener(this::onAdditionalItemClick);
                holder.itemView.setOnClickListener(null);
                return;
            }

            SecretInfoBean info = secretInfos.get(position);
           // Custom entries with a name get a letter icon coloured from extraData "color"; all
           // others use the type's icon resource.
           if (info.getType().isCustom()) {
                if (!TextUtils.isEmpty(info.getName())) {
                    int color = colorFromName(info.getExtraData() != null ? (String) info.getExtraData().get("color") : null);
                    // The name is non-empty here, so taking its first character cannot fail.
                    SecretViewHolder.iconOf(holder).setImageDrawable(createTextIcon(context,color, info.getName().substring(0, 1)));
                } else {
                    SecretViewHolder.iconOf(holder).setImageResource(info.getType().iconId);
                }
            } else {
                SecretViewHolder.iconOf(holder).setImageResource(info.getType().iconId);
            }

            // Holders are reused, so outside select mode the root listener must be cleared, not
            // just left alone.
            if (selectMode) {  // 选择模式
                holder.itemView.setOnClickListener((View v) -> {
                    onItemSelect(info, v);
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }

            // The listener captures the bean bound now; a later rebind replaces it.
            SecretViewHolder.iconOf(holder).setOnClickListener(v -> {
                onItemClick(info, v);
            });

            if (info.getType().isCustom() && !TextUtils.isEmpty(info.getName())) {
                SecretViewHolder.titleViewOf(holder).setText(info.getName());
            } else {
                SecretViewHolder.titleViewOf(holder).setText(info.getType().nameRes);
            }

            if (editMode) {
                SecretViewHolder.closeButtonOf(holder).setVisibility(View.VISIBLE);
                SecretViewHolder.closeButtonOf(holder).setOnClickListener(v -> {
                    onItemClose(info, v);
                });
            } else {
                SecretViewHolder.closeButtonOf(holder).setVisibility(GONE);
            }
            // Shown in select mode, or outside edit mode for selected items. For example, with
            // both modes off and the item selected, the box is visible, checked and uses the
            // icon_show drawable. Edit mode alone hides it.
            if (isSelectMode() ||  (!editMode && info.isSelected())) {
                SecretViewHolder.checkBoxOf(holder).setVisibility(View.VISIBLE);
                SecretViewHolder.checkBoxOf(holder).setChecked(info.isSelected());
                SecretViewHolder.checkBoxOf(holder).setButtonDrawable(isSelectMode()?R.drawable.secret_checkbox_bg: R.drawable.icon_show);
            } else {
                SecretViewHolder.checkBoxOf(holder).setVisibility(View.GONE);
            }
        }

        /**
         * The key joins the colour int and the letter, so colour 255 with "A" gives "255A". The
         * same colour and letter share one drawable.
         */
        private Drawable createTextIcon(Context context,int color, String substring) {
            // Recreated lazily in case the cache field is null.
            if (drawableCache==null)drawableCache=new WeakHashMap<>(4);
            String key=color+substring;
            TextIconDrawable iconDrawable =drawableCache.get(key);
            if (iconDrawable==null){
                iconDrawable=new TextIconDrawable(context,color,substring);
                drawableCache.put(key,iconDrawable);
            }
            return iconDrawable;
        }

        private void onAdditionalItemClick(View v) {
            if (clickListener != null) {
                clickListener.onAdditionalTypeClick(additionalType);
            }
        }

        /**
         * This and the next two handlers all report through onSecretInfoClick. The listener learns
         * which case applied only from isEditMode and isSelectMode.
         */
        private void onItemSelect(SecretInfoBean info, View v) {
            if (clickListener != null) {
                clickListener.onSecretInfoClick(info);
            }
        }

        private void onItemClick(SecretInfoBean info, View v) {
            if (clickListener != null) {
                clickListener.onSecretInfoClick(info);
            }
        }

        private void onItemClose(SecretInfoBean info, View v) {
            if (clickListener != null) {
                clickListener.onSecretInfoClick(info);
            }
        }

        /**
         * Five names map to fixed ARGB ints. Any other text goes to Color.parseColor, for example
         * "#RRGGBB". Null, empty or unparsable text returns 0, which has zero alpha and is fully
         * transparent.
         */
        private int colorFromName(String colorName) {
            int color = 0;
            if (!TextUtils.isEmpty(colorName)) {
                switch (colorName) {
                    case "red":
                        color = -0x1ff00;
                        break;
                    case "orange":
                        color = -0x28d00;
                        break;
                    case "yellow":
                        color = -0x84b00;
                        break;
                    case "green":
                        color = -0xdf4955;
                        break;
                    case "blue":
                        color = -0xff6e01;
                        break;
                    default:
                        try {
                            color = Color.parseColor(colorName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
            return color;
        }
    }

    /**
     * Fills its bounds with a rounded rectangle in the given colour and draws the text in white,
     * centred. The corner radius is 12dp and the text size is 29sp.
     */
    static class TextIconDrawable extends Drawable{
        private Context context;
        private int color;
        private String text;
        private Paint paint;
        private int cornerRadius;

        public TextIconDrawable(Context context,int color, String text) {
            this.context=context;
            this.color=color;
            this.text=text;
            paint = new Paint();
            paint.setAntiAlias(true);
            // Converted to pixels once per drawable.
            cornerRadius= LocaleUtils.dp2px(context,12.0F);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRoundRect(new RectF(getBounds()),cornerRadius,cornerRadius,paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(LocaleUtils.spToPx(context,29.0F));
            float textWidth= paint.measureText(text);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float contentHeight= fontMetrics.descent-fontMetrics.ascent;
            // Centred by ink box: x is half the spare width. The baseline is the top of the
            // centred ascent-to-descent block minus ascent. For example, height 120, ascent -30
            // and descent 8 give a block of 38, a top of 41 and a baseline of 71.
            canvas.drawText(text, (getBounds().width()-textWidth)/2,(getBounds().height()-contentHeight)/2-fontMetrics.ascent,paint);
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSecretInfoList(List<SecretInfoBean> info) {
        if (info != null) {
            // replaceAll diffs through the callback, and the full notify then rebinds every cell
            // as well. A null list is ignored; an empty list clears the grid.
            secretInfos.replaceAll(info);
            adapter.notifyDataSetChanged();
        }

    }

    private SecretInfoClickListener clickListener;

    public void setSecretInfoClickListener(SecretInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public boolean toggleEditMode() {
        // Every cell must rebind to show or hide its close button. Returns the new state.
        editMode = !editMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Logger.log("SecretGridView toggleEditMode: " + editMode);
        return editMode;
    }

    @SuppressLint("NotifyDataSetChanged")
    public boolean setSelectMode(boolean select) {
        // Rebinds all cells so root listeners and checkboxes follow the mode. Returns the value
        // just set.
        selectMode = select;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Logger.log("SecretGridView setSelectMode: " + select);
        return selectMode;
    }

    /**
     * Changing from no extra cell inserts it at the end (index equal to the list size); changing to
     * no extra cell removes it; otherwise the cell at that index is rebound.
     */
    public void setAdditionalType(int type) {
        // Setting the current type does nothing. A null list counts as size 0 when finding the
        // extra cell's index.
        if (additionalType != type) {
            boolean oldNontype = additionalType == 0;
            additionalType = type;
            if (adapter != null) {
                if (oldNontype) {
                    adapter.notifyItemInserted(secretInfos==null?0:secretInfos.size());
                }else if (type == 0) {
                    adapter.notifyItemRemoved(secretInfos==null?0:secretInfos.size());
                }else {
                    adapter.notifyItemChanged(secretInfos==null?0:secretInfos.size());
                }
            }
        }
    }

    public void setIconBackground(int iconBackground) {
        // Not applied to cells already bound until they rebind; call refreshAdapter to apply it
        // now.
        this.iconBackground = iconBackground;
    }

    public interface SecretInfoClickListener {
        void onSecretInfoClick(SecretInfoBean info);

        void onAdditionalTypeClick(int type);
    }

    /**
     * Looks up the four child views once per holder. The static accessors are what the adapter
     * uses.
     */
    static class SecretViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View closeButton;
        private TextView titleView;
        private CheckBox checkBox;

        public SecretViewHolder(@NonNull ViewGroup itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.secret_info_icon);
            closeButton = itemView.findViewById(R.id.secret_info_close);
            titleView = itemView.findViewById(R.id.secret_info_title);
            checkBox = itemView.findViewById(R.id.secret_info_cb);
        }

        static View closeButtonOf(SecretViewHolder holder) {
            return holder.closeButton;
        }

        static ImageView iconOf(SecretViewHolder holder) {
            return holder.icon;
        }

        static CheckBox checkBoxOf(SecretViewHolder holder) {
            return holder.checkBox;
        }

        static TextView titleViewOf(SecretViewHolder holder) {
            return holder.titleView;
        }
    }
}
