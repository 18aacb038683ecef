/*
 * Supplies the cards of a PullZoomRecyclerView. Position 0 is a CustomReminderPullHolder, and each
 * later position is a holder made for one entry of the orders list. The constructor filters the
 * caller's orders in place using device, region and settings checks, then may prepend type 13 and
 * type 4 entries. All holders are created at once on the first onCreateViewHolder call and kept in
 * holders. Each position has its own view type, so a holder is only returned for its own position.
 * release unregisters and unbinds them.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.bean.HomePageIndexInfo;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.holder.CustomAPPHolder;
import com.qualazo.qualazo.holder.CustomCallHolder;
import com.qualazo.qualazo.holder.CustomCameraHolder;
import com.qualazo.qualazo.holder.CustomFlashHolder;
import com.qualazo.qualazo.holder.CustomFortuneHolder;
import com.qualazo.qualazo.holder.CustomMemoHolder;
import com.qualazo.qualazo.holder.CustomMemoryHolder;
import com.qualazo.qualazo.holder.CustomPeroidHolder;
import com.qualazo.qualazo.holder.CustomQianHolder;
import com.qualazo.qualazo.holder.CustomReminderPullHolder;
import com.qualazo.qualazo.holder.CustomSecretHolder;
import com.qualazo.qualazo.holder.CustomSedentaryHolder;
import com.qualazo.qualazo.holder.CustomSleepHolder;
import com.qualazo.qualazo.holder.CustomStepHolder;
import com.qualazo.qualazo.holder.CustomWaterHolder;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

import http.GlobalConfig;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import app.jewelry.JewelryUtils;
import common.LocaleUtils;
import ui.holder.ModelViewHolder;

public class CustomCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These fields are static, so every instance shares them and they outlive any single adapter.
     */
    public static HomePageIndexInfo homePageIndex;
    public static ConstellationIndexBean constellationIndex;
    public static PeriodStateBean periodState;
    public static boolean flagEnabled;
    /**
     * Index i holds the holder for position i. It is filled once, on the first onCreateViewHolder
     * call, and set to null by release.
     */
    public ArrayList<ModelViewHolder> holders;
    private PullZoomRecyclerView recyclerView;
    private ArrayList<CustomOrderBean> orders;
    Context context;
    /**
     * The mode is passed to every holder's create method. Here it also decides whether type 13 is
     * added and which third argument the prepended entries get.
     */
    private int mode = 1;

    public CustomCardAdapter(Context context, PullZoomRecyclerView recyclerView, ArrayList<CustomOrderBean> orders, int mode) {
        this.context = context;
        holders = new ArrayList<>();
        this.recyclerView = recyclerView;
        this.mode = mode;
        int conDeviceType = QualaZoApplication.session.getConnectType();
        // Entries are removed from the caller's own list, so the caller also sees the filtered
        // list.
        Iterator<CustomOrderBean> iter = orders.iterator();
        while (iter.hasNext()) {
            CustomOrderBean orderBean = iter.next();
            boolean needRemove = false;
            // Types 6, 9, 10, 11 and 12 are always dropped. Type 2 goes when the period feature is
            // unsupported, and type 0 when the locale check reports overseas.
            if (orderBean.getType() == 10
                    || orderBean.getType() == 6
                    || orderBean.getType() == 9
                    || (!JewelryUtils.isPeriodSupported() && orderBean.getType() == 2)
                    || (LocaleUtils.isOverseas(context) && orderBean.getType() == 0)
                    || orderBean.getType() == 11
                    || orderBean.getType() == 12
                    ) {
                needRemove = true;
            }

            if (conDeviceType == 1 &&
                    GlobalConfig.enabled &&
                    (orderBean.getType() == 0 ||
                            orderBean.getType() == 3)) {
                needRemove = true;
            }

            // For the supported series, types 4, 5 and 8 are dropped here. A new type 4 entry is
            // then put first below.
            if (JewelryUtils.isCurrentSupportedSeries() && (orderBean.getType() == 8 || orderBean.getType() == 5 || orderBean.getType() == 4)) {
                needRemove = true;
            }

            if (SPUtils.getInstance().getInt("item_status") == 1 &&
                    (orderBean.getType() == 0 ||
                            orderBean.getType() == 3)) {
                needRemove = true;
            }

            if (needRemove) {
                iter.remove();
            }
        }

        // The prepends run in this order so that a type 4 entry lands at index 0, ahead of 13.
        // With a paired jewelry name, a supported series, mode 1, no other rule applying and input
        // [0, 4, 7], filtering leaves [0, 7], then [13, 0, 7], then [4, 13, 0, 7].
        if ((this.mode == 1
                || this.mode == 2)
                && !TextUtils.isEmpty(MmkvPrefs.getString(this.context, "paired_jewelry_name", ""))) {
            orders.add(0, new CustomOrderBean(0, 13,
                    (this.mode == 1 ? 1 : 2)));
        }

        if (JewelryUtils.isCurrentSupportedSeries()) {
            orders.add(0, new CustomOrderBean(0, 4,
                    (this.mode == 1 ? 1 : 2)));
        }

        this.orders = orders;
    }

    public interface ItemTypeChecker {
        boolean hasItemByType(int type);
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the pull holder at position 0. Once holders exist, the
        // count is capped at their number, because types without a case in addHolderByType add no
        // holder.
        int count = orders.size() + 1;
        if (holders != null && !holders.isEmpty())
            count = Math.min(count, holders.size());
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, which makes onCreateViewHolder return
        // holders.get(position).
        return position;
    }

    /**
     * 判断是否存在指定类型的卡片
     */
    public boolean hasItemOfType(int type) {
        if (orders != null) {
            for (CustomOrderBean b : orders) {
                if (b.getType() == type) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Unregisters each holder from the default EventBus, unbinds it and then drops all references.
     * Afterwards orders and holders are null, so the adapter must not be counted or bound again.
     */
    public void release() {
        if (holders != null) {
            for (ModelViewHolder holder : holders) {
                EventBus.getDefault().unregister(holder);
                holder.unBind();
            }
            holders.clear();
            holders = null;
        }
        context = null;
        recyclerView = null;
        orders = null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions outside the current count are ignored.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Holders are bound with null, so the adapter hands no per-row data to them.
        if (holder instanceof ModelViewHolder) {
            ((ModelViewHolder) holder).binding(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first call creates the pull holder and then one holder per order, in list order.
        // Later calls only look up by view type, and an out-of-range type falls back to the pull
        // holder.
        if (holders.isEmpty()) {
            holders.add(CustomReminderPullHolder.create(parent, recyclerView, mode));
            for (CustomOrderBean bean : orders) {
                addHolderByType(bean.getType(), parent);
            }
        }
        if (viewType >= 0 && viewType < holders.size())
            return holders.get(viewType);
        return holders.get(0);

    }

    /**
     * Appends the holder class for a card type. A type without a case appends nothing.
     */
    private void addHolderByType(int type, ViewGroup parent) {
        switch (type) {
            case 6:
                holders.add(CustomAPPHolder.create(parent, mode));
                break;
            case 9:
                holders.add(CustomMemoHolder.create(parent, mode));
                break;
            case 4:
                holders.add(CustomCallHolder.create(parent, mode));
                break;
            case 0:
                holders.add(CustomFortuneHolder.create(parent, mode));
                break;
            case 2:
                holders.add(CustomPeroidHolder.create(parent, mode));
                break;
            case 3:
                holders.add(CustomQianHolder.create(parent, mode));
                break;
            case 1:
                holders.add(CustomCameraHolder.create(parent, mode));
                break;
            case 7:
                holders.add(CustomWaterHolder.create(parent, mode));
                break;
            case 8:
                holders.add(CustomStepHolder.create(parent, mode));
                break;
            case 5:
                holders.add(CustomSedentaryHolder.create(parent, mode));
                break;
            case 10:
                holders.add(CustomSecretHolder.create(parent, mode));
                break;
            case 11:
                holders.add(CustomMemoryHolder.create(parent, mode));
                break;
            case 12:
                holders.add(CustomSleepHolder.create(parent, mode));
                break;
            case 13:
                holders.add(CustomFlashHolder.create(parent, mode));
                break;
        }
    }
}
