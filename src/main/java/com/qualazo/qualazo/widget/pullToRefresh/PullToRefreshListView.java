/*
 * Watches the ListView's scrolling to decide when PullToRefreshBase.startRefresh runs.
 * startRefresh ignores calls while a refresh is running or when the mode forbids that end, so the
 * listener may call it on every scroll step. The adapter and click setters go straight to the
 * list.
 */
package com.qualazo.qualazo.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView under {@link PullToRefreshBase}: a refresh from the end starts when the list is
 * scrolled to its last item, one from the start when it is flung back to its first item.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The first visible position from the previous scroll event; -1 before any, so the
            // first layout at position 0 does not count as a return to the top.
            private int lastFirst = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount == 0 || visibleItemCount == 0) {
                    return;
                }
                // The end is reached when the last item shows, e.g. first 15 + visible 5 >= total
                // 20; a list that fits wholly on screen (visible == total) never starts an end
                // refresh.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
                    startRefresh(true);
                } else if (firstVisibleItem == 0 && lastFirst > 0) {
                    startRefresh(false);
                }
                // Kept only after non-empty events, since empty ones return early.
                lastFirst = firstVisibleItem;
            }
        });
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
