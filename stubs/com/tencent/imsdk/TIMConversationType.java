// Stand-in for the older Tencent IM SDK's conversation kind (the IM service can't be had).
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
