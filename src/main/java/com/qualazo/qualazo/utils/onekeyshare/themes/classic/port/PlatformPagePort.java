/*
 * Portrait form of PlatformPage. onCreate requests portrait orientation before the base onCreate
 * runs, so the page is set up after the rotation request. The adapter factory is overridden so
 * PlatformPageAdapterPort lays out the platform list.
 */
package com.qualazo.qualazo.utils.onekeyshare.themes.classic.port;

import com.qualazo.qualazo.utils.onekeyshare.OnekeyShareThemeImpl;
import com.qualazo.qualazo.utils.onekeyshare.themes.classic.PlatformPage;
import com.qualazo.qualazo.utils.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

    public PlatformPagePort(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    public void onCreate() {
        requestPortraitOrientation();
        super.onCreate();
    }

    protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
        return new PlatformPageAdapterPort(this, platformList);
    }

}
