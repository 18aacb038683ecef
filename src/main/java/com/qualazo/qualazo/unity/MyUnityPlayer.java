/*
 * Unity player whose kill() override has an empty body, so calling kill on this player does
 * nothing.
 */
package com.qualazo.qualazo.unity;

import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer {

    public MyUnityPlayer(ContextWrapper contextWrapper) {
        super(contextWrapper);
    }

    @Override
    protected void kill() {
        //屏蔽unity exit();方法
    }
}
