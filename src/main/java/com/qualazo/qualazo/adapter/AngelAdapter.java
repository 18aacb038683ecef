package com.qualazo.qualazo.adapter;

import android.content.Context;

import com.qualazo.qualazo.bean.ConstellationIndexBean;
import com.qualazo.qualazo.bean.PeriodStateBean;
import com.qualazo.qualazo.widget.PullZoomRecyclerView;

/**
 * The card list of the older angel home tab: the home cards of {@link HomeRecyclerViewAdapter},
 * keeping the latest constellation index and period state for them (the holders also get both as
 * events) and redrawing when they change.
 */
public class AngelAdapter extends HomeRecyclerViewAdapter {
    private ConstellationIndexBean constellationIndex;
    private PeriodStateBean periodState;

    public AngelAdapter(Context context, PullZoomRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void setConstellationIndex(ConstellationIndexBean constellationIndex) {
        this.constellationIndex = constellationIndex;
        notifyDataSetChanged();
    }

    public ConstellationIndexBean getConstellationIndex() {
        return constellationIndex;
    }

    public void setPeriodState(PeriodStateBean periodState) {
        this.periodState = periodState;
        notifyDataSetChanged();
    }

    public PeriodStateBean getPeriodState() {
        return periodState;
    }

    /** Unregisters the card holders from the event bus; call when the tab is torn down. */
    public void release() {
        recovery();
    }
}
