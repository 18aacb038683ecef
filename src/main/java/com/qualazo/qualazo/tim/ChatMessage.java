package com.qualazo.qualazo.tim;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.util.Date;

/**
 * One row of the chat (also called Message): wraps a TIMMessage and draws it into the bubble of
 * its side in a MessageAdapter.ViewHolder.
 */
public abstract class ChatMessage {

    protected TIMMessage message;
    /** The time is shown only when more than 5 minutes passed since the previous message. */
    private boolean hasTime = true;
    private String errorText;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public void setPreviousMessage(TIMMessage previous) {
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    public boolean isResendable() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void deleteLocal() {
        message.remove();
    }

    /** Saves the message's file to the chat folder; only image and file messages have one. */
    public void saveLocal() {
    }

    public abstract void show(MessageAdapter.ViewHolder holder, Context context);

    public abstract String getSummary();

    public abstract void release();

    /** Shows the side of this message and the time line. */
    protected void prepareView(MessageAdapter.ViewHolder holder) {
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(DateFormat.format("yyyy-MM-dd HH:mm", new Date(message.timestamp() * 1000)));
        holder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
    }

    /** A deleted or revoked message draws nothing. */
    protected boolean shouldSkip(MessageAdapter.ViewHolder holder) {
        TIMMessageStatus s = message.status();
        if (s == TIMMessageStatus.HasDeleted || s == TIMMessageStatus.HasRevoked) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.systemMessage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** The emptied bubble of this message's side. */
    public FrameLayout getBubbleView(MessageAdapter.ViewHolder holder) {
        FrameLayout bubble = isSelf() ? holder.rightMessage : holder.leftMessage;
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
        return bubble;
    }

    public void showStatus(MessageAdapter.ViewHolder holder) {
        if (!isSelf()) return;
        TIMMessageStatus s = message.status();
        holder.sending.setVisibility(s == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        holder.error.setVisibility(s == TIMMessageStatus.SendFail || errorText != null ? View.VISIBLE : View.GONE);
        holder.error.setText(errorText != null ? errorText : "!");
    }

    public void showSender(MessageAdapter.ViewHolder holder) {
        holder.sender.setVisibility(View.GONE);
    }

    /** Prepares the row, skips it if gone, else empties the bubble for the subclass to fill. */
    protected FrameLayout beginShow(MessageAdapter.ViewHolder holder) {
        prepareView(holder);
        if (shouldSkip(holder)) return null;
        showStatus(holder);
        showSender(holder);
        return getBubbleView(holder);
    }
}
