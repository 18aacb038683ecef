/*
 * Shows a bottom sheet with a horizontal row of share icons, one for each CommonShareType in the
 * constructor's list and in that list's order. Every icon gets the same click listener and carries
 * its share type as its view tag, which is what tells the icons apart inside that listener. The
 * layout is inflated and bound in the constructor, so the title and cancel setters work before
 * show(). onCreate then sets the layout as content, stretches the window to the screen width and
 * pins it to the bottom.
 */
package com.qualazo.qualazo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;

import common.LocaleUtils;

import java.util.List;

public class CommonShareDialog extends Dialog {
    // 列表展示
    @BindView(R.id.common_share_rv)
    RecyclerView rvIcons;
    // 标题
    @BindView(R.id.common_share_dialog_title)
    TextView tvTitle;

    // 根视图
    private View rootView;
    /**
     * Read by the adapter on every count and bind and not copied; it must be non-null, and a null
     * element would make the switch in onBindViewHolder throw.
     */
    private List<CommonShareType> shareTypes;
    // 图标点击事件
    private View.OnClickListener itemClickListener;


    public CommonShareDialog(Context context, List<CommonShareType> shareTypes, View.OnClickListener itemClickListener) {
        super(context, R.style.safe_time_dialog);
        // initView runs before the list and listener fields are set; this is fine because the
        // adapter reads them only when the RecyclerView asks for items.
        initView(context);
        this.shareTypes = shareTypes;
        this.itemClickListener = itemClickListener;
        // Icons are laid out left to right in a single row.
        rvIcons.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        ShareAdapter shareAdapter = new ShareAdapter();
        rvIcons.setAdapter(shareAdapter);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.common_share_dialog, null);
        ButterKnife.bind(this, rootView);
        // The cancel view is looked up by id rather than bound, and a click on it only closes the
        // dialog.
        rootView.findViewById(R.id.common_share_cancel).setOnClickListener(v -> onCancelClick(v));
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Only false has an effect: it hides the cancel view, and true leaves its current visibility
     * unchanged.
     */
    public void setCancelVisible(boolean isVisible) {
        if (!isVisible) {
            rootView.findViewById(R.id.common_share_cancel).setVisibility(View.GONE);
        }
    }

    public void setTitleText(CharSequence title) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        //设置对话框的宽度和位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full screen width as given by LocaleUtils, combined with bottom gravity, so the dialog
        // spans the bottom edge.
        params.width = LocaleUtils.getScreenWidth(getContext());
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 分享图标列表适配器
     */
    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        @Override
        public int getItemCount() {
            return shareTypes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            // The listener is set on every bind, so recycled holders still carry it.
            holder.icon.setOnClickListener(itemClickListener);
            // All eight CommonShareType constants have a case, so a recycled holder always gets a
            // fresh image and tag.
            switch (shareTypes.get(position)) {
                case QQ:
                    holder.icon.setImageResource(R.drawable.share_common_qq);
                    holder.icon.setTag(CommonShareType.QQ);
                    break;
                case QZONE:
                    holder.icon.setImageResource(R.drawable.share_common_qzone);
                    holder.icon.setTag(CommonShareType.QZONE);
                    break;
                case WECHAT:
                    holder.icon.setImageResource(R.drawable.share_common_wechat);
                    holder.icon.setTag(CommonShareType.WECHAT);
                    break;
                case FRIENDS:
                    holder.icon.setImageResource(R.drawable.share_common_friends);
                    holder.icon.setTag(CommonShareType.FRIENDS);
                    break;
                case WEIBO:
                    holder.icon.setImageResource(R.drawable.share_common_weibo);
                    holder.icon.setTag(CommonShareType.WEIBO);
                    break;
                case MESSAGE:
                    holder.icon.setImageResource(R.drawable.share_common_msg);
                    holder.icon.setTag(CommonShareType.MESSAGE);
                    break;
                case TWITTER:
                    holder.icon.setImageResource(R.drawable.share_common_twitter);
                    holder.icon.setTag(CommonShareType.TWITTER);
                    break;
                case FACEBOOK:
                    holder.icon.setImageResource(R.drawable.share_common_fb);
                    holder.icon.setTag(CommonShareType.FACEBOOK);
                    break;
            }
        }

        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params, but not attached; RecyclerView
            // attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_share_icon_item, parent, false);
            return new ShareViewHolder(view);
        }

        public class ShareViewHolder extends  RecyclerView.ViewHolder{
           ImageView icon;

            public ShareViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.common_share_icon_iv);
            }
        }
    }
}
