// Stand-in for the older Tencent IM SDK's message extension: locator matching.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) { this.msg = msg; }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && msg.getMsgUniqueId() == locator.getMsgUniqueId();
    }

    public TIMMessageLocator getMessageLocator() { return new TIMMessageLocator(msg.getMsgUniqueId()); }
}
