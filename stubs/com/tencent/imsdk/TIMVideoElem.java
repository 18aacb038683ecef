// Stand-in for the older Tencent IM SDK's short-video element: local video and cover files.
package com.tencent.imsdk;

public class TIMVideoElem extends TIMElem {
    private String videoPath, snapshotPath;
    private long duration;

    public TIMElemType getType() { return TIMElemType.Video; }

    public String getVideoPath() { return videoPath; }

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }

    public String getSnapshotPath() { return snapshotPath; }

    public void setSnapshotPath(String snapshotPath) { this.snapshotPath = snapshotPath; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }
}
