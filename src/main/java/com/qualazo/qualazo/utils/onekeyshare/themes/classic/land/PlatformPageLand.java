/*
 * Landscape form of PlatformPage. onCreate requests landscape orientation before the base onCreate
 * runs, so the page is set up after the rotation request. The adapter factory is overridden so
 * PlatformPageAdapterLand lays out the platform list.
 */
package com.qualazo.qualazo.utils.onekeyshare.themes.classic.land;

import com.qualazo.qualazo.utils.onekeyshare.OnekeyShareThemeImpl;
import com.qualazo.qualazo.utils.onekeyshare.themes.classic.PlatformPage;
import com.qualazo.qualazo.utils.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

    public PlatformPageLand(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    public void onCreate() {
        requestLandscapeOrientation();
        super.onCreate();
    }

    protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
        return new PlatformPageAdapterLand(this, platformList);
    }

}
