/*
 * Groups three settings fixed at construction into public fields: a glitter on/off flag, a
 * vibration intensity as an int and a touch color string.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述:设置
 */

public class JewSettings {
    //闪光灯开关
    public boolean isGlitterEnabled;
    //振动强度
    public int vibrationIntensity;
    //触摸闪光灯颜色
    public String touchColor;

    public JewSettings( boolean isGlitterEnabled, int vibrationIntensity, String touchColor) {
        this.isGlitterEnabled = isGlitterEnabled;
        this.vibrationIntensity = vibrationIntensity;
        this.touchColor = touchColor;
    }
}
