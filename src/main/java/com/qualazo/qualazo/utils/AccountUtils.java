package com.qualazo.qualazo.utils;

import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Owner;

/**
 * Keeps QualaZoApplication.currentOwner on the logged-in account stored in the database
 * (Owner rows; the logged-in one has isLogin set).
 */
public class AccountUtils {

    /** Loads the logged-in owner when none is held yet. */
    public static void init() {
        if (QualaZoApplication.currentOwner == null) {
            QualaZoApplication.currentOwner = Owner.getCurrOwner();
        }
    }

    /**
     * Reloads the owner from the database when the one held is not logged in (the blank
     * fallback, e.g. after the process restarted in the background); a logged-in owner is kept,
     * with any changes not yet saved.
     */
    public static void refreshAccount() {
        Owner owner = QualaZoApplication.currentOwner;
        if (owner == null || !owner.isLogin()) {
            QualaZoApplication.currentOwner = null;
            QualaZoApplication.currentOwner = Owner.getCurrOwner();
        }
    }
}
