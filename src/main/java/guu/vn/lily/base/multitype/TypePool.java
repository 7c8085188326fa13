/*
 * Maps item classes to MultiItemViews and gives each view an int view type. register appends views
 * to a class's list and numbers them in order. getItemViewType picks the first view for an item's
 * exact class that accepts the item. getMultiItemView reverses that numbering.
 */
package guu.vn.lily.base.multitype;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TypePool {
    @NonNull
    private final Map<Class<?>, CopyOnWriteArrayList<MultiItemView>> typeToViews = new ConcurrentHashMap<>();
    final Map<Integer, MultiItemView> viewsByType = new ConcurrentHashMap<>();
    final Map<MultiItemView, Integer> typeByView = new ConcurrentHashMap<>();

    public <T> void register(@NonNull final Class<? extends T> clazz, @NonNull final MultiItemView<T> itemView) {
        // Registering a class again appends to its existing list, so views registered earlier for
        // that class are tried first.
        CopyOnWriteArrayList<MultiItemView> list = typeToViews.get(clazz);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        }
        // New types continue from the number already assigned. For example, after one plain view
        // (type 0), a view with three children gives those children types 1, 2 and 3.
        int size = viewsByType.size();
        // A view with children is not numbered itself; only its children are.
        if (itemView.haveChild()) {
            list.addAll(itemView.getChildList());
            for (MultiItemView<T> view : itemView.getChildList()) {
                viewsByType.put(size, view);
                typeByView.put(view, size);
                size++;
            }
        } else {
            list.add(itemView);
            viewsByType.put(size, itemView);
            typeByView.put(itemView, size);
        }

        typeToViews.put(clazz, list);
    }

    /**
     * Lookup uses the item's exact runtime class, so the class must have been registered. -1 is
     * returned when no view for that class accepts the item.
     */
    public <T> int getItemViewType(@NonNull final T t) {
        final Class<?> clazz = t.getClass();
        final CopyOnWriteArrayList<MultiItemView> list = typeToViews.get(clazz);
        for (MultiItemView multiItemView : list) {
            // Every view is asked with position 0, whatever the item's real position is.
            if (multiItemView.isForViewType(t, 0)) {
                return typeByView.get(multiItemView);
            }
        }
        return -1;
    }

    public MultiItemView getMultiItemView(int key) {
        return viewsByType.get(key);
    }
}
