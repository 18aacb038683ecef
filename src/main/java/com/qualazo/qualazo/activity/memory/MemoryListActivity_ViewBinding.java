/*
 * Connects each view field of a MemoryListActivity to the view with the matching resource id
 * inside a given root view, and later releases those references. The constructor does every lookup
 * up front on the UI thread. A layout that lacks one of the ids, or holds the wrong class at one,
 * fails right there rather than when the field is first used. unbind is the counterpart: it may
 * run only once, and afterwards every bound field of the activity is null and this object no
 * longer refers to the activity. No click listeners are attached here, unlike the page activity's
 * binding.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PageWidget;
import com.qualazo.qualazo.widget.pullToRefresh.PullToRefreshListView;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

import butterknife.internal.Utils;

public class MemoryListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared by unbind; null here is how unbind
   * detects that the bindings were already released.
   */
  private MemoryListActivity target;

  /**
   * Touches views, so it runs on the UI thread; the activity's fields are assigned directly, so
   * they must be non-private and non-final.
   */
  @UiThread
  public MemoryListActivity_ViewBinding(MemoryListActivity target, View source) {
    this.target = target;

    // findRequiredView returns a plain View and throws IllegalStateException naming the field when
    // source has no view with that id; the loosely typed fields such as enterLayout, layout and
    // the layoutEnter group are filled this way.
    target.enterLayout = Utils.findRequiredView(source, R.id.activity_memory_list_enter_layout, "field 'enterLayout'");
    // findRequiredViewAsType also checks the class, so memory_enter_close must be a TextView; a
    // mismatch throws IllegalStateException quoting the "field 'close'" text instead of a
    // ClassCastException later.
    target.close = Utils.findRequiredViewAsType(source, R.id.memory_enter_close, "field 'close'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.memory_enter_logo, "field 'logo'", ImageView.class);
    target.tap = Utils.findRequiredViewAsType(source, R.id.memory_enter_tap, "field 'tap'", ImageView.class);
    target.diary = Utils.findRequiredViewAsType(source, R.id.memory_enter_diary, "field 'diary'", ImageView.class);
    // PageWidget, PullToRefreshListView and ScalableVideoView are checked like any other class, so
    // the inflated layout must declare those classes or subclasses of them at these ids.
    target.pageWidget = Utils.findRequiredViewAsType(source, R.id.page_view, "field 'pageWidget'", PageWidget.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.memory_list_list, "field 'listView'", PullToRefreshListView.class);
    target.btnBg = Utils.findRequiredViewAsType(source, R.id.memory_btn_bg, "field 'btnBg'", TextView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.memory_btn_layout, "field 'btnLayout'", LinearLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.memory_btn_close, "field 'btnClose'", ImageView.class);
    target.btnSay = Utils.findRequiredViewAsType(source, R.id.memory_btn_say, "field 'btnSay'", LinearLayout.class);
    target.btnPhoto = Utils.findRequiredViewAsType(source, R.id.memory_btn_photo, "field 'btnPhoto'", LinearLayout.class);
    target.btnVoice = Utils.findRequiredViewAsType(source, R.id.memory_btn_voice, "field 'btnVoice'", LinearLayout.class);
    target.btnVedio = Utils.findRequiredViewAsType(source, R.id.memory_btn_vedio, "field 'btnVedio'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.memory_list_empty, "field 'emptyLayout'", LinearLayout.class);
    target.layout = Utils.findRequiredView(source, R.id.activity_memory_list_layout, "field 'layout'");
    target.emptyDiary = Utils.findRequiredViewAsType(source, R.id.activity_memory_list_empty_diary, "field 'emptyDiary'", LinearLayout.class);
    target.emptyPhoto = Utils.findRequiredViewAsType(source, R.id.activity_memory_list_empty_photo, "field 'emptyPhoto'", LinearLayout.class);
    target.emptyVoice = Utils.findRequiredViewAsType(source, R.id.activity_memory_list_empty_voice, "field 'emptyVoice'", LinearLayout.class);
    target.emptyVedio = Utils.findRequiredViewAsType(source, R.id.activity_memory_list_empty_vedio, "field 'emptyVedio'", LinearLayout.class);
    target.emptyIv = Utils.findRequiredViewAsType(source, R.id.activity_memory_list_empty_iv, "field 'emptyIv'", ImageView.class);
    target.layoutEnter = Utils.findRequiredView(source, R.id.layout_memory_list_enter, "field 'layoutEnter'");
    target.layoutDiary = Utils.findRequiredView(source, R.id.layout_memory_list_enter_diary, "field 'layoutDiary'");
    target.layoutPicture = Utils.findRequiredView(source, R.id.layout_memory_list_enter_picture, "field 'layoutPicture'");
    target.layoutVoice = Utils.findRequiredView(source, R.id.layout_memory_list_enter_voice, "field 'layoutVoice'");
    target.layoutVedio = Utils.findRequiredView(source, R.id.layout_memory_list_enter_vedio, "field 'layoutVedio'");
    target.Saytv = Utils.findRequiredViewAsType(source, R.id.memory_say_tx, "field 'Saytv'", TextView.class);
    target.sayLayout = Utils.findRequiredView(source, R.id.list_say_layout, "field 'sayLayout'");
    target.audioView = Utils.findRequiredView(source, R.id.list_audio_layout, "field 'audioView'");
    target.mAudioVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.make_card_audio_play_btn, "field 'mAudioVideoPlayBtn'", ImageView.class);
    target.audioTv = Utils.findRequiredViewAsType(source, R.id.memory_photo_show_tv, "field 'audioTv'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_layout, "field 'audioLayout'", FrameLayout.class);
    target.audioGif = Utils.findRequiredViewAsType(source, R.id.audio_gif, "field 'audioGif'", ImageView.class);
    // Every lookup starts from source, not from a parent such as vedioView, and a search by id
    // returns the first match in the tree, so these ids must be unique across the whole layout for
    // the right view to be bound.
    target.vedioView = Utils.findRequiredView(source, R.id.list_vedio_layout, "field 'vedioView'");
    target.mVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.vedio_play_btn, "field 'mVideoPlayBtn'", ImageView.class);
    target.mScalableVideoView = Utils.findRequiredViewAsType(source, R.id.vedio_video_view, "field 'mScalableVideoView'", ScalableVideoView.class);
    target.mMakeCardTopCoverIv = Utils.findRequiredViewAsType(source, R.id.vedio_conver_layer, "field 'mMakeCardTopCoverIv'", ImageView.class);
    target.vedioTv = Utils.findRequiredViewAsType(source, R.id.vedio_show_tv, "field 'vedioTv'", TextView.class);
    target.photoView = Utils.findRequiredView(source, R.id.list_photo_layout, "field 'photoView'");
    target.vp = Utils.findRequiredViewAsType(source, R.id.memory_photo_show_vp, "field 'vp'", ViewPager.class);
    target.photoTv = Utils.findRequiredViewAsType(source, R.id.memory_photo1_show_tv, "field 'photoTv'", TextView.class);
  }

  /**
   * Works in a fixed order: read target, fail if it is already cleared, drop this object's
   * reference, then null the activity's fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    MemoryListActivity target = this.target;
    // A second call throws instead of doing nothing, so whoever holds this Unbinder must call it
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity no longer references any of these views; code that reads one
    // of these fields after unbind gets null.
    target.enterLayout = null;
    target.close = null;
    target.logo = null;
    target.tap = null;
    target.diary = null;
    target.pageWidget = null;
    target.listView = null;
    target.btnBg = null;
    target.btnLayout = null;
    target.btnClose = null;
    target.btnSay = null;
    target.btnPhoto = null;
    target.btnVoice = null;
    target.btnVedio = null;
    target.emptyLayout = null;
    target.layout = null;
    target.emptyDiary = null;
    target.emptyPhoto = null;
    target.emptyVoice = null;
    target.emptyVedio = null;
    target.emptyIv = null;
    target.layoutEnter = null;
    target.layoutDiary = null;
    target.layoutPicture = null;
    target.layoutVoice = null;
    target.layoutVedio = null;
    target.Saytv = null;
    target.sayLayout = null;
    target.audioView = null;
    target.mAudioVideoPlayBtn = null;
    target.audioTv = null;
    target.audioLayout = null;
    target.audioGif = null;
    target.vedioView = null;
    target.mVideoPlayBtn = null;
    target.mScalableVideoView = null;
    target.mMakeCardTopCoverIv = null;
    target.vedioTv = null;
    target.photoView = null;
    target.vp = null;
    target.photoTv = null;
  }
}
