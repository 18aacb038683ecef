/*
 * Binds QianShareActivity's six view fields to views found in the source hierarchy and clears them
 * again on unbind. ButterKnife.bind in the activity's onCreate constructs this binding, so the
 * fields are set before initData reads them.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.fragment.QianDetailPage;

public class QianShareActivity_ViewBinding implements Unbinder {
  private QianShareActivity target;

  @UiThread
  public QianShareActivity_ViewBinding(QianShareActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the stated type; the quoted field
    // name goes into that error message.
    target.shareContentLayout = Utils.findRequiredViewAsType(source, R.id.share_content_layout, "field 'shareContentLayout'", LinearLayout.class);
    target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.share_head_icon_image, "field 'userHeadImg'", ImageView.class);
    target.userNickName = Utils.findRequiredViewAsType(source, R.id.share_user_name_tv, "field 'userNickName'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.share_date_tv, "field 'dateTv'", TextView.class);
    target.qianDetailPage = Utils.findRequiredViewAsType(source, R.id.qian_detail_page_layout, "field 'qianDetailPage'", QianDetailPage.class);
    target.mShareTitleInfo = Utils.findRequiredViewAsType(source, R.id.share_title_info_tv, "field 'mShareTitleInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QianShareActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released, and any later access from the activity sees
    // null.
    target.shareContentLayout = null;
    target.userHeadImg = null;
    target.userNickName = null;
    target.dateTv = null;
    target.qianDetailPage = null;
    target.mShareTitleInfo = null;
  }
}
