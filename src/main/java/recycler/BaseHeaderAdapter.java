/*
 * Adapts a RecyclerView list made of optional header rows followed by content rows. getItemCount
 * adds the provider's header count to the subclass's content count. getItemViewType and
 * onBindViewHolder ask the provider whether a position is a header; otherwise they shift the
 * position down by the header count before calling the subclass. View types answered for headers
 * are remembered so that onCreateViewHolder, which receives only a type, can send creation back to
 * the provider. This relies on RecyclerView asking for a position's type before it creates that
 * position's holder.
 */
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * RecyclerView adapter with optional header rows given by a {@link HeaderProvider}. Positions the
 * provider marks as headers are drawn by it; the others are item positions, counted after the
 * headers.
 */
public abstract class BaseHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface HeaderProvider {
        int getHeaderViewType(int position);

        boolean isHeaderPosition(int position);

        int getHeaderCount();

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);

        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent, int viewType);
    }

    /**
     * Null means no headers: every position is content and the header count is 0.
     */
    private HeaderProvider headerProvider;
    /** View types the provider has answered for header positions. */
    private final Set<Integer> headerTypes = new HashSet<>();

    public void setHeaderProvider(HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
        // The whole list is redrawn because a new provider can change both the item count and the
        // view types.
        notifyDataSetChanged();
    }

    protected int getHeaderCount() {
        return headerProvider == null ? 0 : headerProvider.getHeaderCount();
    }

    private boolean isHeader(int position) {
        return headerProvider != null && headerProvider.isHeaderPosition(position);
    }

    protected abstract int getContentCount();

    protected abstract int getContentViewType(int contentPosition);

    protected abstract RecyclerView.ViewHolder onCreateContentHolder(ViewGroup parent, int viewType);

    protected abstract void onBindContentHolder(RecyclerView.ViewHolder holder, int contentPosition);

    @Override
    public int getItemCount() {
        return getHeaderCount() + getContentCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            int type = headerProvider.getHeaderViewType(position);
            // Recorded here because onCreateViewHolder sees only the type, never the position it
            // was asked for.
            headerTypes.add(type);
            return type;
        }
        // Content positions start after the headers: with 2 headers, adapter position 5 is content
        // position 3.
        return getContentViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A content type equal to any header type seen so far would be created by the provider, so
        // content and header types must differ.
        if (headerProvider != null && headerTypes.contains(viewType)) {
            return headerProvider.onCreateHeaderHolder(parent, viewType);
        }
        return onCreateContentHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            headerProvider.onBindHeaderHolder(holder, position);
        } else {
            // The same shift as in getItemViewType, so the bound content position matches the one
            // whose type was reported.
            onBindContentHolder(holder, position - getHeaderCount());
        }
    }
}
