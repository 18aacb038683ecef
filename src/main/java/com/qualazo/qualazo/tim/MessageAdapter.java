/*
 * Lays out every chat row in code, with no inflated layout. Each row is a vertical stack: a
 * centered system line, a left panel with a sender name above a bubble, and a right panel with a
 * send spinner, an error label and a bubble. getView builds or reuses a row and passes its holder
 * to the ChatMessage's show, which fills it.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * The chat list (also called ChatAdapter): one row per ChatMessage, a time line above a left
 * (peer) or right (own) panel with the bubble; each message draws itself into its bubble.
 */
public class MessageAdapter extends ArrayAdapter<ChatMessage> {

    public MessageAdapter(Context context, int resource, List<ChatMessage> objects) {
        // The resource id is passed on to ArrayAdapter, but getView never inflates it.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder as the view tag, and a recycled row gets the holder back
        // from there, so the views are built once per row.
        if (convertView == null) {
            holder = new ViewHolder(getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMessage message = getItem(position);
        // A recycled row keeps whatever an earlier message put in it. Anything show changes must
        // therefore be set again for every message.
        if (message != null) message.show(holder, getContext());
        return convertView;
    }

    public static class ViewHolder {
        public final LinearLayout root;
        public final TextView systemMessage, sender, error;
        public final LinearLayout leftPanel, rightPanel;
        public final FrameLayout leftMessage, rightMessage;
        public final ProgressBar sending;

        ViewHolder(Context context) {
            // This is 8 dp in pixels: at density 2.0, pad is 16, so rows get 16 px of side padding
            // and 8 px top and bottom.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            systemMessage = new TextView(context);
            systemMessage.setGravity(Gravity.CENTER);
            root.addView(systemMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Vertical, so the sender name sits above the peer's bubble.
            leftPanel = new LinearLayout(context);
            leftPanel.setOrientation(LinearLayout.VERTICAL);
            sender = new TextView(context);
            leftMessage = new FrameLayout(context);
            leftMessage.setPadding(pad, pad, pad, pad);
            leftPanel.addView(sender);
            leftPanel.addView(leftMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(leftPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            rightPanel = new LinearLayout(context);
            // Left in the default horizontal orientation. Gravity END pushes the spinner, error
            // label and bubble, in that order, to the right edge.
            rightPanel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            sending = new ProgressBar(context);
            // The spinner and error label start hidden, so a row shows neither until its message
            // turns one on.
            sending.setVisibility(View.GONE);
            error = new TextView(context);
            error.setVisibility(View.GONE);
            rightMessage = new FrameLayout(context);
            rightMessage.setPadding(pad, pad, pad, pad);
            // The spinner is a square three pads wide, 48 px at density 2.0.
            rightPanel.addView(sending, new LinearLayout.LayoutParams(pad * 3, pad * 3));
            rightPanel.addView(error);
            rightPanel.addView(rightMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(rightPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
