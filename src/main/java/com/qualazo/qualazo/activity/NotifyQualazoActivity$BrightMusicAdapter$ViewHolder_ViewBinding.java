/*
 * Binds the four views of one music row to the holder's fields when the holder is built, and
 * clears them again on unbind. The constructor must run with the row view before any holder field
 * is read.
 */
package com.qualazo.qualazo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.internal.Utils;

public class NotifyQualazoActivity$BrightMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
	private NotifyQualazoActivity.BrightMusicAdapter.ViewHolder target;

	@UiThread
	public NotifyQualazoActivity$BrightMusicAdapter$ViewHolder_ViewBinding(NotifyQualazoActivity.BrightMusicAdapter.ViewHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from the source view or the view has another
		// type. A layout without one of these ids therefore fails at bind time, not at first use.
		target.mLayout = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_layout, "field 'mLayout'", ConstraintLayout.class);
		target.mNameTv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_tv, "field 'mNameTv'", TextView.class);
		target.mSelectIv = Utils.findRequiredViewAsType(source, R.id.notify_bright_music_iv, "field 'mSelectIv'", ImageView.class);
		target.mLine = Utils.findRequiredView(source, R.id.notify_bright_music_view, "field 'mLine'");
	}

	@Override
	@CallSuper
	public void unbind() {
		NotifyQualazoActivity.BrightMusicAdapter.ViewHolder target = this.target;
		// A second unbind call fails here because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLayout = null;
		target.mNameTv = null;
		target.mSelectIv = null;
		target.mLine = null;
	}
}
