// Stand-in for the older Tencent IM SDK's message element kinds.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, Location, Video, UGC
}
