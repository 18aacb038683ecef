/*
 * Shows the user's wishes as a paged, year-grouped list behind a cover card that opens on a shake
 * event. Pages from getInfo are flattened by setRecyclerInfo into allWishBeans, with a header row
 * (type 1) before each new year and item rows (type 2) after it. setInfoToAdapter creates the
 * adapter on the first page and only refreshes it afterwards; load-more bumps currentPage and
 * calls getInfo again. A shake plays the Lottie cover animation, after which afterGif slides the
 * list in and records hasOpened, which survives recreation through the saved state. Taps and long
 * presses record currentPosition, which delete and the reach and delete events from the detail
 * screen use to change that row in place.
 */
package com.qualazo.qualazo.activity.wish;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.WishInfoBean;
import com.qualazo.qualazo.bean.WishInfoHttp;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DateUtils;
import com.qualazo.qualazo.utils.ShakeMonitor;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.BaseHeaderAdapter;

import app.jewelry.JewelryManager;
import common.LocaleUtils;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.ContactItem;
import com.qualazo.qualazo.widget.StickRecyclerAdapter.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;

public class WishListActivity extends BaseActivity implements SubscriberListener {

  @BindView(R.id.wish_list_rv)
  RecyclerView mWishList;
    @BindView(R.id.card_front_cover)
     RelativeLayout cardFontCover;
    @BindView(R.id.wish_list_all_content)
    RelativeLayout mWishListAllContent;
  @BindView(R.id.wish_list_cover_lv)
  LottieAnimationView mWishListCoverLv;
  /**
   * Built lazily on the first successful page; it is null until then, which onPageFailed checks.
   */
  private BaseHeaderAdapter<ContactItem<WishInfoBean>> mAdapter;
  /**
   * Zero-based page index sent with a page size of 10; load-more increments it and a failure rolls
   * it back.
   */
  private int currentPage = 0;
  /**
   * Total wish count from the server; each group in a page overwrites it, so the last group's
   * value is kept.
   */
  private int totalCount;
  /**
   * Year of the most recent header row; it persists across pages so a year continuing onto the
   * next page gets no second header.
   */
  private String lastYear = "0";
  private List<ContactItem<WishInfoBean>> allWishBeans;
  private ShakeMonitor mShakeMonitor;
  /**
   * Index into allWishBeans, the same list the adapter shows. Clicks and long presses set it; -1
   * until then and after a deletion from the detail screen.
   * delete, reachPosition and deletePosition
   * all act on this index.
   */
  private int currentPosition = -1;
  private static final String WISH_COVER_HAS_OPEN = "wish_cover_has_open";

private int cardWidth;
private int cardHeight;
/**
 * True once the cover animation has finished and the cover has been hidden; it is saved and
 * restored so a recreated screen skips the cover.
 */
private boolean hasOpened=false;

  @Override
  protected void initTopBar() {
    setTopBackIcon(R.drawable.back_icon_black);
    setTopTitle(getString(R.string.wish_list_title));
  }

    /**
     * Makes the list content visible and slides it from one screen height above down to its place
     * in 300 ms. fillAfter keeps it at the end position, and only when the slide ends is the cover
     * hidden and hasOpened set.
     */
    private void afterGif(){
        int windowHeight = AppUtils.getDisplayHeight();
        mWishListAllContent.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0F,0F,-windowHeight,0F);
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hasOpened=true;
                cardFontCover.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mWishListAllContent.startAnimation(animation);
    }

  /**
   * Plays the cover Lottie animation and chains afterGif to its end, so the list slides in only
   * after the cover has finished opening.
   */
  private void changeGif(){
      mWishListCoverLv.addAnimatorListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
              afterGif();
          }

          @Override
          public void onAnimationCancel(Animator animation) {

          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
      });
      mWishListCoverLv.playAnimation();
  }
  @OnClick(R.id.wish_show_close_cl)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.wish_show_close_cl:
        finish();
        break;
    }
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // hasOpened is read back before the layout is built so the check further down can skip the
    // cover.
    if (savedInstanceState != null) {
      hasOpened= savedInstanceState.getBoolean(WISH_COVER_HAS_OPEN);
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wish_list);
    ButterKnife.bind(this);
    // Paired with injectUnregisterListenerAll in onDestroy; the @EventInject handlers
    // reachPosition and deletePosition belong to this activity.
    InjectUtils.injectOnlyEvent(this);
    mWishList.setLayoutManager(new LinearLayoutManager(this));
      mWishList.addOnItemTouchListener(new OnItemClickListener() {
          private void onDeleteConfirmed(CommonMiddleDialog dialog, View v) {
              delete();
              dialog.dismiss();
          }

          @Override
          public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
              // Type 1 rows are year headers and do nothing on tap; only type 2 rows open the
              // detail screen.
              switch (mAdapter.getItemViewType(position)) {
                  case 1:
                      ContactItem<WishInfoBean> item1 = mAdapter.getData().get(position);
                      break;
                  case 2:
                      // Remembered so the reach or delete event sent back from the detail screen
                      // can update this row.
                      currentPosition = position;
                      ContactItem<WishInfoBean> item = mAdapter.getData().get(position);
                      startActivity(new Intent(WishListActivity.this, WishDetailInfoActivity.class).putExtra("wish_id", item.getBean().getWish_id()));
                      break;
              }
          }

          @Override
          public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
              switch (mAdapter.getItemViewType(position)) {
                  case 1:
                      ContactItem<WishInfoBean> item = mAdapter.getData().get(position);
                      break;
                  case 2:
                      ContactItem<WishInfoBean> item1 = mAdapter.getData().get(position);
                      // Recorded before the dialog opens; delete reads currentPosition when the
                      // user confirms.
                      currentPosition = position;
                      CommonMiddleDialog dialog = new CommonMiddleDialog(WishListActivity.this);
                      dialog.setMessage(R.string.wish_detail_delete);
                      dialog.setOnConfirmListener((v)->onDeleteConfirmed(dialog,v));
                      dialog.setCancelText(R.string.give_up);
                      dialog.show();
                      break;
              }


          }
      });
