// Stand-in for the JPush SDK's custom (pass-through) message, as the push receiver reads it:
// the payload text is in `message`.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String title;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message + "}";
    }
}
