package com.qualazo.qualazo.bean;

/** One tab of a home screen's bottom bar: its icon when not selected, when selected, and its name. */
public class HomepageBottomInfo {
    private final int unSelectIconRes;
    private final int selectIconRes;
    private final int nameRes;

    public HomepageBottomInfo(int unSelectIconRes, int selectIconRes, int nameRes) {
        this.unSelectIconRes = unSelectIconRes;
        this.selectIconRes = selectIconRes;
        this.nameRes = nameRes;
    }

    public int getUnSelectIconRes() {
        return unSelectIconRes;
    }

    public int getSelectIconRes() {
        return selectIconRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
