/*
 * Holds a photo's thumbnail path, full path and selection flag as public fields that callers read
 * and change directly.
 */
package com.qualazo.qualazo.bean;

public class MemoryPhotoSelectBean {

    public String thumbPath;
    public String path;
    public boolean isSelected;

    public MemoryPhotoSelectBean(String thumbPath, String path, boolean isSelected) {
        this.thumbPath = thumbPath;
        this.path = path;
        this.isSelected = isSelected;
    }
}
