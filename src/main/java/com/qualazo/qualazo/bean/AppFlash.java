package com.qualazo.qualazo.bean;

/** Answer of the old "app/flash/" call (the launch picture); nothing reads its fields. */
public class AppFlash {
}
