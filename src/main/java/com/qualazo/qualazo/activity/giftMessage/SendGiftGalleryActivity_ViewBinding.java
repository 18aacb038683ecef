/*
 * Looks up five views in the given source view and stores them in SendGiftGalleryActivity's
 * @BindView fields. Each lookup is required and typed, so a missing id or a view of another class
 * fails here in the constructor rather than at first use.
 */
package com.qualazo.qualazo.activity.giftMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.discretescrollview.DiscreteScrollView;

import butterknife.internal.Utils;

public class SendGiftGalleryActivity_ViewBinding implements Unbinder {
    private SendGiftGalleryActivity target;

    @UiThread
    public SendGiftGalleryActivity_ViewBinding(SendGiftGalleryActivity target, View source) {
        this.target = target;

        target.itemPicker = Utils.findRequiredViewAsType(source, R.id.item_picker, "field 'itemPicker'", DiscreteScrollView.class);
        target.mIndexIv0 = Utils.findRequiredViewAsType(source, R.id.gift_gallery_index0_iv, "field 'mIndexIv0'", ImageView.class);
        target.mIndexIv1 = Utils.findRequiredViewAsType(source, R.id.gift_gallery_index1_iv, "field 'mIndexIv1'", ImageView.class);
        target.mIndexIv2 = Utils.findRequiredViewAsType(source, R.id.gift_gallery_index2_iv, "field 'mIndexIv2'", ImageView.class);
        target.doTv = Utils.findRequiredViewAsType(source, R.id.do_tv, "field 'doTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, so each binding can be cleared only once;
        // nulling the fields drops the activity's references to its views.
        SendGiftGalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemPicker = null;
        target.mIndexIv0 = null;
        target.mIndexIv1 = null;
        target.mIndexIv2 = null;
        target.doTv = null;
    }
}
