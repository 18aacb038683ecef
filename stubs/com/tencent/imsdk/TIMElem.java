// Stand-in for the older Tencent IM SDK's message element base.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
