// Stand-in for ShareSDK's title bar of its authorize page (the share SDK is not on Maven Central):
// a horizontal bar holding the title text.
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {
    private final TextView tvTitle;

    public TitleLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        tvTitle = new TextView(context);
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
