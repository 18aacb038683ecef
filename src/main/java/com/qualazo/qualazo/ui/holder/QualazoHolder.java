/*
 * Shows MessageBean entries exchanged with a paired partner in a vertical pager and lets the user
 * send a new one. Construction registers with EventBus, binds views and loads the list and icons
 * from MmkvPrefs. It then builds the pager, or shows a first-send prompt, or a not-paired notice
 * when no paired id is stored. A tap on a page's send icon sends send_qualazo through
 * TeleportClient and inserts a null placeholder page; an incoming MessageBean replaces it, while
 * two timers mark failure and then remove it. Scroll-state changes animate the selected page's
 * send icon, and the pager's scroller is swapped by reflection.
 */
package com.qualazo.qualazo.ui.holder;

import com.qualazo.qualazo.utils.DateUtils;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.wearable.view.ProgressSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.library.bitmap.BitmapHelper;
import common.Logger;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.util.TeleportClient;
import com.qualazo.qualazo.widget.FixedSpeedScroller;
import com.qualazo.qualazo.widget.ViewPagerVertical;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QualazoHolder extends BaseHolder {

    @BindView(R.id.home_vp_itme_vvp)
    ViewPagerVertical mVerticalViewPager;
    @BindView(R.id.first_send_qualazo_iv)ImageView first_send_qualazo_iv;
    @BindView(R.id.first_send_qualazo_tv)TextView  first_send_qualazo_tv;
    @BindView(R.id.qualazo_holder_nopaired_tv) TextView qualazo_holder_nopaired_tv;
    @BindView(R.id.transparent_view) View transparent_view;

    /**
     * Display order after initViewpager reverses it in place; a null entry is the pending-send
     * placeholder at sendQualazoIndex.
     */
    private List<MessageBean> mQualazoMessageList;



    Typeface typeface;
    Typeface totowoTypeface;
    /**
     * mTimeOutSub is the 4 s failure timer started by a send tap, and mRemoveSub the 3 s removal
     * timer it starts. A new tap cancels both, and an incoming message cancels only the first.
     */
    Subscription mTimeOutSub;
    Subscription mRemoveSub;
    Bitmap userIcon;
    Bitmap pairedIcon;

    /**
     * Index of the null placeholder, or 0 when no send is pending. A placeholder is inserted at
     * tapped+1, so its index is never 0.
     */
    private int sendQualazoIndex;
    /**
     * state is the latest scroll state reported by the pager; oldState is the one doAnimation last
     * handled, so repeated reports of the same state are ignored.
     */
    private int state;
    private int oldState;
    /**
     * Last selected page, whose send icon doAnimation shrinks or grows.
     */
    private int oldPosition=0;
    /**
     * Set by any scroll change in the pager's view tree and cleared when the pager goes idle;
     * doAnimation does nothing while it is false.
     */
    private boolean isScroll;
    /**
     * Reflective handle on the pager's mScroller. It installs scroller, a fixed 400 ms
     * accelerating scroller, for jumps to a new message, and restores systemScroller, the pager's
     * own, afterwards.
     */
    Field field;

    FixedSpeedScroller scroller;
    Scroller systemScroller;
    /**
     * Status text of the most recently inflated placeholder page, set to the failure string when
     * the timer fires.
     */
    TextView sendStatusTv;

    /**
     * Send icon of each instantiated message page, keyed by position. It is created on first
     * getCount, filled in instantiateItem and emptied in destroyItem; placeholder pages are never
     * stored.
     */
    public Map<Integer,View> views;

    private String userName;
    private String pairedName;
    /**
     * True between the failure text appearing and the placeholder being removed, or until the next
     * tap.
     */
    private boolean isTimeOut;

    /**
     * 实例化
     */
    public static QualazoHolder create(ViewGroup parent,Bitmap bg,Bitmap icon){
        // attachToRoot is false; the caller is left to add the returned holder view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewpager_item,parent,false);
        return new QualazoHolder(view,bg,icon);
    }

    private QualazoHolder(View view,Bitmap bg,Bitmap icon) {
        super(view);
        // Registers the holder as an EventBus subscriber for MessageBean events; this registration
        // is independent of the paired check below.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this,view);

        init();

    }

    private void init() {
        Gson gson = new Gson();
        // Gson returns null for the empty default, so the list may be null here, and the check
        // below covers that.
        mQualazoMessageList = gson.fromJson(MmkvPrefs.getString(mContext,"qualazo_message_list",""),new TypeToken<List<MessageBean>>(){}.getType());
        String pairedId = MmkvPrefs.getString(mContext,"pairedid","");
        if(pairedId.isEmpty()){
            qualazo_holder_nopaired_tv.setVisibility(View.VISIBLE);
            qualazo_holder_nopaired_tv.setText(R.string.qualazo_holder_nopaired);
            return;
        }
        userIcon = BitmapHelper.stringtoBitmap(MmkvPrefs.getString(mContext,"user_icon",""));
        pairedIcon = BitmapHelper.stringtoBitmap(MmkvPrefs.getString(mContext,"paired_icon",""));

        // A non-empty history builds the pager. Otherwise a first-send prompt appears over the
        // user icon, and the first incoming message hides it again.
        if(mQualazoMessageList!=null&&mQualazoMessageList.size()>0){

            initViewpager();
        }else{
            first_send_qualazo_iv.setVisibility(View.VISIBLE);
            first_send_qualazo_tv.setVisibility(View.VISIBLE);
            transparent_view.setVisibility(View.VISIBLE);
            mView.setBackground(new BitmapDrawable(userIcon));
            first_send_qualazo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the same message as a page's send icon, but without a placeholder or
                    // timers.
                    TeleportClient.getInstance().sendMessage("send_qualazo",null);
                }
            });
        }
    }

    private void initViewpager() {

        userName = MmkvPrefs.getString(mContext,"user_name","");
        pairedName = MmkvPrefs.getString(mContext,"paired_nick_name","");
        // Reversed in place, so the last element, opened by setCurrentItem below, is the first
        // stored entry. A one-element list from the event path is unchanged.
        Collections.reverse(mQualazoMessageList);
        mVerticalViewPager.setAdapter(new QualazoViewpagerAdapter());

        // Opens at the last page; for example, five messages start on page 4.
        mVerticalViewPager.setCurrentItem(mQualazoMessageList.size()-1);
        totowoTypeface = Typeface.createFromAsset(mContext.getAssets(),"segoeuil.ttf");

        // Any scroll in the pager's view tree arms doAnimation through isScroll.
        mVerticalViewPager.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                isScroll = true;
            }
        });

        // Both the scrolled and state callbacks call doAnimation; it acts only when the state
        // differs from the last one handled.
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                doAnimation();
            }

            @Override
            public void onPageSelected(int position) {
                // Records the newly selected page so the next drag animates that page's send icon.
                oldPosition = position;
                Logger.i("onPageSelected:"+position );
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                QualazoHolder.this.state = state;
                doAnimation();

                Logger.i("onPageScrollStateChanged: "+state );

            }
        });
        // Keeps up to five pages on each side alive, so their send icons stay in the views map.
        mVerticalViewPager.setOffscreenPageLimit(5);
        //反射得到ViewPage的scroller对象
        try {

            // getDeclaredField looks only at fields declared by ViewPagerVertical itself. field
            // and fieldS name the same field: one is kept for later swaps, the other reads the
            // pager's current scroller. The fixed-speed scroller is prepared here but not
            // installed until a message arrives.
            field = ViewPagerVertical.class.getDeclaredField("mScroller");
            Field fieldS = ViewPagerVertical.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            fieldS.setAccessible(true);
            scroller = new FixedSpeedScroller(mVerticalViewPager.getContext(),new AccelerateInterpolator());
            scroller.setmDuration(400);
            systemScroller = (Scroller) fieldS.get(mVerticalViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doAnimation(){



        // Repeated reports of one state, such as many onPageScrolled calls while dragging, are
        // handled once. The whole method waits until a scroll has actually happened.
        if(oldState==state||!isScroll)return;
        oldState = state;
        // Null when the selected page has no stored icon, such as the placeholder page or a
        // destroyed page.
        final ImageView sendQualazoIv = (ImageView) views.get(oldPosition);
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sendQualazoIv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        switch (state){


            // Dragging shrinks the icon from scale 1 to 0, and the listener then hides it with
            // GONE.
            case ViewPager.SCROLL_STATE_DRAGGING:
                if(sendQualazoIv!=null){
                    Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.anim_scale_1_0);
                    animation.setAnimationListener(animationListener);
                    sendQualazoIv.startAnimation(animation);
                }


                break;

            // Idle shows the icon and grows it back from 0 to 1, then reinstalls the pager's own
            // scroller so normal swipes return to default speed. Settling matches no case but
            // still updates oldState.
            case ViewPager.SCROLL_STATE_IDLE:
                isScroll = false;
                if(sendQualazoIv!=null){

                    sendQualazoIv.setVisibility(View.VISIBLE);
                    sendQualazoIv.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.anim_scale_0_1));

                }
                try {
                    field.set(mVerticalViewPager,systemScroller);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private class QualazoViewpagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {


            // Creates the views map on first use.
            if(views==null) views = new HashMap<>();

            return mQualazoMessageList!=null?mQualazoMessageList.size():0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            ViewGroup viewGroup;
            // A null entry is the placeholder, so it gets the loading layout and is returned
            // without a send icon being stored.
            if(mQualazoMessageList.get(position)!=null){
                viewGroup = (RelativeLayout) View.inflate(mContext,R.layout.home_vp_qualazo_item,null);
            }else{
                viewGroup = (ViewGroup) View.inflate(mContext,R.layout.send_qualazo_loading,null);
                sendStatusTv = viewGroup.findViewById(R.id.send_qualazo_loding_data_tv);
                ProgressSpinner spinner = viewGroup.findViewById(R.id.send_qualazo_loding_data_prg);
                container.addView(viewGroup);
                return viewGroup;
            }


            ImageView portraitIv = viewGroup.findViewById(R.id.qualazo_vp_item_portrait_iv);
            TextView nameTv = viewGroup.findViewById(R.id.qualazo_vp_item_name_tv);
            TextView timeTv = viewGroup.findViewById(R.id.qualazo_vp_item_time_tv);
            TextView textTv = viewGroup.findViewById(R.id.qualazo_text_tv);
            final ImageView sendIv = viewGroup.findViewById(R.id.qualazo_send_iv);
            // Only the current page shows its send icon at inflate time; afterwards doAnimation
            // hides and shows it.
            if(position==mVerticalViewPager.getCurrentItem()){

                sendIv.setVisibility(View.VISIBLE);
            }

            nameTv.setTypeface(typeface);
            timeTv.setTypeface(typeface);
            textTv.setTypeface(totowoTypeface);

            // 2: sent by the user, 1: sent by the paired partner
            switch (mQualazoMessageList.get(position).getMsgType()){
                // Any other type leaves the name and portrait as inflated.
                case 2:
                    nameTv.setText(userName);
                    if(userIcon!=null){
                        portraitIv.setImageBitmap(userIcon);
                    }

                    break;
                case 1:
                    nameTv.setText(pairedName);
                    if(pairedIcon!=null){

                        portraitIv.setImageBitmap(pairedIcon);
                    }
                    break;
            }

            // Send time is formatted as hours and minutes, for example 09:05.
            timeTv.setText(DateUtils.formatWithPattern("HH:mm",mQualazoMessageList.get(position).getSendTime()));
            sendIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position stays valid because getItemPosition forces every page
                    // to be rebuilt on each change. Example: with [A,B,null,C], the placeholder is
                    // at 2; tapping C at position 3 removes index 2, giving [A,B,C], and since 2<3
                    // the tap becomes 2. sendQualazoIndex is then 3 and the list becomes
                    // [A,B,C,null].
                    isTimeOut = false;
                    if(mTimeOutSub!=null)mTimeOutSub.unsubscribe();
                    if(mRemoveSub!=null)mRemoveSub.unsubscribe();
                    TeleportClient.getInstance().sendMessage("send_qualazo",null);
                    int tapped = position;
                    if(sendQualazoIndex!=0){
                        mQualazoMessageList.remove(sendQualazoIndex);
                        if(sendQualazoIndex<tapped)tapped--;
                    }
                    // Always at least 1, so sendQualazoIndex 0 can mean no pending send.
                    sendQualazoIndex = tapped+1;
                    mQualazoMessageList.add(sendQualazoIndex,null);
                    mVerticalViewPager.getAdapter().notifyDataSetChanged();
                    mVerticalViewPager.setCurrentItem(sendQualazoIndex);
                    // If no message cancels it within 4 s, this shows the failure text and starts
                    // a 3 s removal timer; observeOn delivers both timers on the main thread.
                    mTimeOutSub = Observable.timer(4, TimeUnit.SECONDS, Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            sendStatusTv.setText(R.string.qualazo_send_failure);
                            isTimeOut = true;
                            // isTimeOut stays true until the placeholder is removed or the next
                            // tap, so message events in between are dropped.
                            mRemoveSub = Observable.timer(3,TimeUnit.SECONDS,Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Steps back to the page before the placeholder, then removes
                                    // it and clears the pending state. For example, a placeholder
                                    // at 3 leaves the pager on 2 with three entries.
                                    mVerticalViewPager.setCurrentItem(sendQualazoIndex-1);
                                        mQualazoMessageList.remove(sendQualazoIndex);
                                        sendQualazoIndex = 0;
                                        isTimeOut = false;
                                        mVerticalViewPager.getAdapter().notifyDataSetChanged();

                                }
                            });

                        }
                    });
                }
            });

            views.put(position,sendIv);
            container.addView(viewGroup);
            Logger.i("viewpager","instantiateItem:"+position);
            return viewGroup;
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so captured
            // positions and the views map match the current list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.i("viewpager","destroyItem:"+position);
            // The int key is boxed, so this removes the map entry for that position.
            views.remove(position);
            container.removeView((View) object);
        }

    }

    /**
     * 有新消息到达
     * @param MessageBean
     */
    @Subscribe
    public void onEventMainThread(final MessageBean MessageBean){
        // Posting defers the work to the view's UI thread, whichever thread delivered the event.
        mView.post(new Runnable() {
            @Override
            public void run() {
                // Messages arriving during the failure window are dropped.
                if(isTimeOut){
                    return;
                }
                // A reply cancels the failure timer; a removal timer already running is not
                // cancelled here.
                if(mTimeOutSub!=null)mTimeOutSub.unsubscribe();
                if(mQualazoMessageList==null)mQualazoMessageList = new ArrayList<>();
                // The first message hides the prompt, sets a plain background and builds the pager
                // around that single entry.
                if(mQualazoMessageList.size()==0){
                   QualazoHolder.this.first_send_qualazo_iv.setVisibility(View.GONE);
                   first_send_qualazo_tv.setVisibility(View.GONE);
                   transparent_view.setVisibility(View.GONE);
                   mView.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_black_important));
                    mQualazoMessageList.add(MessageBean);
                    initViewpager();
                }else{
                    // When the last page is showing, the pager first moves three pages back, so a
                    // size of 5 moves it to page 2. The final setCurrentItem then scrolls forward
                    // to the new message.
                    if(mVerticalViewPager.getCurrentItem()==mQualazoMessageList.size()-1){

                        mVerticalViewPager.setCurrentItem(mQualazoMessageList.size()-3);
                    }
                    // An incoming message takes the place of any pending placeholder before it is
                    // appended.
                    if(sendQualazoIndex!=0){
                        mQualazoMessageList.remove(sendQualazoIndex);
                        sendQualazoIndex = 0;
                    }
                    mQualazoMessageList.add(MessageBean);
                    mVerticalViewPager.getAdapter().notifyDataSetChanged();
                    try {
                        // Installs the fixed 400 ms scroller for the jump below; doAnimation puts
                        // the original back once the pager goes idle.
                        field.set(mVerticalViewPager,scroller);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    mVerticalViewPager.setCurrentItem(mQualazoMessageList.size()-1);
                }
            }
        });

    }





}
