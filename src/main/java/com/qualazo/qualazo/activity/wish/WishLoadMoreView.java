/*
 * Supplies the paged list's load-more footer: one layout plus the ids of its loading, failed and
 * ended views, which the base class shows or hides by load state.
 */
package com.qualazo.qualazo.activity.wish;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.qualazo.qualazo.R;

/**
 * 许愿墙分页加载提示
 */

public class WishLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        // The three view ids returned below must exist inside this layout, because they are looked
        // up within it.
        return R.layout.load_more_view_m;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_m;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail_m;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end_m;
    }
}
