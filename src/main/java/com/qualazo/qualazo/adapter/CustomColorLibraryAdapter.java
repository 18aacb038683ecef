/*
 * Builds a selectable color palette for a list. The constructor picks a color table by the current
 * jewelry model and the style flags, turns each entry into a row, and selects the rows whose name
 * equals the given name, falling back to the first row. Each row draws its color's icon, tinted
 * when only the generic icon exists, plus a ring when selected. setSelectedColor later moves the
 * selection by name and redraws.
 */
package com.qualazo.qualazo.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.ColorBean;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

import java.util.ArrayList;
import java.util.List;

import app.jewelry.JewelryUtils;

public class CustomColorLibraryAdapter extends BaseQuickAdapter<ColorLibraryBean, BaseViewHolder> {

    /**
     * Name last asked for; it may match no row.
     */
    private String selectedColorName;

    /**
     * Color table chosen once in the constructor from the model and style flags.
     */
    private final ColorBean[] colorBeans;

    public CustomColorLibraryAdapter(String selectedCname, int index, boolean isPrimary,
                                        boolean isLeopardStyle) {
        super(R.layout.custom_color_library_item);
        this.selectedColorName = selectedCname;
        ArrayList<ColorLibraryBean> libraryBeans = new ArrayList<>();
        // The model checks run in order and the first match wins; any model not matched gets the
        // default table.
        if (JewelryUtils.isCurrentTwo82()) {
            if (isLeopardStyle) {
                colorBeans = NotifyRemindSettings.shortColors;
            } else {
                colorBeans = NotifyRemindSettings.colorsTwo82;
            }
        } else if (JewelryUtils.isCurrentTwo82Variant01()) {
            if (isLeopardStyle) {
                colorBeans = NotifyRemindSettings.shortColors;
            } else {
                colorBeans = NotifyRemindSettings.colorsVariant01;
            }
        } else if (JewelryUtils.isCurrentTwo83()) {
            colorBeans = NotifyRemindSettings.colorsTwo83;
        } else if (JewelryUtils.isCurrentTwo84()) {
            colorBeans = NotifyRemindSettings.colorsTwo84;
        } else if (JewelryUtils.isCurrentTwo85_03()) {
            colorBeans = NotifyRemindSettings.defaultColors;
        } else if (JewelryUtils.isCurrentTwo90Series()) {
            // isPrimary is checked first, so it wins when both flags are true.
            if (isPrimary) {
                colorBeans = NotifyRemindSettings.colorsTwo90Series;
            } else if (isLeopardStyle) {
                colorBeans = NotifyRemindSettings.defaultColors;
            } else {
                colorBeans = NotifyRemindSettings.extendedColors;
            }
        } else {
            colorBeans = NotifyRemindSettings.defaultColors;
        }
        for (ColorBean colorBean : colorBeans) {
            ColorLibraryBean library = new ColorLibraryBean();
            library.setColor(colorBean.getName());
            library.setColorValue(colorBean.getColor());
            // TextUtils.equals also treats two nulls as equal, so a null name selects any entry
            // whose name is null.
            boolean isSelect = TextUtils.equals(colorBean.getName(), selectedCname);
            if (isSelect) {
                library.setSelect(true);
            } else {
                library.setSelect(false);
            }
            libraryBeans.add(library);
        }

        // 没有匹配的颜色名称时默认选中第一项
        if (findSelected(libraryBeans) == null) {
            libraryBeans.get(0).setSelect(true);
        }

        setNewData(libraryBeans);
    }

    private ColorLibraryBean findSelected(ArrayList<ColorLibraryBean> libraryBeans) {
        for (ColorLibraryBean colorLibraryBean : libraryBeans) {
            if (colorLibraryBean.isSelect()) {
                return colorLibraryBean;
            }
        }
        return null;
    }

    private void setColorIcon(ImageView imageView, String colorName) {
        int iconId = NotifyRemindSettings.getColorDrawableRes(colorName);
        imageView.setImageResource(iconId);
        // Only the generic icon is tinted, using the hex value looked up by the color's name.
        if (iconId == R.drawable.custom_color_normal) {
            imageView.setColorFilter(Color.parseColor(NotifyRemindSettings.getColorHexByName(colorName)));
        } else {
            // The tint is cleared for specific icons because recycled views may still carry an
            // earlier tint.
            imageView.setColorFilter(null);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ColorLibraryBean item) {
        ImageView iv = helper.getView(R.id.color_library_iv);
        setColorIcon(iv, item.getColor());

        // The ring shows only on selected rows.
        helper.setVisible(R.id.color_ring, item.isSelect());

    }

    /**
     * Returns the name last passed in, even when no row matched it and the first row was selected
     * instead.
     */
    public String getSelectedColorName() {
        return selectedColorName;
    }
    /**
     * Returns the first selected row, or null when none is selected.
     */
    public ColorLibraryBean getSelectedBean() {
        List<ColorLibraryBean> libraryBeans = getData();
        for (ColorLibraryBean colorLibraryBean : libraryBeans) {
            if (colorLibraryBean.isSelect()) {
                return colorLibraryBean;
            }
        }
        return null;
    }

    public void setSelectedColor(String colorName) {
        // This compares references: the same String object returns early, while equal text in a
        // different object still runs the loop below.
        if (selectedColorName == colorName) return;

        this.selectedColorName = colorName;

        List<ColorLibraryBean> libraryBeans = getData();
        for (ColorLibraryBean colorLibraryBean : libraryBeans) {
            // If no row matches the new name, every row ends up unselected, unlike the
            // constructor's first-row fallback.
            if (TextUtils.equals(colorLibraryBean.getColor(), selectedColorName)) {
                colorLibraryBean.setSelect(true);
            } else {
                colorLibraryBean.setSelect(false);
            }
        }
        // A full refresh redraws every ring after the selection changes.
        notifyDataSetChanged();
    }

}
