/*
 * Country-code picker screen. It loads country entries from numbered string-array resources, lists
 * them in a CountryAdapter and filters them as the user types. The chosen CountryCode is returned
 * with RESULT_OK under CountryCodePicker.EXTRA_CODE, and the screen then finishes. Pressing back
 * first collapses an expanded search field before leaving.
 */
package guu.vn.lily.ui.country;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodeActivity extends AppCompatActivity {

  // widgets
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.list) RecyclerView recyclerView;

  private SearchView searchView;
  CountryAdapter adapter;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_country_picker);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowTitleEnabled(false);
    }
    recyclerView.addItemDecoration(new DividerItemDecoration(this));
    loadCountries();
  }

  /**
   * Reads arrays named c000 through c238. In each, element 1 is parsed as the numeric code, and
   * elements 0 and 2 go to the CountryCode constructor. The loop stops at the first missing array
   * or non-numeric code and keeps the entries read so far; if c005 is missing, only c000 to c004
   * are loaded. i advances only on success, so the breaks are what end the loop on failure.
   */
  private void loadCountries() {
    List<CountryCode> countryCodeList = new ArrayList<>();
    int i = 0;
    while (i <= 238) {
      try {
        String sRef = String.format(Locale.US, "c%03d", i);
        // getIdentifier returns 0 for an unknown name, and getStringArray(0) then throws
        // NotFoundException, which ends the loop.
        int id = getResources().getIdentifier(sRef, "array", getPackageName());
        String[] c = getResources().getStringArray(id);
        int code = Integer.parseInt(c[1]);
        countryCodeList.add(new CountryCode(c[0], c[2], code));
        i++;
      } catch (NumberFormatException e) {
        e.printStackTrace();
        break;
      } catch (Resources.NotFoundException r) {
        r.printStackTrace();
        break;
      }
    }
    // With no entries, no adapter is created, which is why the search listeners check adapter for
    // null.
    if (!countryCodeList.isEmpty()) {
      for (CountryCode code : countryCodeList) {
        // setSortLettersEn runs on each entry before the adapter copies the list.
        code.setSortLettersEn();
      }
      adapter = new CountryAdapter(countryCodeList, new CountryAdapter.CountryAdapterListener() {
        @Override public void onCountrySelected(CountryCode model) {
          Intent returnIntent = new Intent();
          returnIntent.putExtra(CountryCodePicker.EXTRA_CODE, model);
          setResult(RESULT_OK, returnIntent);
          finish();
        }
      });
      recyclerView.setAdapter(adapter);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    // Lets the expanded search field take the full toolbar width.
    searchView.setMaxWidth(Integer.MAX_VALUE);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override public boolean onQueryTextSubmit(String query) {
        // Both submit and every text change filter the list, so it updates live while typing.
        if (adapter != null) adapter.filter(query);
        return false;
      }

      @Override public boolean onQueryTextChange(String newText) {
        if (adapter != null) adapter.filter(newText);
        return false;
      }
    });
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar up arrow calls the superclass back handling directly, bypassing the
        // search-collapse step in onBackPressed.
        super.onBackPressed();
        return true;
      case R.id.action_search:
        // search action
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onBackPressed() {
    // searchView is assigned only in onCreateOptionsMenu, so this relies on the menu having been
    // created. While the field is expanded, the first back press only collapses it.
    if (!searchView.isIconified()) {
      searchView.setIconified(true);
      return;
    }
    super.onBackPressed();
  }
}
