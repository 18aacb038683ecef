/*
 * Wraps the top bar that screen layouts include. It keeps references to the back, cancel and
 * right-side icons, a right text, a search field, a title, a background view and a content
 * RelativeLayout. bind walks these nine children in order and returns a binding only when all
 * exist and the root is a FrameLayout. The screen bindings call it on the view they find under
 * qualazo_topbar_layout, so any exception raised here ends their own bind.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

/**
 * Binding for the included top bar. It has no inflate methods, so it is only built by bind on a
 * view inflated elsewhere, as the screen bindings do for qualazo_topbar_layout.
 */
public final class TopBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Typed only as View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View backgroundObj;

  @NonNull
  public final ImageView cancelBtn;

  @NonNull
  public final ImageView right2Icon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView rightTv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout topBarContent;

  /**
   * Same FrameLayout as rootView, offered as a public field because rootView is private and
   * getRoot is the only other way to reach it.
   */
  @NonNull
  public final FrameLayout qualazoTopbarLayout;

  /**
   * Private; bind is the only caller, after all nine children are found.
   */
  private TopBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView backBtn,
      @NonNull View backgroundObj, @NonNull ImageView cancelBtn, @NonNull ImageView right2Icon,
      @NonNull ImageView rightIcon, @NonNull TextView rightTv, @NonNull EditText searchEt,
      @NonNull TextView titleView, @NonNull RelativeLayout topBarContent,
      @NonNull FrameLayout qualazoTopbarLayout) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backgroundObj = backgroundObj;
    this.cancelBtn = cancelBtn;
    this.right2Icon = right2Icon;
    this.rightIcon = rightIcon;
    this.rightTv = rightTv;
    this.searchEt = searchEt;
    this.titleView = titleView;
    this.topBarContent = topBarContent;
    this.qualazoTopbarLayout = qualazoTopbarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in id.
    int id;
    missingId: {
      // The order of these checks decides which id the exception names when several are missing:
      // the back button comes first and the content layout last.
      id = R.id.top_bar_back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.top_bar_background_obj;
      View backgroundObj = ViewBindings.findChildViewById(rootView, id);
      if (backgroundObj == null) {
        break missingId;
      }

      id = R.id.top_bar_cancel_btn;
      ImageView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.top_bar_right_2_icon;
      ImageView right2Icon = ViewBindings.findChildViewById(rootView, id);
      if (right2Icon == null) {
        break missingId;
      }

      id = R.id.top_bar_right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.top_bar_right_tv;
      TextView rightTv = ViewBindings.findChildViewById(rootView, id);
      if (rightTv == null) {
        break missingId;
      }

      id = R.id.top_bar_search_et;
      // Declared as EditText, so a view with this id but another type throws ClassCastException on
      // assignment instead of breaking out.
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.top_bar_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.qualazo_topbar_content;
      RelativeLayout topBarContent = ViewBindings.findChildViewById(rootView, id);
      if (topBarContent == null) {
        break missingId;
      }

      // The layout's own id belongs to the root itself.
      FrameLayout qualazoTopbarLayout = (FrameLayout) rootView;

      // rootView and qualazoTopbarLayout are the same object. If the included root is not a
      // FrameLayout, the cast throws ClassCastException inside the calling screen's bind.
      return new TopBarBinding((FrameLayout) rootView, backBtn, backgroundObj, cancelBtn,
          right2Icon, rightIcon, rightTv, searchEt, titleView, topBarContent,
          qualazoTopbarLayout);
    }
    // The message carries the full resource name, for example ending in :id/top_bar_title_view
    // when the title is missing. Callers see it raised from within their own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
