/*
 * Holds one int greetingCardId, which reads 0 until setGreetingCardId is called.
 */
package com.qualazo.qualazo.bean.holderBean;

public class SendGreetingCardResponse {
    private int greetingCardId;

    public int getGreetingCardId() {
        return greetingCardId;
    }

    public void setGreetingCardId(int greetingCardId) {
        this.greetingCardId = greetingCardId;
    }
}
