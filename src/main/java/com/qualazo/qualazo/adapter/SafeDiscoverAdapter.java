/*
 * Binds discovery cards in a BaseQuickAdapter. Each card shows an optional title over a background
 * and a cover image loaded with Glide. Tapping the image opens the item's link in WebViewActivity.
 */
package com.qualazo.qualazo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.bean.SafeDiscoverInfo;

import java.util.List;

public class SafeDiscoverAdapter extends BaseQuickAdapter<SafeDiscoverInfo, BaseViewHolder> {

  /**
   * Set through setContext, not the constructor, so it is null until then. convert uses it for
   * Glide and the click handler, so setContext must be called before rows are bound.
   */
  private Context context;

  public SafeDiscoverAdapter(int layoutResId, @Nullable List<SafeDiscoverInfo> data) {
    super(layoutResId, data);
  }

  private void openLink(SafeDiscoverInfo safeDiscoverInfo, View view) {
    WebViewActivity.startMovie(context, safeDiscoverInfo.getLink(), false);
  }

  @Override
  protected void convert(
      @NonNull BaseViewHolder baseViewHolder, @NonNull SafeDiscoverInfo safeDiscoverInfo) {
    baseViewHolder.setText(R.id.discover_item_text_tv, safeDiscoverInfo.getTitle());
    View bg = baseViewHolder.getView(R.id.discover_item_text_bg);
    // The title background is hidden when the title is null or empty.
    if (TextUtils.isEmpty(safeDiscoverInfo.getTitle())) {
      bg.setVisibility(View.GONE);
    } else {
      bg.setVisibility(View.VISIBLE);
    }
    ImageView mainBg = baseViewHolder.getView(R.id.discover_item_main_bg);
    mainBg.setOnClickListener(view -> openLink(safeDiscoverInfo, view));
    // The cover URL is passed through ImageLoader.getImageUrl. A failed load shows
    // discover_safe_default instead.
    RequestOptions options = new RequestOptions().error(R.drawable.discover_safe_default);
    Glide.with(context).load(image.ImageLoader.getImageUrl(safeDiscoverInfo.getCover_url())).apply(options).into(mainBg);
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
