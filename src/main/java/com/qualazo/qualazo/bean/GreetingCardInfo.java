package com.qualazo.qualazo.bean;

/** Answer of getGreetingCardInfo: is_greetingcard is 1 when the greeting-card feature is on. */
public class GreetingCardInfo {
    private int is_greetingcard;

    public int getIs_greetingcard() {
        return is_greetingcard;
    }

    public void setIs_greetingcard(int is_greetingcard) {
        this.is_greetingcard = is_greetingcard;
    }
}
