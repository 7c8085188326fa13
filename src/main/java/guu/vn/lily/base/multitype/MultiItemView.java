package guu.vn.lily.base.multitype;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder for one kind of item in a MultiTypeAdapter: the layout it inflates and how it fills a
 * holder. When several binders serve the same item class, add them as children of one parent; the
 * first child whose isForViewType accepts an item draws it.
 */
public abstract class MultiItemView<T> {

    private final List<MultiItemView<T>> childList = new ArrayList<>();

    @NonNull
    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onBindViewHolder(@NonNull ViewHolder holder, @NonNull T item, int position);

    /**
     * Whether this binder draws item. Defaults to every item of the registered class.
     */
    public boolean isForViewType(@NonNull T item, int position) {
        return true;
    }

    /**
     * Called when a holder made by this binder is attached to the window.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    public MultiItemView<T> addChild(MultiItemView<T> child) {
        childList.add(child);
        return this;
    }

    public boolean haveChild() {
        return !childList.isEmpty();
    }

    public List<MultiItemView<T>> getChildList() {
        return childList;
    }
}
