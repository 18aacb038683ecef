/*
 * Voice-recording overlay that inflates its own layout and switches between two states. In the
 * recording state an animated microphone and a lift-finger hint are shown. In the text state the
 * microphone is hidden and the string passed to setTvDiscount is shown instead.
 */
package com.qualazo.qualazo.tim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.qualazo.R;

public class VoiceSendingView extends RelativeLayout{
    private ImageView microphoneView;
    private TextView hintView,discountView;
    private AnimationDrawable animation;
    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);
        microphoneView=findViewById(R.id.microphone);
        hintView=findViewById(R.id.voice_hint);
        discountView= findViewById(R.id.voice_discount_tv);
        microphoneView.setBackgroundResource(R.drawable.animation_voice);
        // The cast only succeeds if animation_voice is a frame-animation drawable. The methods
        // below start and stop this same instance.
        animation=(AnimationDrawable) microphoneView.getBackground();
    }

    public void stopAnimation(){
        animation.stop();
    }

    public void startSending(){
        hintView.setText(R.string.chat_up_finger);
        // Clears any text left by an earlier setTvDiscount call before recording is shown again.
        String text="";
            discountView.setText(text);
            microphoneView.setVisibility(View.VISIBLE);
            animation.start();

    }

    public void setTvDiscount(String text){
        discountView.setText(text);
            // GONE rather than INVISIBLE lets the text take the microphone's space. The animation
            // keeps running here until stopAnimation is called.
            microphoneView.setVisibility(View.GONE);
    }

    public void setVoiceHint(String s){
        hintView.setText(s);
    }


}
