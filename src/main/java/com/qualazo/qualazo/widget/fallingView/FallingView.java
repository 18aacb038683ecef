/*
 * A posted Runnable moves every item one step and invalidates the view, and onDraw then paints
 * each item's drawable at its current place. The Runnable reposts itself every 16 ms while the
 * list has items. Adding to an empty list starts the loop; clearAnimation and detaching stop it.
 * Items share the view's Random and size, and each is first placed only once the view has a width
 * and height.
 */
package com.qualazo.qualazo.widget.fallingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Objects (pictures) falling down the view, each from a random place at the top, drifting with the
 * wind and starting again at the top when they leave the bottom. clearAnimation() also removes them.
 */
public class FallingView extends View {
    private static final long FRAME_MS = 16;
    private final List<Item> items = new ArrayList<>();
    private final Random random = new Random();
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (Item item : items) {
                item.move();
            }
            invalidate();
            if (!items.isEmpty()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds count objects of the config and starts them falling. */
    public void addFallingObjects(FallingConfig config, int count) {
        // Posting only when the list was empty keeps a single loop running; a second chain would
        // move every item twice per frame.
        boolean wasEmpty = items.isEmpty();
        for (int i = 0; i < count; i++) {
            items.add(new Item(config));
        }
        if (wasEmpty) {
            post(frame);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        items.clear();
        removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops re-attachment from starting a second loop beside one that is still
        // queued.
        removeCallbacks(frame);
        if (!items.isEmpty()) {
            post(frame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Item item : items) {
            item.draw(canvas);
        }
    }

    private class Item {
        final FallingConfig config;
        float x;
        float y;
        int w;
        int h;
        float speed;
        float wind;
        boolean placed;

        Item(FallingConfig config) {
            this.config = config;
        }

        /**
         * Each call rolls a new size scale of 0.5–1.0, a speed of 0.5–1.5 times config.speed and a
         * wind of 0–1 times config.wind. When windChange is set, a coin flip decides the wind's
         * sign.
         */
        private void reset(boolean anywhere) {
            float scale = config.randomSize ? 0.5f + random.nextFloat() * 0.5f : 1f;
            w = Math.max(1, (int) (config.width * scale));
            h = Math.max(1, (int) (config.height * scale));
            speed = config.randomSpeed ? config.speed * (0.5f + random.nextFloat()) : config.speed;
            wind = config.randomWind ? config.wind * random.nextFloat() : config.wind;
            if (config.windChange && random.nextBoolean()) {
                wind = -wind;
            }
            x = random.nextInt(Math.max(1, getWidth()));
            // anywhere spreads first placements over one view height above the top, so items don't
            // arrive together: for an 800 px view, y falls in -800..-1. A recycled item restarts
            // just above the top, at -h.
            y = anywhere ? random.nextInt(Math.max(1, getHeight())) - getHeight() : -h;
            placed = true;
        }

        void move() {
            // Before layout there is no area to place an item in, so it stays unplaced and draw()
            // skips it.
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            if (!placed) {
                reset(true);
            }
            y += speed;
            x += wind;
            // An item restarts once it falls past the bottom or moves more than its own width
            // beyond either side.
            if (y > getHeight() || x < -w || x > getWidth() + w) {
                reset(false);
            }
        }

        void draw(Canvas canvas) {
            Drawable d = config.drawable;
            if (d == null || !placed) {
                return;
            }
            d.setBounds((int) x, (int) y, (int) x + w, (int) y + h);
            d.draw(canvas);
        }
    }
}
