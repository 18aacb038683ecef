package com.qualazo.qualazo.adapter;

import android.content.Context;

import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

/**
 * The card list of the older heart home tab: the home cards of {@link HomeRecyclerViewAdapter},
 * keeping the latest constellation index for them (the holders also get it as an event) and
 * redrawing when it changes.
 */
public class HeartAdapter extends HomeRecyclerViewAdapter {
    private ConstellationIndexBean constellationData;

    public HeartAdapter(Context context, PullZoomRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void setConstellationData(ConstellationIndexBean constellationData) {
        this.constellationData = constellationData;
        notifyDataSetChanged();
    }

    public ConstellationIndexBean getConstellationData() {
        return constellationData;
    }

    /** Unregisters the card holders from the event bus; call when the tab is torn down. */
    public void release() {
        recovery();
    }
}
