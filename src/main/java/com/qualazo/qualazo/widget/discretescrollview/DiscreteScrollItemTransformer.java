package com.qualazo.qualazo.widget.discretescrollview;

import android.view.View;

/** Changes an item by its distance from the centre: position 0 centred, -1/1 one item away. */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
