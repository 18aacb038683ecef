/*
 * Binds the love_unpaired_layout layout: a ConstraintLayout root with eighteen required children
 * found by id. Besides standard layouts, images and texts, these include two LottieAnimationViews,
 * a RoundImageView and a TopBlackLayerLayout. Only the three-argument inflate exists here, so
 * callers pass parent and attachToParent explicitly; it builds the tree and calls bind. bind
 * resolves the children in a fixed order, casts the root into contentLayout partway through, and
 * constructs the binding only when every step succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.TopBlackLayerLayout;

public final class UnpairedLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loveRequestCancel;

  @NonNull
  public final LinearLayout loveRequestClickLl;

  @NonNull
  public final ImageView loveRequestConfirm;

  @NonNull
  public final RoundImageView loveRequestHeadIcon;

  @NonNull
  public final LinearLayout loveRequestInfoLl;

  @NonNull
  public final TextView loveRequestInfoTv;

  @NonNull
  public final ConstraintLayout loveRequestLayout;

  /**
   * It is found under love_unpaied_tip_connect_close_iv, and loveUnpairedTipConnectTv is found
   * under love_unpaied_tip_connect_tv, while the other tip views use love_unpaired_ ids.
   */
  @NonNull
  public final ImageView loveUnpairedTipConnectCloseIv;

  @NonNull
  public final TextView loveUnpairedTipConnectTv;

  @NonNull
  public final TextView loveUnpairListEmptyInfo;

  @NonNull
  public final TextView loveUnpairListEmptyTitle;

  @NonNull
  public final LinearLayout loveUnpairManageLayout;

  @NonNull
  public final TextView loveUnpairManageTitle;

  /**
   * It is found under love_unpaired_button_cl and typed as a FrameLayout, so the view with that id
   * must be a FrameLayout or a subclass for bind to succeed.
   */
  @NonNull
  public final FrameLayout loveUnpairedButtonCl;

  /**
   * This is the root ConstraintLayout itself, also returned by getRoot(), not a separate child
   * found by id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * It is found under love_unpaired_main_iv and typed as a LottieAnimationView, like
   * loveUnpairedTipConnectLottie.
   */
  @NonNull
  public final LottieAnimationView loveUnpairedMainIv;

  @NonNull
  public final ConstraintLayout loveUnpairedTipConnect;

  @NonNull
  public final LottieAnimationView loveUnpairedTipConnectLottie;

  /**
   * It is found under love_unpaired_top_layout and typed as the app's TopBlackLayerLayout, so the
   * view with that id must be of that class.
   */
  @NonNull
  public final TopBlackLayerLayout loveUnpairedTopLayout;

  private UnpairedLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loveRequestCancel, @NonNull LinearLayout loveRequestClickLl,
      @NonNull ImageView loveRequestConfirm, @NonNull RoundImageView loveRequestHeadIcon,
      @NonNull LinearLayout loveRequestInfoLl, @NonNull TextView loveRequestInfoTv,
      @NonNull ConstraintLayout loveRequestLayout,
      @NonNull ImageView loveUnpairedTipConnectCloseIv, @NonNull TextView loveUnpairedTipConnectTv,
      @NonNull TextView loveUnpairListEmptyInfo, @NonNull TextView loveUnpairListEmptyTitle,
      @NonNull LinearLayout loveUnpairManageLayout, @NonNull TextView loveUnpairManageTitle,
      @NonNull FrameLayout loveUnpairedButtonCl, @NonNull ConstraintLayout contentLayout,
      @NonNull LottieAnimationView loveUnpairedMainIv,
      @NonNull ConstraintLayout loveUnpairedTipConnect,
      @NonNull LottieAnimationView loveUnpairedTipConnectLottie,
      @NonNull TopBlackLayerLayout loveUnpairedTopLayout) {
    this.rootView = rootView;
    this.loveRequestCancel = loveRequestCancel;
    this.loveRequestClickLl = loveRequestClickLl;
    this.loveRequestConfirm = loveRequestConfirm;
    this.loveRequestHeadIcon = loveRequestHeadIcon;
    this.loveRequestInfoLl = loveRequestInfoLl;
    this.loveRequestInfoTv = loveRequestInfoTv;
    this.loveRequestLayout = loveRequestLayout;
    this.loveUnpairedTipConnectCloseIv = loveUnpairedTipConnectCloseIv;
    this.loveUnpairedTipConnectTv = loveUnpairedTipConnectTv;
    this.loveUnpairListEmptyInfo = loveUnpairListEmptyInfo;
    this.loveUnpairListEmptyTitle = loveUnpairListEmptyTitle;
    this.loveUnpairManageLayout = loveUnpairManageLayout;
    this.loveUnpairManageTitle = loveUnpairManageTitle;
    this.loveUnpairedButtonCl = loveUnpairedButtonCl;
    this.contentLayout = contentLayout;
    this.loveUnpairedMainIv = loveUnpairedMainIv;
    this.loveUnpairedTipConnect = loveUnpairedTipConnect;
    this.loveUnpairedTipConnectLottie = loveUnpairedTipConnectLottie;
    this.loveUnpairedTopLayout = loveUnpairedTopLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnpairedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attachToRoot is always false. Attaching is
    // left to addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.love_unpaired_layout, parent, false);
    // addView runs before bind, so if a required child is missing, the root has already been added
    // to parent when the exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnpairedLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.love_request_cancel;
      // Each result is assigned to a variable of the concrete view type. A view that exists under
      // the id but has another class fails here with ClassCastException rather than being reported
      // as missing.
      ImageView loveRequestCancel = ViewBindings.findChildViewById(rootView, id);
      if (loveRequestCancel == null) {
        break missingId;
      }

      id = R.id.love_request_click_ll;
      LinearLayout loveRequestClickLl = ViewBindings.findChildViewById(rootView, id);
      if (loveRequestClickLl == null) {
        break missingId;
      }

      id = R.id.love_request_confirm;
      ImageView loveRequestConfirm = ViewBindings.findChildViewById(rootView, id);
      if (loveRequestConfirm == null) {
        break missingId;
      }

      id = R.id.love_request_head_icon;
      RoundImageView loveRequestHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (loveRequestHeadIcon == null) {
        break missingId;
      }

      id = R.id.love_request_info_ll;
      LinearLayout loveRequestInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (loveRequestInfoLl == null) {
        break missingId;
      }

      id = R.id.love_request_info_tv;
      TextView loveRequestInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (loveRequestInfoTv == null) {
        break missingId;
      }

      id = R.id.love_request_layout;
      ConstraintLayout loveRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (loveRequestLayout == null) {
        break missingId;
      }

      id = R.id.love_unpaied_tip_connect_close_iv;
      ImageView loveUnpairedTipConnectCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairedTipConnectCloseIv == null) {
        break missingId;
      }

      id = R.id.love_unpaied_tip_connect_tv;
      TextView loveUnpairedTipConnectTv = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairedTipConnectTv == null) {
        break missingId;
      }

      id = R.id.love_unpair_list_empty_info;
      TextView loveUnpairListEmptyInfo = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairListEmptyInfo == null) {
        break missingId;
      }

      id = R.id.love_unpair_list_empty_title;
      TextView loveUnpairListEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairListEmptyTitle == null) {
        break missingId;
      }

      id = R.id.love_unpair_manage_layout;
      LinearLayout loveUnpairManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairManageLayout == null) {
        break missingId;
      }

      id = R.id.love_unpair_manage_title;
      TextView loveUnpairManageTitle = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairManageTitle == null) {
        break missingId;
      }

      id = R.id.love_unpaired_button_cl;
      FrameLayout loveUnpairedButtonCl = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairedButtonCl == null) {
        break missingId;
      }

      // This cast runs only after the first fourteen lookups succeed. A root that is not a
      // ConstraintLayout therefore reports any child missing among those fourteen, and otherwise
      // fails here with ClassCastException before the remaining four lookups.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.love_unpaired_main_iv;
      LottieAnimationView loveUnpairedMainIv = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairedMainIv == null) {
        break missingId;
      }

      id = R.id.love_unpaired_tip_connect;
      ConstraintLayout loveUnpairedTipConnect = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairedTipConnect == null) {
        break missingId;
      }

      id = R.id.love_unpaired_tip_connect_lottie;
      LottieAnimationView loveUnpairedTipConnectLottie = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairedTipConnectLottie == null) {
        break missingId;
      }

      id = R.id.love_unpaired_top_layout;
      TopBlackLayerLayout loveUnpairedTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (loveUnpairedTopLayout == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, giving the same reference as contentLayout.
      return new UnpairedLayoutBinding((ConstraintLayout) rootView, loveRequestCancel,
          loveRequestClickLl, loveRequestConfirm, loveRequestHeadIcon, loveRequestInfoLl,
          loveRequestInfoTv, loveRequestLayout, loveUnpairedTipConnectCloseIv,
          loveUnpairedTipConnectTv, loveUnpairListEmptyInfo, loveUnpairListEmptyTitle,
          loveUnpairManageLayout, loveUnpairManageTitle, loveUnpairedButtonCl, contentLayout,
          loveUnpairedMainIv, loveUnpairedTipConnect, loveUnpairedTipConnectLottie,
          loveUnpairedTopLayout);
    }
    // For example, if love_request_layout is missing, the six earlier lookups succeed and id is
    // left at love_request_layout. The message then ends with that id's full resource name in
    // package:type/entry form, and the later lookups and the root cast never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
