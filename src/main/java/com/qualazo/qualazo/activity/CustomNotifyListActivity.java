/*
 * Shows the user's custom notification definitions, fetched from the server, in a list with
 * pull-to-refresh, and keeps the local database and the alarm schedule in step with it. getData
 * loads the list into the shared beans field, and the inner adapter reads each row straight from
 * that field. A row click opens the edit screen, and a long press asks for confirmation and then
 * sends a delete. Both row actions record currentPosition first, because delete and deleteSuccess
 * act on the item at that index rather than taking it as an argument. Events posted by other
 * screens trigger a reload or a local removal on the UI thread.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.CustomNotifyDbHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.data.CustomNotifyAlarm;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class CustomNotifyListActivity extends BaseActivity implements SubscriberListener {


    @BindView(R.id.custom_list_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.custom_list_swipe)
    SwipeRefreshLayout mSwipeRefresh;
    private CustomItemAdapter customItemAdapter;
    /**
     * Set while a list request is in flight so that pull-to-refresh does not start a second one;
     * onNext and onError clear it.
     */
    private boolean isLoading;
    /**
     * Backing list for the adapter, replaced on each successful load. It is null until the first
     * load, which getItemCount treats as zero rows.
     */
    List<CustomItemBean> beans;
    /**
     * Index of the row last clicked or long-pressed. delete and deleteSuccess read it, so it must
     * be set before either runs.
     */
    private int currentPosition;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopRightIcon(R.drawable.custom_list_add);
        // Opens the add screen with "from" set to "list"; the list reloads here when
        // E_CUSTOM_ADD_SUCCESSED arrives.
        setTopRightOnClick((view)->{
            startActivity(new Intent(CustomNotifyListActivity.this, AddCustomNotifyActivity.class).putExtra("from", "list"));
        });
        setTopTitle(getString(R.string.custom_notify_list));
        setTopTitleColor(R.color.white);
    }

    @Override
    public void onEventException(String eventType, EventData data, Throwable e) {

    }

    /**
     * A delete reported by another screen is applied locally to the item at currentPosition, which
     * onItemClick set before opening the edit screen.
     */
    @EventInject(eventType = "E_CUSTOM_DELETE_SUCCESSED", runThread = TaskType.UI)
    public void deletePosition(EventData event){
        deleteSuccess();
    }

    @EventInject(eventType = "E_CUSTOM_ADD_SUCCESSED", runThread = TaskType.UI)
    public void add(EventData event){
        getData();
    }

   @EventInject(eventType = "E_CUSTOM_UPDATE_SUCCESSED", runThread = TaskType.UI)
   public void updatePosition(EventData event){
        // The event object itself is the edited item. The list is reloaded from the server, and
        // then the item is written to the local database and the alarms are refreshed.
        CustomItemBean updatedItem = (CustomItemBean) event;
        getData();
        CustomNotifyDbHelper.getInstance().update(updatedItem);
        CustomNotifyAlarm.getInstance().refresh();
   }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notify_list);
        // Binding must come before initView, which uses mRecycler and mSwipeRefresh filled in
        // here.
        ButterKnife.bind(this);
        // Registers the @EventInject methods above; onDestroy undoes this.
        InjectUtils.injectOnlyEvent(this);
        initView();
    }

    private void initView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSwipeRefresh.setOnRefreshListener(() -> {
            if (!isLoading){
                getData();
            }
        });

        getData();

    }

    /**
     * On success, onNext replaces beans, then creates the adapter on the first load or notifies
     * the existing one afterwards. A non-zero error code clears the spinner but keeps the old list
     * and shows no message.
     */
    private void getData() {
        isLoading = true;
        ApiClient.customDefineApi.listDefines("", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<HttpBaseBean<List<CustomItemBean>>>(){

            @Override
            public void onCompleted() {
                // Alarms are refreshed once the stream completes, after onNext has stored the new
                // list.
                CustomNotifyAlarm.getInstance().refresh();
            }

            @Override
            public void onError(Throwable throwable) {
                isLoading = false;
                mSwipeRefresh.setRefreshing(false);
                ToastUtils.showShortRes(CustomNotifyListActivity.this, R.string.error_net);
            }

            @Override
            public void onNext(HttpBaseBean<List<CustomItemBean>> httpBaseBean) {
                isLoading = false;
                mSwipeRefresh.setRefreshing(false);
                if (httpBaseBean.getErrorCode() == 0) {
                    beans = httpBaseBean.getData();
                    // The adapter is created only after data has arrived, so the first load binds
                    // rows without a separate notify.
                    if (customItemAdapter == null) {
                        customItemAdapter = new CustomItemAdapter(CustomNotifyListActivity.this);
                        mRecycler.setAdapter(customItemAdapter);
                    } else {
                        customItemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        InjectUtils.injectUnregisterListenerAll(this);
        super.onDestroy();
    }

    /**
     * Holds no list of its own and reads the activity's beans on every call, so any change to
     * beans must be followed by a notify.
     */
    public class CustomItemAdapter extends RecyclerView.Adapter<CustomItemAdapter.ItemViewHolder> {

        Context context;

        public CustomItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list_item, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int i) {
            // Both listeners capture the position i given at bind time. A removal followed by
            // notifyDataSetChanged rebinds every row, which keeps these indexes in line with
            // beans.
            holder.contentLayout.setOnClickListener((view)->{
                onItemClick(i, view);
            });
            holder.contentLayout.setOnLongClickListener((view)->{
                return onItemLongClick(i, view);
            });
            holder.titleView.setText(beans.get(i).getTitle());
            // Define types 1 to 4 pick the icon drawn at the start of the title. Any other value
            // makes no call, so the title keeps whatever drawable the view already had.
            switch (beans.get(i).getDefine_type()) {
                case 1:
                    holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.custom_list_schdeule), null, null,
                            null);
                    break;
                case 2:
                    holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.custom_list_birthday), null,
                            null, null);
                    break;
                case 3:
                    holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.custom_list_ann), null, null,
                            null);
                    break;
                case 4:
                    holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.custom_list_other), null, null,
                            null);
                    break;
            }

            // light color icon for the notify mode, white when unknown
            int lightIconRes;
            switch (beans.get(i).getNotify_mode()) {
                case "BLUE":
                    lightIconRes = R.drawable.remind_c_blue;
                    break;
                case "RED":
                    lightIconRes = R.drawable.remind_c_red;
                    break;
                case "CYAN":
                    lightIconRes = R.drawable.remind_c_cyan;
                    break;
                case "PINK":
                    lightIconRes = R.drawable.remind_c_pink;
                    break;
                case "ORANGE":
                    lightIconRes = R.drawable.remind_c_orange;
                    break;
                case "PURPLE":
                    lightIconRes = R.drawable.remind_c_purple;
                    break;
                case "YELLOW":
                    lightIconRes = R.drawable.remind_c_yellow;
                    break;
                case "GREEN":
                    lightIconRes = R.drawable.remind_c_green;
                    break;
                case "WHITE":
                    lightIconRes = R.drawable.remind_c_white;
                    break;
                default:
                    lightIconRes = R.drawable.remind_c_white;
                    break;
            }
            Glide.with(context).load(lightIconRes).into(holder.lightIcon);
            // An is_open of 1 shows the light and vibration icons. Any other value hides both and
            // shows the "off" text instead.
            if (beans.get(i).getIs_open() == 1) {
                holder.lightIcon.setVisibility(View.VISIBLE);
                holder.vibrationIcon.setVisibility(View.VISIBLE);
                holder.closeView.setVisibility(View.GONE);
            } else {
                holder.lightIcon.setVisibility(View.GONE);
                holder.vibrationIcon.setVisibility(View.GONE);
                holder.closeView.setVisibility(View.VISIBLE);
                holder.closeView.setText(R.string.notify_off);
            }
            // Only the exact string "short" gets the short icon. Any other value, including null
            // (which TextUtils.equals accepts), gets the long one.
            if (TextUtils.equals(beans.get(i).getShock_type(), "short")){
                Glide.with(context).load(R.drawable.remind_short_fill).into(holder.vibrationIcon);
            }else {
                Glide.with(context).load(R.drawable.remind_long).into(holder.vibrationIcon);
            }
        }

        private void onItemClick(int i, View view) {
            // Stored before the edit screen opens, so that a later delete event from that screen
            // removes this row.
            currentPosition = i;
            startActivity(new Intent(CustomNotifyListActivity.this, CustomNotifyEditActivity.class).putExtra("bean", beans.get(i)));
        }

        // long press asks for confirmation before deleting the item
        private boolean onItemLongClick(int i, View view) {
            currentPosition = i;
            final CommonMiddleDialog dialog = new CommonMiddleDialog(CustomNotifyListActivity.this);
            dialog.setMessageRes(R.string.custom_notify_list_delete_hint);
            dialog.setDefaultSureButton((View view1) -> {
                onDeleteConfirmed(dialog, view1);
            });
            dialog.setCancelResDismiss(R.string.give_up);
            dialog.show();
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }

        private void onDeleteConfirmed(CommonMiddleDialog dialog, View view) {
            // The dialog closes at once, and the result of the request arrives later on the main
            // thread.
            delete();
            dialog.dismiss();
        }

        @Override
        public int getItemCount() {
            return beans == null ? 0 : beans.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView lightIcon;
            ImageView vibrationIcon;
            TextView titleView;
            TextView closeView;
            View rootView;
            ConstraintLayout contentLayout;

            public ItemViewHolder(View contentView) {
                super(contentView);
                lightIcon = contentView.findViewById(R.id.custom_list_item_light);
                vibrationIcon = contentView.findViewById(R.id.custom_list_item_virbation);
                titleView = contentView.findViewById(R.id.custom_list_item_title);
                closeView = contentView.findViewById(R.id.custom_list_item_close);
                rootView = contentView.findViewById(R.id.custom_list_item_view);
                contentLayout = contentView.findViewById(R.id.custom_list_item_cl);
            }
        }
    }

    private void delete(){
        // Deletes the server copy of the item at currentPosition. Only an error code of 0 removes
        // it locally; a request failure shows a toast, and a non-zero code leaves everything
        // unchanged.
        ApiClient.customDefineApi.deleteDefine(beans.get(currentPosition).getDefine_id(), "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Observer<HttpBaseBean<Object>>(){

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showShortRes(CustomNotifyListActivity.this, R.string.custom_notify_list_delete_fail);
            }

            @Override
            public void onNext(HttpBaseBean<Object> httpBaseBean) {
                if (httpBaseBean.getErrorCode() == 0){
                    deleteSuccess();
                }
            }
        });
    }

    private void deleteSuccess() {
        // The local row is deleted by its id before the entry is removed from the list, because
        // the id is read from that entry.
        CustomNotifyDbHelper.getInstance().deleteById(beans.get(currentPosition).getDefine_id());
        beans.remove(currentPosition);
        // An empty list closes the screen instead of showing no rows.
        if (beans.size() == 0){
            finish();
        }
        customItemAdapter.notifyDataSetChanged();
        // The alarm schedule is refreshed after the local delete, as it is after each load and
        // update.
        CustomNotifyAlarm.getInstance().refresh();
    }

}
