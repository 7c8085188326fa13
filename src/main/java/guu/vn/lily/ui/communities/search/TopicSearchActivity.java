/*
 * Searches community topics with a SearchView in the toolbar, paging the results into a
 * RecyclerView. Submitting a query resets page to 0 and clears the list. Reaching the bottom while
 * the footer shows LOADING increments page and searches the current query again. The presenter
 * reports back through success, failed or error, and each of these clears loading. Page 0 drives
 * the full-screen StateView, while later pages use the adapter footer. A failed later page rolls
 * page back, so retrying asks for the same page again.
 */
package guu.vn.lily.ui.communities.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

import unnamed.TopicSearchPresenter;
import unnamed.TopicSearchView;

public class TopicSearchActivity extends LilyBaseActivity<TopicSearchPresenter> implements TopicSearchView {

    @BindView(R.id.state_view)
    StateView state_view;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Assigned in onCreateOptionsMenu, so it can be null before the menu exists.
     */
    SearchView searchView;

    SearchAdapter adapter;
    /**
     * True from search until any result callback arrives, which stops overlapping page loads.
     */
    boolean loading;
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        page = 0;
        initView();
    }

    void initView() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        adapter = new SearchAdapter(this, new OnItemClickListeners<Topic>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Topic item, int position) {
                openTopic(viewHolder, item, position);
            }

            public void openTopic(RecyclerView.ViewHolder viewHolder, Topic item, int position) {
                Intent intent = new Intent(TopicSearchActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicid", item.getTopic_id());
                intent.putExtra("topictitle", item.getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Utils.dp2px(mActivity, 10)));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // After a short page the footer is NONE, so further bottom scrolls request
                // nothing.
                if (loading || adapter == null || adapter.getFooterState() != BaseRecyclerViewAdapter.LOADING)
                    return;
                // Incremented before search so the presenter receives the next page number.
                page++;
                if (searchView != null) {
                    String query = searchView.getQuery().toString();
                    if (!TextUtils.isEmpty(query)) {
                        search(query);
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Expands the search field as soon as the menu is created.
        searchView.onActionViewExpanded();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submits are ignored. A new query restarts at page 0 with an empty list
                // scrolled to the top.
                if (query.length() > 0) {
                    page = 0;
                    adapter.clear();
                    recyclerView.scrollToPosition(0);
                    search(query);
                }
                // Returning false leaves the default submit handling to the SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    public void search(String q) {
        // Set before the request; success, failed and error each clear it.
        loading = true;
        mvpPresenter.searchTopics(q, page, getGuu_token());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showLoading() {
        // Only the first page uses the full-screen loading state.
        if (page == 0) {
            state_view.setViewState(StateView.STATE_LOADING);
        }
    }

    @Override
    public void hideLoading() {
        state_view.setViewState(StateView.STATE_CONTENT);
    }

    @Override
    public void success(ArrayList<Topic> data) {
        loading = false;
        // Page 0 replaces the list; later pages are appended.
        if (page == 0) {
            state_view.setViewState(StateView.STATE_CONTENT);
            adapter.setNewData(data);
        } else
            adapter.setLoadMoreData(data);

        // A page of 10 or more results keeps the footer in LOADING, so the next bottom scroll
        // fetches page+1; 7 results set NONE and stop paging. An exactly full last page leads to
        // one more request.
        if (data.size() >= 10)
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        else
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
    }

    @Override
    public void failed(Meta meta) {
        loading = false;
        if (page == 0) {
            // Shows the server message; retry re-runs the current query with page still 0.
            state_view.setViewState(StateView.STATE_FAILED, meta.message);
            state_view.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    search(searchView.getQuery().toString());
                }
            });
        } else {
            // For example, page 3 fails and page drops to 2; tapping the footer makes it 3 again
            // and retries.
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    search(searchView.getQuery().toString());
                }
            });
        }
    }

    @Override
    public void error() {
        loading = false;
        if (page == 0) {
            state_view.setViewState(StateView.STATE_FAILED);
            state_view.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    search(searchView.getQuery().toString());
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    search(searchView.getQuery().toString());
                }
            });
        }
    }

    @Override
    protected TopicSearchPresenter createPresenter() {
        return new TopicSearchPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter and releases the StateView so they do not outlive the activity.
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        if (state_view != null) {
            state_view.release();
            state_view = null;
        }
    }
}
