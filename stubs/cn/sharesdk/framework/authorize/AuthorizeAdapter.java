// Stand-in for ShareSDK's hook into its authorize page (the share SDK is not on Maven Central).
// The page hands the adapter its title bar and body, then calls onCreate, where a subclass
// changes them; the adapter keeps whether the logo and the pop-up animation are still wanted.
package cn.sharesdk.framework.authorize;

import android.view.View;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
    private TitleLayout titleLayout;
    private View bodyView;
    private boolean logoShown = true;
    private boolean popUpAnimation = true;

    /** Called by the authorize page with its views, before onCreate. */
    public void setAuthorizeViews(TitleLayout titleLayout, View bodyView) {
        this.titleLayout = titleLayout;
        this.bodyView = bodyView;
    }

    public void onCreate() {
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void hideShareSDKLogo() {
        logoShown = false;
    }

    public boolean isLogoShown() {
        return logoShown;
    }

    public void disablePopUpAnimation() {
        popUpAnimation = false;
    }

    public boolean isPopUpAnimation() {
        return popUpAnimation;
    }
}
