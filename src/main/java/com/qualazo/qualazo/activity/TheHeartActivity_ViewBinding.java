/*
 * Attaches fourteen views of the heart screen to fields of a TheHeartActivity and detaches them
 * again, including custom widgets such as the pull-zoom scroll view, the time-line image and the
 * centered view pager. The constructor finds every view under the source root by id and casts it
 * to the field's type. Unbind nulls the same fields and then its own target reference. The two
 * calls pair up: the fields hold views only between them, and a second unbind throws.
 */
package com.qualazo.qualazo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.PullZoomScrollView;
import com.qualazo.qualazo.widget.TimeLineImageView;
import com.qualazo.qualazo.widget.fuCardView.CenterViewPager;

public class TheHeartActivity_ViewBinding<T extends TheHeartActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TheHeartActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in field order, so the first missing or mistyped id stops the constructor
        // with an error naming that field and leaves every later field unset.
        target.historyListView = Utils.findRequiredViewAsType(source, R.id.the_heart_content_layout, "field 'historyListView'", ListView.class);
        target.sc = Utils.findRequiredViewAsType(source, R.id.user_content_scrollview, "field 'sc'", PullZoomScrollView.class);
        target.theLine = Utils.findRequiredViewAsType(source, R.id.activity_the_heart_list_header_line, "field 'theLine'", TextView.class);
        target.theLine1 = Utils.findRequiredViewAsType(source, R.id.activity_the_heart_list_header_line1, "field 'theLine1'", FrameLayout.class);
        target.topBackground = Utils.findRequiredViewAsType(source, R.id.user_top_bottom_img, "field 'topBackground'", TimeLineImageView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.the_heart_pager, "field 'viewPager'", CenterViewPager.class);
        target.walkData = Utils.findRequiredViewAsType(source, R.id.the_heart_walk_data, "field 'walkData'", TextView.class);
        target.togetherData = Utils.findRequiredViewAsType(source, R.id.the_heart_together_day_tv, "field 'togetherData'", TextView.class);
        target.sendView = Utils.findRequiredViewAsType(source, R.id.the_heart_send_view, "field 'sendView'", LinearLayout.class);
        target.topBackgroundFv = Utils.findRequiredViewAsType(source, R.id.user_top_bottom_img_fv, "field 'topBackgroundFv'", RelativeLayout.class);
        // The mask is looked up without a type, so the field receives a plain View and any view
        // class at that id is accepted.
        target.topBackgroundMask = Utils.findRequiredView(source, R.id.user_top_bottom_mask, "field 'topBackgroundMask'");
        target.qualazo_haveyougood = Utils.findRequiredViewAsType(source, R.id.qualazo_haveyougood, "field 'qualazo_haveyougood'", TextView.class);
        target.jewelryNotBind = Utils.findRequiredViewAsType(source, R.id.activity_the_heart_walked_together_not, "field 'jewelryNotBind'", TextView.class);
        target.jewelryBindLayout = Utils.findRequiredViewAsType(source, R.id.activity_the_heart_walked_together_view, "field 'jewelryBindLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target reference doubles as the bound flag: null means unbind already ran, so a
        // repeat call fails fast instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.historyListView = null;
        target.sc = null;
        target.theLine = null;
        target.theLine1 = null;
        target.topBackground = null;
        target.viewPager = null;
        target.walkData = null;
        target.togetherData = null;
        target.sendView = null;
        target.topBackgroundFv = null;
        target.topBackgroundMask = null;
        target.qualazo_haveyougood = null;
        target.jewelryNotBind = null;
        target.jewelryBindLayout = null;

        // Cleared after the fields, so the guard above trips on the next call only once every view
        // reference is already gone.
        this.target = null;
    }
}
