/*
 * Simulates an incoming phone call for one of two scenarios, dangerous or embarrassing, chosen by
 * two title tabs that swap the picture, hint text and caller name. Tapping the phone icon plays a
 * ring sound and shows the ringing panel. Answering stops the ring, plays a scenario-specific
 * answer sound and switches the panel to its answered layout. Cancel or back stops the sound and
 * hides the panel. A single MediaPlayer, created in onCreate and released in onDestroy, plays
 * every sound, and its completion listener starts it again so each sound repeats until stopped.
 */
package com.qualazo.qualazo.activity.security;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class FakeCallActivity extends BaseActivity {

    @BindView(R.id.fake_call_main_iv)
    ImageView mMainIv;
    @BindView(R.id.fake_call_dangerous_title)
    TextView mDangerousTitle;
    @BindView(R.id.fake_call_embarrass_title)
    TextView mEmbarrassTitle;
    @BindView(R.id.fake_call_tv)
    TextView mMainTv;

    @BindView(R.id.fake_call_ring_cl)
    ConstraintLayout mRingViewCl;
    @BindView(R.id.fake_call_ring_cancel_cl)
    ConstraintLayout mRingCancelCl;
    @BindView(R.id.fake_call_ring_answer_cl)
    ConstraintLayout mRingAnswerCl;
    @BindView(R.id.fake_call_answer_cancel_cl)
    ConstraintLayout mAnswerCancelCl;
    @BindView(R.id.fake_call_ring_icon_ll)
    LinearLayout mRingIconLl;
    @BindView(R.id.fake_call_answer_icon_ll1)
    LinearLayout mAnswerIconLl1;
    @BindView(R.id.fake_call_answer_icon_ll2)
    LinearLayout mAnswerIconLl2;

    @BindView(R.id.fake_call_ring_name)
    TextView mRingName;
    @BindView(R.id.fake_call_ring_time)
    TextView mTimeTv;

    /**
     * True selects the dangerous scenario. It starts true, changes only through the two title
     * tabs, and also decides which answer sound plays.
     */
    private boolean dangerousSelected = true;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_call);
        ButterKnife.bind(this);

        mediaPlayer = new MediaPlayer();
        // Restarting on completion makes each sound loop until stopPlayback resets the player.
        mediaPlayer.setOnCompletionListener(mp -> restartPlayback(mp));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released here, so nothing may touch mediaPlayer after onDestroy.
        mediaPlayer.release();
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> this.finish());
        setTopTitle(R.string.safe_fake_call_title);
    }

    @OnClick({R.id.fake_call_dangerous_title, R.id.fake_call_embarrass_title, R.id.fake_call_ring_cancel_cl,
            R.id.fake_call_ring_cancel_tv, R.id.fake_call_ring_answer_cl, R.id.fake_call_answer_cancel_cl, R.id.fake_call_phone_iv})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.fake_call_dangerous_title:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "safe_find_camouflageIncomingCall_tx");
                // Restyles only when the selection actually changes, but every tap still logs its
                // analytics event.
                if (!dangerousSelected) {
                    dangerousSelected = true;
                    updateCallerStyle();
                }
                break;
            case R.id.fake_call_embarrass_title:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "safe_find_camouflageIncomingCall_ts");
                if (dangerousSelected) {
                    dangerousSelected = false;
                    updateCallerStyle();
                }
                break;
            case R.id.fake_call_ring_answer_cl:
                // The ring sound is stopped and the player reset first, because a new data source
                // for the answer sound is accepted only from the idle state.
                stopPlayback();
                // play answer
                if (dangerousSelected) {
                    // Raw resources are addressed through an android.resource URI built from the
                    // package name and the resource id.
                    playRingtone(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fake_call_answer_danger));
                } else {
                    playRingtone(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fake_call_answer_normal));
                }
                showAnsweredState();
                break;
            case R.id.fake_call_phone_iv:
                playRingtone(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.fake_call_ring));
                showRingingState();
                break;
            // Ending an answered call and cancelling while ringing share one path that silences
            // the player and hides the whole panel.
            case R.id.fake_call_answer_cancel_cl:
            case R.id.fake_call_ring_cancel_tv:
                stopPlayback();
                hideRingView();
                break;
        }
    }

    /**
     * Both this callback and startPlayback ignore their argument and start the shared field, which
     * is the same player they are registered on.
     */
    private void restartPlayback(MediaPlayer mp) {
        mediaPlayer.start();
    }

    private void startPlayback(MediaPlayer mp) {
        mediaPlayer.start();
    }

    /**
     * Preparation is asynchronous, so playback starts from the prepared listener. An IOException
     * from setDataSource is only printed, and the screen stays silent.
     */
    private void playRingtone(Uri ringtone) {
        try {
            mediaPlayer.setDataSource(this, ringtone);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> startPlayback(mp));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ringing layout: shows the cancel and answer buttons and the ring icon row, and hides the
     * timer, the answered cancel button and both answered icon rows.
     */
    private void showRingingState() {
        mRingViewCl.setVisibility(View.VISIBLE);

        mTimeTv.setVisibility(View.GONE);
        mRingCancelCl.setVisibility(View.VISIBLE);
        mRingAnswerCl.setVisibility(View.VISIBLE);

        mAnswerCancelCl.setVisibility(View.GONE);
        mRingIconLl.setVisibility(View.VISIBLE);
        mAnswerIconLl1.setVisibility(View.GONE);
        mAnswerIconLl2.setVisibility(View.GONE);
    }

    /**
     * Answered layout: the inverse of showRingingState for every view except the panel itself,
     * which stays visible.
     */
    private void showAnsweredState() {
        mRingViewCl.setVisibility(View.VISIBLE);

        mTimeTv.setVisibility(View.VISIBLE);
        mRingCancelCl.setVisibility(View.GONE);
        mRingAnswerCl.setVisibility(View.GONE);

        mAnswerCancelCl.setVisibility(View.VISIBLE);
        mRingIconLl.setVisibility(View.GONE);
        mAnswerIconLl1.setVisibility(View.VISIBLE);
        mAnswerIconLl2.setVisibility(View.VISIBLE);
    }

    private void hideRingView() {
        mRingViewCl.setVisibility(View.GONE);
    }

    /**
     * Pauses a playing sound, then reset returns the player to idle from any state, so a sound
     * still preparing is cancelled and the next data source is accepted.
     */
    private void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.reset();
    }

    /**
     * Gives the selected tab black text and the white rounded background, greys out the other tab,
     * and sets the matching image, info text and fixed caller name.
     */
    private void updateCallerStyle() {
        if (dangerousSelected) {

            mDangerousTitle.setTextColor(getResources().getColor(R.color.black));
            mDangerousTitle.setBackground(getResources().getDrawable(R.drawable.shape_white_12_top));
            mEmbarrassTitle.setTextColor(getResources().getColor(R.color.text_color_gray_99));
            mEmbarrassTitle.setBackground(null);

            mMainIv.setImageResource(R.drawable.fake_call_dangerous);
            mMainTv.setText(R.string.safe_fake_call_emergency_info);
            mRingName.setText("亲爱哒");

        } else {

            mDangerousTitle.setTextColor(getResources().getColor(R.color.text_color_gray_99));
            mDangerousTitle.setBackground(null);
            mEmbarrassTitle.setTextColor(getResources().getColor(R.color.black));
            mEmbarrassTitle.setBackground(getResources().getDrawable(R.drawable.shape_white_12_top));

            mMainIv.setImageResource(R.drawable.fake_call_embarrass);
            mMainTv.setText(R.string.safe_fake_call_embarrass_info);
            mRingName.setText("表妹");
        }
    }

    /**
     * While the call panel is visible, back acts as cancel instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (mRingViewCl.getVisibility() == View.VISIBLE) {
            // click cancel
            stopPlayback();
            hideRingView();
        } else
            super.onBackPressed();
    }
}
