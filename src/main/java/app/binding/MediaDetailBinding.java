/*
 * Gives typed access to the nine required views of the activity_meida_detail layout, whose ids all
 * share the nfc_media_detail prefix. Either inflate overload builds the tree and passes its root
 * to bind, which looks the children up by id in a fixed order. The first missing id ends the
 * lookup with an exception naming it; otherwise the children and the root go to the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.RoundImageView;

public final class MediaDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView deleteIcon;

  /**
   * Declared as RoundImageView, so a plain ImageView under this id would fail the cast when bind
   * assigns it.
   */
  @NonNull
  public final RoundImageView mediaImage;

  @NonNull
  public final TextView infoCountText;

  /**
   * Declared as EditText, so the view with id nfc_media_detail_info_tv must be an EditText or a
   * subclass; a plain TextView there fails with ClassCastException in bind.
   */
  @NonNull
  public final EditText infoText;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView videoPlayIcon;

  /**
   * Private, so bind is the only way to get an instance; it stores each view as given.
   */
  private MediaDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView deleteIcon, @NonNull RoundImageView mediaImage,
      @NonNull TextView infoCountText, @NonNull EditText infoText, @NonNull TextView previewText,
      @NonNull FrameLayout titleLayout, @NonNull TextView titleText,
      @NonNull ImageView videoPlayIcon) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.deleteIcon = deleteIcon;
    this.mediaImage = mediaImage;
    this.infoCountText = infoCountText;
    this.infoText = infoText;
    this.previewText = previewText;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.videoPlayIcon = videoPlayIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not applied at inflation,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root and not parent, which
    // bind needs to search and cast.
    View root = inflater.inflate(R.layout.activity_meida_detail, parent, false);
    // parent must not be null when attachToParent is true, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is searched for below rootView in the order shown. The first one not found ends the
   * search, and views found before it are discarded.
   */
  @NonNull
  public static MediaDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // For example, if nfc_media_detail_info_tv were absent, the block would break with id set to
      // it, skip the last four lookups and report that id.
      id = R.id.nfc_media_detail_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_image;
      RoundImageView mediaImage = ViewBindings.findChildViewById(rootView, id);
      if (mediaImage == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_info_count_tv;
      TextView infoCountText = ViewBindings.findChildViewById(rootView, id);
      if (infoCountText == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_info_tv;
      EditText infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_preview;
      TextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.nfc_media_detail_video_play_icon;
      ImageView videoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all nine children are
      // found.
      return new MediaDetailBinding((ConstraintLayout) rootView, backButton, deleteIcon, mediaImage,
          infoCountText, infoText, previewText, titleLayout, titleText, videoPlayIcon);
    }
    // getResourceName gives the package:type/entry form of the id that was being looked up when
    // the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
