package com.qualazo.qualazo.bean.holderBean;

import java.io.Serializable;

/** The upload grant from getQiNiuToken: the key (file path) to upload under and its upload token. */
public class GetQiNiuToken implements Serializable {
    private String filePath;
    private String upToken;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }
}
