/*
 * Static helpers that let windows draw behind the system bars and then push content back out of
 * the way. enableEdgeToEdge and enableEdgeToEdgeForDialog turn off decor fitting. The status-bar
 * helpers choose the bar colour and whether icons are dark or light. Each setup method attaches an
 * inset listener to one view and turns the current system-bar or IME insets into padding, a
 * margin, a translation or extra height. Each listener overwrites the value instead of adding to
 * it, so dispatching insets again does not stack up. Each listener also returns the insets
 * unconsumed, so child views still get them.
 */
package com.qualazo.qualazo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.annotation.ColorInt;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-Edge 工具类
 * 提供传统 View 方式的 Edge-to-Edge 适配方法
 */
public class EdgeToEdgeUtils {
    
    /**
     * 启用 Edge-to-Edge 模式
     * 
     * @param activity Activity 实例
     */
    public static void enableEdgeToEdge(Activity activity) {
        // A null activity is ignored instead of throwing.
        if (activity == null) {
            return;
        }
        
        // ComponentActivity 使用 EdgeToEdge API
        if (activity instanceof ComponentActivity) {
            // ComponentActivity would use androidx's EdgeToEdge helper (activity 1.8+), which the
            // linked androidx.activity lacks, so it takes the manual window-flag path too.
            enableEdgeToEdgeManually(activity);
        } else {
            // 对于非 ComponentActivity，手动实现 Edge-to-Edge
            enableEdgeToEdgeManually(activity);
        }
    }
    
