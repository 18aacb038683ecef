/*
 * Carries a single music_index as an EventData value; the no-argument constructor leaves it at 0,
 * and toString prints it as MusicIndexBean{music_index=N}.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

public class MusicIndexBean implements EventData {
    public MusicIndexBean(int music_index) {
        this.music_index = music_index;
    }

    public MusicIndexBean() {
    }

    private int music_index;

    public int getMusic_index() {
        return music_index;
    }

    public void setMusic_index(int music_index) {
        this.music_index = music_index;
    }


    @Override
    public String toString() {
        return "MusicIndexBean{" +
                "music_index=" + music_index +
                '}';
    }
}
