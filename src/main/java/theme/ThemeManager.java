package theme;

import app.jewelry.JewelryUtils;

/** Picks the look: the dark LCT look while an LCT jewelry is paired, else the default. */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The current look. */
    public static ThemeConfig get() {
        return JewelryUtils.isCurrentLct() ? ThemeConfig.LCT : ThemeConfig.DEFAULT;
    }

    public boolean isLctTheme() {
        return get() == ThemeConfig.LCT;
    }
}
