/*
 * Lets the user pick a touch colour from a six-column grid, starting from the colour the caller
 * passed or the one already stored. The pick lives only in the adapter: a tap moves the adapter's
 * selection, and save reads that selection back, stores it and returns it to the caller before the
 * screen closes. Nothing is written until save runs.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import app.binding.ActivityCustomTouchColorBinding;

import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.NotifyRemindSettings;

/**
 * Picks the colour the jewelry lights on a touch. Opened from the reminder hub (request 100,
 * extra "current_color") and from the wake-up guide. Save stores the colour name under
 * NotifyRemindSettings.customTouchColorKey and returns it as "selected_color".
 */
public class CustomTouchColorActivity extends BaseActivity {

    private ActivityCustomTouchColorBinding binding;
    private CustomColorLibraryAdapter colorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomTouchColorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing or empty extra falls back to the stored colour, and to "RED" when nothing has
        // been stored yet.
        String current = getIntent().getStringExtra("current_color");
        if (TextUtils.isEmpty(current)) {
            current = MmkvPrefs.getString(this, NotifyRemindSettings.customTouchColorKey, "RED");
        }
        colorAdapter = new CustomColorLibraryAdapter(current, 6, false, false);
        // A tap only moves the adapter's selection; the null check skips a position that has no
        // item.
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorLibraryBean item = colorAdapter.getItem(position);
            if (item != null) {
                colorAdapter.setSelectedColor(item.getColor());
            }
        });
        binding.colorRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        binding.colorRecyclerView.setAdapter(colorAdapter);
        binding.saveBtn.setOnClickListener(v -> save());
    }

    private void save() {
        // With no selection, nothing is stored and no result is set, so the caller sees the
        // default RESULT_CANCELED.
        ColorLibraryBean selected = colorAdapter.getSelectedBean();
        if (selected != null) {
            MmkvPrefs.put(this, NotifyRemindSettings.customTouchColorKey, selected.getColor());
            setResult(RESULT_OK, new Intent().putExtra("selected_color", selected.getColor()));
        }
        // Runs whether or not a colour was saved, so the screen always closes on the save button.
        finish();
    }
}
