/*
 * Narrows MultiTypeAdapter to lists of a single item class shown with one layout. The constructor
 * registers an anonymous MultiItemView that reports that layout and forwards every bind to the
 * subclass's convert. A subclass therefore only implements convert, and it supplies the items
 * through the inherited setItems.
 */
package guu.vn.lily.base.multitype;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiTypeAdapter {
    Context context;
    @LayoutRes
    int layoutId;

    public CommonAdapter(Context context, Class<? extends T> itemClass, @LayoutRes final int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        // TypePool matches items by their exact runtime class, so the list's items must be
        // instances of itemClass itself.
        register(itemClass, new MultiItemView<T>() {
            @Override
            @NonNull
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    @SuppressWarnings("unchecked")
    @Override
    public List<T> getItems() {
        return (List<T>) super.getItems();
    }

    /**
     * setItems must be called before the RecyclerView asks for the count, since items starts out
     * null.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
