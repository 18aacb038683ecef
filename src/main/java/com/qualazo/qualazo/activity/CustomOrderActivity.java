/*
 * Shows an editing screen where the user chooses and orders the entries stored by
 * CustomOrderDbHelper for one fromType, then writes the result back. initData loads a positioned
 * (selected) list and an unpositioned (unselected) list, and each gets its own
 * CustomOrderEditAdapter. Tapping an item's action moves it between the two lists, and a long
 * press drags it within the selected list. Any of these changes sets dataChanged, so leaving asks
 * for confirmation. Saving replaces every stored row for fromType, adds fixed entries that depend
 * on the paired jewelry model, posts an update event and closes the screen.
 */
package com.qualazo.qualazo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.CustomOrderEditAdapter;
import com.qualazo.qualazo.bean.CustomOrderBean;
import com.qualazo.qualazo.utils.CustomOrderDbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.DividerItemDecoration;
import com.qualazo.qualazo.widget.FullyLinearLayoutManager;
import com.qualazo.qualazo.widget.RecyclerItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import app.jewelry.JewelryUtils;

/**
 * Screen state lives in the two lists. Both adapters and the drag callback read and change these
 * same list objects directly, so they must never be reassigned after initData.
 */
@Deprecated
public class CustomOrderActivity extends BaseActivity {


    @BindView(R.id.custom_order_selected_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.custom_order_unselected_rv)
    RecyclerView mUnSelectedRecyclerView;
    @BindView(R.id.custom_order_unselected_line)
    View unSelectedLine;
    @BindView(R.id.custom_order_unselected_title)
    RelativeLayout unSelectedTitle;
    @BindView(R.id.custom_order_hint_tv)
    TextView custom_order_hint_tv;


    private ItemTouchHelper itemTouchHelper;
    private CustomOrderEditAdapter selectedAdapter;
    private CustomOrderEditAdapter unselectedAdapter;

    /**
     * Only these entries receive real positions when saved, in list order.
     */
    private ArrayList<CustomOrderBean> selectedList;
    /**
     * These entries are saved with position -1.
     */
    private ArrayList<CustomOrderBean> unselectedList;
    /**
     * Read from the "from_type" intent extra, 1 by default. It chooses which stored set is read
     * and replaced, and which analytics event the hint sends.
     */
    private int fromType;

    /**
     * Set by any move or drag and never cleared, so even undoing a change still triggers the leave
     * dialog.
     */
    private boolean dataChanged = false;

    /**
     * When true, initData drops the first type-10 entry from each list.
     */
    private boolean needHideGift;


    /**
     * Hides the unselected list, its divider and its title together when nothing is unselected,
     * and shows them otherwise. It is called after every move and once at startup.
     */
    private void updateUnselectedVisibility() {
        if (unselectedList != null && unselectedList.size() > 0) {
            mUnSelectedRecyclerView.setVisibility(View.VISIBLE);
            unSelectedLine.setVisibility(View.VISIBLE);
            unSelectedTitle.setVisibility(View.VISIBLE);
        } else {
            mUnSelectedRecyclerView.setVisibility(View.GONE);
            unSelectedLine.setVisibility(View.GONE);
            unSelectedTitle.setVisibility(View.GONE);
        }
    }

    private void moveToUnselected(int position) {
        // A move needs more than two selected entries, so at least two always remain. With 3
        // selected, one can move out, leaving 2. With 2 selected, only the toast appears.
        if (selectedList != null && selectedList.size() > 2) {
            dataChanged = true;
            CustomOrderBean bean = selectedList.get(position);
            bean.setSelect(false);
            unselectedList.add(bean);
            // The bean is read before it is removed, so the same object moves across. Both
            // adapters are refreshed because both lists changed.
            selectedList.remove(position);
            selectedAdapter.notifyDataSetChanged();
            unselectedAdapter.notifyDataSetChanged();
            updateUnselectedVisibility();
        } else {
            ToastUtils.showShort(this, getResources().getString(R.string.custom_order_least_two));
        }
    }

    private void onGiveUpClick(View view) {
        finish();
    }

