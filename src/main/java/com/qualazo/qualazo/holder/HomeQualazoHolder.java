/*
 * Drives a home-screen list card that shows pairing state, counts of sent and received qualazos,
 * and incoming messages or pairing requests. The card is built once through setupView, and later
 * changes arrive as EventBus posts handled on the main thread. onReceiveState switches the panels
 * on the message's state string and refreshes the count text through updateCounts. Taps go through
 * onClick to sendQualazo, confirmReply or hideReplyRequest. The visibility of the get-message
 * panel is state that these methods share: sendQualazo reads it to choose between a reply and a
 * plain send, and the send-success event reads it to choose how to finish. talkId carries a
 * pairing request from the "1" event to confirmReply.
 */
package com.qualazo.qualazo.holder;

import android.view.LayoutInflater;
import butterknife.ButterKnife;
import org.greenrobot.eventbus.EventBus;

import com.qualazo.qualazo.utils.NetworkUtils2;

import com.qualazo.qualazo.utils.DateUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ease.holder.BaseHolder;
import com.ease.model.BaseModel;
import image.ImageLoader;
import com.qualazo.library.util.DisplayUtil;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.LoveSpacePinkActivity;
import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.data.QualazoSender;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ViewAnimUtils;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.TimeLineImageView;
import com.qualazo.qualazo.widget.CommonDialog;
import com.qualazo.qualazo.widget.TypefaceSpan;
import com.qualazo.qualazo.widget.BQSendDialogController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeQualazoHolder extends BaseHolder {

    private Context context;
    private TypefaceSpan typefaceSpan;
    /**
     * Created with no looper argument, so it is bound to the constructing thread's looper, and the
     * delayed text resets posted through it run there.
     */
    private Handler handler;
    /**
     * Bold font, loaded from assets the first time updateCounts needs to emphasise a nonzero
     * count, then reused.
     */
    Typeface boldTypeface;
    /**
     * Cached on the first data-changed event and applied to the shared info text; the
     * pairing-request case switches that text back to the default typeface.
     */
    private Typeface schoolTypeface;
    /**
     * Set on the first setupView call, so later bindings of this holder change nothing; updates
     * after that come only through events.
     */
    private boolean initialized;
    private PullZoomRecyclerView recyclerView;
    private QualazoSender dataLogic;
    private CouplePairing replyManager;
    /**
     * Filled by the "1" state event and passed unchanged to the pairing reply in confirmReply.
     */
    private String talkId;
    BQSendDialogController sendDialogController;
    /**
     * Last dialog returned by the send dialog controller; sendQualazo refuses to send again while
     * it is showing.
     */
    CommonDialog dialog;


    protected HomeQualazoHolder(View itemView, PullZoomRecyclerView recyclerView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        sendDialogController = new BQSendDialogController(context);
        handler = new Handler();
        this.recyclerView = recyclerView;
        // Registration has to come after the views are bound and the handler is created, because
        // events can arrive at once and touch both.
        EventBus.getDefault().register(this);
    }

    public static HomeQualazoHolder create(ViewGroup parent, PullZoomRecyclerView recyclerView) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_qualazo_holder_layout, parent, false);
        return new HomeQualazoHolder(view, recyclerView);
    }

    @Override
    public void binding(BaseModel model) {
        // The model is cast without a check, so binding any other BaseModel subtype throws
        // ClassCastException.
        setupView((ConstellationIndexBean) model);
    }

    public void setupView(ConstellationIndexBean indexBean) {
        if (initialized) {
            return;
        }

        initialized = true;

        // The pull-zoom list gets the background image as the view to zoom and its layout as the
        // header, so stretching the list enlarges this card's image.
        recyclerView.setZoomView(mHomeQualazoHolderBgIv);
        recyclerView.setHeaderContainer(mHomeQualazoHolderBgRl);

        // Handwriting font when DisplayUtil allows it; otherwise the send button is fixed at 140
        // dp wide and uses the Gothic font.
        if (DisplayUtil.useHandwritingFont(context)) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AxureHandwriting.otf");
            mHomeQualazoHolderSendTv.setTypeface(typeface);
        } else {
            ViewGroup.LayoutParams layoutParams = mHomeQualazoHolderSendTv.getLayoutParams();
            layoutParams.width = DisplayUtil.dpToPx(context, 140);
            mHomeQualazoHolderSendTv.setLayoutParams(layoutParams);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHIC.TTF");
            mHomeQualazoHolderSendTv.setTypeface(typeface);
        }

        // Starting state: bottom bar shown, message panel hidden until an event reveals it.
        mHomeQualazoHolderBottomRl.setVisibility(View.VISIBLE);
        mHomeQualazoHolderGetMessageLl.setVisibility(View.GONE);
        // A null bean skips the text setup, which then waits for the first posted
        // ConstellationIndexBean.
        if (indexBean != null) {
            onEventMainThread(indexBean);
        }
    }

    /**
     * Uses only the owner's paired id and ignores the bean's contents. When unpaired, both texts
     * switch to the pairing prompt; when paired, only the button label changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstellationIndexBean indexBean) {
        if (TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
            mHomeQualazoHolderSendTv.setText(R.string.request_paired);
            mHomeQualazoHolderNopairedInfoTv.setText(R.string.home_qualazo_holder_nopaired_info_text);
        } else {
            mHomeQualazoHolderSendTv.setText(R.string.home_qualazo_holder_send_qualazo_bt_text);
        }
    }

    /**
     * Writes the count line into the info text. countTotal is accepted but not read here. When
     * unpaired, the count arguments are ignored and both texts show the pairing prompt.
     */
    private void updateCounts(int countSend, int countReceive, int countTotal) {
        if (!TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
            // Both counts zero shows a fixed string, without spans.
            if (countSend == 0 && countReceive == 0) {
                mHomeQualazoHolderNopairedInfoTv.setText(context.getString(R.string.home_qualazo_holder_paired_totowo_count_0));
            } else {
                if (null == boldTypeface) {
                    boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/GOTHICB.TTF");
                }
                // The cached span is used only for the send count. The receive count gets a new
                // TypefaceSpan, because setting one span object twice on a Spannable moves it
                // rather than adding a second range.
                if (null == typefaceSpan) {
                    typefaceSpan = new TypefaceSpan(boldTypeface);
                }
                // Enlarge and embolden both numbers inside the formatted text
                SpannableString text = new SpannableString(context.getString(R.string.home_qualazo_holder_today_send_received_qualazo_num, countReceive + "", countSend + ""));
                // Send is the second format argument, so its position is searched from the end and
                // receive from the start. With receive 3 and send 12, j points at "3" and spans 1
                // char, while i points at "12" and spans 2 chars.
                int i = text.toString().lastIndexOf(countSend + "");
                int j = text.toString().indexOf(countReceive + "");
                // AbsoluteSizeSpan with dip true sets 20 dp, so the size scales with screen
                // density.
                text.setSpan(new AbsoluteSizeSpan(20, true), i, i + (countSend + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(typefaceSpan, i, i + (countSend + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new AbsoluteSizeSpan(20, true), j, j + (countReceive + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new TypefaceSpan(boldTypeface), j, j + (countReceive + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHomeQualazoHolderNopairedInfoTv.setText(text);
            }
        } else {
            mHomeQualazoHolderNopairedInfoTv.setText(R.string.home_qualazo_holder_nopaired_info_text);
            mHomeQualazoHolderSendTv.setText(R.string.request_paired);
        }
    }

    /**
     * Maps an emotion code to its large drawable.
     */
    private int bqImageRes(String content) {
        // Null, empty or unrecognised codes fall back to the default qualazo image.
        int emotion = R.drawable.bq_qualazo_big;
        if (content != null && content.length() != 0) {
            if (content.equals("1001")) {
                emotion = R.drawable.bq_miss_big;
            } else if (content.equals("1002")) {
                emotion = R.drawable.bq_kiss_big;
            } else if (content.equals("1003")) {
                emotion = R.drawable.bq_pain_big;
            } else if (content.equals("1004")) {
                emotion = R.drawable.bq_sorry_big;
            }
        }
        return emotion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveState(QualazoMessage message) {
        // Switch on the string state carried by the message; states not listed here are ignored.
        switch (message.getQualazoState()) {
            // An incoming qualazo shows the reply layout, hides the pairing-request layout, and
            // refreshes the counts.
            case "com.qualazo.qualazo.qualazo_data_chaged":
                System.out.println("json reccevied:" + message.getMessageBean().getContent());
                // Shows the panel in reply mode: the reply layout is visible, while the request
                // layout and the text-only info line are hidden.
                mHomeQualazoHolderGetMessageLl.setVisibility(View.VISIBLE);
                mHomeReplyRequestLayout.setVisibility(View.GONE);
                mHomeReplyQualazoLayout.setVisibility(View.VISIBLE);
                mHomeQualazoGetMessageInfoTv.setVisibility(View.GONE);
                mHomeMesgIv.setVisibility(View.VISIBLE);

                ImageLoader.load(context, mHomeQualazoGetMessageUserIcon, message.getMessageBean().getPicUrl());
                mHomeMesgIv.setImageResource(bqImageRes(message.getMessageBean().getContent()));

                // Sender title, two spaces, then the send time as hours and minutes in 24-hour
                // form.
                String textTip = message.getMessageBean().getMsgTitle() + "  " + DateUtils.formatWithPattern("HH:mm", message.getMessageBean().getSendTime());
                mHomeQualazoGetMessageUserInfoTv.setText(textTip);

                // Counts come with the event and are not read from local state.
                updateCounts(message.getCountSendNum(), message.getCountReceiveNum(), message.getQualazoNum());

                mHomeQualazoGetMessageInfoTv.setText(R.string.home_qualazo_holder_get_totwoomsg_info_text);
                if (schoolTypeface == null) {
                    schoolTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SCHLBKB.TTF");
                }
                mHomeQualazoGetMessageInfoTv.setTypeface(schoolTypeface);

                View[] views = new View[]{mHomeQualazoGetMessageUserIcon, mHomeQualazoGetMessageUserLayout, mHomeReplyQualazoTv, mHomeReplyQualazo};

                // Avatar, sender line and both reply controls animate in with home_message_in.
                ViewAnimUtils.animateViews(context, views, 100, R.anim.home_message_in, null);

                break;
            case "totwoosendsuccess":
                // Makes the send button clickable again once the send has gone through.
                mHomeQualazoHolderSendTv.setClickable(true);

                updateCounts(message.getCountSendNum(), message.getCountReceiveNum(), message.getQualazoNum());
                // A visible panel means this send was a reply, so the reply controls animate out
                // and the panel is hidden only when the animation ends.
                if (mHomeQualazoHolderGetMessageLl.getVisibility() == View.VISIBLE) {
                    // This stops the repeating scale animation that sendQualazo starts on the reply
                    // button.
                    mHomeReplyQualazo.clearAnimation();
                    View[] outViews = new View[]{mHomeReplyQualazo, mHomeReplyQualazoTv, mHomeQualazoGetMessageUserLayout, mHomeQualazoGetMessageUserIcon};
                    ViewAnimUtils.animateViews(context, outViews, 100, R.anim.home_message_out, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mHomeQualazoHolderGetMessageLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // Plain send from the bottom button: the success text shows for 3000 ms, then
                    // the default label comes back.
                    mHomeQualazoHolderSendTv.setText(R.string.home_qualazo_holder_send_qualazo_success);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeQualazoHolderSendTv.setText(R.string.home_qualazo_holder_send_qualazo_bt_text);
                        }
                    }, 3000);
                }
                break;
            case "1":
                // Pairing request: the confirm and cancel controls are shown, and the reply
                // controls and emotion image are hidden.
                mHomeQualazoHolderGetMessageLl.setVisibility(View.VISIBLE);
                mHomeReplyRequestLayout.setVisibility(View.VISIBLE);
                mHomeReplyQualazoLayout.setVisibility(View.GONE);
                mHomeQualazoGetMessageInfoTv.setVisibility(View.VISIBLE);
                mHomeMesgIv.setVisibility(View.GONE);

                ImageLoader.load(context, mHomeQualazoGetMessageUserIcon, message.getMessageBean().getPicUrl());

                String text = message.getMessageBean().getMsgTitle() + "  " + DateUtils.formatWithPattern("HH:mm", message.getMessageBean().getSendTime());
                mHomeQualazoGetMessageUserInfoTv.setText(text);

                mHomeQualazoGetMessageInfoTv.setText(R.string.home_qualazo_holder_paired_request_text);
                // Resets the typeface, because the data-changed case may have set the school font
                // on this shared text view.
                mHomeQualazoGetMessageInfoTv.setTypeface(Typeface.DEFAULT);
                mHomeMesgIv.setImageResource(bqImageRes(message.getMessageBean().getContent()));
                View[] views1 = new View[]{mHomeQualazoGetMessageUserIcon, mHomeQualazoGetMessageUserLayout, mHomeReplyRequestCancel
                        , mHomeReplyRequestLine, mHomeReplyRequestConfirm};
                ViewAnimUtils.animateViews(context, views1, 100, R.anim.home_message_in, null);

                talkId = message.getTalkId();

                break;

            case "2":
                // Undoes the clickable lock that confirmReply set; a failed reply re-enables the
                // button in its own callback.
                mHomeReplyRequestConfirm.setClickable(true);
                hideReplyRequest();
                mHomeQualazoHolderSendTv.setText(R.string.home_qualazo_holder_send_qualazo_bt_text);
                // Pairing is treated as just made, so the count line starts at the zero-count
                // string.
                mHomeQualazoHolderNopairedInfoTv.setText(context.getString(R.string.home_qualazo_holder_paired_totowo_count_0));
                break;

            case "4":
                // Falls back to the unpaired texts for both the info line and the button.
                mHomeQualazoHolderNopairedInfoTv.setText(R.string.home_qualazo_holder_nopaired_info_text);
                mHomeQualazoHolderSendTv.setText(R.string.request_paired);
                break;

            case "hometotwooviewrefresh":
                // Restores the layout from setupView. Texts are reset only when no paired id
                // exists, so paired text is kept.
                mHomeQualazoHolderBottomRl.setVisibility(View.VISIBLE);
                mHomeQualazoHolderGetMessageLl.setVisibility(View.GONE);

                if (TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
                    mHomeQualazoHolderSendTv.setText(R.string.request_paired);
                    mHomeQualazoHolderNopairedInfoTv.setText(R.string.home_qualazo_holder_nopaired_info_text);
                }
                break;
        }
    }

    /**
     * Animates the request controls, avatar and sender line out, and sets the panel to GONE only
     * in onAnimationEnd, so it stays visible while they fade.
     */
    private void hideReplyRequest() {
        View[] views = new View[]{mHomeReplyRequestConfirm, mHomeReplyRequestLine
                , mHomeReplyRequestCancel, mHomeQualazoGetMessageUserLayout, mHomeQualazoGetMessageUserIcon};
        ViewAnimUtils.animateViews(context, views, 100, R.anim.home_message_out, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHomeQualazoHolderGetMessageLl.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void sendQualazo() {
        // Created lazily once and reused, so each call replaces its callback before sending.
        if (dataLogic == null)
            dataLogic = new QualazoSender(context);
        // Offline sends stop with a toast before any animation or dialog starts.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.error_net), 0);
            return;
        }
        // A dialog still showing is taken as a send in progress, and the tap is ignored.
        if (null != dialog && dialog.isShowing()) return;

        boolean isResponse = false;
        // A visible message panel means the user is replying to a received qualazo. In that case
        // the reply button pulses until the send succeeds.
        if (mHomeQualazoHolderGetMessageLl.getVisibility() == View.VISIBLE) {
            Animation scaleAnim = AnimationUtils.loadAnimation(context, R.anim.qualazo_button_scale_anim);
            // A very high repeat count keeps the button pulsing until a callback or the
            // send-success event clears it.
            scaleAnim.setRepeatCount(10000);
            mHomeReplyQualazo.startAnimation(scaleAnim);
            dataLogic.setCallback(new QualazoSender.SendCallback() {
                @Override
                public void onSuccess() {
                    mHomeReplyQualazo.clearAnimation();
                }

                @Override
                public void onError(String errorMessage) {
                    mHomeReplyQualazo.clearAnimation();
                    ToastUtils.showShort(context, errorMessage);
                }
            });
            dataLogic.sendQualazo(true);
        } else {
            isResponse = true;
            // Plain send: on error the button shows the failure text for 3000 ms and then the
            // default label; success is handled by the send-success event, not here.
            dataLogic.setCallback(new QualazoSender.SendCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(String errorMessage) {
                    ToastUtils.showShort(context, errorMessage);
                    mHomeQualazoHolderSendTv.setText(R.string.home_totowo_holder_send_qualazo_failed);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHomeQualazoHolderSendTv.setText(R.string.home_qualazo_holder_send_qualazo_bt_text);
                        }
                    }, 3000);
                }
            });
            dataLogic.sendQualazo(true);
        }
        // The flag passed to the dialog is true only in the branch taken when the panel is hidden.
        dialog = sendDialogController.show(isResponse);
    }

    /**
     * Sends the reply for the stored talkId. Confirm stays unclickable until a failure, or the "2"
     * state event, re-enables it, which blocks double taps.
     */
    private void confirmReply() {
        if (replyManager == null)
            replyManager = new CouplePairing(context);
        mHomeReplyRequestConfirm.setClickable(false);
        replyManager.replyRequest(talkId, new CouplePairing.PairCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (!isSuccess)
                    mHomeReplyRequestConfirm.setClickable(true);
            }
        });
    }

    @OnClick({R.id.home_qualazo_holder_bg_iv, R.id.home_qualazo_holder_send_tv
            , R.id.home_reply_request_cancel, R.id.home_reply_request_confirm, R.id.home_reply_qualazo_tv
            , R.id.home_reply_qualazo, R.id.home_qualazo_holder_bottom_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_qualazo_holder_bg_iv:
            case R.id.home_qualazo_holder_bottom_rl:
                // Background image and bottom bar both open the love space screen from the
                // holder's context.
                context.startActivity(new android.content.Intent(context, LoveSpacePinkActivity.class));
                break;
            case R.id.home_qualazo_holder_send_tv:
                // Without a paired id, tapping send opens the love space instead of sending.
                if (TextUtils.isEmpty(QualaZoApplication.currentOwner.getPairedId())) {
                    context.startActivity(new android.content.Intent(context, LoveSpacePinkActivity.class));
                } else {
                    sendQualazo();
                }
                break;
            // Cancel only hides the request panel; no reply is sent.
            case R.id.home_reply_request_cancel:
                hideReplyRequest();
                break;
            case R.id.home_reply_request_confirm:
                confirmReply();
                break;
            // Reply text and reply icon both reply through sendQualazo; the visible panel makes
            // that call take the reply branch.
            case R.id.home_reply_qualazo_tv:
            case R.id.home_reply_qualazo:
                sendQualazo();
                break;
        }
    }

    /**
     * Filled by the ButterKnife.bind call in the constructor from the inflated
     * home_qualazo_holder_layout.
     */
    @BindView(R.id.home_qualazo_holder_bg_iv)
    TimeLineImageView mHomeQualazoHolderBgIv;
    @BindView(R.id.home_qualazo_holder_title_tv)
    TextView mHomeQualazoHolderTitleTv;
    @BindView(R.id.home_qualazo_holder_nopaired_info_tv)
    TextView mHomeQualazoHolderNopairedInfoTv;
    @BindView(R.id.home_qualazo_holder_send_tv)
    TextView mHomeQualazoHolderSendTv;
    @BindView(R.id.home_qualazo_holder_bottom_rl)
    RelativeLayout mHomeQualazoHolderBottomRl;
    @BindView(R.id.home_qualazo_holder_bg_rl)
    RelativeLayout mHomeQualazoHolderBgRl;

    @BindView(R.id.home_qualazo_get_message_user_icon)
    RoundImageView mHomeQualazoGetMessageUserIcon;
    @BindView(R.id.home_qualazo_get_message_user_info_tv)
    TextView mHomeQualazoGetMessageUserInfoTv;
    @BindView(R.id.home_qualazo_get_message_info_tv)
    TextView mHomeQualazoGetMessageInfoTv;
    @BindView(R.id.home_qualazo_get_message_user_layout)
    LinearLayout mHomeQualazoGetMessageUserLayout;
    @BindView(R.id.home_reply_request_cancel)
    ImageView mHomeReplyRequestCancel;
    @BindView(R.id.home_reply_request_line)
    View mHomeReplyRequestLine;
    @BindView(R.id.home_reply_request_confirm)
    ImageView mHomeReplyRequestConfirm;
    @BindView(R.id.home_reply_request_layout)
    LinearLayout mHomeReplyRequestLayout;
    @BindView(R.id.home_reply_qualazo_tv)
    TextView mHomeReplyQualazoTv;
    @BindView(R.id.home_reply_qualazo)
    ImageView mHomeReplyQualazo;
    @BindView(R.id.home_reply_qualazo_layout)
    LinearLayout mHomeReplyQualazoLayout;
    @BindView(R.id.home_qualazo_get_message_info_iv)
    ImageView mHomeMesgIv;
    /**
     * The message panel. Its visibility decides the branch taken in sendQualazo and in the
     * send-success event.
     */
    @BindView(R.id.home_qualazo_holder_get_message_ll)
    RelativeLayout mHomeQualazoHolderGetMessageLl;
}
