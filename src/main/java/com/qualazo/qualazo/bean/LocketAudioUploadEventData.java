/*
 * Event carrying the LocketData whose audio upload finished; the field is final, so receivers read
 * it directly and cannot reassign it.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/**
 * 功能描述:Photo 语音上传完成事件
 */

public class LocketAudioUploadEventData implements EventData{
    public final LocketData locketData;

    public LocketAudioUploadEventData(LocketData locketData) {
        this.locketData = locketData;
    }
}
