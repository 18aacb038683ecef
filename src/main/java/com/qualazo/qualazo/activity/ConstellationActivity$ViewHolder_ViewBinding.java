/*
 * Connects a ConstellationActivity.ViewHolder to the views of one inflated pager page, and later
 * detaches it. The constructor finds each view by resource id under the given source view and
 * stores it in the matching holder field. unbind() nulls every one of those fields and forgets the
 * holder. The two methods are meant to run as a pair: construct once, then unbind at most once,
 * because a second unbind throws.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

/**
 * Implements Unbinder, so whoever owns the page can release all of the holder's view references
 * with a single unbind() call.
 */
public class ConstellationActivity$ViewHolder_ViewBinding implements Unbinder
{
    /**
     * The holder being filled. It becomes null once unbind() has run, and that null is how a
     * repeated unbind is detected.
     */
    private ConstellationActivity.ViewHolder target;

    /**
     * Every lookup is required. findRequiredViewAsType throws when the id is not found under
     * source or the view is not of the requested class, and the quoted field name appears in the
     * message. Lookups run top to bottom, so a failure leaves earlier fields set and later ones
     * untouched. The annotation restricts this to the UI thread.
     */
    @UiThread
    public ConstellationActivity$ViewHolder_ViewBinding(ConstellationActivity.ViewHolder target, View source) {
        this.target = target;

        // The holder's own constructor later hides this avatar, along with the nickname and
        // profile views, when the screen is not showing the user's own sign.
        target.mCommentHeadIcon = Utils.findRequiredViewAsType(source, R.id.comment_head_icon, "field 'mCommentHeadIcon'", RoundImageView.class);
        target.mCommentNickNameTv = Utils.findRequiredViewAsType(source, R.id.comment_nick_name_tv, "field 'mCommentNickNameTv'", TextView.class);
        target.mProfileInfoTv = Utils.findRequiredViewAsType(source, R.id.profile_info_tv, "field 'mProfileInfoTv'", TextView.class);
        target.mColumnNameTv = Utils.findRequiredViewAsType(source, R.id.column_name_tv, "field 'mColumnNameTv'", TextView.class);
        target.mConstellationCommentColumnInfo = Utils.findRequiredViewAsType(source, R.id.constellation_comment_column_info, "field 'mConstellationCommentColumnInfo'", TextView.class);
        target.mCommentContentLayout = Utils.findRequiredViewAsType(source, R.id.comment_content_layout, "field 'mCommentContentLayout'", LinearLayout.class);
        target.mConConstellationIcon = Utils.findRequiredViewAsType(source, R.id.con_constellation_icon, "field 'mConConstellationIcon'", ImageView.class);
        target.mConConstellationNameTv = Utils.findRequiredViewAsType(source, R.id.con_constellation_name_tv, "field 'mConConstellationNameTv'", TextView.class);
        target.mConConstellationDateTv = Utils.findRequiredViewAsType(source, R.id.con_constellation_date_tv, "field 'mConConstellationDateTv'", TextView.class);
        target.mConTotalLuckyValueRatingbar = Utils.findRequiredViewAsType(source, R.id.con_total_lucky_value_ratingbar, "field 'mConTotalLuckyValueRatingbar'", RatingBar.class);
        target.mConTotalSummaryTv = Utils.findRequiredViewAsType(source, R.id.con_total_summary_tv, "field 'mConTotalSummaryTv'", TextView.class);
        target.mConPageDateTv = Utils.findRequiredViewAsType(source, R.id.con_page_date_tv, "field 'mConPageDateTv'", TextView.class);
        target.mConDateFortuneTv = Utils.findRequiredViewAsType(source, R.id.con_date_fortune_tv, "field 'mConDateFortuneTv'", TextView.class);
        target.mConDateFortuneInfoTv = Utils.findRequiredViewAsType(source, R.id.con_date_fortune_info_tv, "field 'mConDateFortuneInfoTv'", TextView.class);
        target.mConLoveLuckyIndexTv = Utils.findRequiredViewAsType(source, R.id.con_love_lucky_index_tv, "field 'mConLoveLuckyIndexTv'", TextView.class);
        target.mConLoveLuckyIndexRatingbar = Utils.findRequiredViewAsType(source, R.id.con_love_lucky_index_ratingbar, "field 'mConLoveLuckyIndexRatingbar'", RatingBar.class);
        target.mConLuckyColorTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_color_tv, "field 'mConLuckyColorTv'", TextView.class);
        target.mConLuckyColorValueTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_color_value_tv, "field 'mConLuckyColorValueTv'", TextView.class);
        // The ids here are con_wark_lucky_index_tv and con_wark_lucky_index_ratingbar, while the
        // fields are named mConWork…. Pair id and field by these lines rather than by name when
        // renaming either side.
        target.mConWorkLuckyIndexTv = Utils.findRequiredViewAsType(source, R.id.con_wark_lucky_index_tv, "field 'mConWorkLuckyIndexTv'", TextView.class);
        target.mConWorkLuckyIndexRatingbar = Utils.findRequiredViewAsType(source, R.id.con_wark_lucky_index_ratingbar, "field 'mConWorkLuckyIndexRatingbar'", RatingBar.class);
        target.mConLuckyNumberTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_number_tv, "field 'mConLuckyNumberTv'", TextView.class);
        target.mConLuckyNumberValueTv = Utils.findRequiredViewAsType(source, R.id.con_lucky_number_value_tv, "field 'mConLuckyNumberValueTv'", TextView.class);
        target.mConMoneyLuckyIndexTv = Utils.findRequiredViewAsType(source, R.id.con_money_lucky_index_tv, "field 'mConMoneyLuckyIndexTv'", TextView.class);
        target.mConMoneyLuckyIndexRatingbar = Utils.findRequiredViewAsType(source, R.id.con_money_lucky_index_ratingbar, "field 'mConMoneyLuckyIndexRatingbar'", RatingBar.class);
        // Likewise, the id con_offirend_tv feeds the field mConMatchFriendTv, so the two names do
        // not line up.
        target.mConMatchFriendTv = Utils.findRequiredViewAsType(source, R.id.con_offirend_tv, "field 'mConMatchFriendTv'", TextView.class);
        target.mDateLoveTv = Utils.findRequiredViewAsType(source, R.id.date_love_tv, "field 'mDateLoveTv'", TextView.class);
        target.mConLoveLuckySummaryTv = Utils.findRequiredViewAsType(source, R.id.con_love_lucky_summary_tv, "field 'mConLoveLuckySummaryTv'", TextView.class);
        target.mDateCauseTv = Utils.findRequiredViewAsType(source, R.id.date_cause_tv, "field 'mDateCauseTv'", TextView.class);
        target.mConWorkLuckySummaryTv = Utils.findRequiredViewAsType(source, R.id.con_wark_lucky_summary_tv, "field 'mConWorkLuckySummaryTv'", TextView.class);
        target.mDateMoneyTv = Utils.findRequiredViewAsType(source, R.id.date_money_tv, "field 'mDateMoneyTv'", TextView.class);
        target.mMoneyInfoTv = Utils.findRequiredViewAsType(source, R.id.money_info_tv, "field 'mMoneyInfoTv'", TextView.class);
        target.mConBottomContentLayout = Utils.findRequiredViewAsType(source, R.id.con_bottom_content_layout, "field 'mConBottomContentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the holder reference be cleared first, while the fields are still
        // reachable through the local for nulling below.
        ConstellationActivity.ViewHolder target = this.target;
        // A second call fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the page views. After this, any
        // access through these fields sees null until a new binding fills them again.
        target.mCommentHeadIcon = null;
        target.mCommentNickNameTv = null;
        target.mProfileInfoTv = null;
        target.mColumnNameTv = null;
        target.mConstellationCommentColumnInfo = null;
        target.mCommentContentLayout = null;
        target.mConConstellationIcon = null;
        target.mConConstellationNameTv = null;
        target.mConConstellationDateTv = null;
        target.mConTotalLuckyValueRatingbar = null;
        target.mConTotalSummaryTv = null;
        target.mConPageDateTv = null;
        target.mConDateFortuneTv = null;
        target.mConDateFortuneInfoTv = null;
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
        target.mDateLoveTv = null;
        target.mConLoveLuckySummaryTv = null;
        target.mDateCauseTv = null;
        target.mConWorkLuckySummaryTv = null;
        target.mDateMoneyTv = null;
        target.mMoneyInfoTv = null;
        target.mConBottomContentLayout = null;
    }
}
