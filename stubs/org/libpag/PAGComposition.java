// Stand-in for the PAG animation library (org.libpag), which no public Maven registry serves (checked):
// a stack of layers of a given size.
package org.libpag;

import java.util.ArrayList;
import java.util.List;

public class PAGComposition {
    private final int width;
    private final int height;
    final List<PAGComposition> layers = new ArrayList<>();

    protected PAGComposition(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static PAGComposition Make(int width, int height) {
        return new PAGComposition(width, height);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean addLayer(PAGComposition layer) {
        return layer != null && layers.add(layer);
    }

    /** The first image put into this composition or its layers, or null. */
    PAGImage firstImage() {
        for (PAGComposition layer : layers) {
            PAGImage image = layer.firstImage();
            if (image != null) {
                return image;
            }
        }
        return null;
    }
}
