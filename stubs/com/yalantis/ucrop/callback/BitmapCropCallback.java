// Stand-in for uCrop's crop result callback (com.yalantis.ucrop.callback.BitmapCropCallback); uCrop is
// not served by a public Maven registry.
package com.yalantis.ucrop.callback;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface BitmapCropCallback {
    void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(@NonNull Throwable t);
}
