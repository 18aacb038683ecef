/*
 * Connects MemoryAddActivity's fields to the views of its layout and routes their clicks back to
 * it. The constructor finds each view by id, stores it both in the activity's field and in a
 * private field here, and gives it a DebouncedClickListener whose onSingleClick calls
 * target.onClick. emptyIv is looked up as optional and gets no listener. unbind reverses all of
 * this and may run only once.
 */
package com.qualazo.qualazo.activity.memory;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.qualazo.qualazo.R;

import butterknife.support.DebouncedClickListener;
import butterknife.internal.Utils;

public class MemoryAddActivity_ViewBinding implements Unbinder {
    private MemoryAddActivity target;

    /**
     * Kept apart from the target's fields so unbind can still remove the listeners after those
     * fields are nulled.
     */
    private View photoView;

    private View voiceView;

    private View vedioView;

    private View diaryView;

    @UiThread
    public MemoryAddActivity_ViewBinding(final MemoryAddActivity target, View source) {
        this.target = target;

        View view;
        view = source.findViewById(R.id.activity_memory_list_empty_photo);
        target.photo = view;
        photoView = view;
        // Clicks reach the activity only through onSingleClick, so every view here shares the one
        // onClick handler, which switches on the view id.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        view = source.findViewById(R.id.activity_memory_list_empty_voice);
        target.voice = view;
        voiceView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        view = source.findViewById(R.id.activity_memory_list_empty_vedio);
        target.vedio = view;
        vedioView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        view = source.findViewById(R.id.activity_memory_list_empty_diary);
        target.diary = view;
        diaryView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                target.onClick(v);
            }
        });
        // An optional lookup: a missing view leaves emptyIv null instead of failing.
        target.emptyIv = Utils.findOptionalViewAsType(source, R.id.activity_memory_list_empty_iv, "field 'emptyIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemoryAddActivity target = this.target;
        // target doubles as the bound flag: after the first unbind it is null, so a second call
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.voice = null;
        target.vedio = null;
        target.diary = null;
        target.emptyIv = null;

        // Listeners are removed through the saved views because the target's fields were cleared
        // just above.
        photoView.setOnClickListener(null);
        photoView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        vedioView.setOnClickListener(null);
        vedioView = null;
        diaryView.setOnClickListener(null);
        diaryView = null;
    }
}