    /**
     * 为 Dialog 启用 Edge-to-Edge 模式，并正确处理状态栏和导航栏高度
     * 
     * @param dialog Dialog 实例
     * @param contentView Dialog 的内容视图（通常是根布局）
     */
    public static void enableEdgeToEdgeForDialog(Dialog dialog, View contentView) {
        if (dialog == null || contentView == null) {
            return;
        }
        
        // A dialog that has no window yet is skipped, so the caller must run this after the window
        // exists.
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        
        // 为 window 启用 edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false);
        
        // 处理 WindowInsets，确保内容不被系统栏遮挡
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            // Runs on every inset dispatch with the current bar sizes. Left and right margins are
            // left alone.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 应用 margin 确保内容不被系统栏挡住
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // If the content view's parent gives it plain LayoutParams without margins, no margin
            // is applied at all.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginParams.topMargin = systemBars.top; // 状态栏高度
                marginParams.bottomMargin = systemBars.bottom; // 导航栏高度
                v.setLayoutParams(marginParams);
            }
            return insets;
        });
    }
    
    /**
     * 手动启用 Edge-to-Edge（用于非 ComponentActivity）
     */
    private static void enableEdgeToEdgeManually(Activity activity) {
        // Both a null activity and a null window are ignored.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        
        Window window = activity.getWindow();
        
        // 1. 设置窗口不适配系统窗口
        WindowCompat.setDecorFitsSystemWindows(window, false);
        
        int sdkInt = Build.VERSION.SDK_INT;
        // 2. 清除半透明状态栏和导航栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The translucent flags must be cleared so the window can draw the bar backgrounds itself,
        // which the next flag turns on. Otherwise the system scrim would hide the colours set
        // below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        
        // 3. 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        
        // 4. Android 15 之前手动设置状态栏和导航栏透明
        if (sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // From Android 15 (VANILLA_ICE_CREAM) on, this step is skipped and the bars are left
            // at whatever the system draws.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }
    
    /**
     * 根据颜色亮度计算是否使用深色状态栏图标
     *
     */
    private static boolean isLightColor(@ColorInt int color) {
        // 计算颜色亮度
        double luminance = (0.299 * Color.red(color) + 
                           0.587 * Color.green(color) + 
                           0.114 * Color.blue(color));
        // 亮度大于 128 使用深色图标，否则使用浅色图标
        return luminance > 128;
    }
    
    /**
     * 恢复窗口适配系统栏（关闭 Edge-to-Edge）
     * 
     * @param activity Activity 实例
     */
    public static void setFitsSystemWindows(Activity activity) {
        // Only decor fitting is restored. The window flags and transparent bar colours set by
        // enableEdgeToEdgeManually stay in place.
        if (activity == null) {
            return;
        }
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
    }
    
    /**
     * 设置统一顶部栏样式的状态栏颜色和图标颜色
     * 根据背景色亮度自动调整状态栏图标颜色（深色背景用浅色图标，浅色背景用深色图标）
     * Android 15+ 上不设置状态栏背景颜色
     * 
     * @param activity Activity 实例
     * @param backgroundColor 状态栏背景色（通常是统一顶部栏的背景色）
     */
    public static void setStatusBarColorForUnifiedTopBar(Activity activity, @ColorInt int backgroundColor) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        
        int sdkInt = Build.VERSION.SDK_INT;
        // From Android 15 on, the background colour is left out, but the icon colour below is
        // still set.
        if (sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Android 15 之前需要手动设置状态栏颜色
            activity.getWindow().setStatusBarColor(backgroundColor);
        }
        
        // Brightness is weighted 0.299 red + 0.587 green + 0.114 blue and must be strictly above
        // 128 for dark icons. White scores 255 and gets dark icons. Pure red scores about 76.2 and
        // gets light icons. A grey of 128 is not above 128, so it gets light icons.
        boolean isLightBackground = isLightColor(backgroundColor);
        setStatusBarContentDark(activity, isLightBackground);
    }
    
    /**
     * 设置状态栏内容（图标）颜色
     * 
     * @param activity Activity 实例
     * @param isDark true 表示使用深色图标（浅色背景），false 表示使用浅色图标（深色背景）
     */
    public static void setStatusBarContentDark(Activity activity, boolean isDark) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        
        // WindowInsetsController is used from Android 11 (R) on; older versions take the legacy
        // flag path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用 WindowInsetsController
            try {
                WindowInsetsController controller = activity.getWindow().getInsetsController();
                if (controller != null) {
                    // The mask allows only APPEARANCE_LIGHT_STATUS_BARS to change and leaves other
                    // appearance bits alone. Passing 0 clears that bit, which gives light icons.
                    int appearance = isDark ? 
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0;
                    controller.setSystemBarsAppearance(
                        appearance,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );
                }
            } catch (Exception e) {
                // Fallback: setSystemBarsAppearance 可能不支持
                setStatusBarContentDarkLegacy(activity, isDark);
            }
        } else {
            // Below Android 11 the system-UI flag path is the only one taken.
            setStatusBarContentDarkLegacy(activity, isDark);
        }
    }
    
    /**
     * 使用传统方式设置状态栏内容颜色（Android 11 以下）
     */
    private static void setStatusBarContentDarkLegacy(Activity activity, boolean isDark) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            // The current flags are read first so that only the light-status-bar bit changes and
            // every other system-UI flag stays as it is.
            int flags = decorView.getSystemUiVisibility();
            if (isDark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 为底部添加系统栏与 IME 键盘高度之和的 padding
     */
    public static void setupBottomIMEInsets(View view) {
        if (view == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            // This sums the system-bar and IME bottom insets. For example, a 48px navigation bar
            // with the keyboard hidden (IME inset 0) gives 48px.
            int bottomPadding = systemBars.bottom + imeInsets.bottom;
            // The bottom padding from the layout is replaced, not added to; the other three sides
            // stay as they are.
            v.setPadding(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    bottomPadding
            );
            return insets;
        });
    }
    
    /**
     * 为底部添加 inset padding（用于底部固定内容，如底部导航栏）
     */
    public static void setupBottomInsets(View view) {
        if (view == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Only the bottom padding follows the system bars. With no bottom bar the inset is 0,
            // and padding is set to 0.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 为底部系统栏添加 padding
            v.setPadding(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    systemBars.bottom
            );
            return insets;
        });
    }
    
    /**
     * 为 LoveHomeAct 的底部元素添加 inset padding
     * 调整后的高度 = BOTTOM_INSET + LoveHomeAct原有高的 56dp
     */
    public static void setupBottomInsetsForLoveHomeAct(View view) {
        if (view == null) {
            return;
        }
        
        // This fixed height for the bottom element is added on top of the bar inset.
        final int LOVE_HOME_ACT_BOTTOM_HEIGHT_DP = 56; // LoveHomeAct 底部元素原来的高度 56dp
        
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 应用 padding（使用 view 的 context 来获取资源）
            int extraPaddingPx = AppUtils.dpToPx(v.getContext(), LOVE_HOME_ACT_BOTTOM_HEIGHT_DP);
            // The dp value is converted with the view's own context each time. For example, 56dp
            // at density 3 is 168px, so a 48px bar gives a bottom padding of 216px.
            v.setPadding(
                    v.getPaddingLeft(),
                    v.getPaddingTop(),
                    v.getPaddingRight(),
                    systemBars.bottom + extraPaddingPx
            );
            return insets;
        });
    }
    
    /**
     * 为我页面的底部内容添加 inset padding（保留安全区域，同时为底部元素预留空间）
     * 调整后的底部间距 = BOTTOM_INSET + LoveHomeAct原有高的 56dp
     */
    public static void setupMeBottomInsetsForLoveHomeAct(View view) {
        if (view == null) {
            return;
        }
        
        final int LOVE_HOME_ACT_BOTTOM_HEIGHT_DP = 56; // LoveHomeAct 底部元素原来的高度 56dp
        
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 应用 padding（左右保持原样，包含顶部 inset）
            int extraPaddingPx = AppUtils.dpToPx(v.getContext(), LOVE_HOME_ACT_BOTTOM_HEIGHT_DP);
            // Unlike the previous method, this one also replaces the top padding with the
            // status-bar height.
            v.setPadding(
                    v.getPaddingLeft(),
                    systemBars.top, // 顶部 inset
                    v.getPaddingRight(),
                    systemBars.bottom + extraPaddingPx
            );
            return insets;
        });
    }
    
    /**
     * 为底部 InputLayout 处理 IME 键盘，使其在键盘出现时跟随键盘上移
     * 根据系统键盘高度动态设置底部外边距
     */
    public static void setupBottomInputLayoutInsets(View inputLayout) {
        if (inputLayout == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(inputLayout, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            // The IME inset minus the bar inset. For example, an IME inset of 900 with a 120px bar
            // gives 780. With the keyboard hidden, the IME inset is 0 and the result is negative,
            // here -120.
            int bottomPadding = imeInsets.bottom - systemBars.bottom;
            
            // 获取 InputLayout 的 LayoutParams
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // The cast above throws ClassCastException unless the parent supplies
            // MarginLayoutParams. A null value only skips the update.
            if (layoutParams != null) {
                // 设置底部外边距，让 InputLayout 向上移动
                layoutParams.bottomMargin = bottomPadding;
                v.setLayoutParams(layoutParams);
            }
            
            return insets;
        });
    }
    
    /**
     * 为底部添加 inset margin，并增加额外的偏移（dp 单位）
     * @param view 目标 View
     * @param extraPaddingDp 额外的底部偏移（dp）
     */
    public static void setupBottomMarginsWithOffset(View view, int extraPaddingDp) {
        if (view == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 将 dp 转换为 px（使用 view 的 context）
            int extraPaddingPx = (int)(extraPaddingDp * v.getContext().getResources().getDisplayMetrics().density);
            // 应用 margin
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // The (int) cast cuts off the fraction. For example, 10dp at density 2.625 is 26.25,
            // which becomes 26px.
            if (layoutParams != null) {
                layoutParams.bottomMargin = systemBars.bottom + extraPaddingPx;
                v.setLayoutParams(layoutParams);
            }
            return insets;
        });
    }
    
    /**
     * 为顶部栏添加 top inset padding（用于顶部固定内容，如顶部导航栏）
     */
    public static void setupTopInsets(View view) {
        if (view == null) {
            return;
        }
        
        // Only the top padding changes. It is set to the status-bar height, and any top padding
        // from the layout is lost.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 为顶部系统栏添加 padding
            v.setPadding(
                    v.getPaddingLeft(),
                    systemBars.top, // 顶部系统栏高度
                    v.getPaddingRight(),
                    v.getPaddingBottom()
            );
            return insets;
        });
    }
    
    /**
     * 为顶部栏添加 top inset margin（用于顶部固定内容，如顶部导航栏）
     */
    public static void setupTopInsetsWithMargin(View view) {
        if (view == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 应用 margin
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            if (layoutParams != null) {
                // Uses a margin instead of padding, so the view's background does not reach under
                // the status bar.
                layoutParams.topMargin = systemBars.top;
                v.setLayoutParams(layoutParams);
            }
            return insets;
        });
    }
    
    /**
     * 为顶部栏添加 top inset（通过修改 Y translation）
     */
    public static void setupTopInsetsWithTranslation(View topBarView) {
        if (topBarView == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(topBarView, (v, insets) -> {
            // Translation only moves where the view is drawn, not its layout box, so siblings are
            // not moved down with it.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 为顶部栏添加 top inset（通过修改 Y translation）
            v.setTranslationY(systemBars.top);
            return insets;
        });
    }
    
    /**
     * 为顶部固定内容添加 top inset（通过增加高度）
     */
    public static void setupTopInsetsWithHeightAdjustment(View view) {
        if (view == null) {
            return;
        }
        
        // A one-element array keeps the height from the first dispatch, so later dispatches start
        // from that height and do not keep adding the inset. For example, a 56px base with a 24px
        // bar is 80px every time, not 104px.
        final int[] baseHeight = {-1};
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 为顶部固定内容添加顶部 inset（仅在设置了固定高度时）
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Only fixed heights are changed. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 leave the
            // height as it is.
            if (layoutParams != null && layoutParams.height > 0) {
                // 保持原有高度，并添加 top inset 到高度
                if (baseHeight[0] < 0) {
                    baseHeight[0] = layoutParams.height;
                }
                layoutParams.height = baseHeight[0] + systemBars.top;
                v.setLayoutParams(layoutParams);
            }
            return insets;
        });
    }
    
    /**
     * 为内容区域添加 top inset（仅顶部）
     */
    public static void setupContentInsetsTopOnly(View contentView) {
        if (contentView == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Does the same as setupTopInsets: the top padding becomes the status-bar height and
            // the other sides are kept.
            v.setPadding(
                    v.getPaddingLeft(),
                    systemBars.top,
                    v.getPaddingRight(),
                    v.getPaddingBottom()
            );
            return insets;
        });
    }
    
    /**
     * 为顶部栏添加 top inset padding，并设置背景色
     */
    public static void setupTopBarWithStatusBarBackground(View topBarContainer, int statusBarColor) {
        if (topBarContainer == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(topBarContainer, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 为顶部栏添加 top inset padding
            v.setPadding(
                    v.getPaddingLeft(),
                    systemBars.top,
                    v.getPaddingRight(),
                    v.getPaddingBottom()
            );
            // The colour is set on every dispatch and fills the padding area that sits behind the
            // status bar.
            v.setBackgroundColor(statusBarColor);
            return insets;
        });
    }
    
    /**
     * 为顶部栏设置 edge-to-edge（用于顶部固定内容）
     */
    public static void setupTopBarEdgeToEdge(View topBarRoot) {
        if (topBarRoot == null) {
            return;
        }
        
        ViewCompat.setOnApplyWindowInsetsListener(topBarRoot, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // 为顶部栏添加 top margin 以留出状态栏空间
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            // Like setupTopInsetsWithMargin, but a null LayoutParams skips the update instead of
            // throwing a NullPointerException.
            if (layoutParams != null) {
                layoutParams.topMargin = systemBars.top;
                v.setLayoutParams(layoutParams);
            }
            return insets;
        });
    }
}
