// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no public registry serves:
// a tab title: selected, deselected, entering (becoming selected) by enterPercent, leaving by leavePercent.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
