// Stand-in for Tencent Mars' native log writer (com.tencent.mars.xlog.Xlog), which no public registry
// serves. Log.setLogImp takes it; the stand-in writes nothing itself (Log goes to logcat).
package com.tencent.mars.xlog;

public class Xlog {
    public Xlog() {
    }
}
