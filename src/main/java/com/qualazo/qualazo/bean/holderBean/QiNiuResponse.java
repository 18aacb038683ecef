package com.qualazo.qualazo.bean.holderBean;

import java.io.Serializable;

/** The storage server's answer to an upload: the stored key (and its content hash). */
public class QiNiuResponse implements Serializable {
    private String key;
    private String hash;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
