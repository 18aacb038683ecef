/*
 * Bottom-anchored share dialog that shows share targets as a horizontal row of icons. The
 * constructor inflates and binds the layout, stores the caller's list and click listener, and
 * attaches the inner ShareIconAdapter, which reads both. onCreate then installs the view and sizes
 * the window. Each icon carries its CommonShareType as a tag, so one shared listener can tell
 * which target was tapped.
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

public class LoveSpaceDialog extends Dialog {

  private Context context;
  private View contentView;
  @BindView(R.id.common_share_dialog_title)
  TextView tvTitle;
  @BindView(R.id.common_share_rv)
  RecyclerView rvIcons;
  @BindView(R.id.love_space_share_cancel)
  ImageView mCancel;
  private View.OnClickListener shareListener;
  /**
   * The order of this list is the order of icons in the row; the adapter reads it on every bind
   * and size query.
   */
  private List<CommonShareType> shareTypes;

  public LoveSpaceDialog(Context context, List<CommonShareType> shareTypes,
      View.OnClickListener shareListener) {
    super(context, R.style.custom_dialog_tran);
    // initView needs only the context argument, and it must run before the RecyclerView setup
    // below because rvIcons stays null until bound.
    initView(context);
    this.context = context;
    this.shareTypes = shareTypes;
    this.shareListener = shareListener;
    LinearLayoutManager llm = new LinearLayoutManager(context);
    // Horizontal orientation turns the list into a single scrollable row of icons.
    llm.setOrientation(RecyclerView.HORIZONTAL);
    rvIcons.setLayoutManager(llm);
    ShareIconAdapter adapter = new ShareIconAdapter();
    rvIcons.setAdapter(adapter);
  }

  private void initView(Context context) {
    LayoutInflater inflater = LayoutInflater.from(context);
    contentView = inflater.inflate(R.layout.love_space_share_dialog, null);
    ButterKnife.bind(this, contentView);
    mCancel.setOnClickListener(this::onCancelClicked);
  }

  private void onCancelClicked(View v) {
    this.dismiss();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(contentView);
    // The window is sized to the full screen width and height and anchored to the bottom.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.width = LocaleUtils.getScreenWidth(getContext());
    lp.height = LocaleUtils.getScreenHeight(getContext());
    getWindow().setAttributes(lp);
    getWindow().setGravity(Gravity.BOTTOM);
  }

  private class ShareIconAdapter extends RecyclerView.Adapter<ShareIconAdapter.IconViewHolder> {

    @NonNull @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.love_space_share_icon_item, parent, false);
      return new IconViewHolder(view);
    }

    @Override public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
      // Every icon shares the caller's listener; the tag set below lets the listener read the
      // tapped CommonShareType from the clicked view with getTag.
      holder.icon.setOnClickListener(shareListener);
      // Each case pairs one share type with its drawable and stores that same type as the tag; for
      // example, a QQ entry shows share_common_qq and is tagged QQ.
      switch (shareTypes.get(position)) {
        case WECHAT:
          holder.icon.setImageResource(R.drawable.share_common_wechat);
          holder.icon.setTag(CommonShareType.WECHAT);
          break;
        case FRIENDS:
          holder.icon.setImageResource(R.drawable.share_common_friends);
          holder.icon.setTag(CommonShareType.FRIENDS);
          break;
        case QQ:
          holder.icon.setImageResource(R.drawable.share_common_qq);
          holder.icon.setTag(CommonShareType.QQ);
          break;
        case QZONE:
          holder.icon.setImageResource(R.drawable.share_common_qzone);
          holder.icon.setTag(CommonShareType.QZONE);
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

    @Override public int getItemCount() {
      // One icon per list entry, so an empty list gives an empty row.
      return shareTypes.size();
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {

      ImageView icon;

      public IconViewHolder(View itemView) {
        super(itemView);
        // The icon view is looked up once per holder and reused on every rebind.
        icon = itemView.findViewById(R.id.common_share_icon_iv);
      }
    }
  }
}
