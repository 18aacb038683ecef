/*
 * Customizes the ShareSDK authorization page when it is created. It hides the SDK logo and the
 * title bar and turns off the default pop-up animation. Instead, it slides the parent of the page
 * body in from the left over one second.
 */
package com.qualazo.qualazo.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareAutherizeAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        hideShareSDKLogo();

        TitleLayout llTitle = getTitleLayout();
        llTitle.setVisibility(View.GONE);
        llTitle.setBackgroundColor(Color.GRAY);
        llTitle.getTvTitle().setGravity(Gravity.CENTER);
        disablePopUpAnimation();

        View rv = (View) getBodyView().getParent();
        // X moves from minus one view width to zero, so the view enters from fully off-screen on
        // the left; Y does not move.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F);
        ta.setDuration(1000);
        rv.setAnimation(ta);
    }
}
