/*
 * Keeps a list of rows that a subclass-supplied controller fills, and hands the header adapter's
 * content callbacks on to the subclass. Subclasses provide the controller, the view types, the
 * holders and the binding. The shared items list is replaced as a whole on each emission.
 */
package baseadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import basecontroller.ItemController;
import recycler.BaseHeaderAdapter;
import rx.Subscription;

/**
 * Header adapter whose rows come from its {@link ItemController}: when attached to a
 * RecyclerView it subscribes to {@link ItemController#load()} and shows the emitted list;
 * detaching ends the subscription.
 */
public abstract class BaseBindAdapter<T> extends BaseHeaderAdapter {

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private ItemController<T> controller;
    private Subscription subscription;

    public BaseBindAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    @NonNull
    public abstract ItemController<T> createController();

    public abstract int getItemType(int position);

    public abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T itemData);

    /** Loads the rows again from the controller. */
    public void load() {
        // The controller is created once, on the first load, and reused by every later load.
        if (controller == null) {
            controller = createController();
        }
        // Ending the earlier subscription keeps two loads from writing into items, so an older
        // load cannot overwrite newer rows.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = controller.load().subscribe(list -> {
            // A null emission leaves items empty, so no content rows show. Errors are only
            // printed, and the previous rows stay.
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }, Throwable::printStackTrace);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        load();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing the field means a later attach starts a fresh load instead of touching a
        // subscription that has already ended.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected int getContentCount() {
        return items.size();
    }

    @Override
    protected int getContentViewType(int contentPosition) {
        return getItemType(contentPosition);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    protected void onBindContentHolder(RecyclerView.ViewHolder holder, int contentPosition) {
        // contentPosition indexes items directly, so it must be below getContentCount().
        onBindViewHolder(holder, items.get(contentPosition));
    }
}
