// Stand-in for the older Tencent IM SDK's file element: a local file path and its name.
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public TIMElemType getType() { return TIMElemType.File; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }
}
