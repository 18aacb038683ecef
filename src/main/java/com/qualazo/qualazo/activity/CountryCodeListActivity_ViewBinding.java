/*
 * Looks up the list, search field and clear icon in the given root view by id and assigns them to
 * the activity's fields; unbind clears them again.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.qualazo.qualazo.R;

public class CountryCodeListActivity_ViewBinding implements Unbinder {
  private CountryCodeListActivity target;

  @UiThread
  public CountryCodeListActivity_ViewBinding(CountryCodeListActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent or the view has another
    // type.
    target.country_code_lv = Utils.findRequiredViewAsType(source, R.id.country_code_lv, "field 'country_code_lv'", ListView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.country_code_search_et, "field 'searchEt'", EditText.class);
    target.clearIv = Utils.findRequiredViewAsType(source, R.id.country_code_clear_iv, "field 'clearIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryCodeListActivity target = this.target;
    // Only one unbind is allowed; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country_code_lv = null;
    target.searchEt = null;
    target.clearIv = null;
  }
}
