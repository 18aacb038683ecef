// Stand-in for the ScalableVideoView library view (com.yqritc.scalablevideoview.ScalableVideoView),
// which no public Maven registry serves. It is the project's own video view under the library's name.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.util.AttributeSet;

public class ScalableVideoView extends com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView {
    public ScalableVideoView(Context context) {
        super(context);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
