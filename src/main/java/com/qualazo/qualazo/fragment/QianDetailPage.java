/*
 * Shows the detail page for one Qian: a background picked from its type string, its name and info,
 * and a detail ExpandableTextView. One click handler keeps the detail text's expand state, the
 * open icon and the "view detail" row in step. The layout is inflated and bound only once a
 * non-null Qian is supplied, either through the four-argument constructor or through setQian. When
 * the detail expands, a background thread steps the ScrollView toward a target offset. It does
 * this by posting messages to a Handler, which applies each step on the thread that created it.
 */
package com.qualazo.qualazo.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.Qian;
import com.qualazo.qualazo.widget.ExpandableTextView;

import common.LocaleUtils;

public class QianDetailPage extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.qian_detail_content_scrollview)
    ScrollView contentScrollview;
    @BindView(R.id.qian_has_shake_tv)
    TextView hasSakeTv;
    @BindView(R.id.qian_type_layout)
    FrameLayout qianTypeLayout;
    @BindView(R.id.qian_type_name_tv)
    TextView qianTypeNameTv;
    @BindView(R.id.qian_qian_content_tv)
    TextView qianContentTv;
    @BindView(R.id.qian_view_qian_detail_tv)
    LinearLayout viewQianTv;
    @BindView(R.id.qian_detail_etv)
    ExpandableTextView qianDetailEtv;
    @BindView(R.id.qian_view_detail_icon)
    ImageView openIv;
    private Qian qian;

    private Handler handler;
    private Context context;
    /**
     * When false, bindData shows the detail at once and expands it 200 ms later. It is read only
     * inside bindData, so setContent must run before setQian for a change to count.
     */
    private boolean expandOnShow;

    public QianDetailPage(Context context) {
        super(context);
        this.context = context;
    }

    public QianDetailPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public QianDetailPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * With a null Qian nothing is inflated, and the page stays empty until setQian supplies one.
     */
    public QianDetailPage(Context context, Qian qian, boolean b) {
        super(context, null);
        this.context = context;
        this.qian = qian;
        this.expandOnShow = b;
        if (qian != null)
            initView();

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_qian_detail,null);
        ButterKnife.bind(this,view);
        // Listeners must be set before bindData, because initListeners creates the handler that
        // bindData's postDelayed uses.
        initListeners();
        bindData();
        addView(view);
    }

    private void initListeners() {
        openIv.setOnClickListener(this);
        qianDetailEtv.setOnClickListener(this);
        viewQianTv.setOnClickListener(this);

        qianDetailEtv.setOnExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                final int[] location = new int[2];
                qianDetailEtv.getLocationOnScreen(location);
                // This is the scroll offset that brings the bottom of the expanded text 50 px
                // above the screen bottom. For example, scrollY 100, text top at 1500 on screen,
                // height 400 and screen height 1920 give 100 + 1500 + 400 - 1920 + 50 = 130.
                final int targetScrollY = contentScrollview.getScrollY() + location[1] + qianDetailEtv.getHeight() - LocaleUtils.getScreenHeight(context) + 50;
                // Scroll smoothly so the expanded text becomes visible
                new Thread() {
                    @Override
                    public void run() {
                        // The scroll moves in 10 px steps every 5 ms. With the numbers above it
                        // sends 100, 110 and 120, stopping below the target. If the target is not
                        // above the current scroll, nothing is sent.
                        for (int i = contentScrollview.getScrollY(); i < targetScrollY; i += 10) {
                            SystemClock.sleep(5);
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.arg1 = i;
                            // Views may only be changed from the thread that owns them, so each
                            // step goes through the handler instead of calling setScrollY from
                            // this thread.
                            handler.sendMessage(msg);
                        }
                    }
                }.start();
            }
        });

        qianDetailEtv.setOnCollapseListener(new ExpandableTextView.OnCollapseListener() {
            @Override
            public void onCollapse(ExpandableTextView view) {
                viewQianTv.setVisibility(VISIBLE);

            }
        });

        // The handler is created on the thread that builds the view, so handleMessage runs there;
        // message code 0 is the only one acted on.
        handler = new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        contentScrollview.setScrollY(msg.arg1);
                        break;
                }
            }
        };

    }

    /**
     * A null type leaves every view unset, including the name and both texts. A type string
     * outside the six cases keeps the layout's default background but still fills the texts.
     */
    private void bindData() {
        if (qian.getQianType() != null) {
            switch (qian.getQianType()) {
                case "上上签":
                    qianTypeLayout.setBackgroundResource(R.drawable.qian_type_0);
                    break;
                case "上签":
                    qianTypeLayout.setBackgroundResource(R.drawable.qian_type_1);
                    break;
                case "中签":
                    qianTypeLayout.setBackgroundResource(R.drawable.qian_type_2);
                    break;
                case "中平签":
                    qianTypeLayout.setBackgroundResource(R.drawable.qian_type_3);
                    break;
                case "下签":
                    qianTypeLayout.setBackgroundResource(R.drawable.qian_type_4);
                    break;
                case "下下签":
                    qianTypeLayout.setBackgroundResource(R.drawable.qian_type_5);
                    break;
            }
            qianTypeNameTv.setText(qian.getQianName());
            qianContentTv.setText(qian.getQianInfo());
            qianDetailEtv.setText(qian.getQianDetail());

            if (!expandOnShow) {
                openIv.setImageResource(R.drawable.cloes_minus_sign);
                qianDetailEtv.setVisibility(VISIBLE);
                viewQianTv.setVisibility(GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        qianDetailEtv.setExpanded(true);
                    }
                }, 200);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // All three ids fall through to one branch, so tapping the icon, the label row or the text
        // itself toggles in the same way.
        switch (v.getId()) {
            case R.id.qian_detail_etv:

            case R.id.qian_view_detail_icon:

            case R.id.qian_view_qian_detail_tv:
                if (!qianDetailEtv.isExpanded()) {
                    openIv.setImageResource(R.drawable.cloes_minus_sign);
                    viewQianTv.setVisibility(GONE);
                    qianDetailEtv.setVisibility(VISIBLE);
                } else {
                    openIv.setImageResource(R.drawable.open_plus);
                    qianDetailEtv.setVisibility(INVISIBLE);
                }
                qianDetailEtv.toggle();
                break;
        }
    }

    public void setContent(boolean b) {
        expandOnShow = b;
    }

    /**
     * Null is ignored. Each non-null call inflates and binds a new layout and adds it to this
     * frame.
     */
    public void setQian(Qian q) {
        if (q != null) {
            this.qian = q;
            initView();
        }
    }
}
