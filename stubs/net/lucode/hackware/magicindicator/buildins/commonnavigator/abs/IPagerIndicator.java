// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no public registry serves:
// the mark under the selected title; it gets the titles' places from the navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The content bounds of each title, in the navigator's coordinates. */
    void onPositionDataProvide(List<RectF> titleBounds);
}
