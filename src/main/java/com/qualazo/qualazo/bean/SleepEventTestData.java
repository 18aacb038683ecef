package com.qualazo.qualazo.bean;

import com.jalvovo.framework.event.EventData;

/** Event data (E_SLEEP_TEST_DATA_RECEIVE): a raw sleep packet from the jewelry as hex, for the test screen. */
public class SleepEventTestData implements EventData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
