/*
 * Shows the paired couple's reminders grouped by year, and lets the user open, add or delete them.
 * onCreate binds the views, asks the server once for the couple summary, and sets up touch and
 * divider handling. onResume reloads the reminder list each time the screen comes back to the
 * front, so changes made on the add or edit screens appear. Reminder data goes from getInfo to
 * setRecyclerInfo, which flattens it into items, and then to setInfoToAdapter, which creates the
 * adapter once and only notifies it afterwards. A long press records the position, a confirmation
 * dialog calls delete, and a successful delete triggers another getInfo.
 */
package com.qualazo.qualazo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CustomItemBean;
import com.qualazo.qualazo.bean.LoveNotifyInfo;
import com.qualazo.qualazo.bean.LoveSpaceInfo;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.BaseHeaderAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.jewelry.JewelryUtils;
import common.LocaleUtils;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.ContactItem;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.DividerDecoration;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoveNotifyListActivity extends BaseActivity {

  @BindView(R.id.love_notify_list_pair_info_tv) TextView mPairInfoTv;
  @BindView(R.id.love_notify_date_info_tv) TextView mDateInfoTv;
  @BindView(R.id.love_notify_list_rv) RecyclerView mRecyclerView;
  @BindView(R.id.love_notify_list_empty_iv) ImageView mEmptyIv;
  @BindView(R.id.love_notify_list_empty_tv) TextView mEmptyTv;

  /**
   * Flat list shown by the adapter: a type 1 header for each year, followed by that year's type 2
   * reminders. The adapter is built on this same list object, so the list is refilled in place
   * rather than replaced.
   */
  private List<ContactItem<CustomItemBean>> items;
  private BaseHeaderAdapter<ContactItem<CustomItemBean>> adapter;
  private String targetSex;
  /**
   * Adapter position of the item last long-pressed. delete reads items at this index, which works
   * because items is the adapter's own data list.
   */
  private int selectedPosition;

  @Override protected void initTopBar() {
    setTopLeftIcon(R.drawable.back_icon_black);
    setTopTitle(R.string.love_space_list_title);
    setTopbarBackground(R.color.background_bg);
    setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
    setTopLeftOnclik(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setTopRightIcon(R.drawable.custom_list_add);
    // The add button logs an analytics event and opens AddLoveNotifyActivity. The new reminder
    // then shows up through the reload in onResume.
    setTopRightOnClick(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MobclickAgent.onEvent(QualaZoApplication.appContext,"remindList_Push_AddLoveRemind");
        Intent intent = new Intent(LoveNotifyListActivity.this, AddLoveNotifyActivity.class);
        startActivity(intent);
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_love_notify_list_rl);
    // Views must be bound before getMainInfo runs, because its callback writes to the summary text
    // views.
    ButterKnife.bind(this);
    getMainInfo();

    mRecyclerView.setLayoutManager(
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The view type is read from this activity's adapter field, not from the adapter argument.
        // That field is set on the first non-empty load, and before then the list has no rows to
        // touch.
        switch (LoveNotifyListActivity.this.adapter.getItemViewType(position)) {
          case 1:
            ContactItem<CustomItemBean> bean =
                    (ContactItem<CustomItemBean>) LoveNotifyListActivity.this.adapter.getData()
                            .get(position);
            break;
          case 2:
            ContactItem<CustomItemBean> bean2 =
                    (ContactItem<CustomItemBean>) LoveNotifyListActivity.this.adapter.getData()
                            .get(position);
            // Only reminder rows (type 2) open the editor, passing the reminder bean under the
            // "bean" extra. Header rows do nothing.
            startActivity(new Intent(LoveNotifyListActivity.this, LoveNotifyEditActivity.class).putExtra(
                    "bean", bean2.getItem()
                ));
            break;
          default:
            break;
        }
      }

      @Override public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (LoveNotifyListActivity.this.adapter.getItemViewType(position)) {
          case 1:
            ContactItem<CustomItemBean> bean =
                    (ContactItem<CustomItemBean>) LoveNotifyListActivity.this.adapter.getData()
                            .get(position);
            break;
          case 2:
            ContactItem<CustomItemBean> bean2 =
                    (ContactItem<CustomItemBean>) LoveNotifyListActivity.this.adapter.getData()
                            .get(position);
            // The position is stored before the dialog opens because the sure button's callback
            // reaches delete without any argument for it.
            selectedPosition = position;
            CommonMiddleDialog dialog = new CommonMiddleDialog(LoveNotifyListActivity.this);
            dialog.setMessageRes(R.string.custom_notify_list_delete_hint);
            dialog.setDefaultSureButton(v -> confirmDelete(dialog, v));
            dialog.setCancelResDismiss(R.string.cancel);
            dialog.show();
            break;
        }
      }
    });
    mRecyclerView.addItemDecoration(
        new DividerDecoration(DividerItemDecoration.VERTICAL).build());
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading here, and not only in onCreate, refreshes the list after returning from the add or
    // edit screens.
    getInfo();
  }

  private void delete() {
    // Deletes the reminder at selectedPosition on an io thread and handles the result on the main
    // thread. A response with a nonzero error code leaves the list unchanged with no message,
    // while a failed request shows a toast.
    addSubscription(ApiClient.customDefineApi.deleteDefine(
        items.get(selectedPosition).getItem().getDefine_id(), QualaZoApplication.lastTag)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<HttpBaseBean<Object>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            ToastUtils.showShortRes(LoveNotifyListActivity.this,
                R.string.custom_notify_list_delete_fail);
          }

          @Override public void onNext(HttpBaseBean<Object> httpBaseBean) {
            if (httpBaseBean.getErrorCode() == 0) deleteSuccess();
          }
        }));
  }

  private void deleteSuccess() {
    // Instead of removing the row locally, the whole list is fetched again, so a year left with no
    // reminders loses its header too.
    getInfo();
  }

  private void getInfo() {
    // Requests the couple's reminders grouped by year. Only an error code of 0 updates the list;
    // other codes leave the current display as it is.
    addSubscription(ApiClient.customDefineApi.getYearDefines(
        QualaZoApplication.currentOwner.getPairedId(), QualaZoApplication.lastTag)
            .compose(ApiClient.applySchedulers())
            .subscribe(new Subscriber<HttpBaseBean<List<LoveNotifyInfo>>>() {
              @Override public void onCompleted() {

              }

              @Override public void onError(Throwable e) {
                ToastUtils.showShortRes(LoveNotifyListActivity.this, R.string.error_net);
              }

              @Override
              public void onNext(HttpBaseBean<List<LoveNotifyInfo>> listHttpBaseBean) {
                if (listHttpBaseBean.getErrorCode() == 0) {
                  setRecyclerInfo(listHttpBaseBean.getData());
                }
              }
            }));
  }

  private void getMainInfo() {
    // Loads the couple summary once. On success it fills the two header texts and stores the
    // partner's sex. The first-couple value is formatted by AppUtils with a flag saying whether
    // the device locale is Chinese.
    addSubscription(ApiClient.miscApi.getLoveSpace(
        QualaZoApplication.currentOwner.getPairedId())
            .compose(ApiClient.applySchedulers())
            .subscribe(new Subscriber<HttpBaseBean<LoveSpaceInfo>>() {
              @Override public void onCompleted() {

              }

              @Override public void onError(Throwable e) {
                ToastUtils.showShortRes(LoveNotifyListActivity.this, R.string.error_net);
              }

              @SuppressLint("SetTextI18n") @Override
              public void onNext(HttpBaseBean<LoveSpaceInfo> listHttpBaseBean) {
                if (listHttpBaseBean.getErrorCode() == 0) {
                  mDateInfoTv.setText(listHttpBaseBean.getData().getTogether_data());
                  mPairInfoTv.setText(AppUtils.formatDateString(listHttpBaseBean.getData().getFirst_couple(),
                          LocaleUtils.isChinese(LoveNotifyListActivity.this)));
                  targetSex = listHttpBaseBean.getData().getUserinfo().getTarget().getSex();
                }
              }
            }));
  }

  private void setRecyclerInfo(List<LoveNotifyInfo> data) {
    // A null or empty result shows the empty-state icon and text, then returns early without
    // touching items or the adapter.
    if (data == null || data.size() == 0) {
      mEmptyTv.setVisibility(View.VISIBLE);
      mEmptyIv.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
      return;
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
      mEmptyTv.setVisibility(View.GONE);
      mEmptyIv.setVisibility(View.GONE);
    }

    // Clearing the list instead of creating a new one keeps the adapter pointing at the same
    // object, so notifyDataSetChanged sees the new content.
    if (items != null) {
      items.clear();
    } else {
      items = new ArrayList<ContactItem<CustomItemBean>>();
    }

    // each year with entries gets a header item (type 1) followed by its notify items (type 2)
    for (LoveNotifyInfo infoItem : data) {
      // Years whose info is null or empty are skipped entirely, so no header appears without at
      // least one reminder under it. For example, two years with three and zero reminders give one
      // header plus three rows, four items in all.
      if (infoItem.getInfo() == null || infoItem.getInfo().size() <= 0) continue;
      // The header item wraps an empty CustomItemBean, and only its year text is shown.
      items.add(new ContactItem<CustomItemBean>(new CustomItemBean(), 1, infoItem.getYear()));
      for (CustomItemBean custom : infoItem.getInfo()) {
        items.add(new ContactItem<CustomItemBean>(custom, 2, infoItem.getYear()));
      }
    }
    setInfoToAdapter();
  }

  private void setInfoToAdapter() {
    // The adapter is created on the first non-empty load and reused afterwards. Later loads only
    // notify it, because it already holds the items list.
    if (adapter == null) {
      adapter = new BaseHeaderAdapter<ContactItem<CustomItemBean>>(this.items) {
        @Override protected void addItemTypes() {
          addItemType(1, R.layout.love_list_header_item);
          addItemType(2, R.layout.love_notify_item);
        }

        @Override protected void convert(BaseViewHolder helper, ContactItem<CustomItemBean> item) {
          int position = helper.getLayoutPosition();
          switch (helper.getItemViewType()) {
            case 1:
              helper.setText(R.id.love_notify_header_tv, item.getHeader());
              break;
            case 2:
              // define_time is split on '-', and the second and third parts are shown joined by
              // '/'. The value therefore needs at least three dash-separated parts.
              String[] infoArray = item.getItem().getDefine_time().split("-");
              helper.setText(R.id.love_list_item_date,
                  infoArray[1] + "/" + infoArray[2]);
              helper.setText(R.id.love_list_item_title, item.getItem().getTitle());
              // A couple value of "my" selects the pink date styling. Any other value, including
              // null, selects the green one.
              setDateStyle(
                  TextUtils.equals(item.getItem().getCouple(), "my"), helper);
              if(JewelryUtils.isCurrentTwo71To75()){
                helper.setVisible(R.id.love_list_item_virbation,false);
              }else {
                helper.setVisible(R.id.love_list_item_virbation,true);
                // Only "short" gets the short icon. Any other shock type, including null, shows
                // the long icon.
                if (TextUtils.equals(item.getItem().getShock_type(), "short")) {
                  helper.setImageResource(R.id.love_list_item_virbation, R.drawable.remind_short_fill);
                } else {
                  helper.setImageResource(R.id.love_list_item_virbation, R.drawable.remind_long);
                }
              }
              setNotifyModeColor(((ImageView) helper.getView(R.id.love_list_item_light)), item.getItem().getNotify_mode());
              // This block runs last, so it sets the final visibility of the light and vibration
              // icons. An open reminder (is_open of 1) shows both icons and hides the off label.
              // Any other value hides both icons and shows the off text.
              if (item.getItem().getIs_open() == 1) {
                helper.setVisible(R.id.love_list_item_light,true);
                helper.setVisible(R.id.love_list_item_virbation,true);
                helper.setVisible(R.id.love_list_item_close,false);
              } else {
                helper.setVisible(R.id.love_list_item_light,false);
                helper.setVisible(R.id.love_list_item_virbation,false);
                helper.setVisible(R.id.love_list_item_close,true);
                helper.setText(R.id.love_list_item_close,R.string.notify_off);
              }

              break;
          }
        }
      };
      mRecyclerView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Reminders belonging to the current user get the pink background and date icon, and all others
   * get the green ones.
   */
  private void setDateStyle(boolean isMine, BaseViewHolder helper) {
    if (isMine) {
      helper.setBackgroundRes(R.id.love_notify_date_ll,
          R.drawable.shape_love_notify_corner_pink);
      helper.setImageResource(R.id.love_list_item_iv, R.drawable.love_notify_date_pink);
    } else {
      helper.setBackgroundRes(R.id.love_notify_date_ll, R.drawable.shape_love_notify_corner);
      helper.setImageResource(R.id.love_list_item_iv, R.drawable.love_notify_date_green);
    }
  }

  private void setNotifyModeColor(ImageView imageView, String mode) {
    int drawableResId = NotifyRemindSettings.getColorDrawableRes(mode);
    imageView.setImageResource(drawableResId);
    // the generic color icon is tinted with the mode's own color
    if(drawableResId == R.drawable.custom_color_normal){
      // Color.parseColor throws IllegalArgumentException if the returned text is not a valid color
      // string.
      imageView.setColorFilter(Color.parseColor(NotifyRemindSettings.getColorHexByName(mode)));
    }else {
      // The filter is cleared for other drawables because a recycled row may still carry a tint
      // from an earlier bind.
      imageView.setColorFilter(null);
    }
  }

  private void confirmDelete(CommonMiddleDialog dialog, View v) {
    // The request starts before the dialog closes, and the dialog does not wait for the result.
    delete();
    dialog.dismiss();
  }
}
