/*
 * Loads the directory list page by page through ContactPresenter, using one shared ContactBuilder
 * that carries the token, the page number and, when known, the device's coordinates. onCreate
 * fetches page 0 at once, and reaching the bottom of the list advances the page. Pull-to-refresh
 * and a newly granted location permission reset the page to 0 and clear the adapter. The presenter
 * reports back through showLoading, hideLoading, success, failed and error, which set the loading
 * flag and the adapter's footer; the footer state decides whether scrolling fetches another page
 * or a tap must retry.
 */
package guu.vn.lily.ui.contacts.page;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.DividerItemDecoration;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.contacts.ContactBuilder;
import guu.vn.lily.ui.contacts.ContactPresenter;
import guu.vn.lily.ui.contacts.ContactView;
import guu.vn.lily.ui.contacts.adapter.ContactsAdapter;
import guu.vn.lily.ui.contacts.entries.ContactLily;
import guu.vn.lily.ui.contacts.search.ContactSearchActivity;

import java.util.ArrayList;

/**
 * Entry screen of the health directory: a header of category shortcuts above the places of every
 * category, nearest first when the device location is known, 10 per page. The search action opens
 * ContactSearchActivity. Without location permission the list is simply not sorted by distance.
 */
public class ContactActivity extends LilyBaseActivity<ContactPresenter> implements ContactView,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code checked in onRequestPermissionsResult to recognise the location prompt.
     */
    static final int REQUEST_LOCATION = 1301;
    /**
     * Menu item id of the search action, matched in onOptionsItemSelected.
     */
    static final int MENU_SEARCH = 1;
    /**
     * Page size the presenter asks for; a shorter page is the last one.
     */
    static final int PAGE_SIZE = 10;

    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    ContactsAdapter adapter;
    ContactBuilder builder;
    /**
     * Last known device position, or null; applyLocation copies it into both the adapter and the
     * builder.
     */
    Location location;
    /**
     * Zero-based page of the current or next request; showRetry lowers it after a failure so that
     * a retry asks for the same page again.
     */
    int page = 0;
    /**
     * True between showLoading and hideLoading, so onBottom does not start a second request while
     * one is pending.
     */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        initView();
        location = findLocation();
        // Permission is asked for only when no fix could be read and none is granted. The first
        // page loads right away regardless, without coordinates, and onRequestPermissionsResult
        // reloads from page 0 once a fix is found.
        if (location == null && !hasLocationPermission()) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        }
        applyLocation();
        loadContacts();
    }

    void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.bottom_contacts);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        adapter = new ContactsAdapter(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Footer state 0 means more pages may follow; -1 (last page) and 1 (failed, waiting
                // for a tap) stop automatic paging.
                if (!loading && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING && adapter.getDataCount() > 0) {
                    // Because page is no longer 0, success will append this reply instead of
                    // replacing the list.
                    page++;
                    loadContacts();
                }
            }
        });
    }

    /**
     * One builder is kept, so the page and location set on it carry over between requests.
     */
    ContactBuilder getBuilder() {
        if (builder == null) {
            // The token is set once here; loadContacts updates the page before every request.
            builder = new ContactBuilder().setPage(page).setToken(getGuu_token());
        }
        return builder;
    }

    void applyLocation() {
        adapter.setLocation(location);
        if (location != null) {
            getBuilder().setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
        } else {
            // Without a fix, any coordinates are removed from the builder.
            getBuilder().clearLocation();
        }
        // Row 0 is redrawn so it reflects the location just given to the adapter.
        adapter.notifyItemChanged(0);
    }

    void loadContacts() {
        // The builder is shared, so its page must be refreshed from the field before every call.
        getBuilder().setPage(page);
        mvpPresenter.getContacts(getBuilder());
    }

    boolean hasLocationPermission() {
        // Either coarse or fine access is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The most recent last-known fix of any provider, or null without permission or fix.
     */
    Location findLocation() {
        if (!hasLocationPermission()) return null;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the largest getTime wins; for
            // example, a network fix at time 2000 beats a GPS fix at 1000.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // If the permission is revoked between the check and the read, no location is used.
            return null;
        }
        return best;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to its own request and only when at least one of the two permissions ended
        // up granted; a denied prompt leaves the list as first loaded.
        if (requestCode == REQUEST_LOCATION && hasLocationPermission()) {
            Location found = findLocation();
            if (found != null) {
                location = found;
                applyLocation();
                // Restarts at page 0 so the whole list is fetched again with the coordinates.
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        // Clearing first empties the adapter, so success treats the reply as a new list.
        adapter.clear();
        loadContacts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, R.string.search)
                .setIcon(android.R.drawable.ic_menu_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case MENU_SEARCH:
                Intent intent = new Intent(this, ContactSearchActivity.class);
                // Coordinates are passed only when known; otherwise the extras are absent.
                if (location != null) {
                    intent.putExtra(ContactSearchActivity.LATITUDE, location.getLatitude());
                    intent.putExtra(ContactSearchActivity.LONGITUDE, location.getLongitude());
                }
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ContactPresenter createPresenter() {
        return new ContactPresenter(this);
    }

    @Override
    public void showLoading() {
        loading = true;
        adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
    }

    @Override
    public void hideLoading() {
        loading = false;
        // Stops the spinner only when a pull-to-refresh started it.
        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void success(ArrayList<ContactLily> data) {
        hideLoading();
        // A null reply is treated as an empty page, so the footer logic below still runs.
        if (data == null) data = new ArrayList<>();
        // Page 0, or an empty adapter after a failed first page, replaces the list; later pages
        // are appended.
        if (page == 0 || adapter.getDataCount() == 0) {
            adapter.setNewData(data);
        } else {
            adapter.setLoadMoreData(data);
        }
        // A short page ends paging. A page of 7 items sets NONE, while 10 items keeps LOADING, so
        // the next bottom reach asks for page + 1.
        adapter.changeFooterState(data.size() < PAGE_SIZE ? BaseRecyclerViewAdapter.NONE : BaseRecyclerViewAdapter.LOADING);
    }

    @Override
    public void failed(Meta meta) {
        showRetry();
    }

    @Override
    public void error() {
        showRetry();
    }

    /**
     * The page that did not arrive is asked for again from the footer.
     */
    void showRetry() {
        hideLoading();
        // Example: page 2 fails and page drops to 1. Tapping the footer finds data, so page
        // returns to 2 and that page is requested again. A failed page 0 stays 0, because the
        // adapter is empty and the tap does not advance.
        if (page > 0) page--;
        adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getDataCount() > 0) page++;
                loadContacts();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter unregisters the RecyclerView from it before the activity goes
        // away.
        if (recyclerView != null) recyclerView.setAdapter(null);
        super.onDestroy();
    }
}
