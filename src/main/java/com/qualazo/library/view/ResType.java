package com.qualazo.library.view;

/**
 * Kind of resource named by {@link com.qualazo.library.view.annotation.ResInject}.
 */
public enum ResType {
    Boolean,
    Color,
    Dimension,
    Drawable,
    Integer,
    String
}
