/*
 * Describes one selectable entry by display name, music_index and a selected flag; MusicItemBeans
 * builds four of these with indexes 1, 7, 9 and 10, all starting unselected.
 */
package com.qualazo.qualazo.bean;

public class MusicBrightBean {
    public MusicBrightBean(String name, int music_index, boolean isSelect) {
        this.name = name;
        this.music_index = music_index;
        this.isSelect = isSelect;
    }

    public MusicBrightBean() {
    }

    private String name;
    private int music_index;
    private boolean isSelect;

    public int getMusic_index() {
        return music_index;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setMusic_index(int music_index) {
        this.music_index = music_index;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * setSelect writes the isSelect field that isSelect() reads; the no-argument constructor
     * leaves it false and name null.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "MusicBrightBean{" +
                "name='" + name + '\'' +
                ", music_index=" + music_index +
                ", isSelect=" + isSelect +
                '}';
    }
}
