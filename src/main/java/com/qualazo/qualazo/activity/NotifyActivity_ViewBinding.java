/*
 * Connects a NotifyActivity to the views of its inflated layout through ButterKnife's Unbinder
 * contract. The constructor looks up each view id in source and writes the results into the
 * activity's fields. It gives fourteen views a click listener that forwards the clicked view to
 * the activity's onClick, so one handler serves all of them. Those fourteen views are also kept in
 * this object's own fields, because unbind needs them to detach the listeners. unbind must come
 * after the constructor and only once: it clears the activity's view fields, removes every
 * listener it set and then drops those references.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

/**
 * Holds the bound activity plus every view that received a listener; all of it is released in
 * unbind.
 */
public class NotifyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled at the start of unbind; a null here is how a second unbind
   * call is detected.
   */
  private NotifyActivity target;

  /**
   * Each View field below keeps one view that was given a click listener. It is typed as View
   * because only setOnClickListener is called on it later.
   */
  private View notifyRemindPeriodRlView;

  private View notifyRemindStepRlView;

  private View notifyRemindFortuneRlView;

  private View notifyRemindSedentaryRlView;

  private View notifyRemindAppRlView;

  private View notifyRemindQualazoRlView;

  private View notifyRemindWaterRlView;

  private View notifyMemoRlView;

  private View notifyWishRlView;

  /**
   * The gift row, the user call layout and the two guide text views are held only in this object.
   * The activity gets no field for them, so clicks are their only link to it.
   */
  private View notifyRemindGiftRlView;

  private View callNotifyLayoutView;

  private View fragmentUserCallLayoutView;

  private View notifyGuideConfirmTvView;

  private View noLongerTipsNotifyGuideTvView;

  /**
   * Must run on the main thread, with source already inflated from the activity's layout, since it
   * both reads views and installs listeners on them.
   */
  @UiThread
  public NotifyActivity_ViewBinding(NotifyActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType leaves the field null when source lacks the id, so the activity must
    // tolerate null in every optional field. A view of the wrong class instead makes ButterKnife
    // throw an IllegalStateException naming the field from the quoted description.
    target.mCallNotifyInfoTv = Utils.findOptionalViewAsType(source, R.id.call_notify_tv, "field 'mCallNotifyInfoTv'", TextView.class);
    target.mNotifyRemindQualazoWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_qualazo_way, "field 'mNotifyRemindQualazoWay'", TextView.class);
    target.mNotifyGiftWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_gift_way, "field 'mNotifyGiftWay'", TextView.class);
    // Scratch variable reused for every view that needs a listener.
    View view;
    // Unlike the optional lookups, this result is passed to setOnClickListener a few lines below,
    // so the layout must contain this id; a missing view ends in a NullPointerException there.
    view = source.findViewById(R.id.notify_remind_qualazo_rl);
    // castView checks the class and passes a null view through unchanged; only the later
    // setOnClickListener call requires the view to exist.
    target.mNotifyRemindQualazoRl = Utils.castView(view, R.id.notify_remind_qualazo_rl, "field 'mNotifyRemindQualazoRl'", RelativeLayout.class);
    // Kept here so unbind can still reach the view after it has cleared the activity's own field.
    notifyRemindQualazoRlView = view;
    // The anonymous listener captures the constructor's target parameter rather than this.target.
    // It would keep calling the activity after unbind nulls the field, so removing the listener is
    // what ends that link.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        // Every listener in this constructor forwards to the same onClick, so the activity tells
        // the sources apart by the view it receives.
        target.onClick(clickedView);
      }
    });
    // The step, fortune, sedentary and app rows repeat the same pattern: an optional label lookup,
    // then a required row that gets a field, a kept reference and a listener.
    target.mNotifyRemindStepWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_step_way, "field 'mNotifyRemindStepWay'", TextView.class);
    view = source.findViewById(R.id.notify_remind_step_rl);
    target.mNotifyRemindStepRl = Utils.castView(view, R.id.notify_remind_step_rl, "field 'mNotifyRemindStepRl'", RelativeLayout.class);
    notifyRemindStepRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mNotifyRemindFortuneWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_fortune_way, "field 'mNotifyRemindFortuneWay'", TextView.class);
    view = source.findViewById(R.id.notify_remind_fortune_rl);
    target.mNotifyRemindFortuneRl = Utils.castView(view, R.id.notify_remind_fortune_rl, "field 'mNotifyRemindFortuneRl'", RelativeLayout.class);
    notifyRemindFortuneRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mNotifyRemindSedentaryWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_sedentary_way, "field 'mNotifyRemindSedentaryWay'", TextView.class);
    view = source.findViewById(R.id.notify_remind_sedentary_rl);
    target.mNotifyRemindSedentaryRl = Utils.castView(view, R.id.notify_remind_sedentary_rl, "field 'mNotifyRemindSedentaryRl'", RelativeLayout.class);
    notifyRemindSedentaryRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mNotifyRemindAppWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_app_way, "field 'mNotifyRemindAppWay'", TextView.class);
    view = source.findViewById(R.id.notify_remind_app_rl);
    target.mNotifyRemindAppRl = Utils.castView(view, R.id.notify_remind_app_rl, "field 'mNotifyRemindAppRl'", RelativeLayout.class);
    notifyRemindAppRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The period, water, memo and wish rows are bound before their labels are looked up. The order
    // does not matter, since each lookup reads source independently and sets a separate field.
    view = source.findViewById(R.id.notify_remind_period_rl);
    target.mNotifyRemindPeriodRl = Utils.castView(view, R.id.notify_remind_period_rl, "field 'mNotifyRemindPeriodRl'", RelativeLayout.class);
    notifyRemindPeriodRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = source.findViewById(R.id.notify_remind_water_rl);
    target.mNotifyRemindWaterRl = Utils.castView(view, R.id.notify_remind_water_rl, "field 'mNotifyRemindWaterRl'", RelativeLayout.class);
    notifyRemindWaterRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = source.findViewById(R.id.notify_memo_rl);
    target.mNotifyMemoRl = Utils.castView(view, R.id.notify_memo_rl, "field 'mNotifyMemoRl'", RelativeLayout.class);
    notifyMemoRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = source.findViewById(R.id.notify_wish_rl);
    target.mNotifyWishRl = Utils.castView(view, R.id.notify_wish_rl, "field 'mNotifyWishRl'", RelativeLayout.class);
    notifyWishRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These three labels are optional like the earlier ones, so they may be null even though their
    // rows above must exist.
    target.mNotifyRemindPeriodWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_period_way, "field 'mNotifyRemindPeriodWay'", TextView.class);
    target.mNotifyRemindWaterWay = Utils.findOptionalViewAsType(source, R.id.notify_remind_water_way, "field 'mNotifyRemindWaterWay'", TextView.class);
    target.mNotifyWishWay = Utils.findOptionalViewAsType(source, R.id.notify_wish_way, "field 'mNotifyWishWay'", TextView.class);
    // Each group of three image fields is resolved optionally, so any one of them may be null when
    // the layout omits its id.
    target.appIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_app_light, "field 'appIco1'", ImageView.class);
    target.appIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_app_virbation, "field 'appIco2'", ImageView.class);
    target.appIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_app_arrow, "field 'appIco3'", ImageView.class);
    target.qualazoIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_qualazo_light, "field 'qualazoIco1'", ImageView.class);
    target.qualazoIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_qualazo_virbation, "field 'qualazoIco2'", ImageView.class);
    target.qualazoIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_qualazo_arrow, "field 'qualazoIco3'", ImageView.class);
    target.giftIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_gift_light, "field 'giftIco1'", ImageView.class);
    target.giftIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_gift_virbation, "field 'giftIco2'", ImageView.class);
    target.giftIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_gift_arrow, "field 'giftIco3'", ImageView.class);
    target.stepIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_step_light, "field 'stepIco1'", ImageView.class);
    target.stepIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_step_virbation, "field 'stepIco2'", ImageView.class);
    target.stepIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_step_arrow, "field 'stepIco3'", ImageView.class);
    target.fortuneIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_fortune_light, "field 'fortuneIco1'", ImageView.class);
    target.fortuneIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_fortune_virbation, "field 'fortuneIco2'", ImageView.class);
    target.fortuneIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_fortune_arrow, "field 'fortuneIco3'", ImageView.class);
    target.sedentaryIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_sedentary_light, "field 'sedentaryIco1'", ImageView.class);
    target.sedentaryIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_sedentary_virbation, "field 'sedentaryIco2'", ImageView.class);
    target.sedentaryIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_sedentary_arrow, "field 'sedentaryIco3'", ImageView.class);
    target.periodIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_period_light, "field 'periodIco1'", ImageView.class);
    target.periodIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_period_virbation, "field 'periodIco2'", ImageView.class);
    target.periodIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_period_arrow, "field 'periodIco3'", ImageView.class);
    target.waterIco1 = Utils.findOptionalViewAsType(source, R.id.notify_remind_water_light, "field 'waterIco1'", ImageView.class);
    target.waterIco2 = Utils.findOptionalViewAsType(source, R.id.notify_remind_water_virbation, "field 'waterIco2'", ImageView.class);
    target.waterIco3 = Utils.findOptionalViewAsType(source, R.id.notify_remind_water_arrow, "field 'waterIco3'", ImageView.class);
    // The call icons and the callPeo images follow the same optional rule, as do the wish images
    // below them.
    target.callIco1 = Utils.findOptionalViewAsType(source, R.id.call_notify_ico1, "field 'callIco1'", ImageView.class);
    target.callIco2 = Utils.findOptionalViewAsType(source, R.id.call_notify_ico2, "field 'callIco2'", ImageView.class);
    target.callIco3 = Utils.findOptionalViewAsType(source, R.id.call_notify_ico3, "field 'callIco3'", ImageView.class);
    target.callPeo1 = Utils.findOptionalViewAsType(source, R.id.call_notify_peo1, "field 'callPeo1'", ImageView.class);
    target.callPeo2 = Utils.findOptionalViewAsType(source, R.id.call_notify_peo2, "field 'callPeo2'", ImageView.class);
    target.callPeo3 = Utils.findOptionalViewAsType(source, R.id.call_notify_peo3, "field 'callPeo3'", ImageView.class);
    target.wishIco1 = Utils.findOptionalViewAsType(source, R.id.notify_wish_light, "field 'wishIco1'", ImageView.class);
    target.wishIco2 = Utils.findOptionalViewAsType(source, R.id.notify_wish_virbation, "field 'wishIco2'", ImageView.class);
    target.wishIco3 = Utils.findOptionalViewAsType(source, R.id.notify_wish_arrow, "field 'wishIco3'", ImageView.class);
    // The call row container is both typed into callIcos and made clickable, so like the rows
    // above it must be present in the layout.
    view = source.findViewById(R.id.call_notify_layout);
    target.callIcos = Utils.castView(view, R.id.call_notify_layout, "field 'callIcos'", LinearLayout.class);
    callNotifyLayoutView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The guide and vibration views are optional; code that shows the guide or reads the seek bar
    // must handle null.
    target.mGuideRl = Utils.findOptionalViewAsType(source, R.id.guide_rl, "field 'mGuideRl'", RelativeLayout.class);
    target.mNotifyGuideStepsTv = Utils.findOptionalViewAsType(source, R.id.notify_guide_steps_tv, "field 'mNotifyGuideStepsTv'", TextView.class);
    target.mVibrationLl = Utils.findOptionalViewAsType(source, R.id.notify_vibration_layout_ll, "field 'mVibrationLl'", LinearLayout.class);
    // Assigned straight from findViewById with no class check, so it is null when the id is absent
    // and holds whatever view type is found.
    target.mVibration = source.findViewById(R.id.notify_vibration_layout_bottom);
    target.mVibrationSettingProgressBar = Utils.findOptionalViewAsType(source, R.id.vibration_setting_progress_bar, "field 'mVibrationSettingProgressBar'", SeekBar.class);
    // From here on the views get listeners only, with no activity field. setOnClickListener still
    // requires each of them to be present.
    view = source.findViewById(R.id.notify_remind_gift_rl);
    notifyRemindGiftRlView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = source.findViewById(R.id.fragment_user_call_layout);
    fragmentUserCallLayoutView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = source.findViewById(R.id.notify_guide_confirm_tv);
    notifyGuideConfirmTvView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = source.findViewById(R.id.no_longer_tips_notify_guide_tv);
    noLongerTipsNotifyGuideTvView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSingleClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyActivity target = this.target;
    // Reading and nulling target first makes a second call fail here with IllegalStateException,
    // instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from referencing its views after unbind. Activity
    // code that runs later sees null in every one of them.
    target.mCallNotifyInfoTv = null;
    target.mNotifyRemindQualazoWay = null;
    target.mNotifyGiftWay = null;
    target.mNotifyRemindQualazoRl = null;
    target.mNotifyRemindStepWay = null;
    target.mNotifyRemindStepRl = null;
    target.mNotifyRemindFortuneWay = null;
    target.mNotifyRemindFortuneRl = null;
    target.mNotifyRemindSedentaryWay = null;
    target.mNotifyRemindSedentaryRl = null;
    target.mNotifyRemindAppWay = null;
    target.mNotifyRemindAppRl = null;
    target.mNotifyRemindPeriodRl = null;
    target.mNotifyRemindWaterRl = null;
    target.mNotifyMemoRl = null;
    target.mNotifyWishRl = null;
    target.mNotifyRemindPeriodWay = null;
    target.mNotifyRemindWaterWay = null;
    target.mNotifyWishWay = null;
    target.appIco1 = null;
    target.appIco2 = null;
    target.appIco3 = null;
    target.qualazoIco1 = null;
    target.qualazoIco2 = null;
    target.qualazoIco3 = null;
    target.giftIco1 = null;
    target.giftIco2 = null;
    target.giftIco3 = null;
    target.stepIco1 = null;
    target.stepIco2 = null;
    target.stepIco3 = null;
    target.fortuneIco1 = null;
    target.fortuneIco2 = null;
    target.fortuneIco3 = null;
    target.sedentaryIco1 = null;
    target.sedentaryIco2 = null;
    target.sedentaryIco3 = null;
    target.periodIco1 = null;
    target.periodIco2 = null;
    target.periodIco3 = null;
    target.waterIco1 = null;
    target.waterIco2 = null;
    target.waterIco3 = null;
    target.callIco1 = null;
    target.callIco2 = null;
    target.callIco3 = null;
    target.callPeo1 = null;
    target.callPeo2 = null;
    target.callPeo3 = null;
    target.wishIco1 = null;
    target.wishIco2 = null;
    target.wishIco3 = null;
    target.callIcos = null;
    target.mGuideRl = null;
    target.mNotifyGuideStepsTv = null;
    target.mVibrationLl = null;
    target.mVibration = null;
    target.mVibrationSettingProgressBar = null;

    // All fourteen kept references were set by a completed constructor, so they are dereferenced
    // here without a null check. Each listener is removed before its reference is dropped.
    notifyRemindQualazoRlView.setOnClickListener(null);
    notifyRemindQualazoRlView = null;
    notifyRemindStepRlView.setOnClickListener(null);
    notifyRemindStepRlView = null;
    notifyRemindFortuneRlView.setOnClickListener(null);
    notifyRemindFortuneRlView = null;
    notifyRemindSedentaryRlView.setOnClickListener(null);
    notifyRemindSedentaryRlView = null;
    notifyRemindAppRlView.setOnClickListener(null);
    notifyRemindAppRlView = null;
    notifyRemindPeriodRlView.setOnClickListener(null);
    notifyRemindPeriodRlView = null;
    notifyRemindWaterRlView.setOnClickListener(null);
    notifyRemindWaterRlView = null;
    notifyMemoRlView.setOnClickListener(null);
    notifyMemoRlView = null;
    notifyWishRlView.setOnClickListener(null);
    notifyWishRlView = null;
    // callIcos was already cleared above, but its view still holds a listener, so the listener is
    // detached through the kept reference.
    callNotifyLayoutView.setOnClickListener(null);
    callNotifyLayoutView = null;
    notifyRemindGiftRlView.setOnClickListener(null);
    notifyRemindGiftRlView = null;
    fragmentUserCallLayoutView.setOnClickListener(null);
    fragmentUserCallLayoutView = null;
    notifyGuideConfirmTvView.setOnClickListener(null);
    notifyGuideConfirmTvView = null;
    // Last of the fourteen; after this the binding holds neither views nor the activity.
    noLongerTipsNotifyGuideTvView.setOnClickListener(null);
    noLongerTipsNotifyGuideTvView = null;
  }
}
