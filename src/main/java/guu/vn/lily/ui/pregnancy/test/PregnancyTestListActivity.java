/*
 * Shows a read-only list of pregnancy test steps grouped by week, loaded from a bundled JSON asset
 * chosen by the app language. onCreate builds one flat list that mixes Integer week headers with
 * String action rows, and the adapter picks a row view by each item's class. loadJSONFromAsset
 * supplies the raw text and is called once, during setup.
 */
package guu.vn.lily.ui.pregnancy.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.BaseActivity;
import guu.vn.lily.base.multitype.MultiTypeAdapter;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyTestListActivity extends BaseActivity {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    List<Object> items;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);

        initToolBar(getString(R.string.pregnancy_lickkhamthai));
        // Pull-to-refresh is switched off; the list is filled only once, in this method.
        swipeRefreshLayout.setEnabled(false);

        adapter = new MultiTypeAdapter();
        // Items are dispatched by runtime class, so an Integer becomes a week header and a String
        // an action row; no other type has a view registered here.
        adapter.register(Integer.class, new WeekView());
        adapter.register(String.class, new CheckView());
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Utils.dp2px(this, 5)));
        items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(loadJSONFromAsset());
            // For [{"week":4,"actions":["a","b"]}] the list becomes 4, "a", "b". A missing week
            // yields 0 through optInt, while a missing actions array throws and stops parsing but
            // keeps the items already added.
            for (int i =0; i< array.length(); i++){
                JSONObject jsonObject = array.getJSONObject(i);
                items.add(jsonObject.optInt("week"));
                JSONArray jsonArray = jsonObject.getJSONArray("actions");
                for (int j=0; j< jsonArray.length(); j++){
                    items.add(jsonArray.getString(j));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On an empty result the adapter gets no items and the state view is not updated.
        if (items.size() > 0){
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }


    }

    public String loadJSONFromAsset() {
        String json = null;
        try {
            String language = LocaleHelper.getLanguage(this);
            // Only the exact code "vi" selects the Vietnamese file; every other language uses the
            // English asset.
            InputStream is = getAssets().open(TextUtils.equals(language, "vi") ? "pregnancytest.json" : "pregnancytest_en.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // On an IOException the method returns null instead of text.
            return null;
        }
        return json;
    }

}
