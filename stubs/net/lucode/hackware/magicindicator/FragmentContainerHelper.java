// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no public registry serves:
// switches the indicator to a tab with an animation when pages change without a pager's scroll events.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class FragmentContainerHelper {
    private final MagicIndicator indicator;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int duration = 150;
    private int lastIndex = -1;
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Moves the indicator from the current tab to selectedIndex, animated. */
    public void handlePageSelected(int selectedIndex) {
        if (lastIndex == selectedIndex) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        final int from = lastIndex < 0 ? selectedIndex : lastIndex;
        lastIndex = selectedIndex;
        indicator.onPageSelected(selectedIndex);
        animator = ValueAnimator.ofFloat(from, selectedIndex);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            int position = (int) Math.floor(value);
            indicator.onPageScrolled(position, value - position, 0);
        });
        animator.start();
    }
}
