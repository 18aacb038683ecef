// Stand-in for the older Tencent IM SDK's image element: the image file path on this device
// (both local users share the device, so the path stands for the uploaded image).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public TIMElemType getType() { return TIMElemType.Image; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    /** 0 original, 1 compressed. */
    public void setLevel(int level) { this.level = level; }

    public int getLevel() { return level; }
}
