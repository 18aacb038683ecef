/*
 * Holds two fixed sets of Android resource ids, one for each look, which themed screens read
 * through getters. Each instance is built once by the private constructor from positional
 * arguments. The two constant declarations must therefore list their values in the constructor's
 * parameter order. Instances never change after construction, and ThemeManager chooses between the
 * two constants.
 */
package theme;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.qualazo.qualazo.R;

/**
 * One look of the app: the resources that themed pages and dialogs take. DEFAULT is the normal
 * light look; LCT is the dark look used while a photo-locket (LCT) jewelry is paired.
 */
public class ThemeConfig {

    /**
     * Arguments follow the constructor's order. First come the two flags, then the background,
     * theme colour, sub colour, button background and text, item background, and logout background
     * and text. Then come the dialog background and the title, info, message, cancel, sure, line,
     * primary text and secondary text colours. Last are the option and selected option
     * backgrounds, cancel icon colour, save text colour and save background.
     */
    public static final ThemeConfig DEFAULT = new ThemeConfig(false, false,
            R.drawable.shape_white_20, R.color.black, R.color.text_color_gray_99,
            R.drawable.shape_solid_black_8, R.color.white, R.drawable.shape_white_20,
            R.drawable.shape_white_20, R.color.text_color_black_important,
            R.drawable.shape_white_20, R.color.text_color_black_important, R.color.text_color_gray_99,
            R.color.text_color_black_nomal, R.color.text_color_gray_99, R.color.text_color_black_important,
            R.color.text_color_gray_ee, R.color.text_color_black_important, R.color.text_color_gray_99,
            R.drawable.shape_light_gray_15, R.drawable.shape_solid_black_8, -1,
            R.color.white, R.drawable.shape_solid_black_8);

    /**
     * Same order as DEFAULT, with both flags true. Several roles share one id here; for example,
     * white serves the button text, title, primary text, cancel icon and save text.
     */
    public static final ThemeConfig LCT = new ThemeConfig(true, true,
            R.drawable.lct_bg, R.color.color_main_lct, R.color.color_sub_lct,
            R.drawable.shape_lct_white10_12, R.color.white, R.drawable.shape_lct_white10_12,
            R.drawable.shape_lct_white10_12, R.color.color_me_lct,
            R.drawable.lct_bg, R.color.white, R.color.text_color_white_70,
            R.color.text_color_white_70, R.color.text_color_white_54, R.color.color_main_lct,
            R.color.text_color_white_54, R.color.white, R.color.text_color_white_70,
            R.drawable.shape_lct_white10_10, R.drawable.shape_lct_white10_7, R.color.white,
            R.color.white, R.drawable.shape_lct_white10_12);

    private final boolean deviceThemeEnabled;
    /**
     * isDarkTheme and isSpecialStyle both return this one flag, so their answers never differ.
     */
    private final boolean dark;
    /**
     * Each holds an Android resource id, drawable or colour as the matching getter's annotation
     * says. The exception is cancelIconColor, which is -1 in DEFAULT.
     */
    private final int backgroundRes, themeColorRes, subColorRes, buttonBackgroundRes, buttonTextColorRes,
            itemBackgroundRes, logoutBackgroundRes, logoutTextColorRes, dialogBackground, titleColor, infoColor,
            messageColor, cancelColor, sureColor, lineColor, primaryTextColor, secondaryTextColor,
            optionBackground, selectedOptionBackground, cancelIconColor, saveTextColor, saveBackground;

    /**
     * Private, so DEFAULT and LCT are the only instances; the arguments are stored unchanged, with
     * no checks.
     */
    private ThemeConfig(boolean deviceThemeEnabled, boolean dark, int backgroundRes, int themeColorRes,
                        int subColorRes, int buttonBackgroundRes, int buttonTextColorRes, int itemBackgroundRes,
                        int logoutBackgroundRes, int logoutTextColorRes, int dialogBackground, int titleColor,
                        int infoColor, int messageColor, int cancelColor, int sureColor, int lineColor,
                        int primaryTextColor, int secondaryTextColor, int optionBackground,
                        int selectedOptionBackground, int cancelIconColor, int saveTextColor, int saveBackground) {
        this.deviceThemeEnabled = deviceThemeEnabled;
        this.dark = dark;
        this.backgroundRes = backgroundRes;
        this.themeColorRes = themeColorRes;
        this.subColorRes = subColorRes;
        this.buttonBackgroundRes = buttonBackgroundRes;
        this.buttonTextColorRes = buttonTextColorRes;
        this.itemBackgroundRes = itemBackgroundRes;
        this.logoutBackgroundRes = logoutBackgroundRes;
        this.logoutTextColorRes = logoutTextColorRes;
        this.dialogBackground = dialogBackground;
        this.titleColor = titleColor;
        this.infoColor = infoColor;
        this.messageColor = messageColor;
        this.cancelColor = cancelColor;
        this.sureColor = sureColor;
        this.lineColor = lineColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.optionBackground = optionBackground;
        this.selectedOptionBackground = selectedOptionBackground;
        this.cancelIconColor = cancelIconColor;
        this.saveTextColor = saveTextColor;
        this.saveBackground = saveBackground;
    }

    /** Whether pages and dialogs are to be themed (false for the normal look). */
    public boolean isDeviceThemeEnabled() {
        return deviceThemeEnabled;
    }

    public boolean isDarkTheme() {
        return dark;
    }

    /** The dark look also lays some rows out edge to edge with fixed light values. */
    public boolean isSpecialStyle() {
        return dark;
    }

    /**
     * The getters return the stored ids unchanged, and their annotations let lint check that
     * callers resolve drawables and colours with the matching lookup.
     */
    @DrawableRes public int getBackgroundRes() { return backgroundRes; }
    @ColorRes public int getThemeColorRes() { return themeColorRes; }
    @ColorRes public int getSubColorRes() { return subColorRes; }
    @DrawableRes public int getButtonBackgroundRes() { return buttonBackgroundRes; }
    @ColorRes public int getButtonTextColorRes() { return buttonTextColorRes; }
    @DrawableRes public int getItemBackgroundRes() { return itemBackgroundRes; }
    @DrawableRes public int getLogoutBackgroundRes() { return logoutBackgroundRes; }
    @ColorRes public int getLogoutTextColorRes() { return logoutTextColorRes; }
    @DrawableRes public int getDialogBackground() { return dialogBackground; }
    @ColorRes public int getTitleColor() { return titleColor; }
    @ColorRes public int getInfoColor() { return infoColor; }
    @ColorRes public int getMessageColor() { return messageColor; }
    @ColorRes public int getCancelColor() { return cancelColor; }
    @ColorRes public int getSureColor() { return sureColor; }
    @ColorRes public int getLineColor() { return lineColor; }
    @ColorRes public int getPrimaryTextColor() { return primaryTextColor; }
    @ColorRes public int getSecondaryTextColor() { return secondaryTextColor; }
    @DrawableRes public int getOptionBackground() { return optionBackground; }
    @DrawableRes public int getSelectedOptionBackground() { return selectedOptionBackground; }
    /** -1 when the cancel icon keeps its own colours. */
    public int getCancelIconColor() { return cancelIconColor; }
    @ColorRes public int getSaveTextColor() { return saveTextColor; }
    @DrawableRes public int getSaveBackground() { return saveBackground; }
}
