// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no public registry serves:
// a tab title. a = selected, c = deselected, b = entering (becoming selected) by enterPercent,
// d = leaving by leavePercent; the one-letter names are the ones the app overrides.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void a(int index, int totalCount);

    void c(int index, int totalCount);

    void b(int index, int totalCount, float enterPercent, boolean leftToRight);

    void d(int index, int totalCount, float leavePercent, boolean leftToRight);
}