    private void saveOrder() {
        // Deletes first, so the saved set replaces the old one rather than adding to it.
        CustomOrderDbHelper.getInstance().deleteByFromType(fromType);
        ArrayList<CustomOrderBean> orders = new ArrayList<>();
        int index = 0;
        // Selected entries get positions 0..n-1, leaving index equal to orders.size(). The fixed
        // entries below use orders.size() as their position, so numbering continues without gaps.
        // For example, 3 selected entries take 0–2, and an extra type 1 then takes 3.
        for (int i = 0; i < selectedList.size(); i++) {
            orders.add(new CustomOrderBean(index++, selectedList.get(i).getType(), fromType));
        }
        // Appends a type-1 entry when no paired jewelry name is stored. This is the same test
        // initData uses to pick mode 1.
        if (!JewelryUtils.hasName(MmkvPrefs.getString(this, "paired_jewelry_name", ""))) {
            orders.add(new CustomOrderBean(index++, 1, fromType));
        }

        boolean currentIsSingle = MmkvPrefs.getBoolean(QualaZoApplication.appContext, "love_status_single", false);
        String name = MmkvPrefs.getString(CustomOrderActivity.this, "paired_jewelry_name", "");
        // fixed entries depending on the paired jewelry model
        if (JewelryUtils.isCurrentTwo09Or37()) {
            // The branch order matters: a model matching isCurrentTwo52Or54 never reaches the
            // isCurrentTwo51To54 branch. A model that matches none of the branches, and is not
            // single, gets no fixed entries here.
            orders.add(new CustomOrderBean(orders.size(), 11, fromType));
            orders.add(new CustomOrderBean(orders.size(), 12, fromType));
        } else if (JewelryUtils.isCurrentTwo52Or54()) {
            orders.add(new CustomOrderBean(orders.size(), 11, fromType));
            orders.add(new CustomOrderBean(orders.size(), 1, fromType));
        } else if (JewelryUtils.isCurrentTwo51To54()) {
            orders.add(new CustomOrderBean(orders.size(), 11, fromType));
            orders.add(new CustomOrderBean(orders.size(), 12, fromType));
        } else if (JewelryUtils.isCurrentTwo61To66()) {
            orders.add(new CustomOrderBean(orders.size(), 11, fromType));
            orders.add(new CustomOrderBean(orders.size(), 12, fromType));
            orders.add(new CustomOrderBean(orders.size(), 1, fromType));
        } else if (TextUtils.equals(name, "TWO24") || TextUtils.equals(name, "TWO31")) {
            orders.add(new CustomOrderBean(orders.size(), 0, fromType));
            orders.add(new CustomOrderBean(orders.size(), 3, fromType));
            orders.add(new CustomOrderBean(orders.size(), 11, fromType));
            orders.add(new CustomOrderBean(orders.size(), 12, fromType));
        } else {
            if (currentIsSingle) {
                orders.add(new CustomOrderBean(orders.size(), 0, fromType));
                orders.add(new CustomOrderBean(orders.size(), 3, fromType));
                orders.add(new CustomOrderBean(orders.size(), 12, fromType));
            }
        }

        // Gender 0 adds one more fixed type-2 entry after the model-specific ones.
        if (QualaZoApplication.currentOwner.getGender() == 0) {
            orders.add(new CustomOrderBean(orders.size(), 2, fromType));
        }

        // unselected entries are stored without a position
        if (unselectedList != null && unselectedList.size() > 0) {
            for (int i = 0; i < unselectedList.size(); i++) {
                // Unselected entries are kept with position -1, so they still exist in storage and
                // queryUnpositionedOrders returns them next time.
                orders.add(new CustomOrderBean(-1, unselectedList.get(i).getType(), fromType));
            }
        }

        CustomOrderDbHelper.getInstance().saveOrders(orders);
        // The event tells listeners the stored order changed. The screen then closes without
        // clearing dataChanged, because finish bypasses notifyAndFinish.
        EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);
        finish();
    }

    /**
     * Picks the stored mode from the paired jewelry model, then fills both lists and builds their
     * adapters. Both lists are created empty first, so a DbException before an assignment leaves
     * empty lists rather than null ones.
     */
    private void initData() {
        selectedList = new ArrayList<>();
        unselectedList = new ArrayList<>();
        try {
            if (JewelryUtils.isCurrentTwo09Or37()) {
                selectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(fromType, 2);
                unselectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryUnpositionedOrders(fromType, 2);
            } else if (JewelryUtils.isCurrentTwo24Or31()) {
                selectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(fromType, 3);
                unselectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryUnpositionedOrders(fromType, 3);
            } else if (JewelryUtils.isCurrentTwo52Or54()) {
                selectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(fromType, 5);
                unselectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryUnpositionedOrders(fromType, 5);
            } else if (JewelryUtils.isCurrentTwo51To54()) {
                selectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(fromType, 4);
                unselectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryUnpositionedOrders(fromType, 4);
            } else if (JewelryUtils.isCurrentTwo61To66()) {
                selectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(fromType, 6);
                unselectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryUnpositionedOrders(fromType, 6);
            } else {
                // For any other model, mode is 1 when no paired name is stored and 0 when one is.
                boolean isTwo1 = !JewelryUtils.hasName(MmkvPrefs.getString(this, "paired_jewelry_name", ""));
                int mode = isTwo1 ? 1 : 0;
                selectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryPositionedOrders(fromType, mode);
                unselectedList = (ArrayList<CustomOrderBean>) CustomOrderDbHelper.getInstance().queryUnpositionedOrders(fromType, mode);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (needHideGift) {
            // Removal inside the for-each loop is followed straight away by break, which stops the
            // iteration before the changed list is walked again. Only the first type-10 match in
            // each list is removed.
            for (CustomOrderBean bean : selectedList) {
                if (bean.getType() == 10) {
                    selectedList.remove(bean);
                    break;
                }
            }
            for (CustomOrderBean bean : unselectedList) {
                if (bean.getType() == 10) {
                    unselectedList.remove(bean);
                    break;
                }
            }
        }

        // A tap on a selected item's action moves it out, subject to the two-item minimum.
        selectedAdapter = new CustomOrderEditAdapter(selectedList, this::moveToUnselected);


        // Moving into the selected list has no limit and appends the item at the end.
        unselectedAdapter = new CustomOrderEditAdapter(unselectedList, new CustomOrderEditAdapter.OnOrderActionListener() {
            @Override
            public void onItemAction(int position) {
                dataChanged = true;
                CustomOrderBean bean = unselectedList.get(position);
                bean.setSelect(true);
                selectedList.add(bean);
                unselectedList.remove(position);
                selectedAdapter.notifyDataSetChanged();
                unselectedAdapter.notifyDataSetChanged();
                updateUnselectedVisibility();
            }
        });
    }

    private void initView() {
        // Both lists must have their adapters before initView runs, because it attaches them here.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(selectedAdapter);

        mUnSelectedRecyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        mUnSelectedRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        mUnSelectedRecyclerView.setAdapter(unselectedAdapter);

        // Drag starts only from this long-press handler. itemTouchHelper is assigned below, but it
        // is set by the time any long press fires. A long press also vibrates for 70 ms and marks
        // the data as changed, even if nothing ends up moving.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
                dataChanged = true;
            }
        });

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public boolean isLongPressDragEnabled() {
                // Returns false so the built-in long-press drag does not compete with the manual
                // startDrag above.
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only a grid layout allows sideways moves, and otherwise only up and down are
                // allowed. Swipe flags are 0, so swiping is off and onSwiped never runs.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {

                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
                int fromPosition = srcViewHolder.getAdapterPosition();
                int toPosition = targetViewHolder.getAdapterPosition();


                // Adjacent swaps shift the item one step at a time, keeping the other items in
                // order. Moving from 1 to 3 does swap(1,2) then swap(2,3): the item ends at 3, and
                // the old items at 2 and 3 end at 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(selectedList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(selectedList, i, i - 1);
                    }
                }
                // notifyItemMoved keeps the drag animation running; a full refresh here would not.
                selectedAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Shades the row grey while it is being dragged. clearView restores a transparent
                // background when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        itemTouchHelper.attachToRecyclerView(mRecyclerView);


        custom_order_hint_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromType 1 sends one analytics event and every other value sends the other,
                // before opening NotifyActivity.
                if (fromType == 1) {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_bottom_sort_click");
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_top_sort_click");
                }


                Intent intent = new Intent(CustomOrderActivity.this, NotifyActivity.class);
                startActivity(intent);
            }
        });
        // Builds two colored spans from string resources, a grey hint followed by darker click
        // text, and renders them as HTML.
        String hint = "<font color=\"#a9a9a9\">" + getResources().getString(R.string.custom_order_hint) + "</font><font color=\"#555555\">" + getResources().getString(R.string.custom_order_hint_click);
        custom_order_hint_tv.setText(Html.fromHtml(hint));
    }

    /**
     * Shared by the top-bar back icon and the system back button. It asks before discarding
     * changes and closes straight away when nothing changed.
     */
    private void notifyAndFinish() {
        if (dataChanged) {
            showNotSaveDialog();
        } else {
            finish();
        }
    }

    private void showNotSaveDialog() {
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setMessageRes(R.string.custom_order_tips);
        // The confirm button leaves without saving.
        dialog.setDefaultSureButton(view -> onGiveUpClick(view));
        dialog.setCancelResDismiss(R.string.give_up);
        dialog.show();
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(view -> notifyAndFinish());

        setTopTitle(R.string.custom_order_title);
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));

        setTopRightString(R.string.chat_save);
        // Save is the only path that writes to storage.
        setTopRightOnClick(view -> saveOrder());

        getTopBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on the top bar
            }
        });
    }

    @Override
    public void onBackPressed() {
        notifyAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_order);
        // Views must be bound before initData and initView touch them. The intent extras must be
        // read before initData, because it uses fromType and needHideGift.
        ButterKnife.bind(this);
        fromType = getIntent().getIntExtra("from_type", 1);

        needHideGift = getIntent().getBooleanExtra("need_hide_gift", false);
        initData();
        initView();
        // Runs once here so the unselected section starts hidden when it is empty.
        updateUnselectedVisibility();
        setSpinState(false);
    }
}
