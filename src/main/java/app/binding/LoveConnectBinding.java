/*
 * Binds an already built view tree, whose root must be a ConstraintLayout, to typed references for
 * its eight required child views; the caller supplies the tree to bind. bind looks the views up by
 * id in a fixed order and stops at the first missing one, throwing with that id's name. Otherwise
 * it passes all eight to the private constructor, so a returned binding has every field set.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public final class LoveConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class carrying the anchorPoint id satisfies the
   * lookup.
   */
  @NonNull
  public final View anchorPoint;

  @NonNull
  public final RoundImageView loveManageMe;

  @NonNull
  public final RoundImageView loveManageOther;

  /**
   * Found under the id love_name_tv; most field names here differ from their ids, so match by id
   * when editing the layout.
   */
  @NonNull
  public final TextView loveNameText;

  @NonNull
  public final ImageView loveOtherConnectIcon;

  @NonNull
  public final ImageView loveSelfConnectIcon;

  @NonNull
  public final ImageView meBorder;

  @NonNull
  public final ImageView otherBorder;

  /**
   * Only bind calls this, after confirming that each view exists.
   */
  private LoveConnectBinding(@NonNull ConstraintLayout rootView, @NonNull View anchorPoint,
      @NonNull RoundImageView loveManageMe, @NonNull RoundImageView loveManageOther,
      @NonNull TextView loveNameText, @NonNull ImageView loveOtherConnectIcon,
      @NonNull ImageView loveSelfConnectIcon, @NonNull ImageView meBorder,
      @NonNull ImageView otherBorder) {
    this.rootView = rootView;
    this.anchorPoint = anchorPoint;
    this.loveManageMe = loveManageMe;
    this.loveManageOther = loveManageOther;
    this.loveNameText = loveNameText;
    this.loveOtherConnectIcon = loveOtherConnectIcon;
    this.loveSelfConnectIcon = loveSelfConnectIcon;
    this.meBorder = meBorder;
    this.otherBorder = otherBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each id is searched for below the given view, which is then cast to ConstraintLayout. A root
   * of another class fails with ClassCastException, and only after all eight children have been
   * found.
   */
  @NonNull
  public static LoveConnectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are absent only the first one is reported.
      id = R.id.anchorPoint;
      View anchorPoint = ViewBindings.findChildViewById(rootView, id);
      if (anchorPoint == null) {
        break missingId;
      }

      id = R.id.love_manage_me;
      RoundImageView loveManageMe = ViewBindings.findChildViewById(rootView, id);
      if (loveManageMe == null) {
        break missingId;
      }

      id = R.id.love_manage_other;
      RoundImageView loveManageOther = ViewBindings.findChildViewById(rootView, id);
      if (loveManageOther == null) {
        break missingId;
      }

      id = R.id.love_name_tv;
      TextView loveNameText = ViewBindings.findChildViewById(rootView, id);
      if (loveNameText == null) {
        break missingId;
      }

      id = R.id.love_other_connect_iv;
      ImageView loveOtherConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (loveOtherConnectIcon == null) {
        break missingId;
      }

      id = R.id.love_self_connect_iv;
      ImageView loveSelfConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (loveSelfConnectIcon == null) {
        break missingId;
      }

      id = R.id.me_border;
      ImageView meBorder = ViewBindings.findChildViewById(rootView, id);
      if (meBorder == null) {
        break missingId;
      }

      id = R.id.other_border;
      // This is the last lookup: reaching the return below means none of the eight ids was
      // missing.
      ImageView otherBorder = ViewBindings.findChildViewById(rootView, id);
      if (otherBorder == null) {
        break missingId;
      }

      return new LoveConnectBinding((ConstraintLayout) rootView, anchorPoint, loveManageMe,
          loveManageOther, loveNameText, loveOtherConnectIcon, loveSelfConnectIcon, meBorder,
          otherBorder);
    }
    // For example, if me_border is absent, the block breaks with id equal to R.id.me_border, and
    // getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
