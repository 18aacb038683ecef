/*
 * Binds each @BindView field of ShareConstellationActivity to the view with the matching id under
 * a source view, and clears those fields again in unbind. The constructor fetches every id through
 * findRequiredViewAsType, which checks that the view exists and has the expected class. The quoted
 * field name labels any error from a failed lookup. unbind works once: it drops the target and
 * nulls every field, and a second call throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public class ShareConstellationActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  private ShareConstellationActivity target;

  @UiThread
  public ShareConstellationActivity_ViewBinding(ShareConstellationActivity target, View source) {
    this.target = target;

    target.mShareConHeadLayoutImage = Utils.findRequiredViewAsType(source, R.id.share_con_head_layout_image, "field 'mShareConHeadLayoutImage'", ImageView.class);
    target.mShareConHeadIcon = Utils.findRequiredViewAsType(source, R.id.share_con_head_icon, "field 'mShareConHeadIcon'", RoundImageView.class);
    target.mShareConNickNameTv = Utils.findRequiredViewAsType(source, R.id.share_con_nick_name_tv, "field 'mShareConNickNameTv'", TextView.class);
    target.mShareConDateTv = Utils.findRequiredViewAsType(source, R.id.share_con_date_tv, "field 'mShareConDateTv'", TextView.class);
    target.mShareConNameTv = Utils.findRequiredViewAsType(source, R.id.share_con_name_tv, "field 'mShareConNameTv'", TextView.class);
    target.mShareConIndexRatingbar = Utils.findRequiredViewAsType(source, R.id.share_con_index_ratingbar, "field 'mShareConIndexRatingbar'", RatingBar.class);
    target.mShareConMoodTitleTv = Utils.findRequiredViewAsType(source, R.id.share_con_mood_title_tv, "field 'mShareConMoodTitleTv'", TextView.class);
    target.mShareConMoodTv = Utils.findRequiredViewAsType(source, R.id.share_con_mood_tv, "field 'mShareConMoodTv'", TextView.class);
    target.mConLoveLuckyIndexTv = Utils.findRequiredViewAsType(source, R.id.con_love_lucky_index_tv, "field 'mConLoveLuckyIndexTv'", TextView.class);
    target.mConLoveLuckyIndexRatingbar = Utils.findRequiredViewAsType(source, R.id.con_love_lucky_index_ratingbar, "field 'mConLoveLuckyIndexRatingbar'", RatingBar.class);
    target.mConLuckyColorTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_color_tv, "field 'mConLuckyColorTv'", TextView.class);
    target.mConLuckyColorValueTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_color_value_tv, "field 'mConLuckyColorValueTv'", TextView.class);
    // Binding goes by id, not by field name: this field takes con_wark_lucky_index_tv, and the
    // match-friend fields take the con_offirend ids.
    target.mConWorkLuckyIndexTv = Utils.findRequiredViewAsType(source, R.id.con_wark_lucky_index_tv, "field 'mConWorkLuckyIndexTv'", TextView.class);
    target.mConWorkLuckyIndexRatingbar = Utils.findRequiredViewAsType(source, R.id.con_wark_lucky_index_ratingbar, "field 'mConWorkLuckyIndexRatingbar'", RatingBar.class);
    target.mConLuckyNumberTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_number_tv, "field 'mConLuckyNumberTv'", TextView.class);
    target.mConLuckyNumberValueTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_number_value_tv, "field 'mConLuckyNumberValueTv'", TextView.class);
    target.mConMoneyLuckyIndexTv = Utils.findRequiredViewAsType(source, R.id.con_money_lucky_index_tv, "field 'mConMoneyLuckyIndexTv'", TextView.class);
    target.mConMoneyLuckyIndexRatingbar = Utils.findRequiredViewAsType(source, R.id.con_money_lucky_index_ratingbar, "field 'mConMoneyLuckyIndexRatingbar'", RatingBar.class);
    target.mConMatchFriendTv = Utils.findRequiredViewAsType(source, R.id.con_offirend_tv, "field 'mConMatchFriendTv'", TextView.class);
    target.mConMatchFriendValueTv = Utils.findRequiredViewAsType(source, R.id.con_offirend_value_tv, "field 'mConMatchFriendValueTv'", TextView.class);
    target.mShareConTextDataLayout = Utils.findRequiredViewAsType(source, R.id.share_con_text_data_layout, "field 'mShareConTextDataLayout'", ViewGroup.class);
    target.bottomImg = Utils.findRequiredViewAsType(source, R.id.share_con_bottom_image, "field 'bottomImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are reset, so a
    // second call fails the null check.
    ShareConstellationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to each bound view; the activity must not touch these fields
    // after unbind.
    target.mShareConHeadLayoutImage = null;
    target.mShareConHeadIcon = null;
    target.mShareConNickNameTv = null;
    target.mShareConDateTv = null;
    target.mShareConNameTv = null;
    target.mShareConIndexRatingbar = null;
    target.mShareConMoodTitleTv = null;
    target.mShareConMoodTv = null;
    target.mConLoveLuckyIndexTv = null;
    target.mConLoveLuckyIndexRatingbar = null;
    target.mConLuckyColorTv = null;
    target.mConLuckyColorValueTv = null;
    target.mConWorkLuckyIndexTv = null;
    target.mConWorkLuckyIndexRatingbar = null;
    target.mConLuckyNumberTv = null;
    target.mConLuckyNumberValueTv = null;
    target.mConMoneyLuckyIndexTv = null;
    target.mConMoneyLuckyIndexRatingbar = null;
    target.mConMatchFriendTv = null;
    target.mConMatchFriendValueTv = null;
    target.mShareConTextDataLayout = null;
    target.bottomImg = null;
  }
}
