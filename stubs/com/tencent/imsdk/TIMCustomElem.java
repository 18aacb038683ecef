// Stand-in for the older Tencent IM SDK's custom-data element.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];
    private String desc = "";

    public TIMElemType getType() { return TIMElemType.Custom; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data == null ? new byte[0] : data; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }
}
