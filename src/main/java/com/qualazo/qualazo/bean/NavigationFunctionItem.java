package com.qualazo.qualazo.bean;

import android.app.Activity;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.ConstellationActivity;
import com.qualazo.qualazo.activity.NotifyActivity;
import com.qualazo.qualazo.activity.LoveSpacePinkActivity;
import com.qualazo.qualazo.activity.memory.MemoryListActivity;

/**
 * An entry of the old home's side drawer: name, icon and the screen it opens (null only closes the
 * drawer). CURR_FUNCRIONS is the drawer's list; the constellation entry stays at index 1, which
 * NavigationDrawerFragment.showRedPoint relies on when it hides that entry.
 */
public class NavigationFunctionItem {
    public static final NavigationFunctionItem[] CURR_FUNCRIONS = {
            new NavigationFunctionItem(R.string.heart, R.drawable.new_home_magic, LoveSpacePinkActivity.class),
            new NavigationFunctionItem(R.string.constellation, R.drawable.new_home_lucky, ConstellationActivity.class),
            new NavigationFunctionItem(R.string.memory, R.drawable.new_home_sg, MemoryListActivity.class),
            new NavigationFunctionItem(R.string.notify, R.drawable.new_home_xylx, NotifyActivity.class),
    };

    private final int nameRes;
    private final int iconRes;
    private final Class<? extends Activity> targetActivity;

    public NavigationFunctionItem(int nameRes, int iconRes, Class<? extends Activity> targetActivity) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.targetActivity = targetActivity;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }
}
