package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/** Event data: the path of a picture or video the Unity scene wants shared (E_VIS_FACEBOOK_IMAGE / _VEDIO). */
public class FaceBookSharePathEventData implements EventData {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
