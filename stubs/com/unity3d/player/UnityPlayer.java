// Stand-in for the Unity engine's player view (the Unity runtime is a host program that can't be had).
// It is a plain FrameLayout the activity shows; it tracks the lifecycle calls the activity forwards
// (pause, resume, focus, configuration, low memory, quit), takes input events, and receives
// UnitySendMessage calls, which it keeps in order (readable through sentMessages()) as the scene's
// scripts would receive them.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    /** The activity hosting the player, as Unity scripts reach it. */
    public static Activity currentActivity;

    /** One UnitySendMessage call: game object, method and its string argument. */
    public static final class SentMessage {
        public final String gameObject;
        public final String method;
        public final String argument;

        SentMessage(String gameObject, String method, String argument) {
            this.gameObject = gameObject;
            this.method = method;
            this.argument = argument;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + argument + ")";
        }
    }

    private static final List<SentMessage> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private boolean running = true;
    private boolean paused;
    private boolean focused;
    private int inputEvents;

    public UnityPlayer(ContextWrapper context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Calls {@code method} on the scene's {@code gameObject} with {@code argument}. */
    public static void UnitySendMessage(String gameObject, String method, String argument) {
        SentMessage m = new SentMessage(gameObject, method, argument);
        MESSAGES.add(m);
        Log.i(TAG, "UnitySendMessage " + m);
    }

    /** The messages the scene has received, oldest first. */
    public static List<SentMessage> sentMessages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    public static void clearSentMessages() {
        MESSAGES.clear();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRunning() {
        return running;
    }

    public void lowMemory() {
        Log.i(TAG, "low memory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configuration " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public boolean hasWindowFocusForPlayer() {
        return focused;
    }

    /** The engine takes every input event while it runs. */
    public boolean injectEvent(InputEvent event) {
        if (!running || event == null) return false;
        inputEvents++;
        return true;
    }

    public int getInjectedEventCount() {
        return inputEvents;
    }

    /** Stops the engine, then calls kill() (the engine ends its process there). */
    public void quit() {
        if (!running) return;
        running = false;
        if (currentActivity != null && currentActivity == getContext()) {
            currentActivity = null;
        }
        kill();
    }

    /** The engine's process exit; the stand-in only logs it. */
    protected void kill() {
        Log.i(TAG, "kill");
    }
}
