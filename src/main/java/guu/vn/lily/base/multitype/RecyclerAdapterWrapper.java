/*
 * Wraps another RecyclerView adapter and appends one footer row that shows load-more status.
 * footerState selects the footer's appearance: NONE hides it, LOADING shows progress and calls
 * LoadMoreListener when the footer is bound, and FAILED shows a failure view with an optional
 * retry button. The loadingMore flag blocks repeated loadMore calls until loadingComplete,
 * loadMoreFailed or hideLoadmore clears it. Every other position is passed straight through to the
 * wrapped adapter. The showFooter and hideLoadmore methods send insert, change or remove
 * notifications for the footer row.
 */
package guu.vn.lily.base.multitype;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ICoustomAdapter {
    public static final int FAILED = 1;
    public static final int LOADING = 0;
    public static final int NONE = -1;
    /**
     * The wrapped adapter's view types must not equal this value; TypePool's types count up from
     * 0, so they do not reach it.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;
    /**
     * Set while a load is in progress, so binding the footer again does not call loadMore a second
     * time.
     */
    private boolean loadingMore = false;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterState {
    }

    private RecyclerAdapterWrapper.LoadMoreListener loadMoreListener;
    private int footerState = NONE;
    private RecyclerView.Adapter wrappedAdapter;
    private View.OnClickListener loadFailedListener;

    public RecyclerAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    private boolean isFooterShown() {
        return footerState != NONE;
    }

    private boolean isFooterPosition(int position) {
        // Any position at or past the wrapped count counts as the footer; with 10 wrapped items
        // the footer sits at position 10.
        return isFooterShown() && (position >= wrappedAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? ITEM_TYPE_LOAD_MORE : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != ITEM_TYPE_LOAD_MORE) {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        } else {
            // The footer holder is this package's ViewHolder, which onBindViewHolder relies on
            // when it casts.
            return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.load_footer_layout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            // loadMore runs only when the footer is LOADING, a listener is set and no load is
            // marked in progress. Because loading() sets the flag before showing the footer, its
            // bind does not call the listener, while enableLoadmore leaves the flag clear, so its
            // bind does.
            if (footerState == LOADING && null != loadMoreListener && !loadingMore) {
                loadingMore = true;
                loadMoreListener.loadMore();
            }

            LogUtils.e2("FooterLoadmore", String.format("mFooterState - %s isLoading - %s", footerState, loadingMore));
            ViewHolder vh = (ViewHolder) holder;
            // The end-of-list text is hidden in every state.
            vh.setVisible(R.id.load_end_text, false);
            if (footerState == LOADING) {
                vh.setVisible(R.id.load_footer_view, true);
                vh.setVisible(R.id.load_failed_view, false);
            } else {
                vh.setVisible(R.id.load_footer_view, false);
                vh.setVisible(R.id.load_failed_view, true);
                // The retry button is shown only when loadMoreFailed supplied a listener.
                if (loadFailedListener != null) {
                    vh.setVisible(R.id.load_failed_button, true);
                    vh.getView(R.id.load_failed_button).setOnClickListener(loadFailedListener);
                } else {
                    vh.setVisible(R.id.load_failed_button, false);
                }

            }

        } else {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // In a grid, the footer takes the full span count (for example, 3 of 3 columns); other
        // rows keep the earlier lookup's size, or 1 if there was none.
        WrapperUtils.onAttachedToRecyclerView(wrappedAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isFooterPosition(position))
                    return layoutManager.getSpanCount();
                return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The footer gets applyFullSpan; every other holder goes through the two-argument form
        // with its layout position.
        if (isFooterPosition(holder.getLayoutPosition())) {
            applyFullSpan(holder);
        } else {
            onViewAttachedToWindow(holder, holder.getLayoutPosition());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder, int position) {
        // An ICoustomAdapter is preferred here so that, for example, MultiTypeAdapter receives the
        // position; other adapters get the plain callback.
        if (isFooterPosition(holder.getLayoutPosition())) {
            applyFullSpan(holder);
        } else if (wrappedAdapter instanceof ICoustomAdapter) {
            ((ICoustomAdapter) wrappedAdapter).onViewAttachedToWindow(holder, position);
        } else {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    private void applyFullSpan(RecyclerView.ViewHolder holder) {
        WrapperUtils.setFullSpan(holder);
    }


    @Override
    public int getItemCount() {
        // One row is added for the footer whenever it is shown, so 10 items become 11.
        int count = wrappedAdapter.getItemCount();
        if (isFooterShown()) {
            ++count;
        }
        return count;
    }

    public RecyclerAdapterWrapper setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        return this;
    }

    public RecyclerAdapterWrapper setLoadMoreState(@FooterState int state) {
        this.footerState = state;
        return this;
    }

    public interface LoadMoreListener {
        void loadMore();
    }

    /**
     * For a load the caller has already started: the flag is set first, so binding the footer does
     * not call loadMore as well.
     */
    public void loading() {
        loadingMore = true;
        showFooter(LOADING);
    }

    /**
     * Only clears the flag; the footer stays LOADING, so a later bind of it can trigger loadMore
     * again.
     */
    public void loadingComplete() {
        loadingMore = false;
    }

    public void hideLoadmore() {
        // the footer position has to be taken while the footer is still counted
        boolean footerWasShown = isFooterShown();
        int footerPosition = getItemCount() - 1;
        this.footerState = NONE;
        loadingMore = false;
        // The removal is notified only when a footer existed, so no wrapped row is reported as
        // removed.
        if (footerWasShown) {
            notifyItemRemoved(footerPosition);
        }
    }

    /**
     * Leaves loadingMore unchanged, so when it is clear the first bind of the footer calls
     * loadMore.
     */
    public void enableLoadmore() {
        showFooter(LOADING);
    }

    /**
     * Clears the flag and stores the retry listener before the rebind reads it.
     */
    public void loadMoreFailed(View.OnClickListener retryListener) {
        loadingMore = false;
        this.loadFailedListener = retryListener;
        showFooter(FAILED);
    }

    /** Sets the footer state; a footer that was not shown before is a new last row. */
    private void showFooter(@FooterState int state) {
        boolean footerWasShown = isFooterShown();
        this.footerState = state;
        // After the state changes, getItemCount already counts the footer, so the last index is
        // the footer; with 10 wrapped items it is inserted or changed at 10.
        if (footerWasShown) notifyItemChanged(getItemCount() - 1);
        else notifyItemInserted(getItemCount() - 1);
    }

    public boolean isLoading() {
        return loadingMore;
    }
}
