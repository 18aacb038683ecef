/*
 * Binds the activity_jewelry_select layout: a back text view and two clickable-area LinearLayouts
 * under a LinearLayout root. Both inflate overloads end in bind. bind looks up the three ids in
 * order and throws on the first one missing, so a returned instance has all three fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualazo.qualazo.R;

public final class JewelrySelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView jewelryBackText;

  /**
   * Filled from R.id.selectJewelryGoBle; the goNfcLayout field comes from R.id.selectJewelryGoNfc.
   */
  @NonNull
  public final LinearLayout goBleLayout;

  @NonNull
  public final LinearLayout goNfcLayout;

  private JewelrySelectBinding(@NonNull LinearLayout rootView, @NonNull TextView jewelryBackText,
      @NonNull LinearLayout goBleLayout, @NonNull LinearLayout goNfcLayout) {
    this.rootView = rootView;
    this.jewelryBackText = jewelryBackText;
    this.goBleLayout = goBleLayout;
    this.goNfcLayout = goNfcLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JewelrySelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JewelrySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_jewelry_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JewelrySelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so a missing back view is reported even if the two layouts are also absent.
      id = R.id.select_jewelry_back;
      TextView jewelryBackText = ViewBindings.findChildViewById(rootView, id);
      if (jewelryBackText == null) {
        break missingId;
      }

      id = R.id.selectJewelryGoBle;
      LinearLayout goBleLayout = ViewBindings.findChildViewById(rootView, id);
      if (goBleLayout == null) {
        break missingId;
      }

      id = R.id.selectJewelryGoNfc;
      LinearLayout goNfcLayout = ViewBindings.findChildViewById(rootView, id);
      if (goNfcLayout == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new JewelrySelectBinding((LinearLayout) rootView, jewelryBackText, goBleLayout,
          goNfcLayout);
    }
    // The message names the resource of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
