// Stand-in for the PAG animation library (org.libpag), which no public Maven registry serves (checked):
// a PAG file from the assets. The stand-in cannot decode the animation: it knows only that the asset
// exists and the images put into it.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class PAGFile extends PAGComposition {
    private final String path;
    private final Map<Integer, PAGImage> images = new HashMap<>();

    private PAGFile(String path) {
        super(0, 0);
        this.path = path;
    }

    /** The file at the asset path, or null when there is none. */
    public static PAGFile Load(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return new PAGFile(path);
        } catch (IOException e) {
            return null;
        }
    }

    public String path() {
        return path;
    }

    public void replaceImage(int editableIndex, PAGImage image) {
        if (image == null) {
            images.remove(editableIndex);
        } else {
            images.put(editableIndex, image);
        }
    }

    @Override
    PAGImage firstImage() {
        return images.isEmpty() ? super.firstImage() : images.values().iterator().next();
    }
}
