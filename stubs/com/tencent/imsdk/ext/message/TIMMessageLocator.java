// Stand-in for the older Tencent IM SDK's pointer to one message (for revoke notices).
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    private final long uniqueId;

    public TIMMessageLocator(long uniqueId) { this.uniqueId = uniqueId; }

    public long getMsgUniqueId() { return uniqueId; }
}
