/*
 * Keeps the application context in a public static field, set in onCreate before the superclass
 * call, so code without its own Context can reach it.
 */
package com.qualazo.qualazo;

import android.app.Application;
import android.content.Context;

public class QualazoWearApplication extends Application {

    @Override
    public void onCreate() {
        mAppllicationContext = getApplicationContext();

        super.onCreate();
    }

    public static Context mAppllicationContext;


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }
}
