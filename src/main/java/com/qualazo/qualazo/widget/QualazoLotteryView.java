/*
 * A full-screen overlay that grows a coloured circle out of a tapped view, shows a waiting
 * message, then fades in a result card whose content depends on the message type, and finally
 * fades and collapses back toward the same view. revealColorView opens the overlay and can start
 * the waiting message. ShowOrUpdateResultView waits out a minimum loading time and then hands off
 * to showLotteryView. hideColorView and hideLotteryView close everything and cancel pending
 * handler posts. The isShow, isLoading and originView fields, plus the runnables posted to one
 * Handler, hold the state these steps share. Static helpers keep a per-day lottery count in
 * MmkvPrefs, capped at LOTTERY_MAX_COUNT.
 */
package com.qualazo.qualazo.widget;

import common.LocaleUtils;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.WebActivity;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.data.CoupleLogic;
import image.ImageLoader;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ShareUtils;
import android.text.TextUtils;
import com.qualazo.qualazo.widget.revealcolorview.RevealColorView;

public class QualazoLotteryView extends FrameLayout
{

    /**
     * Length of the circle reveal and collapse; the content fade-out in hideColorView uses twice
     * this, 400 ms.
     */
    public static final int LOTTERY_ANIM_DURATION = 200 ;
    /**
     * Minimum time the waiting message stays up before a type 2 result is shown.
     */
    public static final int QUALAZO_LOADDING_TIME = 1000 ;
    /**
     * Minimum time the waiting message stays up before any result type other than 2 is shown.
     */
    public static final int LOTTREY_LOADDING_TIME = 3000 ;
    /**
     * MmkvPrefs key for how many lotteries were drawn on the stored day.
     */
    public static final String HOME_LOTTERY_COUNT_TAG = "home_lottery_count";
    /**
     * MmkvPrefs key holding the stored day, as the decimal string of that day's start in
     * milliseconds.
     */
    public static final String HOME_LAST_LOTTERY_DATE = "home_last_lottery_date";
    public static final int LOTTERY_MAX_COUNT = 5 ;
    /**
     * Delay before a type 2 (success) card closes itself.
     */
    public static final int LOTTREY_AUTO_CLOSE_TIME = 2000 ;
    private View lotteryView;
    private RevealColorView colorView;
    /**
     * True from revealColorView until hideColorView; showLotteryView and ShowOrUpdateResultView do
     * nothing while it is false.
     */
    private boolean isShow;
    /**
     * The view the reveal started from; hideLotteryView collapses the circle back to its centre.
     */
    private View originView;
    private Context mContext;

    private Handler mHandler;
    private int bgColor;

    private ImageView picView,shareWecharComment,shareWechar,shareWebo,shareQzone,shareQQ ;

