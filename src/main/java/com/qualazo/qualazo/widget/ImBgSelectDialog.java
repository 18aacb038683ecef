package com.qualazo.qualazo.widget;

import android.content.Context;

/**
 * The chat-background picker of {@link ImBackgroundPicker} under the names the chat screen uses:
 * open/close, and a Callback whose onMakePhotoClick is the picker's add tile.
 */
public class ImBgSelectDialog extends ImBackgroundPicker {
    public interface Callback {
        void onMakePhotoClick();

        void onItemClick(int resId);
    }

    public ImBgSelectDialog(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        setListener(callback == null ? null : new BackgroundSelectListener() {
            @Override
            public void onAddClick() {
                callback.onMakePhotoClick();
            }

            @Override
            public void onItemClick(int resId) {
                callback.onItemClick(resId);
            }
        });
    }

    public void open() {
        show();
    }

    public void close() {
        dismiss();
    }
}
