/*
 * Shows the user's notifications as a paged, pull-to-refresh list and opens the screen each
 * notification points to. onViewCreated wires the adapter, its mark-all action and an end-of-list
 * listener, then asks NotifyPresenter for page 1. The presenter answers through the NotifyView
 * callbacks. The page counter and the loading flag are shared by those callbacks: page is raised
 * before a load-more request and lowered again if that request fails, and loading blocks
 * overlapping requests. Tapping an item marks it read locally and on the server, then resolves its
 * app link through DeepLinker into an activity intent.
 */
package guu.vn.lily.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.communities.comment.single.SingleCmtActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.profile.UserProfileActivity;
import guu.vn.lily.ui.question.detail.QuestionDetailActivity;
import guu.vn.lily.utils.DeepLinker;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.Utils;

public class NotifyFragment extends MvpFragment<NotifyPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        OnItemClickListeners<Notify>, NotifyView {
    public static final String TAG = "NotifyFragment";
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.state_view)
    StateView state_view;

    NotifyAdapter adapter;
    /**
     * Page to request next. Page 1 drives the full-screen state view; later pages report through
     * the list footer.
     */
    int page = 1;
    /**
     * True between showLoading and hideLoading; the scroll listener and onRefresh check it so a
     * second request is not sent while one is pending.
     */
    boolean loading = false;
    MainActivity mainActivity;
    DeepLinker deepLinker;

    public static NotifyFragment newInstance() {
        return new NotifyFragment();
    }

    public NotifyFragment() {
        // One DeepLinker is created per fragment and reused for every tap.
        deepLinker = new DeepLinker();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, otherwise this cast throws ClassCastException; its
        // getGuu_token supplies the token for every presenter call.
        mainActivity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The header's mark-all action calls the presenter, and the outcome returns through
        // markAllSuccess or markAllFailed.
        adapter = new NotifyAdapter(this, new IAction() {
            @Override
            public void perform() {
                mvpPresenter.markReadAll(mainActivity.getGuu_token());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The next page loads only when no request is pending and the footer is LOADING.
                // success sets the footer to NONE once a short page shows the end, which stops
                // further paging.
                if (NotifyFragment.this.adapter == null || loading || NotifyFragment.this.adapter.getFooterState() != BaseRecyclerViewAdapter.LOADING)
                    return;
                page++;
                loadNotifications();
            }
        });

        loadNotifications();
    }

    private void loadNotifications() {
        // Nothing is requested when no presenter is set.
        if (mvpPresenter != null)
            mvpPresenter.getNotifications(page, mainActivity.getGuu_token());
    }

    @Override
    public void showLoading() {
        // Stops the swipe spinner once a request starts; only the first page switches the state
        // view to its loading look.
        if (this.mSwipeRefreshLayout.isRefreshing()) this.mSwipeRefreshLayout.setRefreshing(false);
        loading = true;
        if (page == 1) {
            state_view.setViewState(StateView.STATE_LOADING);
        }
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void success(NotifyData response) {
        hideLoading();
        // On the first page, a null list shows the empty message and any other list replaces the
        // adapter data; later pages are appended.
        if (page == 1) {
            state_view.setViewState(StateView.STATE_CONTENT);
            if (response.getNotifications() == null)
                state_view.setViewState(StateView.STATE_EMPTY, getString(R.string.notify_empty));
            else adapter.setNewData(response.getNotifications());
        } else if (response.getNotifications() != null) adapter.setLoadMoreData(response.getNotifications());
        // With LIMIT 10, a page of 7 items sets the footer to NONE and ends paging, while a full
        // page of 10 keeps it LOADING for the next scroll to the bottom. A null list also ends
        // paging.
        if (response.getNotifications() != null) {
            if (response.getNotifications() != null && response.getNotifications().size() < mvpPresenter.LIMIT)
                adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
            else adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        } else adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        if (page == 1) {
            // On the first page, a meta code of 200 is shown as the empty message. Any other code
            // shows the code and message, with a retry that reloads page 1.
            if (meta.code == 200)
                state_view.setViewState(StateView.STATE_EMPTY, getString(R.string.notify_empty));
            else {
                state_view.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
                state_view.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        loadNotifications();
                    }
                });
            }

        } else {
            // Undoes the increment made by onBottom so that the failed page is the one retried.
            // For example, if page 3 fails, page drops to 2, and a footer tap raises it back to 3
            // before reloading.
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    loadNotifications();
                }
            });
        }
    }

    @Override
    public void error() {
        hideLoading();
        // Same split as failed, for errors that carry no meta: full-screen retry on page 1, footer
        // retry with page rolled back otherwise.
        if (page == 1) {
            state_view.setViewState(StateView.STATE_FAILED);
            state_view.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadNotifications();
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    loadNotifications();
                }
            });
        }
    }

    @Override
    public void markAllSuccess() {
        // After the server confirms, every loaded item is set read in place, then the whole list,
        // header included, is redrawn.
        for (Notify notify : adapter.getDatas())
            notify.setIs_read(1);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void markAllFailed() {
        // Only a toast is shown; items keep their read state.
        Utils.showToast(getActivity(), getString(R.string.retry));

    }

    @Override
    protected NotifyPresenter createPresenter() {
        return new NotifyPresenter(this);
    }

    @Override
    public void onRefresh() {
        // A pending later-page request would be taken as page 1, so the refresh waits for it.
        if (loading && page > 1) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Restarts from page 1; clearing the adapter also puts the footer back to LOADING so
        // paging works again.
        page = 1;
        adapter.clear();
        loadNotifications();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, Notify data, int position) {
        // Only unread items change: the matching entry in the adapter list, found with indexOf and
        // so by equals, is set read, the row is redrawn, and the server is told. The server's
        // answer is not reported back.
        if (data.getIs_read() == 0) {
            int last = adapter.getDatas().indexOf(data);
            if (last > -1)
                adapter.getDatas().get(last).setIs_read(1);

            adapter.notifyItemChanged(position);
            mvpPresenter.markRead(data.getNotification_id(), mainActivity.getGuu_token());
        }
        // comment stays empty when there is no sender. Otherwise it holds the sender name in bold,
        // the message, and, if the topic has a title, that title in bold red, all written as
        // HTML-like tags inside plain text. Only the COMMENT link passes it on.
        String comment = "";
        User sender = data.getSender();
        if (sender != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("<b>").append(sender.getName()).append("</b>").append(" ").append(data.getMessage());
            if (data.getObject() != null && !TextUtils.isEmpty(data.getObject().getTitle()))
                stringBuilder.append(" ").append("<b><font color=#F44336>").append(data.getObject().getTitle()).append("</font></b>");

            // Copies the builder's text into a plain String for the intent extra.
            comment = stringBuilder.subSequence(0, stringBuilder.length()).toString();
        }
        openAppLink(data.getApp_link(), comment);
    }

    private void openAppLink(String uri, String comment) {
        FragmentActivity activity = getActivity();
        // Each early return drops the tap without notice when the link cannot be turned into a
        // known DeepLinker link.
        Uri uri1 = Uri.parse(uri);
        if (uri1 == null) return;
        Bundle params = deepLinker.buildBundle(uri1);
        if (params == null) return;
        DeepLinker.Link link = DeepLinker.getLinkFromBundle(params);
        if (link == null) return;
        // USER, TOPIC and COMMENT pass the id taken from the link, while ANSWER hands the whole
        // link to its screen. A Link value without a case does nothing.
        switch (link) {
            case USER:
                Intent intent = new Intent(getActivity(), UserProfileActivity.class);
                String user_id = DeepLinker.getIdFromBundle(params);
                intent.putExtra("guu_id", user_id);
                startActivity(intent);
                break;

            case ANSWER:
                Intent ansIntent = new Intent(getActivity(), QuestionDetailActivity.class);
                ansIntent.putExtra("applink", uri1.toString());
                startActivity(ansIntent);
                break;

            case TOPIC:
                Intent topicIntent = new Intent(activity, TopicDetailActivity.class);
                String topic_id = DeepLinker.getIdFromBundle(params);
                topicIntent.putExtra("topicid", topic_id);
                startActivity(topicIntent);
                break;

            case COMMENT:
                Intent cmtIntent = new Intent(getActivity(), SingleCmtActivity.class);
                String comment_id = DeepLinker.getIdFromBundle(params);
                cmtIntent.putExtra("comment_id", comment_id);
                cmtIntent.putExtra("comment_message", comment);
                startActivity(cmtIntent);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Views may already be cleared by unbinding, hence the null check before stopping the
        // spinner and its animation.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.destroyDrawingCache();
            mSwipeRefreshLayout.clearAnimation();
        }
        // Detaches the adapter from the list and drops the references; page and loading are reset
        // so the fields read as a fresh start.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;
        loading = false;
        page = 1;
    }
}