// 列表之间添加分割线
    mWishList.addItemDecoration(new DividerDecoration.Builder(1).build());
      // Loads page 0; later pages come from the load-more listener attached in setInfoToAdapter.
      getInfo();


      cardWidth=AppUtils.getDisplayWidth()-AppUtils.dpToPx(this,82);
      cardHeight=cardWidth*5/8;

      initJewelryShake();

      mWishListCoverLv.setImageAssetsFolder("lottie_wish_list/");
      mWishListCoverLv.setAnimation("wish_list_open.json");
      // A restored screen, or debug mode, shows the list at once and hides the cover without
      // waiting for a shake.
      if (hasOpened||QualaZoApplication.debugMode){
          mWishListAllContent.setVisibility(View.VISIBLE);
          cardFontCover.setVisibility(View.GONE);

      }

  }
    /**
     * The listener opens the cover and then stops the monitor, so one event triggers one
     * animation; onPause also stops the monitor and onResume starts it again.
     */
    private void initJewelryShake(){
        mShakeMonitor = new ShakeMonitor(this);
        mShakeMonitor.isEnablePhoneShake(false);
        JewelryManager.getInstance().showNotConnectedError();
        mShakeMonitor.setOnEventListener(event -> {
            changeGif();
            if (mShakeMonitor != null) {
                mShakeMonitor.stop();
            }
        });
    }
  private void getInfo() {

    ApiClient.wishApi.getWishList(currentPage, 10).compose(ApiClient.applySchedulers())
        .subscribe(new Subscriber<HttpBaseBean<List<WishInfoHttp>>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // A network failure shows a toast, then onPageFailed undoes a load-more page
            // increment.
            ToastUtils.showShort(WishListActivity.this, getString(R.string.error_net));
            onPageFailed();
          }

          @Override
          public void onNext(HttpBaseBean<List<WishInfoHttp>> httpBaseBean) {
            // A non-zero error code marks a load-more as failed; null data adds nothing. Neither
            // shows a message.
            if (httpBaseBean.getErrorCode() == 0) {
              if (httpBaseBean.getData() != null) {
                setRecyclerInfo(httpBaseBean.getData());
              }
            } else {
              onPageFailed();
            }
          }
        });

  }

  private void onPageFailed() {
    // Only a load-more can be rolled back: a failure on page 0, or before any adapter exists,
    // leaves nothing to undo. Decrementing lets the next load-more request the same page again.
    if (mAdapter != null && currentPage > 0) {
      currentPage--;
      mAdapter.loadMoreFail();
    }
  }

  private void setInfoToAdapter() {
    if (mAdapter == null) {
      // Created once with allWishBeans as its data; later pages append to that list, so only
      // notifyDataSetChanged is needed.
      mAdapter = new BaseHeaderAdapter<ContactItem<WishInfoBean>>(allWishBeans) {

        @Override
        protected void addItemTypes() {
          // Type 1 is the year header layout and type 2 the wish row; setRecyclerInfo and the
          // click handlers use the same numbers.
          addItemType(1, R.layout.wish_list_header_item);
          addItemType(2, R.layout.wish_list_item);

        }

        @Override
        protected void convert(BaseViewHolder helper, ContactItem<WishInfoBean> item) {
          switch (helper.getItemViewType()) {
            case 1://小头标
              helper.setText(R.id.love_notify_header_tv, item.getYear());
              break;
            case 2:
              int position = helper.getLayoutPosition();
              //左侧时间
              long createTime = Long.valueOf(item.getBean().getCreate_time()) * 1000;
              helper.setText(R.id.wish_item_date_day, DateUtils.getDayOfMonth(createTime));
              String month = DateUtils.getMonth(createTime);
              // The month string is parsed and reduced by one to index the month-name arrays, so a
              // month of "3" selects entry 2; the locale picks the Chinese or English array.
              int newmonth = Integer.valueOf(month) - 1;
              if (LocaleUtils.isChinese(WishListActivity.this)) {
                helper.setText(R.id.wish_item_date_month, getResources().getStringArray(R.array.month_names)[newmonth]);

              } else {
                helper.setText(R.id.wish_item_date_month, getResources().getStringArray(R.array.month_names_en)[newmonth]);

              }
              // Day and month show only on the first wish of a day, so several wishes from one day
              // share one date label.
              if (isDateNeedShow(position)) {
                helper.setVisible(R.id.wish_item_date_day, true);
                helper.setVisible(R.id.wish_item_date_month, true);
              } else {
                helper.setVisible(R.id.wish_item_date_day, false);
                helper.setVisible(R.id.wish_item_date_month, false);
              }
              int likeCount = item.getBean().getLike_count();
              helper.setText(R.id.wish_detail_like_count_tv, likeCount + "");
              String urls = "";
              // An is_reach of 0 hides the done marker; any other value shows it.
              if (item.getBean().getIs_reach() == 0) {
                helper.setVisible(R.id.wish_item_done_ll, false);
              } else {
                helper.setVisible(R.id.wish_item_done_ll, true);
              }
              TextView mInfoTv = helper.getView(R.id.wish_item_info_tv);
              ImageView mIv = helper.getView(R.id.wish_item_content_iv);
              ImageView mDoneIv = helper.getView(R.id.wish_item_top_corner_iv);
              ImageView controlIv = helper.getView(R.id.wish_item_control_iv);
              // Each of the four cases sets the visibility of the info text, control icon and
              // corner icon, because view holders are reused and would otherwise keep the previous
              // row's state.
              switch (item.getBean().getWish_type()) {
                case 1:
                  mIv.setImageResource(R.drawable.wish_list_text_bg);
                  mInfoTv.setText(item.getBean().getContent());
                  mInfoTv.setVisibility(View.VISIBLE);
                  controlIv.setVisibility(View.GONE);
                  mDoneIv.setVisibility(View.VISIBLE);
                  break;
                case 2:
                  try {
                    // img_url holds a JSON array, and only its first URL is shown.
                    JSONArray jsonArray = new JSONArray(item.getBean().getImg_url());
                    urls = (String) jsonArray.get(0);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }

                  Glide.with(WishListActivity.this).load(urls).into(mIv);
                  mInfoTv.setVisibility(View.GONE);
                  controlIv.setVisibility(View.GONE);
                  mDoneIv.setVisibility(View.GONE);
                  break;
                case 3:
                  mIv.setImageResource(R.drawable.wish_add_info_voice);
                  mInfoTv.setVisibility(View.GONE);
                  controlIv.setVisibility(View.VISIBLE);
                  controlIv.setImageResource(R.drawable.wish_add_info_voice_play);
                  mDoneIv.setVisibility(View.GONE);
                  break;
                case 4:
                  // Video rows show their cover image with a play icon over it; voice rows use a
                  // fixed drawable instead.
                  Glide.with(WishListActivity.this).load(item.getBean().getCover_url()).into(mIv);
                  mInfoTv.setVisibility(View.GONE);
                  controlIv.setVisibility(View.VISIBLE);
                  controlIv.setImageResource(R.drawable.wish_add_info_video_play);
                  mDoneIv.setVisibility(View.GONE);
                  break;
              }

              break;
          }
        }
      };
      mWishList.setAdapter(mAdapter);
      mAdapter.setLoadMoreView(new WishLoadMoreView());
      // Load-more advances currentPage before fetching, so onPageFailed must step it back on
      // failure.
      mAdapter.setOnLoadMoreListener(() -> {
        currentPage++;
        getInfo();
      }, mWishList);
    } else {
      mAdapter.notifyDataSetChanged();
    }

    // This ends the loading footer after every page. Once currentPage reaches totalCount / 10, no
    // further pages are requested: with totalCount 25, 25 / 10 is 2, so loading stops after page 2
    // arrives.
    mAdapter.loadMoreComplete();
    if (totalCount / 10 <= currentPage) {
      mAdapter.loadMoreEnd(true);
    }

  }

  /**
   * Compares a row with the row above it. A header above means the first wish of a year, which
   * always shows its date; otherwise the date shows only when the two wishes fall on different
   * days. position must be at least 1; setRecyclerInfo places a header before the first item of
   * each new year.
   */
  private boolean isDateNeedShow(int position) {
    if (allWishBeans.get(position - 1).getItemType() == 1) {
      return true;
    }
    long nowCreateTime = Long.valueOf(allWishBeans.get(position).getBean().getCreate_time()) * 1000;
    long lastCreateTime = Long.valueOf(allWishBeans.get(position - 1).getBean().getCreate_time()) * 1000;
    return !DateUtils.isSameDay(nowCreateTime, lastCreateTime);
  }

  private void setRecyclerInfo(List<WishInfoHttp> wishInfoHttp) {
    if (allWishBeans == null) {
      allWishBeans = new ArrayList<>();
    }
    // Each response group carries one year and its wishes; a missing or empty info list adds
    // neither a header nor items.
    for (WishInfoHttp wishInfoHttps : wishInfoHttp) {
      totalCount = wishInfoHttps.getCount();
      if (wishInfoHttps.getInfo() != null && wishInfoHttps.getInfo().size() > 0) {
        // A header is added only when the year differs from the last header. Because lastYear is
        // kept across pages, a page that continues the previous page's year appends its items
        // under the earlier header.
        if (!TextUtils.equals(wishInfoHttps.getYear(),lastYear)) {
          allWishBeans.add(new ContactItem(new WishInfoBean(), 1, wishInfoHttps.getYear()));
          lastYear = wishInfoHttps.getYear();
        }
        for (WishInfoBean wishInfoBean : wishInfoHttps.getInfo()) {
          allWishBeans.add(new ContactItem(wishInfoBean, 2, wishInfoHttps.getYear()));
        }
      }
    }
    // Runs even when this page added no rows, so the load-more state is still updated.
    setInfoToAdapter();
  }

  private void delete() {
    // Deletes the row at currentPosition, as set by the last long press.
    ApiClient.wishApi.deleteWish(allWishBeans.get(currentPosition).getBean().getWish_id()).compose(ApiClient.applySchedulers())
        .subscribe(new Subscriber<HttpBaseBean<Object>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(HttpBaseBean<Object> objectHttpBaseBean) {
            // A non-zero error code, like a network error, leaves the list unchanged and shows no
            // message.
            if (objectHttpBaseBean.getErrorCode() != 0) {
              return;
            }
            // The row is removed only after the server confirms the deletion.
            allWishBeans.remove(currentPosition);
            mAdapter.notifyDataSetChanged();
            // With at most one row left, such as a lone year header, E_WISH_DELETE_ALL is posted
            // and the screen closes.
            if (allWishBeans.size() <= 1) {
              EventBus.onPostReceived("E_WISH_DELETE_ALL", null);
              finish();
            }
          }
        });
  }

  @Override
  public void onEventException(String eventType, EventData data, Throwable e) {

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops the shake monitor while the screen is not in front; onResume starts it again.
    if (mShakeMonitor != null) {
      mShakeMonitor.stop();
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mShakeMonitor != null) {
      mShakeMonitor.start();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the event handlers registered in onCreate, so reachPosition and deletePosition are
    // no longer called.
    InjectUtils.injectUnregisterListenerAll(this);
  }

  @EventInject(eventType = "E_WISH_REACH_SUCCESSED", runThread = TaskType.UI)
  public void reachPosition(EventData data) {
    // -1: no row of this list opened the detail screen (it was opened from elsewhere).
    if (currentPosition < 0 || currentPosition >= allWishBeans.size()) return;
    WishInfoBean bean = allWishBeans.get(currentPosition).getBean();
    // Marks the wish reached and rebuilds its row with the same bean, type 2 and year, then
    // redraws it so the done marker appears.
    bean.setIs_reach(1L);
    allWishBeans.set(currentPosition, new ContactItem(bean, 2, allWishBeans.get(currentPosition).getYear()));
    mAdapter.notifyDataSetChanged();
  }

  @EventInject(eventType = "E_WISH_DELETE_SUCCESSED", runThread = TaskType.UI)
  public void deletePosition(EventData data) {
    if (currentPosition < 0 || currentPosition >= allWishBeans.size()) return;
    allWishBeans.remove(currentPosition);
    currentPosition = -1;
    // Same rule as delete: with at most one row left, E_WISH_DELETE_ALL is posted and the screen
    // closes.
    if (allWishBeans.size() <= 1) {
      EventBus.onPostReceived("E_WISH_DELETE_ALL", null);
      finish();
    }
    mAdapter.notifyDataSetChanged();

  }
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves hasOpened, which onCreate reads back to skip the cover.
        outState.putBoolean(WISH_COVER_HAS_OPEN,hasOpened);
        super.onSaveInstanceState(outState);
    }

}
