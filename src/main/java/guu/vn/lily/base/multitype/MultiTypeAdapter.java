/*
 * Renders a mixed list in a RecyclerView by asking a TypePool which registered MultiItemView
 * handles each item. getItemViewType turns an item into an int type, onCreateViewHolder inflates
 * the layout of that type's view, and onBindViewHolder hands the item back to the same view to
 * fill in. Views must be registered and the list set before the RecyclerView queries the adapter.
 * An optional OnItemClickListener receives clicks and long clicks with the bound item.
 */
package guu.vn.lily.base.multitype;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> implements ICoustomAdapter {
    /**
     * Holds the caller's list by reference through setItems; changes to it appear only after the
     * caller notifies the adapter.
     */
    List<?> items;
    @Nullable
    protected LayoutInflater inflater;
    /**
     * View types are handed out in registration order, starting at 0.
     */
    TypePool typePool = new TypePool();

    private OnItemClickListener itemClickListener;

    @Override
    public int getItemViewType(int position) {
        Object data = items.get(position);
        return typePool.getItemViewType(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for all later
        // holders.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        MultiItemView itemView = typePool.getMultiItemView(viewType);
        ViewHolder holder = new ViewHolder(inflater.getContext(), inflater.inflate(itemView.getLayoutId(), parent, false));
        return holder;

    }

    public <T> MultiTypeAdapter register(@NonNull Class<? extends T> clazz, @NonNull MultiItemView<T> view) {
        typePool.register(clazz, view);
        return this;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Object data = items.get(position);
        // The view is looked up from the holder's own type, so binding goes to the same
        // MultiItemView that supplied the holder's layout.
        MultiItemView multiItemView = typePool.getMultiItemView(holder.getItemViewType());

        multiItemView.onBindViewHolder(holder, data, position);
        // The listeners are re-created on every bind so that they capture this bind's item and
        // position.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, holder, data, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The return value tells Android whether the long press was consumed.
                    return itemClickListener.onItemLongClick(v, holder, data, position);
                }
            });
        }
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MultiTypeAdapter setItems(List<?> items) {
        this.items = items;
        return this;
    }

    /**
     * The RecyclerView callback is routed to the two-argument form using the holder's layout
     * position.
     */
    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        onViewAttachedToWindow(holder, holder.getLayoutPosition());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder, int position) {
        // A position at or past the end of the list is ignored, so no item lookup is made for an
        // index the list no longer has.
        if (position < getItemCount()) {
            typePool.getMultiItemView(typePool.getItemViewType(items.get(position)))
                    .onViewAttachedToWindow(holder);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
