/*
 * Scales each item by its distance from the centre position: 0 gives maxScale, a distance of 1 or
 * more gives minScale, and values in between are interpolated linearly. The Builder fills one
 * instance, and build() returns that same object.
 */
package com.qualazo.qualazo.widget.discretescrollview;

import android.view.View;

/** Shrinks items as they leave the centre, down to minScale one item away; built with {@link Builder}. */
public class ScaleItemTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 0.8f;
    private float maxScale = 1f;

    @Override
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        // With the defaults, position 0.5 gives closeness 0.5 and scale 0.8 + 0.2 × 0.5 = 0.9.
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleItemTransformer transformer = new ScaleItemTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public ScaleItemTransformer build() {
            return transformer;
        }
    }
}
