/*
 * Binds and clears the child views of QianDetailPage. The constructor looks up eight views by id
 * in the inflated source and stores them in the page's package-visible fields. unbind nulls those
 * fields again. ButterKnife.bind(this, view) in QianDetailPage is what locates and runs this
 * constructor.
 */
package com.qualazo.qualazo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.ExpandableTextView;

import butterknife.internal.Utils;

public class QianDetailPage_ViewBinding implements Unbinder {
    private QianDetailPage target;

    @UiThread
    public QianDetailPage_ViewBinding(QianDetailPage target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name is used in that error.
        target.contentScrollview = Utils.findRequiredViewAsType(source, R.id.qian_detail_content_scrollview, "field 'contentScrollview'", ScrollView.class);
        target.hasSakeTv = Utils.findRequiredViewAsType(source, R.id.qian_has_shake_tv, "field 'hasSakeTv'", TextView.class);
        target.qianTypeLayout = Utils.findRequiredViewAsType(source, R.id.qian_type_layout, "field 'qianTypeLayout'", FrameLayout.class);
        target.qianTypeNameTv = Utils.findRequiredViewAsType(source, R.id.qian_type_name_tv, "field 'qianTypeNameTv'", TextView.class);
        target.qianContentTv = Utils.findRequiredViewAsType(source, R.id.qian_qian_content_tv, "field 'qianContentTv'", TextView.class);
        target.viewQianTv = Utils.findRequiredViewAsType(source, R.id.qian_view_qian_detail_tv, "field 'viewQianTv'", LinearLayout.class);
        target.qianDetailEtv = Utils.findRequiredViewAsType(source, R.id.qian_detail_etv, "field 'qianDetailEtv'", ExpandableTextView.class);
        target.openIv = Utils.findRequiredViewAsType(source, R.id.qian_view_detail_icon, "field 'openIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        QianDetailPage target = this.target;
        // A second unbind throws, because the target reference is cleared before the fields are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentScrollview = null;
        target.hasSakeTv = null;
        target.qianTypeLayout = null;
        target.qianTypeNameTv = null;
        target.qianContentTv = null;
        target.viewQianTv = null;
        target.qianDetailEtv = null;
        target.openIv = null;
    }
}
