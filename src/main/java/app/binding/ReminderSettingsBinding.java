/*
 * Wraps one inflated settings layout and exposes each required child view as a typed final field,
 * so callers reach them without their own id lookups. Instances come only from bind, called either
 * directly on an existing view or through the two inflate methods, which inflate the layout and
 * then hand its root to bind. bind looks up every id in a fixed order, stops at the first that is
 * absent, and throws with that id's resource name. Otherwise it passes all views, in parameter
 * order, to the private constructor. getRoot returns the LinearLayout root that everything was
 * found under.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeView;
import com.qualazo.qualazo.widget.RoundImageView;

/**
 * Implements ViewBinding so generic code can call getRoot on it. The class is final and its
 * constructor private, so bind is the one way to build it and no subclass can change the field
 * set.
 */
public final class ReminderSettingsBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot. It is the very view passed to bind, cast to
     * LinearLayout, so the root tag of the layout must be a LinearLayout or a subclass of it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from its own id, like the other call-notify views. A field's declared type must be
     * the class of the view with that id or a supertype of it, or the assignment in bind fails
     * with ClassCastException.
     */
    @NonNull
    public final RoundImageView callNotifyIco1;

    @NonNull
    public final RoundImageView callNotifyIco2;

    @NonNull
    public final RoundImageView callNotifyIco3;

    /**
     * Like every field here it is final and set once. If the layout is inflated again, a new
     * binding is needed to reach the new views.
     */
    @NonNull
    public final LinearLayout callNotifyLayout;

    @NonNull
    public final ImageView callNotifyPeo1;

    @NonNull
    public final TextView callNotifyTv;

    /**
     * Looked up by an id spelled in camel case, unlike the snake_case ids of most neighbours.
     * Renaming the id in the layout means changing the matching R reference in bind as well.
     */
    @NonNull
    public final ImageView ivCustomizeTouchColor;

    @NonNull
    public final LinearLayout llSedentary;

    @NonNull
    public final ImageView notifyCallArrow;

    /**
     * Typed as plain View, so callers get only View methods such as setVisibility, and the layout
     * may use any view class for this id.
     */
    @NonNull
    public final View notifyLuckyDayLine;

    /**
     * The period fields, like the other notify groups, are arrow, light, line, title and Virbation
     * views, each found by its own id, so no field is derived from another.
     */
    @NonNull
    public final ImageView notifyPeriodArrow;

    @NonNull
    public final ImageView notifyPeriodLight;

    @NonNull
    public final View notifyPeriodLine;

    @NonNull
    public final TextView notifyPeriodTitle;

    @NonNull
    public final ImageView notifyPeriodVirbation;

    @NonNull
    public final ImageView notifyRemindFortuneArrow;

    @NonNull
    public final ImageView notifyRemindFortuneLight;

    @NonNull
    public final TextView notifyRemindFortuneTitle;

    @NonNull
    public final ImageView notifyRemindFortuneVirbation;

    @NonNull
    public final TextView notifyRemindFortuneWay;

    @NonNull
    public final ImageView notifyRemindGiftArrow;

    @NonNull
    public final ImageView notifyRemindGiftLight;

    @NonNull
    public final TextView notifyRemindGiftTitle;

    @NonNull
    public final ImageView notifyRemindGiftVirbation;

    @NonNull
    public final TextView notifyRemindGiftWay;

    /**
     * Carries Remind in its name, unlike the other period fields; the name follows the id
     * notify_remind_period_way, not the group prefix.
     */
    @NonNull
    public final TextView notifyRemindPeriodWay;

    @NonNull
    public final TextView notifyRemindStepWay;

    @NonNull
    public final ImageView notifySedentaryArrow;

    @NonNull
    public final ImageView notifySedentaryLight;

    @NonNull
    public final View notifySedentaryLine;

    @NonNull
    public final TextView notifySedentaryTitle;

    @NonNull
    public final ImageView notifySedentaryVirbation;

    @NonNull
    public final TextView notifySedentaryWay;

    /**
     * The step group mirrors the period and sedentary groups; its Way text is held separately in
     * notifyRemindStepWay.
     */
    @NonNull
    public final ImageView notifyStepArrow;

    @NonNull
    public final ImageView notifyStepLight;

    @NonNull
    public final View notifyStepLine;

    @NonNull
    public final TextView notifyStepTitle;

    @NonNull
    public final ImageView notifyStepVirbation;

    /**
     * Six separate ShapeView fields with ids point1 to point6. There is no array, so code that
     * walks them in order must list them itself.
     */
    @NonNull
    public final ShapeView point1;

    @NonNull
    public final ShapeView point2;

    @NonNull
    public final ShapeView point3;

    @NonNull
    public final ShapeView point4;

    @NonNull
    public final ShapeView point5;

    @NonNull
    public final ShapeView point6;

    /**
     * A LinearLayout despite the rl prefix. Rely on the declared type, not the name, when casting
     * it or reading its layout params.
     */
    @NonNull
    public final LinearLayout rlCallReminder;

    @NonNull
    public final ShapeLinearLayout rlCustomizeTouchColor;

    /**
     * The only RelativeLayout field. switchJewelryGlitter is found by a separate lookup under the
     * root, so binding it does not depend on this container.
     */
    @NonNull
    public final RelativeLayout rlJewelryGlitter;

    @NonNull
    public final LinearLayout rlLuckyDay;

    @NonNull
    public final LinearLayout rlPeriodReminder;

    @NonNull
    public final LinearLayout rlReceivedLoveLetter;

    @NonNull
    public final LinearLayout rlStepTarget;

    @NonNull
    public final ShapeLinearLayout rlVibration;

    /**
     * The binding sets no range, progress or listener on the bar; whatever the layout gives it
     * stays until other code changes it.
     */
    @NonNull
    public final SeekBar seekbarVibration;

    /**
     * Declared as CheckBox, so isChecked and setChecked are available; the view under this id only
     * has to be a CheckBox or a subclass.
     */
    @NonNull
    public final CheckBox switchJewelryGlitter;

    /**
     * Plain View like the line fields, so only View methods are reachable without a cast.
     */
    @NonNull
    public final View vibrationLayoutBottom;

    /**
     * Only bind calls this constructor. Many parameters share a type, so swapping two ImageView or
     * TextView arguments at the call site still compiles but wires the wrong views to the fields;
     * the call in bind must keep this exact order.
     */
    private ReminderSettingsBinding(
            @NonNull LinearLayout rootView,
            @NonNull RoundImageView callNotifyIco1,
            @NonNull RoundImageView callNotifyIco2,
            @NonNull RoundImageView callNotifyIco3,
            @NonNull LinearLayout callNotifyLayout,
            @NonNull ImageView callNotifyPeo1,
            @NonNull TextView callNotifyTv,
            @NonNull ImageView ivCustomizeTouchColor,
            @NonNull LinearLayout llSedentary,
            @NonNull ImageView notifyCallArrow,
            @NonNull View notifyLuckyDayLine,
            @NonNull ImageView notifyPeriodArrow,
            @NonNull ImageView notifyPeriodLight,
            @NonNull View notifyPeriodLine,
            @NonNull TextView notifyPeriodTitle,
            @NonNull ImageView notifyPeriodVirbation,
            @NonNull ImageView notifyRemindFortuneArrow,
            @NonNull ImageView notifyRemindFortuneLight,
            @NonNull TextView notifyRemindFortuneTitle,
            @NonNull ImageView notifyRemindFortuneVirbation,
            @NonNull TextView notifyRemindFortuneWay,
            @NonNull ImageView notifyRemindGiftArrow,
            @NonNull ImageView notifyRemindGiftLight,
            @NonNull TextView notifyRemindGiftTitle,
            @NonNull ImageView notifyRemindGiftVirbation,
            @NonNull TextView notifyRemindGiftWay,
            @NonNull TextView notifyRemindPeriodWay,
            @NonNull TextView notifyRemindStepWay,
            @NonNull ImageView notifySedentaryArrow,
            @NonNull ImageView notifySedentaryLight,
            @NonNull View notifySedentaryLine,
            @NonNull TextView notifySedentaryTitle,
            @NonNull ImageView notifySedentaryVirbation,
            @NonNull TextView notifySedentaryWay,
            @NonNull ImageView notifyStepArrow,
            @NonNull ImageView notifyStepLight,
            @NonNull View notifyStepLine,
            @NonNull TextView notifyStepTitle,
            @NonNull ImageView notifyStepVirbation,
            @NonNull ShapeView point1,
            @NonNull ShapeView point2,
            @NonNull ShapeView point3,
            @NonNull ShapeView point4,
            @NonNull ShapeView point5,
            @NonNull ShapeView point6,
            @NonNull LinearLayout rlCallReminder,
            @NonNull ShapeLinearLayout rlCustomizeTouchColor,
            @NonNull RelativeLayout rlJewelryGlitter,
            @NonNull LinearLayout rlLuckyDay,
            @NonNull LinearLayout rlPeriodReminder,
            @NonNull LinearLayout rlReceivedLoveLetter,
            @NonNull LinearLayout rlStepTarget,
            @NonNull ShapeLinearLayout rlVibration,
            @NonNull SeekBar seekbarVibration,
            @NonNull CheckBox switchJewelryGlitter,
            @NonNull View vibrationLayoutBottom) {
        // These are plain reference assignments with no checks. The @NonNull promise holds only
        // because bind never reaches this constructor while any lookup has returned null.
        this.rootView = rootView;
        this.callNotifyIco1 = callNotifyIco1;
        this.callNotifyIco2 = callNotifyIco2;
        this.callNotifyIco3 = callNotifyIco3;
        this.callNotifyLayout = callNotifyLayout;
        this.callNotifyPeo1 = callNotifyPeo1;
        this.callNotifyTv = callNotifyTv;
        this.ivCustomizeTouchColor = ivCustomizeTouchColor;
        this.llSedentary = llSedentary;
        this.notifyCallArrow = notifyCallArrow;
        this.notifyLuckyDayLine = notifyLuckyDayLine;
        this.notifyPeriodArrow = notifyPeriodArrow;
        this.notifyPeriodLight = notifyPeriodLight;
        this.notifyPeriodLine = notifyPeriodLine;
        this.notifyPeriodTitle = notifyPeriodTitle;
        this.notifyPeriodVirbation = notifyPeriodVirbation;
        this.notifyRemindFortuneArrow = notifyRemindFortuneArrow;
        this.notifyRemindFortuneLight = notifyRemindFortuneLight;
        this.notifyRemindFortuneTitle = notifyRemindFortuneTitle;
        this.notifyRemindFortuneVirbation = notifyRemindFortuneVirbation;
        this.notifyRemindFortuneWay = notifyRemindFortuneWay;
        this.notifyRemindGiftArrow = notifyRemindGiftArrow;
        this.notifyRemindGiftLight = notifyRemindGiftLight;
        this.notifyRemindGiftTitle = notifyRemindGiftTitle;
        this.notifyRemindGiftVirbation = notifyRemindGiftVirbation;
        this.notifyRemindGiftWay = notifyRemindGiftWay;
        this.notifyRemindPeriodWay = notifyRemindPeriodWay;
        this.notifyRemindStepWay = notifyRemindStepWay;
        this.notifySedentaryArrow = notifySedentaryArrow;
        this.notifySedentaryLight = notifySedentaryLight;
        this.notifySedentaryLine = notifySedentaryLine;
        this.notifySedentaryTitle = notifySedentaryTitle;
        this.notifySedentaryVirbation = notifySedentaryVirbation;
        this.notifySedentaryWay = notifySedentaryWay;
        this.notifyStepArrow = notifyStepArrow;
        this.notifyStepLight = notifyStepLight;
        this.notifyStepLine = notifyStepLine;
        this.notifyStepTitle = notifyStepTitle;
        this.notifyStepVirbation = notifyStepVirbation;
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
        this.point4 = point4;
        this.point5 = point5;
        this.point6 = point6;
        this.rlCallReminder = rlCallReminder;
        this.rlCustomizeTouchColor = rlCustomizeTouchColor;
        this.rlJewelryGlitter = rlJewelryGlitter;
        this.rlLuckyDay = rlLuckyDay;
        this.rlPeriodReminder = rlPeriodReminder;
        this.rlReceivedLoveLetter = rlReceivedLoveLetter;
        this.rlStepTarget = rlStepTarget;
        this.rlVibration = rlVibration;
        this.seekbarVibration = seekbarVibration;
        this.switchJewelryGlitter = switchJewelryGlitter;
        this.vibrationLayoutBottom = vibrationLayoutBottom;
    }

    /**
     * Narrows the return type to LinearLayout so callers need no cast; ViewBinding itself only
     * asks for a View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root is not attached, and with no parent to build them for, its
     * layout_ attributes from XML are dropped, so the caller supplies params when adding it
     * somewhere.
     */
    @NonNull
    public static ReminderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with parent null and attachToParent false, so the attach
        // branch never runs and its non-null parent precondition does not apply.
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToParent false, so the inflater returns the layout's own root
     * rather than the parent, which is what bind needs. A non-null parent still lets the inflater
     * build layout params from the XML.
     */
    @NonNull
    public static ReminderSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.qualazo.qualazo.R.layout.activity_reminder_settings, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException. The view is added before bind runs, so if an id is missing the
        // exception comes after the root is already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding searches under the inflated root, not under parent, so views with the same ids
        // elsewhere in parent are never picked up.
        return bind(root);
    }

    /**
     * Works on any view that already holds this layout, not only one made by inflate. rootView
     * must be the layout's root and a LinearLayout, or the final cast fails.
     */
    @NonNull
    public static ReminderSettingsBinding bind(@NonNull View rootView) {
        // Every view is required; the first one not found ends in the exception below.
        int id;
        // A labeled block, not a loop: break missingId jumps past the return straight to the
        // throw. The label and the String named missingId below do not clash, because labels and
        // variables live in separate namespaces.
        missingId: {
            // id is assigned before each lookup, so after any break it holds exactly the id that
            // was not found. It is declared outside the block so the code after the break can
            // still read it.
            id = com.qualazo.qualazo.R.id.call_notify_ico1;
            // findChildViewById returns null when nothing under rootView has this id. Its generic
            // result is cast to the local's type, so a view with the right id but another class
            // fails here with ClassCastException, not through the null path.
            RoundImageView callNotifyIco1 = ViewBindings.findChildViewById(rootView, id);
            if (callNotifyIco1 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.call_notify_ico2;
            RoundImageView callNotifyIco2 = ViewBindings.findChildViewById(rootView, id);
            if (callNotifyIco2 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.call_notify_ico3;
            RoundImageView callNotifyIco3 = ViewBindings.findChildViewById(rootView, id);
            if (callNotifyIco3 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.call_notify_layout;
            LinearLayout callNotifyLayout = ViewBindings.findChildViewById(rootView, id);
            if (callNotifyLayout == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.call_notify_peo1;
            ImageView callNotifyPeo1 = ViewBindings.findChildViewById(rootView, id);
            if (callNotifyPeo1 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.call_notify_tv;
            TextView callNotifyTv = ViewBindings.findChildViewById(rootView, id);
            if (callNotifyTv == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.ivCustomizeTouchColor;
            ImageView ivCustomizeTouchColor = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomizeTouchColor == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.llSedentary;
            LinearLayout llSedentary = ViewBindings.findChildViewById(rootView, id);
            if (llSedentary == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_call_arrow;
            ImageView notifyCallArrow = ViewBindings.findChildViewById(rootView, id);
            if (notifyCallArrow == null) {
                break missingId;
            }

            // A View-typed local accepts whatever class the layout uses for this id, so only an
            // absent id can stop the build at this step.
            id = com.qualazo.qualazo.R.id.notify_lucky_day_line;
            View notifyLuckyDayLine = ViewBindings.findChildViewById(rootView, id);
            if (notifyLuckyDayLine == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_period_arrow;
            ImageView notifyPeriodArrow = ViewBindings.findChildViewById(rootView, id);
            if (notifyPeriodArrow == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_period_light;
            ImageView notifyPeriodLight = ViewBindings.findChildViewById(rootView, id);
            if (notifyPeriodLight == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_period_line;
            View notifyPeriodLine = ViewBindings.findChildViewById(rootView, id);
            if (notifyPeriodLine == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_period_title;
            TextView notifyPeriodTitle = ViewBindings.findChildViewById(rootView, id);
            if (notifyPeriodTitle == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_period_virbation;
            ImageView notifyPeriodVirbation = ViewBindings.findChildViewById(rootView, id);
            if (notifyPeriodVirbation == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_fortune_arrow;
            ImageView notifyRemindFortuneArrow = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindFortuneArrow == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_fortune_light;
            ImageView notifyRemindFortuneLight = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindFortuneLight == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_fortune_title;
            TextView notifyRemindFortuneTitle = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindFortuneTitle == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_fortune_virbation;
            ImageView notifyRemindFortuneVirbation = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindFortuneVirbation == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_fortune_way;
            TextView notifyRemindFortuneWay = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindFortuneWay == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_gift_arrow;
            ImageView notifyRemindGiftArrow = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindGiftArrow == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_gift_light;
            ImageView notifyRemindGiftLight = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindGiftLight == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_gift_title;
            TextView notifyRemindGiftTitle = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindGiftTitle == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_gift_virbation;
            ImageView notifyRemindGiftVirbation = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindGiftVirbation == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_gift_way;
            TextView notifyRemindGiftWay = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindGiftWay == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_period_way;
            TextView notifyRemindPeriodWay = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindPeriodWay == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_remind_step_way;
            TextView notifyRemindStepWay = ViewBindings.findChildViewById(rootView, id);
            if (notifyRemindStepWay == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_sedentary_arrow;
            ImageView notifySedentaryArrow = ViewBindings.findChildViewById(rootView, id);
            if (notifySedentaryArrow == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_sedentary_light;
            ImageView notifySedentaryLight = ViewBindings.findChildViewById(rootView, id);
            if (notifySedentaryLight == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_sedentary_line;
            View notifySedentaryLine = ViewBindings.findChildViewById(rootView, id);
            if (notifySedentaryLine == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_sedentary_title;
            TextView notifySedentaryTitle = ViewBindings.findChildViewById(rootView, id);
            if (notifySedentaryTitle == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_sedentary_virbation;
            ImageView notifySedentaryVirbation = ViewBindings.findChildViewById(rootView, id);
            if (notifySedentaryVirbation == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_sedentary_way;
            TextView notifySedentaryWay = ViewBindings.findChildViewById(rootView, id);
            if (notifySedentaryWay == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_step_arrow;
            ImageView notifyStepArrow = ViewBindings.findChildViewById(rootView, id);
            if (notifyStepArrow == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_step_light;
            ImageView notifyStepLight = ViewBindings.findChildViewById(rootView, id);
            if (notifyStepLight == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_step_line;
            View notifyStepLine = ViewBindings.findChildViewById(rootView, id);
            if (notifyStepLine == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_step_title;
            TextView notifyStepTitle = ViewBindings.findChildViewById(rootView, id);
            if (notifyStepTitle == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.notify_step_virbation;
            ImageView notifyStepVirbation = ViewBindings.findChildViewById(rootView, id);
            if (notifyStepVirbation == null) {
                break missingId;
            }

            // For example, if point3 is absent, point1 and point2 have already been found, id
            // holds R.id.point3, and the break skips every later lookup. The message names point3,
            // and views after it are never checked, so only the first gap is reported.
            id = com.qualazo.qualazo.R.id.point1;
            ShapeView point1 = ViewBindings.findChildViewById(rootView, id);
            if (point1 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.point2;
            ShapeView point2 = ViewBindings.findChildViewById(rootView, id);
            if (point2 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.point3;
            ShapeView point3 = ViewBindings.findChildViewById(rootView, id);
            if (point3 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.point4;
            ShapeView point4 = ViewBindings.findChildViewById(rootView, id);
            if (point4 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.point5;
            ShapeView point5 = ViewBindings.findChildViewById(rootView, id);
            if (point5 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.point6;
            ShapeView point6 = ViewBindings.findChildViewById(rootView, id);
            if (point6 == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.rl_call_reminder;
            LinearLayout rlCallReminder = ViewBindings.findChildViewById(rootView, id);
            if (rlCallReminder == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.rlCustomizeTouchColor;
            ShapeLinearLayout rlCustomizeTouchColor = ViewBindings.findChildViewById(rootView, id);
            if (rlCustomizeTouchColor == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.rl_jewelry_glitter;
            RelativeLayout rlJewelryGlitter = ViewBindings.findChildViewById(rootView, id);
            if (rlJewelryGlitter == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.rl_lucky_day;
            LinearLayout rlLuckyDay = ViewBindings.findChildViewById(rootView, id);
            if (rlLuckyDay == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.rl_period_reminder;
            LinearLayout rlPeriodReminder = ViewBindings.findChildViewById(rootView, id);
            if (rlPeriodReminder == null) {
                break missingId;
            }

            // Ids mix camel case, as here, with snake_case, as in the next lookup. The R field
            // must match the layout's spelling exactly, or this line does not compile.
            id = com.qualazo.qualazo.R.id.rlReceivedLoveLetter;
            LinearLayout rlReceivedLoveLetter = ViewBindings.findChildViewById(rootView, id);
            if (rlReceivedLoveLetter == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.rl_step_target;
            LinearLayout rlStepTarget = ViewBindings.findChildViewById(rootView, id);
            if (rlStepTarget == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.rlVibration;
            ShapeLinearLayout rlVibration = ViewBindings.findChildViewById(rootView, id);
            if (rlVibration == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.seekbar_vibration;
            SeekBar seekbarVibration = ViewBindings.findChildViewById(rootView, id);
            if (seekbarVibration == null) {
                break missingId;
            }

            id = com.qualazo.qualazo.R.id.switch_jewelry_glitter;
            CheckBox switchJewelryGlitter = ViewBindings.findChildViewById(rootView, id);
            if (switchJewelryGlitter == null) {
                break missingId;
            }

            // This is the last lookup; control reaches the constructor call only when every lookup
            // has returned non-null.
            id = com.qualazo.qualazo.R.id.vibrationLayoutBottom;
            View vibrationLayoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (vibrationLayoutBottom == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after every child is found. A missing child is
            // therefore reported before a wrong root type, which would fail here with
            // ClassCastException.
            return new ReminderSettingsBinding((LinearLayout) rootView, callNotifyIco1, callNotifyIco2,
                    callNotifyIco3, callNotifyLayout, callNotifyPeo1, callNotifyTv,
                    ivCustomizeTouchColor, llSedentary, notifyCallArrow, notifyLuckyDayLine,
                    notifyPeriodArrow, notifyPeriodLight, notifyPeriodLine, notifyPeriodTitle,
                    notifyPeriodVirbation, notifyRemindFortuneArrow, notifyRemindFortuneLight,
                    notifyRemindFortuneTitle, notifyRemindFortuneVirbation, notifyRemindFortuneWay,
                    notifyRemindGiftArrow, notifyRemindGiftLight, notifyRemindGiftTitle,
                    notifyRemindGiftVirbation, notifyRemindGiftWay, notifyRemindPeriodWay,
                    notifyRemindStepWay, notifySedentaryArrow, notifySedentaryLight,
                    notifySedentaryLine, notifySedentaryTitle, notifySedentaryVirbation,
                    notifySedentaryWay, notifyStepArrow, notifyStepLight, notifyStepLine,
                    notifyStepTitle, notifyStepVirbation, point1, point2, point3, point4, point5,
                    point6, rlCallReminder, rlCustomizeTouchColor, rlJewelryGlitter, rlLuckyDay,
                    rlPeriodReminder, rlReceivedLoveLetter, rlStepTarget, rlVibration,
                    seekbarVibration, switchJewelryGlitter, vibrationLayoutBottom);
        }
        // Reached only through a break, since the block otherwise ends in the return.
        // getResourceName gives the full package:type/entry name, so the message ends with the
        // package, then :id/ and the entry, such as point3.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of bind and inflate need no try block.
        // With the attaching inflate, it is thrown after the root was already added to parent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
