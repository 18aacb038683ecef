package com.qualazo.qualazo.widget.fallingView;

import android.graphics.drawable.Drawable;

/**
 * How the objects of a {@link FallingView} look and move: the picture, its size (px, optionally
 * varied per object), its falling speed (px per frame, optionally varied) and the sideways wind
 * (px per frame, optionally varied, optionally changing direction). Made with {@link Builder}.
 */
public class FallingConfig {
    final Drawable drawable;
    int speed = 3;
    boolean randomSpeed;
    int width;
    int height;
    boolean randomSize;
    int wind;
    boolean randomWind;
    boolean windChange;

    private FallingConfig(Drawable drawable) {
        this.drawable = drawable;
        this.width = drawable == null ? 0 : drawable.getIntrinsicWidth();
        this.height = drawable == null ? 0 : drawable.getIntrinsicHeight();
    }

    public static class Builder {
        private final FallingConfig config;

        public Builder(Drawable drawable) {
            config = new FallingConfig(drawable);
        }

        public Builder setSpeed(int speed, boolean random) {
            config.speed = speed;
            config.randomSpeed = random;
            return this;
        }

        public Builder setSize(int width, int height, boolean random) {
            config.width = width;
            config.height = height;
            config.randomSize = random;
            return this;
        }

        public Builder setWind(int wind, boolean random, boolean change) {
            config.wind = wind;
            config.randomWind = random;
            config.windChange = change;
            return this;
        }

        public FallingConfig build() {
            return config;
        }
    }
}
