/*
 * Fills the holder's four view fields by looking them up in the inflated item view, and clears
 * them again on unbind. Each lookup fails if its id is absent or its view has the wrong type. The
 * label string passed with it names the field in that failure's message.
 */
package com.qualazo.qualazo.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import eightbitlab.com.blurview.BlurView;

import butterknife.internal.Utils;

public class HomeSecretHolder_ViewBinding implements Unbinder {
   private HomeSecretHolder target;

   @UiThread
   public HomeSecretHolder_ViewBinding(HomeSecretHolder target, View source) {
      this.target = target;
      target.secret_holder_setting_tv = Utils.findRequiredViewAsType(source,R.id.secret_holder_setting_tv,"field 'secret_holder_setting_tv'",TextView.class);
      target.secret_holder_bg_iv = Utils.findRequiredViewAsType(source,R.id.secret_holder_bg_iv,"field 'secret_holder_bg_iv'",ImageView.class);
      target.secret_holder_info_tv = Utils.findRequiredViewAsType(source,R.id.secret_holder_info_tv,"field 'secret_holder_info_tv'",TextView.class);
      target.bottomBlurView = Utils.findRequiredViewAsType(source,R.id.bottomBlurView,"field 'bottomBlurView'",BlurView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // Copies target and nulls the field before clearing the views, so a second unbind call
      // reaches the else branch and throws.
      HomeSecretHolder target = this.target;
      if(target != null) {
         this.target = null;
         target.secret_holder_setting_tv = null;
         target.secret_holder_bg_iv = null;
         target.secret_holder_info_tv = null;
         target.bottomBlurView = null;
         return;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
