/*
 * One row of the app notification list, showing an app's icon and name with a checkbox that allows
 * or blocks its notifications. Changing the checkbox, directly or by tapping the row, writes the
 * new value into the bean and posts that bean on greenrobot EventBus.
 */
package com.qualazo.qualazo.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.holderBean.AppNotifyBean;

import ui.holder.ModelViewHolder;

import common.Logger;

import org.greenrobot.eventbus.EventBus;

public class AppNotifyListHolder extends ModelViewHolder<AppNotifyBean> {

    @BindView(R.id.notify_app_icon_iv)
    ImageView mNotifyAppIconIv;
    @BindView(R.id.notify_app_name)
    TextView mNotifyAppName;
    @BindView(R.id.notify_app_switch_cb)
    CheckBox mNotifyAppSwitchCb;
    /**
     * Same view as itemView, exposed through getRootView.
     */
    private View rootView;

    public AppNotifyListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rootView = itemView;
    }

    public static AppNotifyListHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notify_app_item, parent, false);
        return new AppNotifyListHolder(view);
    }

    @Override
    public void binding(final AppNotifyBean bean) {
        // The bean must be non-null; its name and icon are shown as given.
        mNotifyAppName.setText(bean.getAppName());
        mNotifyAppIconIv.setImageDrawable(bean.getIcon());
        Logger.info(bean.getAppName() + " : " + bean.isAllow());
        // The listener is installed before setChecked, so on a recycled row the old bean's
        // listener is replaced first. If the recycled checkbox state differs from the bean's
        // value, setChecked fires this listener and binding itself posts the bean.
        mNotifyAppSwitchCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setAllow(isChecked);
                Logger.info(bean.getAppName() + " : " + bean.isAllow() + " : " + isChecked);
                // Posts the same bean object that was changed, so subscribers receive the updated
                // allow flag.
                EventBus.getDefault().post(bean);
            }
        });
        mNotifyAppSwitchCb.setChecked(bean.isAllow());
        // A tap anywhere on the row flips the checkbox, which goes through the listener above.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(bean.getAppName() + " : " + bean.isAllow() + "setOnClickListener");
                mNotifyAppSwitchCb.setChecked(!mNotifyAppSwitchCb.isChecked());
            }
        });

    }

    /**
     * Returns the item view saved in the constructor.
     */
    public View getRootView() {
        return rootView;
    }
}
