// Stand-in for BannerViewPager's page holder (com.zhpan.bannerview.BaseViewHolder, here under its
// shortened name n7.c_2), which no public registry serves: a RecyclerView holder that finds child views.
package n7;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class c_2<T> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public c_2(@NonNull View itemView) {
        super(itemView);
    }

    /** The child view with the id (cached). */
    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
