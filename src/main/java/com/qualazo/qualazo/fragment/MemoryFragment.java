/*
 * Shows a summary of the user's saved memories and opens MemoryPageActivity from it. It switches
 * between an empty-state layout and a layout with counts per type. onCreate registers the
 * annotated event handlers, and onCreateView binds the views and asks MemoryController for totals.
 * The result comes back as an E_MEMORY_TOTAL_SUCCESSED or E_MEMORY_TOTAL_FAILED event on the UI
 * thread. Save and delete events each issue a new total request, so the counts refresh after
 * either. The isEmpty field set by the total handler decides which extras the click handlers put
 * on the Intent.
 */
package com.qualazo.qualazo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeBaseActivity;
import com.qualazo.qualazo.activity.memory.MemoryPageActivity;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.ApiException;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.widget.TopLayerLayout;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class MemoryFragment extends BaseFragment implements HomeBaseActivity.OnChangeListener, SubscriberListener {

    @BindView(R.id.fragment_memory_no_layout)
    LinearLayout noLayout;
    @BindView(R.id.fragment_memory_no_btn)
    TextView noBtn;
    @BindView(R.id.fragment_memory_yes_layout)
    RelativeLayout yesLayout;
    @BindView(R.id.fragment_memory_num_photo)
    TextView yesPhoto;
    @BindView(R.id.fragment_memory_num_vedio)
    TextView yesVedio;
    @BindView(R.id.fragment_memory_num_audio)
    TextView yesAudio;
    @BindView(R.id.fragment_memory_num_txt)
    TextView yesTxt;
    @BindView(R.id.heart_top_layout)
    TopLayerLayout mNotifyTopLayout;
    /**
     * Root view from onCreateView. setJewState does nothing while it is null, for example if
     * E_HOMEACTIVITY_ONSHOW arrives before the first inflate.
     */
    private View view;
    /**
     * Set only by onMemoryTotalSuccessed and false until the first total arrives. Until then, the
     * no and see handlers send no isOpened extra.
     */
    private boolean isEmpty = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only the @EventInject methods. Doing it in onCreate puts the handlers in place
        // before onCreateView issues the first total request.
        InjectUtils.injectOnlyEvent(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_memory, container, false);
        ButterKnife.bind(this, view);
        // Views must be bound before this call and the total request, since both setJewState and
        // the total handler use the bound fields.
        setJewState();
        MemoryController.getInstance().total();
        onShow();
        return view;
    }

    /**
     * Runs off the UI thread and only issues a new total request. The views are updated later by
     * the UI-thread total handler.
     */
    @EventInject(eventType = "E_MEMORY_SAVE_SUCCESSED", runThread = TaskType.Async)
    public void onMemorySaveSuccessed(EventData eventData) {
        MemoryController.getInstance().total();
    }

    @EventInject(eventType = "E_MEMORY_DELETE_SUCCESSED", runThread = TaskType.Async)
    public void onMemoryDeleteSuccessed(EventData eventData) {
        MemoryController.getInstance().total();
    }

    /**
     * One handler serves five ids, and ids sharing a case do the same thing. For example, tapping
     * the no layout or its button both call onMemoryNoBtnClick.
     */
    @OnClick({R.id.fragment_memory_no_btn, R.id.fragment_memory_no_layout, R.id.fragment_memory_yes_btn, R.id.fragment_memory_yes_layout, R.id.fragment_memory_yes_see})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_memory_no_layout:
            case R.id.fragment_memory_no_btn:
                onMemoryNoBtnClick();
                break;
            case R.id.fragment_memory_yes_btn:
                onMemoryYesBtnClick();
                break;
            case R.id.fragment_memory_yes_layout:
            case R.id.fragment_memory_yes_see:
                onMemoryYesSeeClick();
                break;
        }
    }

    @EventInject(eventType = "E_MEMORY_TOTAL_SUCCESSED", runThread = TaskType.UI)
    public void onMemoryTotalSuccessed(EventData eventData) {
        // Casting and unboxing throw if the event is not a QualaZoHttpParams or if any of the five
        // keys holds null or a non-Integer.
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        int isEmpty = (Integer) params.getUserDefine("isEmpty");
        int txt = (Integer) params.getUserDefine("txtTotal");
        int img = (Integer) params.getUserDefine("imgTotal");
        int aud = (Integer) params.getUserDefine("audTotal");
        int ved = (Integer) params.getUserDefine("vedTotal");
        // A value of 0 under isEmpty shows the empty layout, sets the field to true and returns
        // without touching the counts. Any other value, for example 1, shows the counts layout and
        // fills it.
        if (isEmpty == 0) {
            this.noLayout.setVisibility(View.VISIBLE);
            this.yesLayout.setVisibility(View.GONE);
            this.isEmpty = true;
            return;
        } else {
            this.isEmpty = false;
            this.yesLayout.setVisibility(View.VISIBLE);
            this.noLayout.setVisibility(View.GONE);
        }

        // Concatenating with an empty string turns each int into its decimal text, so 3 becomes
        // "3".
        yesPhoto.setText("" + img);
        yesVedio.setText("" + ved);
        yesAudio.setText("" + aud);
        yesTxt.setText("" + txt);
    }

    @EventInject(eventType = "E_MEMORY_TOTAL_FAILED", runThread = TaskType.UI)
    public void onMemoryTotalFailed(EventData eventData) {
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        // The failure event becomes an ApiException thrown from this UI-thread handler, with the
        // error code passed through Integer.valueOf.
        throw new ApiException(Integer.valueOf(params.errorCode), params.errorMsg);
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable error) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the handlers registered in onCreate, so a total result arriving after the
        // view is destroyed does not reach its views.
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Starts MemoryPageActivity with hahaha set. isOpened is added only when the last total
     * reported empty.
     */
    private void onMemoryNoBtnClick() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_insert_memory");
        Intent it = new Intent(getActivity(), MemoryPageActivity.class);
        if (this.isEmpty) {
            it.putExtra("isOpened", true);
        }
        it.putExtra("hahaha", true);
        getActivity().startActivity(it);
    }

    /**
     * Always adds both isOpened and wahaha, whatever isEmpty holds.
     */
    private void onMemoryYesBtnClick() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_insert_memory");
        Intent it = new Intent(getActivity(), MemoryPageActivity.class);
        it.putExtra("isOpened", true);
        it.putExtra("wahaha", true);
        getActivity().startActivity(it);
    }

    /**
     * Puts the same extras as onMemoryNoBtnClick but logs a different analytics event.
     */
    private void onMemoryYesSeeClick() {
        MobclickAgent.onEvent(QualaZoApplication.appContext, "memory_check_memory");
        Intent it = new Intent(getActivity(), MemoryPageActivity.class);
        if (this.isEmpty) {
            it.putExtra("isOpened", true);
        }
        it.putExtra("hahaha", true);
        getActivity().startActivity(it);
    }

    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData data) {
        setJewState();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Starts the page timing that onHide ends. The status bar change needs an attached
        // activity, so it is skipped when getActivity returns null.
        MobclickAgent.onPageStart("Memory_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext, "homepage_bottom_memory");
        if (getActivity() != null) {
            if (getActivity() == null) {
                return;
            }
            AppUtils.setLightStatusBar(getActivity(), true);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        MobclickAgent.onPageEnd("Memory_Page");
    }

    @Override
    public void onChange() {

    }

    /**
     * Falls back to findViewById when the bound field is null, then asks the top layout to refresh
     * its state.
     */
    private void setJewState() {
        if (view == null) {
            return;
        }
        if (mNotifyTopLayout == null) {
            this.mNotifyTopLayout = view.findViewById(R.id.heart_top_layout);
        }
        this.mNotifyTopLayout.updateState();
    }

}
