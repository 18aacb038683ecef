package com.qualazo.qualazo.bean;

/** Answer of startGuard: the id of the guard session just started. */
public class GuardStartBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
