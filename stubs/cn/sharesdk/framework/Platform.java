// Stand-in for the ShareSDK platform class (the share SDK is not on Maven Central): a named
// platform that hands each share to ShareSDK's record of sent shares and reports completion.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Holds a platform's name and an optional listener; share records the params with ShareSDK, then
 * reports to the listener. An unset share type reads as 0.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    /** Action code of a share in listener callbacks. */
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is sent to the platform in this stub, unlike ShareSDK, so onError and onCancel are
     * never called.
     */
    public void share(ShareParams params) {
        ShareSDK.record(name, params);
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("platform", name);
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    /** What one share sends. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) { values.put("title", title); }
        public String getTitle() { return (String) values.get("title"); }
        public void setText(String text) { values.put("text", text); }
        public String getText() { return (String) values.get("text"); }
        public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }
        public String getImagePath() { return (String) values.get("imagePath"); }
        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }
        public String getImageUrl() { return (String) values.get("imageUrl"); }
        public void setUrl(String url) { values.put("url", url); }
        public String getUrl() { return (String) values.get("url"); }
        public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }
        public String getTitleUrl() { return (String) values.get("titleUrl"); }
        public void setFilePath(String filePath) { values.put("filePath", filePath); }
        public String getFilePath() { return (String) values.get("filePath"); }
        public void setShareType(int shareType) { values.put("shareType", shareType); }
        public int getShareType() { Object t = values.get("shareType"); return t == null ? 0 : (Integer) t; }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}
