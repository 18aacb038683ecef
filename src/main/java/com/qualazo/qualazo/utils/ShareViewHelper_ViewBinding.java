/*
 * Binding class that ButterKnife.bind pairs with ShareViewHelper: its constructor looks up the
 * seven share icons in the source view by id and assigns them to the helper's fields, and unbind
 * clears them again.
 */
package com.qualazo.qualazo.utils;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class ShareViewHelper_ViewBinding implements Unbinder {
    private ShareViewHelper target;

    @UiThread
    public ShareViewHelper_ViewBinding(ShareViewHelper target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or not an ImageView, naming the quoted
        // field in the message.
        target.shareIconQQ = Utils.findRequiredViewAsType(source, R.id.share_icon_qq, "field 'shareIconQQ'", ImageView.class);
        target.shareIconQzone = Utils.findRequiredViewAsType(source, R.id.share_icon_qzone, "field 'shareIconQzone'", ImageView.class);
        target.shareIconWeibo = Utils.findRequiredViewAsType(source, R.id.share_icon_weibo, "field 'shareIconWeibo'", ImageView.class);
        target.shareIconWechar = Utils.findRequiredViewAsType(source, R.id.share_icon_wechar, "field 'shareIconWechar'", ImageView.class);
        target.shareIconWecharMoment = Utils.findRequiredViewAsType(source, R.id.share_icon_wechar_moment, "field 'shareIconWecharMoment'", ImageView.class);
        target.shareIconFacebook = Utils.findRequiredViewAsType(source, R.id.share_icon_facebook, "field 'shareIconFacebook'", ImageView.class);
        target.shareIconTwitter = Utils.findRequiredViewAsType(source, R.id.share_icon_twitter, "field 'shareIconTwitter'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareViewHelper target = this.target;
        // unbind may run only once; a second call throws, and target is cleared before the fields
        // so this binding no longer holds the helper.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareIconQQ = null;
        target.shareIconQzone = null;
        target.shareIconWeibo = null;
        target.shareIconWechar = null;
        target.shareIconWecharMoment = null;
        target.shareIconFacebook = null;
        target.shareIconTwitter = null;

    }
}
