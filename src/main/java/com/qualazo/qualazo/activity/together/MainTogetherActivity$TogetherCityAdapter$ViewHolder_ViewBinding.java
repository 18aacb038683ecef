/*
 * Binds the city TextView of a TogetherCityAdapter ViewHolder for ButterKnife when it is created,
 * and clears that binding when it is unbound.
 */
package com.qualazo.qualazo.activity.together;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class MainTogetherActivity$TogetherCityAdapter$ViewHolder_ViewBinding implements Unbinder {
   private MainTogetherActivity.TogetherCityAdapter.ViewHolder target;

   @UiThread
   public MainTogetherActivity$TogetherCityAdapter$ViewHolder_ViewBinding(MainTogetherActivity.TogetherCityAdapter.ViewHolder target, View source) {
      this.target = target;
      // The view with id together_city is looked up under source and cast to TextView; the quoted
      // field name is what the error names if the layout lacks that view.
      target.togetherCityTv = Utils.findRequiredViewAsType(source, R.id.together_city, "field 'togetherCityTv'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      MainTogetherActivity.TogetherCityAdapter.ViewHolder target = this.target;
      // Each binder can be unbound once; a second call finds target already nulled and throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.togetherCityTv = null;
      }
   }
}
