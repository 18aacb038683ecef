package com.qualazo.qualazo.bean;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;

import java.util.ArrayList;

public class MusicItemBeans {
    /**
     * Builds the list once and returns the same shared instance on every call. Changes to isSelect
     * made by one caller are seen by all callers.
     */
    public static ArrayList<MusicBrightBean> getMusicBrightBeans() {
        if (musicBrightBeans == null) {
            // The labels are resolved on the first call and cached, so they stay in the language
            // that was active then. QualaZoApplication.appContext must already be set at that
            // point.
            musicBrightBeans = new ArrayList<MusicBrightBean>();
            // The indices 1, 7, 9 and 10 are not consecutive, so look entries up by
            // getMusic_index(), not by list position.
            musicBrightBeans.add(new MusicBrightBean(QualaZoApplication.appContext.getString(R.string.call_remind_mode_1), 1, false));
            musicBrightBeans.add(new MusicBrightBean(QualaZoApplication.appContext.getString(R.string.call_remind_mode_2), 7, false));
            musicBrightBeans.add(new MusicBrightBean(QualaZoApplication.appContext.getString(R.string.call_remind_mode_3), 9, false));
            musicBrightBeans.add(new MusicBrightBean(QualaZoApplication.appContext.getString(R.string.call_remind_mode_4), 10, false));
        }
        return musicBrightBeans;
    }

    /**
     * Public and mutable. Setting it to null makes the next getMusicBrightBeans() call rebuild the
     * list.
     */
    public static ArrayList<MusicBrightBean> musicBrightBeans;
}
