package com.qualazo.qualazo.bean.eventbusObject;

//设置界面通知应用变化
public class SetNotifyAppChange {
}
