/*
 * Lets the user search contacts by keyword and shows the results in a paged list, optionally
 * narrowed by a province filter and by a location passed in the starting intent. All criteria
 * collect in one lazily built ContactBuilder, so picking a province only affects the next
 * submitted query or page load. Submitting a query resets the page and clears the list; scrolling
 * to the bottom moves to the next page. Each load goes through getServices to the presenter. The
 * presenter answers through showLoading, success, failed and error, which drive the adapter's
 * footer state.
 */
package guu.vn.lily.ui.contacts.search;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.adapter.SpinnerAdapter;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.DividerItemDecoration;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.contacts.ContactBuilder;
import guu.vn.lily.ui.contacts.ContactView;
import guu.vn.lily.ui.contacts.adapter.ContactsAdapter;
import guu.vn.lily.ui.contacts.entries.ContactLily;

import java.util.ArrayList;
import java.util.Arrays;

public class ContactSearchActivity extends LilyBaseActivity<ContactSearchPresenter> implements ContactView {

  public static final String LATITUDE = "latitude";
  public static final String LONGITUDE = "longitude";
  @BindView(R.id.list) RecyclerView recyclerView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.filter_spinner) Spinner config_spinner_cycle;
  @BindArray(R.array.province_vi) String[] province_vi;
  @BindArray(R.array.province_code) String[] province_code;
  public SearchView searchView;
  ContactsAdapter adapter;
  SpinnerAdapter spinnerAdapter;
  ContactBuilder builder;
  int page = 0;
  double latitude;
  double longitude;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.contact_search);
    ButterKnife.bind(this);
    initView();
    // Extras are read after initView, so the builder already exists when the coordinates are set.
    // Bundle.getDouble returns 0.0 for a missing key, and the presenter treats a zero coordinate
    // as having no location.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      latitude = bundle.getDouble(LATITUDE);
      longitude = bundle.getDouble(LONGITUDE);
      getBuilder().setLatitude(latitude);
      getBuilder().setLongitude(longitude);
    }
  }

  public void initView() {

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
    }

    recyclerView.addItemDecoration(new DividerItemDecoration(this));
    adapter = new ContactsAdapter();
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
      @Override public void onBottom() {
        super.onBottom();
        // The page is incremented before the fetch. getServices resets it to 0 when the adapter is
        // still empty, so scrolling before any results arrive requests the first page again.
        page++;
        getBuilder().setPage(page);
        getServices();
      }
    });

    spinnerAdapter = new SpinnerAdapter(this);
    ArrayList<String> province_vi_ArrayList = new ArrayList<>(Arrays.asList(province_vi));
    // The placeholder at index 0 shifts the province names by one, so spinner position p maps to
    // province_code[p - 1]. For example, position 3 selects province_code[2].
    province_vi_ArrayList.add(0, "Chọn Tỉnh");
    spinnerAdapter.update(province_vi_ArrayList);
    config_spinner_cycle.setAdapter(spinnerAdapter);
    config_spinner_cycle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < config_spinner_cycle.getCount()) spinnerAdapter.setSelected(position);
        // Position 0 is the placeholder and clears the province filter. The length check keeps the
        // index inside province_code if the two resource arrays differ in size.
        if (position == 0) {
          getBuilder().setProvince("");
        } else if (position <= province_code.length) {
          getBuilder().setProvince(province_code[position - 1]);
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
        spinnerAdapter.setSelected(0);
      }
    });

  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search);
    searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    // Expands the search field as soon as the menu is built, so typing can start at once.
    searchView.onActionViewExpanded();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        // Empty submissions are ignored. Returning false leaves the SearchView's default submit
        // handling in place.
        if (query.length() > 0) {
          page = 0;
          adapter.clear();
          getBuilder().setKeywords(query);
          getServices();
        }
        return false;
      }

      @Override public boolean onQueryTextChange(String newText) {
        return false;
      }
    });

    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  public void getServices() {
    // Nothing is fetched until the builder's isKeyword check passes, so page loads and retries do
    // nothing before a query is set. An empty adapter forces page 0, so a failed first load
    // retries from the start.
    if (getBuilder().isKeyword()) {
      if (adapter.getDataCount() == 0) page = 0;
      getBuilder().setPage(page);
      mvpPresenter.getContacts(getBuilder());
    }
  }

  /**
   * Created on first use with the page at that moment and the current token. Later calls reuse the
   * same builder, so keywords, province and coordinates carry over between loads.
   */
  private ContactBuilder getBuilder() {
    if (builder == null) {
      builder = new ContactBuilder().setPage(page).setToken(getGuu_token());
    }
    return builder;
  }

  /**
   * The loading footer is shown only for the first page; later pages rely on the footer already in
   * place.
   */
  @Override public void showLoading() {
    if (page == 0) adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
  }

  @Override public void hideLoading() {

  }

  /**
   * The first batch replaces the list and later batches are appended. A batch of fewer than 10
   * items, for example 7, is taken as the last page and the footer is hidden.
   */
  @Override public void success(ArrayList<ContactLily> data) {
    if (adapter.getDataCount() == 0) {
      adapter.setNewData(data);
    } else {
      adapter.setLoadMoreData(data);
    }
    if (data.size() < 10) {
      adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
    }
  }

  /**
   * The retry footer reloads the current page with the same builder.
   */
  @Override public void failed(Meta meta) {
    adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
      @Override public void onClick(View v) {
        getServices();
      }
    });
  }

  @Override public void error() {
    adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
      @Override public void onClick(View v) {
        getServices();
      }
    });
  }

  @Override protected ContactSearchPresenter createPresenter() {
    return new ContactSearchPresenter(this);
  }
}
