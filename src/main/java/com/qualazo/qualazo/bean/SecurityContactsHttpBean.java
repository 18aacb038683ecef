/*
 * Wraps the parsed list of SecurityContactsBean entries under info; getInfo returns the stored
 * list itself, which is null until set.
 */
package com.qualazo.qualazo.bean;

import java.util.List;

/**
 * Describe：通过HTTP获取的紧急联系人解析对象
 */
public class SecurityContactsHttpBean {

    private List<SecurityContactsBean> info;

    public List<SecurityContactsBean> getInfo() {
        return info;
    }

    public void setInfo(List<SecurityContactsBean> info) {
        this.info = info;
    }
}
