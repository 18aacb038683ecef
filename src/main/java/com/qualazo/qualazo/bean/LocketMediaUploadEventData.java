/*
 * Event with no payload; posting it is itself the whole signal.
 */
package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/**
 * 功能描述:媒体上传事件
 */

public class LocketMediaUploadEventData implements EventData {
    public LocketMediaUploadEventData() {
    }
}
