package com.qualazo.qualazo.bean;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.NoAutoIncrement;
import com.qualazo.library.db.annotation.Table;

/** A cached backend answer in the local DB: the request key (its URL) and the raw JSON. */
@Table(name = "data_cache")
public class DataCache {
    @Id
    @NoAutoIncrement
    @Column(column = "data_key")
    private String key;
    @Column(column = "data_value")
    private String value;

    public DataCache() {
    }

    public DataCache(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
