/*
 * Shows a paged, pull-to-refresh list of contacts for one category taken from the launching
 * intent's extras, optionally narrowed by a latitude and longitude. One lazily built
 * ContactBuilder carries the token, type, position and page number to
 * ContactPresenter.getContacts. The scroll listener, refresh and retry handlers change the page
 * and call loadContacts again. The presenter answers through the ContactView callbacks:
 * showLoading puts up a loading footer, success fills or extends the adapter, and failed or error
 * put a retry footer in its place.
 */
package guu.vn.lily.ui.contacts.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.DividerItemDecoration;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.contacts.ContactBuilder;
import guu.vn.lily.ui.contacts.ContactPresenter;
import guu.vn.lily.ui.contacts.ContactView;
import guu.vn.lily.ui.contacts.adapter.ContactsAdapter;
import guu.vn.lily.ui.contacts.entries.ContactLily;

import java.util.ArrayList;

public class ContactCategoryActivity extends LilyBaseActivity<ContactPresenter> implements
        SwipeRefreshLayout.OnRefreshListener, ContactView {
    /**
     * Extra keys read in onCreate; NAME, LATITUDE and LONGITUDE are read only when CATE is
     * present.
     */
    public static final String CATE = "type";
    public static final String NAME = "name";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_content)
    View toolbar_content;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.state_view)
    StateView state_view;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshWidget;

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter(this);
    }

    double latitude;
    double longitude;
    /**
     * Zero-based page counter; onBottom and onRefresh copy it into the builder, while failed and
     * error change only this field.
     */
    int page = 0;
    String category = "";
    String title = "";
    ContactsAdapter adapter;
    ContactBuilder contactBuilder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_layout);
        state_view.setViewState(StateView.STATE_LOADING);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(CATE)) {
            category = bundle.getString(CATE);
            title = bundle.getString(NAME);
            // Position is applied only when both coordinates are present. The builder is first
            // created here, after category is assigned, so it already carries the type.
            if (bundle.containsKey(LATITUDE) && bundle.containsKey(LONGITUDE)) {
                latitude = bundle.getDouble(LATITUDE);
                longitude = bundle.getDouble(LONGITUDE);
                getBuilder().setLatitude(latitude);
                getBuilder().setLongitude(longitude);
            }
        }
        initView();
        loadContacts();

    }

    public void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
        toolbar_content.setVisibility(View.GONE);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.color1, R.color.color2,
                R.color.color3, R.color.color4);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        recyclerView.hasFixedSize();
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        adapter = new ContactsAdapter();
        recyclerView.setAdapter(adapter);
        // Reaching the bottom advances the page and requests it; for example, after page 0 has
        // loaded, scrolling down sets page 1 in the builder and loads it.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                page++;
                getBuilder().setPage(page);
                loadContacts();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request once and reuses it afterwards, so later changes reach it only through
     * setPage; the token is read on the first call, and the type is added only for a non-empty
     * category.
     */
    private ContactBuilder getBuilder() {
        if (contactBuilder == null) {
            contactBuilder = new ContactBuilder().setPage(page).setToken(getGuu_token());
            if (!TextUtils.isEmpty(category))
                contactBuilder.setType(category);
        }
        return contactBuilder;
    }

    private void loadContacts() {
        mvpPresenter.getContacts(getBuilder());
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and empties the list, so the next success sees a count of zero
        // and replaces the data instead of appending.
        page = 0;
        getBuilder().setPage(page);
        adapter.clear();
        loadContacts();
    }

    @Override
    public void showLoading() {
        // Stops the pull-to-refresh spinner, swaps the loading state for the list and shows a
        // loading footer below it.
        if (mSwipeRefreshWidget.isRefreshing())
            mSwipeRefreshWidget.setRefreshing(false);
        state_view.setViewState(StateView.STATE_CONTENT);
        if (adapter != null)
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void success(ArrayList<ContactLily> contactLilies) {
        // An empty adapter means a first page or a refresh, which replaces the data; otherwise the
        // page is appended. A page with fewer than 10 contacts, for example 7, is taken as the
        // last and the footer is removed; a full page of 10 keeps the footer for the next scroll.
        if (adapter.getDataCount() == 0) {
            adapter.setNewData(contactLilies);
        } else {
            adapter.setLoadMoreData(contactLilies);
        }
        if (contactLilies.size() < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        }
    }

    @Override
    public void failed(Meta metaEntry) {
        // Steps back one page, because the retry footer increments again. For example, a failure
        // on page 3 leaves 2, and the retry returns to 3; a failed first page leaves -1, and the
        // retry returns to 0.
        page--;
        adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                loadContacts();
            }
        });
    }

    @Override
    public void error() {
        // Same page step-back and retry footer as failed, for the callback that carries no Meta.
        // The retry reuses the builder, which still holds the page number set before the failed
        // request.
        page--;
        adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                loadContacts();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 199 reloads with the builder as it stands, without resetting the page or
        // the list.
        if (requestCode == 199) {
            loadContacts();
        }
    }
}
