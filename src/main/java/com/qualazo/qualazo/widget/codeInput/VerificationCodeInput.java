/*
 * Builds four single-digit number boxes in a row, each with its own text watcher and key listener
 * that see the shared boxes array. The watcher moves focus forward after a digit, and the key
 * listener moves it back on delete in an empty box. Both paths, and setCode, end in checkComplete,
 * which reports the joined code only when no box is empty. The filling flag stops the watchers
 * from acting while setCode writes all boxes at once.
 */
package com.qualazo.qualazo.widget.codeInput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS code (4 boxes). Typing moves to the next box, delete on an
 * empty box goes back; when every box is filled the listener gets the whole code.
 */
public class VerificationCodeInput extends LinearLayout {
    public interface OnCompleteListener {
        void onComplete(String code);
    }

    private static final int BOX_COUNT = 4;
    private final EditText[] boxes = new EditText[BOX_COUNT];
    private OnCompleteListener listener;
    /**
     * True only inside setCode's loop. It keeps each box's watcher from jumping focus or reporting
     * a complete code once per box.
     */
    private boolean filling;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // Each box is a 48dp square with 8dp margins on both sides, converted to px with the
        // display density.
        int size = (int) (48 * density);
        int margin = (int) (8 * density);
        for (int i = 0; i < BOX_COUNT; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The length filter keeps each box to one character, so a length of 1 in the watcher
            // means a digit was just entered.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#333333"));
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) Math.max(1, density), Color.parseColor("#CCCCCC"));
            bg.setCornerRadius(6 * density);
            box.setBackground(bg);
            box.setPadding(0, 0, 0, 0);
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (filling) {
                        return;
                    }
                    // The last box keeps focus once it is filled. checkComplete runs on every
                    // change, deletions included, but it only calls the listener when all four
                    // boxes hold a digit.
                    if (s.length() == 1 && index + 1 < BOX_COUNT) {
                        boxes[index + 1].requestFocus();
                    }
                    checkComplete();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // The listener acts only on ACTION_DOWN, so one press does not act twice. It acts
                // only in an empty box past the first. Otherwise it returns false and the EditText
                // deletes its own digit.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].getText().length() == 0 && index > 0) {
                    // Clearing the previous box fires that box's watcher with length 0, so focus
                    // does not move forward again and checkComplete returns early.
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Fills the boxes with the code's digits (a full code is reported to the listener). */
    public void setCode(String code) {
        filling = true;
        for (int i = 0; i < BOX_COUNT; i++) {
            boxes[i].setText(code != null && i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        filling = false;
        // Focus goes to the box after the last filled digit, capped at the last box: "12" focuses
        // box 2, "1234" and longer codes focus box 3, and null focuses box 0.
        int next = Math.min(code == null ? 0 : code.length(), BOX_COUNT - 1);
        boxes[next].requestFocus();
        boxes[next].setSelection(boxes[next].getText().length());
        // Runs once here, after filling is cleared, so a code of four or more digits reports its
        // first four digits exactly once.
        checkComplete();
    }

    /** Focuses the first box and opens the keyboard. */
    public void getFirstRequest() {
        boxes[0].requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(boxes[0], InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            // Stops at the first empty box without calling the listener. Boxes "1", "", "4", "5"
            // report nothing.
            if (box.getText().length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }
}