    private TextView actionTv,infoTv,titleTv;
    private LinearLayout shareLayout ;
    /**
     * True from ShowWaittingView until the result card starts fading in, and it decides whether
     * hideColorView fades the content first or collapses at once.
     */
    private boolean isLoading;
    /**
     * Start of the waiting message, used to work out how much of the minimum loading time is left.
     */
    private long loadingStartTime;
    /**
     * Posted 10 s after the waiting message appears, and it closes the overlay if no result
     * removed it by then.
     */
    private Runnable timeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            hideColorView();
        }
    };
    /**
     * Id of the type 5 card on screen, cleared to 0 once its action is tapped.
     */
    private int showingLotteryId;
    private Runnable autoCloseRunnable;
    private LotteryStateChangedListener mListener;
    private ShareUtils utils;

    public void setStateChangedListener(LotteryStateChangedListener listener)
    {
        this.mListener = listener;
    }

    public interface LotteryStateChangedListener
    {
        void onShowingChange(boolean isShow);

        void onAnimationStateChange(boolean isStart);
    }

    public QualazoLotteryView(Context context)
    {
        super(context);
        mContext = context;
        initView();
    }

    public QualazoLotteryView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initView();
    }

    public QualazoLotteryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initView();

    }

    /**
     * Builds the layering: the reveal view fills the frame and the inflated card sits above it.
     */
    private void initView()
    {
        mHandler = new Handler();
        colorView = new RevealColorView(mContext);
        // Added before the content, so the reveal colour draws behind lotteryView.
        addView(colorView ,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        // With a null parent, the XML layout attributes of the inflated root are not applied, so
        // addView gives it the default FrameLayout parameters.
        lotteryView = LayoutInflater.from(mContext).inflate(R.layout.qualazo_lottery_content_view, null);
        addView(lotteryView);
        bgColor = getResources().getColor(R.color.lottery_background_color);
        findView();
    }

    /**
     * Lookups go through this FrameLayout, so they find the children of the inflated card and must
     * run after it is added in initView.
     */
    private void findView()
    {
        picView = findViewById(R.id.lottery_picture);
        titleTv = findViewById(R.id.lottery_title_tv);
        infoTv = findViewById(R.id.lottery_content_view);
        actionTv = findViewById(R.id.lottery_action_view);
        shareLayout = findViewById(R.id.lottery_share_layout);
        shareWecharComment = findViewById(R.id.lottery_share_wechar_comment);
        shareWechar = findViewById(R.id.lottery_share_wechar);
        shareWebo = findViewById(R.id.lottery_share_sina_weibo);
        shareQzone = findViewById(R.id.lottery_share_qzone);
        shareQQ = findViewById(R.id.lottery_share_qq);
    }


    /**
     * Starts the looping waiting animation on infoTv and arms the 10 s timeout, and
     * loadingStartTime is what ShowOrUpdateResultView measures the remaining wait from.
     */
    public void ShowWaittingView()
    {
        isLoading = true;
        loadingStartTime = System.currentTimeMillis();
        infoTv.setVisibility(VISIBLE);
        infoTv.setText(R.string.lottery_waiting_info);
        infoTv.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.lottery_loadding_anim));
        mHandler.postDelayed(timeoutRunnable,10000);
    }

    private Runnable showLotteryRunnable;
    /**
     * The bean is always marked as shown, but nothing else happens unless the overlay is open. The
     * pending timeout is dropped, the flag is saved, and the card is shown after the remainder of
     * the minimum loading time.
     */
    public void ShowOrUpdateResultView(final Activity activity,final MessageBean bean)
    {
        bean.setHasShow(true);
        mHandler.removeCallbacks(timeoutRunnable);
        if (isShow)
        {
            // Beans with id 0 are not written back, and a DbException is only printed, so display
            // goes on either way.
            if (bean.getId() != 0)
            {
                try
                {
                    DbHelper.getDbUtils().update(bean, "has_show");
                } catch (DbException e)
                {
                    e.printStackTrace();
                }
            }
            long off = System.currentTimeMillis() - loadingStartTime;
            long delay;
            // Example: a type 3 result arriving 1200 ms after the waiting message started gets
            // 3000 − 1200 = 1800 ms delay, and a type 2 arriving after 1500 ms gives 1000 − 1500 =
            // −500.
            if (bean.getMsgType() == 2)
            {
                delay = QUALAZO_LOADDING_TIME - off;
            }else
            {
                delay = LOTTREY_LOADDING_TIME - off;
            }

            // A negative remainder becomes 100 ms, so the −500 above turns into 100. A remainder
            // of exactly 0 is left at 0.
            if(delay < 0)
                {
                delay = 100 ;
            };
            // Kept in a field so hideLotteryView can cancel it if the overlay closes before it
            // runs.
            showLotteryRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // The current content fades out over 1 s. When the fade ends, the new card is
                    // filled in and fades in over 100 ms for types 3 and 5, whose views then run
                    // their own drop animations, or over 1 s otherwise.
                    final Animation anim  = new AlphaAnimation(1.0F,0.0F);
                    anim.setDuration(1000);
                    anim.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            Animation anim  = new AlphaAnimation(0.0F,1.0F);
                            if (bean.getMsgType() == 3 || bean.getMsgType() == 5)
                            {
                                anim.setDuration(100);
                            }else
                            {
                                anim.setDuration(1000);
                            }
                            // Cleared here so that a later hideColorView fades the card out
                            // instead of collapsing immediately.
                            isLoading = false;
                            lotteryView.startAnimation(anim);
                            showLotteryView(activity, bean);
                        }
                    });
                    lotteryView.startAnimation(anim);
                }
            };
            mHandler.postDelayed(showLotteryRunnable, delay);
        }
    }

    private void showShareLayout(final MessageBean bean)
    {
    }

    /**
     * Hides every part of the card and then shows only what the message type needs. With the
     * overlay closed, it stops after that reset.
     */
    private void showLotteryView(final Activity activity, final MessageBean bean)
    {
        infoTv.clearAnimation();
        picView.setVisibility(GONE);
        titleTv.setVisibility(GONE);
        actionTv.setVisibility(GONE);
        shareLayout.setVisibility(GONE);
        infoTv.setVisibility(GONE);
        boolean autoClose = false;
        if (isShow)
        {
            // Type 4, or a null bean, falls through to the remaining-count message.
            if (bean != null && bean.getMsgType() != 4)
            {
                if (bean.getMsgTitle() != null)
                {
                    titleTv.setVisibility(VISIBLE);
                    titleTv.setText(bean.getMsgTitle());
                }
                if (!TextUtils.isEmpty(bean.getContent()))
                {
                    infoTv.setVisibility(VISIBLE);
                    infoTv.setText(bean.getContent());
                }
                // The picture is turned visible for every card in this branch, including type 2,
                // before the type-specific image is loaded.
                if (picView.getVisibility() == GONE)
                {
                    picView.setVisibility(VISIBLE);
                }
                // Type 3 is a person request. Tapping the action sends a request to the sender's
                // id, with a ContactsBean of type 0, through CoupleLogic.
                if (bean.getMsgType() == 3)
                    {
                    if (!TextUtils.isEmpty(bean.getPicUrl()))
                    {
                        ImageLoader.display(picView.getContext(), picView, bean.getPicUrl());
                    }
                    actionTv.setVisibility(VISIBLE);
                    actionTv.setText(R.string.lottery_person_request);
                    actionTv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            CoupleLogic coupleLogic = new CoupleLogic(activity);
                            ContactsBean con = new ContactsBean();
                            con.setSpecific_id(bean.getSendUid());
                            con.setType(0);
                            coupleLogic.sendRequest(con,true, new CoupleLogic.CoupleCallback()
                            {
                                @Override
                                public void onResult(boolean isSuccess)
                                {
                                    if (isSuccess)
                                    {
                                        // On success the same bean is turned into a type 2 message
                                        // and passed back through ShowOrUpdateResultView, so the
                                        // success card appears and then closes itself. A failure
                                        // closes the overlay.
                                        bean.setMsgType(2);
                                        ShowOrUpdateResultView(activity, bean);
                                    }else
                                    {
                                        hideColorView();
                                    }
                                }
                            });
                        }
                    });
                }else if (bean.getMsgType() == 5)
                {
                    // The default icon is set first, so it shows until the remote picture, if any,
                    // is loaded.
                    picView.setImageResource(R.drawable.default_lottery_icon);
                    if (!TextUtils.isEmpty(bean.getPicUrl()))
                    {
                        ImageLoader.display(picView.getContext(), picView, bean.getPicUrl());
                    }
                    // The receiver id is written into infoTv, replacing any content text set
                    // above.
                    infoTv.setText(bean.getReceiverUid());
                    actionTv.setVisibility(VISIBLE);
                    actionTv.setText(R.string.immediately_receive);
                    actionTv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Opens the target URL in the web screen. Clearing showingLotteryId
                            // afterwards marks the card as used.
                            WebActivity.startWithToken(activity, bean.getTargetUrl(), false);
                            showingLotteryId = 0 ;
                        }
                    });
                    showShareLayout(bean);
                    // Records which type 5 card is on screen, and getShowingLotteryId reports it.
                    showingLotteryId = bean.getId();
                }else if (bean.getMsgType() == 2)
                {

                    if(!TextUtils.isEmpty(bean.getPicUrl()))
                    {
                        ImageLoader.display(picView.getContext(), picView, bean.getPicUrl());
                    }
                    // Type 2 is the success card. Only it sets autoClose, so it is the only card
                    // closed by the timer.
                    infoTv.setVisibility(VISIBLE);
                    infoTv.setText(R.string.send_success);
                    autoClose = true;
                }
            }else
            {
                infoTv.setVisibility(VISIBLE);
                // Formats the remaining draws for today, e.g. 5 − 3 = 2 when three were drawn.
                infoTv.setText(mContext.getString(R.string.lottery_null_info, getLotteryCount(mContext)));
                showShareLayout(bean);
            }

            if (autoClose)
            {
                // Kept in a field so hideLotteryView can cancel the timer when the overlay is
                // closed another way.
                autoCloseRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideColorView();
                    }
                };
                mHandler.postDelayed(autoCloseRunnable,LOTTREY_AUTO_CLOSE_TIME);
            }
            // Types 3 and 5 drop their views in one after another, each starting 100 ms after the
            // previous one: offsets 0–300 ms for the four type 3 views and 0–400 ms for the five
            // type 5 views.
            if (bean.getMsgType() == 3 || bean.getMsgType() == 5)
            {
                View[] views;
                long delay = 100;
                if (bean.getMsgType() == 3)
                {
                    views = new View[]{actionTv, infoTv,titleTv,picView};
                }else
                {
                    views = new View[]{actionTv,shareLayout, infoTv,titleTv,picView};
                }
            for (int i = 0; i < views.length; i++)
            {
                final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.lottery_drop_anim);
                anim.setStartOffset(i * delay);
                views[i].startAnimation(anim);
                // Only the last view's animation gets a listener, so showSplash runs once, after
                // the whole sequence.
                if (i == views.length - 1)
                {
                    anim.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            showSplash(activity);
                        }
                    });
                }
            }

            }

        }
    }

    /**
     * Runs once the drop sequence of a type 3 or 5 card ends. It is empty here, and subclasses can
     * override it.
     */
    protected void showSplash(Activity activity)
    {
    }

    /**
     * Maps each share icon id to its ShareUtils call, passing 2 to every one, and ignores any
     * other id.
     */
    private OnClickListener shareIconOnClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.lottery_share_wechar_comment:
                    utils.shareToWechatMoment(2);
                    break;
                case R.id.lottery_share_wechar:
                    utils.shareToWechat(2);
                    break;
                case R.id.lottery_share_sina_weibo:
                    utils.shareToWeibo(2);
                    break;
                case R.id.lottery_share_qzone:
                    utils.shareToQzone(2);
                    break;
                case R.id.lottery_share_qq:
                    utils.shareToQq(2);
                    break;
            }
        }
    };

    /**
     * Does nothing until revealColorView has set originView, which hideLotteryView needs as the
     * centre of the collapse.
     */
    public void hideColorView()
    {
        if (originView != null)
        {
            // Cleared first, so a showLotteryView that still runs only resets the card and fills
            // nothing.
            isShow = false;
            infoTv.clearAnimation();
            picView.clearAnimation();
            shareLayout.clearAnimation();
            titleTv.clearAnimation();
            actionTv.clearAnimation();
            // While the waiting message is up, the circle collapses at once. Otherwise the card
            // fades out over 400 ms, and fillAfter keeps it transparent until the collapse starts.
            if (isLoading)
            {
                hideLotteryView();
            } else
            {
                final AlphaAnimation anim;
                anim = new AlphaAnimation(1.0F, 0.0F);
                anim.setDuration(LOTTERY_ANIM_DURATION * 2);
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        if (mListener != null) mListener.onAnimationStateChange(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if (mListener != null) mListener.onAnimationStateChange(false);
                        hideLotteryView();
                    }
                });
                lotteryView.startAnimation(anim);
            }
        }


    }

    /**
     * Cancels the pending result display and the timeout so nothing reappears after closing. It
     * then collapses the circle toward the centre of originView and resets the card.
     */
    private void hideLotteryView()
    {
        if (showLotteryRunnable != null)
        {
            mHandler.removeCallbacks(showLotteryRunnable);
            showLotteryRunnable = null;
        }

        mHandler.removeCallbacks(timeoutRunnable);
        Point localPoint = getLocationInView(this, originView);
        colorView.hide(localPoint.x, localPoint.y, 0, 0, LOTTERY_ANIM_DURATION, new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (mListener != null)
                {
                    mListener.onAnimationStateChange(true);
                    // Listeners learn that the overlay is closing as soon as the collapse begins,
                    // not when it ends.
                    mListener.onShowingChange(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (mListener != null)
                {
                    mListener.onAnimationStateChange(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        // After 50 ms the card is reset. Clearing lotteryView's animation removes the faded-out
        // fill, so the next open shows the card at full opacity.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                lotteryView.clearAnimation();
                picView.setVisibility(GONE);
                titleTv.setVisibility(GONE);
                actionTv.setVisibility(GONE);
                shareLayout.setVisibility(GONE);
                infoTv.setVisibility(GONE);
            }
        }, 50);
        if (autoCloseRunnable != null)
        {
            mHandler.removeCallbacks(autoCloseRunnable);
            autoCloseRunnable = null;
        }
    }

    /**
     * Must be called before hideColorView has any effect, because it records fromView as originView.
     * The reveal is centred on fromView.
     */
    public void revealColorView(View fromView, final boolean showLoading)
    {
        originView = fromView;
        // ShowOrUpdateResultView and showLotteryView depend on this flag, so the overlay must be
        // opened here before any result is passed in.
        isShow = true;
        Point localPoint = getLocationInView(this, fromView);
        colorView.reveal(localPoint.x, localPoint.y, bgColor, 0, LOTTERY_ANIM_DURATION, new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                if (mListener != null)
                {
                    mListener.onShowingChange(true);
                    mListener.onAnimationStateChange(true);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (mListener != null) mListener.onAnimationStateChange(false);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        // The waiting message starts 100 ms after the reveal begins. Without showLoading, the card
        // stays empty until a result is shown.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (showLoading)
                {
                    ShowWaittingView();
                }
            }
        },100);

    }

    /**
     * Returns the centre of view2 relative to view1's top-left corner, from screen positions.
     * Example: view1 at (0,100) and an 80×60 view2 at (40,300) give (40+40, 200+30) = (80,230).
     */
    private Point getLocationInView(View view1, View view2)
    {
        int[] arr1 = new int[2];
        view1.getLocationOnScreen(arr1);
        int[] arr2 = new int[2];
        view2.getLocationOnScreen(arr2);
        arr2[0] = (arr2[0] - arr1[0] + view2.getWidth() / 2);
        arr2[1] = (arr2[1] - arr1[1] + view2.getHeight() / 2);
        return new Point(arr2[0], arr2[1]);
    }

    public int getShowingLotteryId()
    {
        return showingLotteryId;
    }

    public  void setShowingLotteryId(int showingLotteryId)
    {
        this.showingLotteryId = showingLotteryId;
    }

    /**
     * Drawing is allowed on any day other than the stored one, or on the stored day while fewer
     * than 5 were drawn. Example: stored day is today with count 5 gives false.
     */
    public static boolean canLottery(Context context)
    {
        String last = MmkvPrefs.getString(context , HOME_LAST_LOTTERY_DATE,"");
        return !last.equals("" + LocaleUtils.getDayStart(null).getTimeInMillis()) || MmkvPrefs.getInt(context,HOME_LOTTERY_COUNT_TAG,0) < LOTTERY_MAX_COUNT;

    }

    /**
     * On the stored day the count goes up by one. On any other day, today becomes the stored day
     * and the count restarts at 1.
     */
    public static void addLotteryCount(Context context)
    {
        String last = MmkvPrefs.getString(context , HOME_LAST_LOTTERY_DATE,"");
        if (last.equals("" + LocaleUtils.getDayStart(null).getTimeInMillis()))
        {
            int count = MmkvPrefs.getInt(context,HOME_LOTTERY_COUNT_TAG,0);
            MmkvPrefs.put(context,HOME_LOTTERY_COUNT_TAG, ++count);
        }else
        {
            MmkvPrefs.put(context,HOME_LAST_LOTTERY_DATE, "" + LocaleUtils.getDayStart(null).getTimeInMillis());
            MmkvPrefs.put(context,HOME_LOTTERY_COUNT_TAG,1);
        }
    }

    /**
     * Returns the draws left today: 5 minus the stored count on the stored day, or the full 5 when
     * the stored day is not today or none is stored.
     */
    public int getLotteryCount(Context context)
    {
        String last = MmkvPrefs.getString(context , HOME_LAST_LOTTERY_DATE,"");
        if (last.equals("" + LocaleUtils.getDayStart(null).getTimeInMillis()))
        {
            int count = MmkvPrefs.getInt(context,HOME_LOTTERY_COUNT_TAG,0);
            return LOTTERY_MAX_COUNT - count ;
        }
        return LOTTERY_MAX_COUNT;
    }
}
