/*
 * Holds one sig string in a package-visible field, null until set.
 */
package com.qualazo.qualazo.bean;

/**
 * Describe：腾讯sig
 */
public class TimSig {

    String sig;

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
