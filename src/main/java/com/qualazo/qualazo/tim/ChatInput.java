/*
 * Builds the chat input panel in code: a top bar (voice toggle, text field or hold-to-talk button,
 * more, send) and a hidden "more" row beneath it. updateView is the one place that shows or hides
 * the panels and the soft keyboard for each InputMode, and both the buttons and the field's focus
 * listener go through it. The text watcher swaps send and more as the field empties or fills, and
 * the hold-to-talk touch listener drives recording in ChatView and sets VoiceRecorder.skipSend.
 * setChatView must be called before any button is used, since the click and touch listeners call
 * chatView without a null check.
 */
package com.qualazo.qualazo.tim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualazo.qualazo.R;

/**
 * The chat input panel: a text field with send, a hold-to-talk button (release to send, slide
 * off to drop), and a "more" row for album, camera, location, the greeting and video. It reports
 * to its ChatView.
 */
public class ChatInput extends LinearLayout implements TextWatcher {

    public enum InputMode {
        TEXT, VOICE, MORE, NONE
    }

    private ChatView chatView;
    /**
     * Starts at NONE, which matches the views as built (both panels GONE, field visible).
     */
    private InputMode inputMode = InputMode.NONE;
    private final EditText editText;
    private final Button voiceToggle, sendButton, moreButton, voicePanel;
    private final LinearLayout morePanel;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL, so each press reaches endSendVoice or
     * cancelSendVoice at most once.
     */
    private boolean isHoldVoiceBtn;

    public ChatInput(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        voiceToggle = button(bar, R.string.chat_input_voice);
        editText = new EditText(context);
        // Zero width with weight 1 lets the field and voicePanel fill the space left by the
        // buttons; only one of them is visible at a time.
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voicePanel = new Button(context);
        voicePanel.setText(R.string.chat_input_hold_to_talk);
        voicePanel.setVisibility(GONE);
        bar.addView(voicePanel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreButton = button(bar, R.string.chat_input_more);
        sendButton = button(bar, R.string.chat_input_send);
        // Send starts hidden; onTextChanged shows it in place of more once the field has text.
        sendButton.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        button(morePanel, R.string.chat_input_image).setOnClickListener(v -> chatView.sendImage());
        button(morePanel, R.string.chat_input_photo).setOnClickListener(v -> chatView.sendPhoto());
        button(morePanel, R.string.chat_input_location).setOnClickListener(v -> chatView.selectLocation());
        button(morePanel, R.string.chat_input_greeting).setOnClickListener(v -> chatView.noticeOther());
        button(morePanel, R.string.chat_input_video).setOnClickListener(v -> chatView.videoAction());
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) updateView(InputMode.TEXT);
        });
        // From MORE or NONE this goes to VOICE; from VOICE it returns to TEXT.
        voiceToggle.setOnClickListener(v -> updateView(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE));
        // A second tap on more goes to NONE, which also hides the keyboard.
        moreButton.setOnClickListener(v -> updateView(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE));
        sendButton.setOnClickListener(v -> chatView.sendText());
        voicePanel.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isHoldVoiceBtn = true;
                    // Cleared on each press so that a slide-off from the previous press does not
                    // drop this recording.
                    VoiceRecorder.skipSend = false;
                    chatView.startSendVoice();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding off the button marks the recording to be dropped on release.
                    VoiceRecorder.skipSend = event.getY() < 0;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isHoldVoiceBtn) {
                        isHoldVoiceBtn = false;
                        chatView.endSendVoice();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The system took the touch (a call, another window): the recording is dropped.
                    if (isHoldVoiceBtn) {
                        isHoldVoiceBtn = false;
                        chatView.cancelSendVoice();
                    }
                    break;
            }
            // Consuming every event keeps the MOVE and UP of the gesture coming to this button.
            return true;
        });
    }

    private Button button(LinearLayout parent, int text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setAllCaps(false);
        parent.addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return b;
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setInputMode(InputMode mode) {
        updateView(mode);
    }

    private void updateView(InputMode mode) {
        // The early return also stops recursion: requestFocus below fires the focus listener,
        // which calls updateView(TEXT) and returns here because the mode is already TEXT.
        if (mode == inputMode) return;
        inputMode = mode;
        morePanel.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        voicePanel.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        // The field is hidden only in VOICE; in MORE and NONE it stays visible with the keyboard
        // hidden.
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        voiceToggle.setText(mode == InputMode.VOICE ? R.string.chat_input_keyboard : R.string.chat_input_voice);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // Clearing focus lets a later tap on the field fire the focus listener again and
            // switch back to TEXT.
            editText.clearFocus();
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean hasText = s != null && s.length() > 0;
        sendButton.setVisibility(hasText ? VISIBLE : GONE);
        moreButton.setVisibility(hasText ? GONE : VISIBLE);
        // Checked for null because text can be set before setChatView; sending() runs on every
        // change that leaves the field non-empty.
        if (hasText && chatView != null) chatView.sending();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
