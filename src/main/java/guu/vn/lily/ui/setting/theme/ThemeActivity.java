/*
 * Shows the theme catalogue as a two-column grid, loads it page by page through ThemePresenter,
 * and marks which theme is applied. The first successful page puts a local default entry at index
 * 0, which spans both columns. Reaching the bottom of the list asks for the next page unless a
 * request is pending. The active entry is found by matching theme ids against SkinCompatManager's
 * skin name, page after page until one matches. Tapping the default entry restores the default
 * skin here; any other entry opens ThemeDetailActivity, and a theme it returns becomes the marked
 * one.
 */
package guu.vn.lily.ui.setting.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.CommonAdapter;
import guu.vn.lily.base.multitype.OnItemClickListener;
import guu.vn.lily.base.multitype.ViewHolder;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.ItemOffsetDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.utils.LogUtils;

import java.util.ArrayList;

import skin.support.SkinCompatManager;

public class ThemeActivity extends LilyBaseActivity<ThemePresenter> implements ThemeView {

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;

    CommonAdapter<Theme> adapter;

    /**
     * The page number sent to the presenter starts at 1 and rises with each bottom-of-list load.
     * It falls back by one when a later page fails, so the next scroll retries that page.
     */
    int page;
    int requestCode = 1232;
    ArrayList<Theme> themes;

    /**
     * Set by showLoading and cleared by hideLoading; onBottom sends no new request while it is
     * true.
     */
    boolean loading;
    /**
     * True once some entry in themes has showing set; later pages are searched for the current
     * skin only while it is false.
     */
    boolean hasSelectedTheme;
    String currentSkinName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);
        initToolBar(getString(R.string.setting_theme));
        themes = new ArrayList<>();
        swipeRefreshLayout.setEnabled(false);
        page = 1;
        // Read on create and updated when a theme is picked. Pages are matched against it until
        // the active theme is flagged.
        currentSkinName = SkinCompatManager.getInstance().getCurSkinName();
        adapter = new CommonAdapter<Theme>(this, Theme.class, R.layout.theme_item) {
            @Override
            protected void convert(ViewHolder holder, Theme item, int position) {

                bindTheme(holder, item, position);
            }
            protected void bindTheme(ViewHolder holder, Theme item, int position){
                holder.setText(R.id.theme_text, item.name);
                ImageView themeIcon = (ImageView) holder.getView(R.id.theme_icon);
                // Index 0 is the default entry, which has no thumbnail, so it and any theme with
                // an empty thumbnail show the bundled placeholder image.
                if(!TextUtils.isEmpty(item.thumbnail) && position > 0){
                    ImageLoaderManager.getInstance().displayImage(themeIcon, item.thumbnail);
                }else{
                    themeIcon.setImageResource(R.drawable.thumbnail);
                }
                if(item.showing){
                    holder.getView(R.id.theme_showing).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.theme_showing).setVisibility(View.GONE);
                }
            }
        };

        adapter.setOnItemClickListener(new OnItemClickListener<Theme>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Theme item, int position) {

                // Only the default entry is handled in place; other positions open the detail
                // screen, and the result returns through onActivityResult with this request code.
                if(position > 0) {
                    Intent intent = new Intent(ThemeActivity.this, ThemeDetailActivity.class);
                    intent.putExtra(ThemeDetailActivity.THEME_EXTRAS, item);
                    startActivityForResult(intent, requestCode);
                }else if(!item.showing){
                    // Starts at 1 to skip the default entry and stops after clearing the first
                    // marked theme it finds.
                    for(int k = 1; k < themes.size(); k++){
                        if(themes.get(k).showing){
                            themes.get(k).showing = false;
                            adapter.notifyItemChanged(k);
                            break;
                        }
                    }
                    themes.get(0).showing = true;
                    hasSelectedTheme = true;
                    adapter.notifyItemChanged(0);
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Theme item, int position) {
                return false;
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 2);

        // Position 0 takes both columns of the two-span grid, so the default entry sits alone on
        // the first row and the themes follow two per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.theme_space);
        recyclerView.addItemDecoration(itemDecoration);
        // The list is laid out before the first page arrives; the adapter counts the empty list.
        adapter.setItems(themes);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // If page 2 is still loading, reaching the bottom again leaves page at 2 instead
                // of jumping to 3.
                if(!loading){
                    page++;
                    loadThemes();
                }
            }
        });
        // The state view shows loading until success switches it to content, or until a first-page
        // failure shows the retry screen.
        stateView.setViewState(StateView.STATE_LOADING);
        loadThemes();
    }
    void loadThemes() {
        mvpPresenter.getThemes(page, getGuu_token());
    }

    @Override
    protected ThemePresenter createPresenter() {
        return new ThemePresenter(this);
    }

    @Override
    public void showLoading() {
        loading = true;
    }

    @Override
    public void hideLoading() {
        loading = false;
    }

    @Override
    public void success(ArrayList<Theme> list) {
        // An empty list means this is the first page, so the default entry is built and placed
        // before the server's themes.
        if(themes.size() == 0) {
            Theme t1 = new Theme();
            t1.name = "Lily (mặc định)";
            themes.add(t1);
            // When a skin name is set, this first page is searched for it, and each themeId
            // here must be non-null.
            if(!TextUtils.isEmpty(currentSkinName)){
                for(Theme t : list){
                    if(t.themeId.equals(currentSkinName)){
                        t.showing = true;
                        hasSelectedTheme = true;
                        break;
                    }
                }
            }else{
                // No skin name means the default skin is in use, so the local entry is marked.
                t1.showing = true;
                hasSelectedTheme = true;
            }
            themes.addAll(list);
            adapter.setItems(themes);
            stateView.setViewState(StateView.STATE_CONTENT);
            adapter.notifyDataSetChanged();
        }else{
            // Insertion starts after the existing items: with 11 items and 10 new themes,
            // positions 11 to 20 are announced as inserted.
            int position = themes.size();
            // Calling equals on currentSkinName means a theme with a null id here simply does not
            // match.
            if(!hasSelectedTheme && !TextUtils.isEmpty(currentSkinName)){
                for(Theme t : list){
                    if(currentSkinName.equals(t.themeId)){
                        t.showing = true;
                        hasSelectedTheme = true;
                        break;
                    }
                }
            }
            themes.addAll(list);
            adapter.notifyItemRangeInserted(position, list.size());
        }
    }

    @Override
    public void failed(Meta meta) {
        // The first page has nothing to show, so the error code and message go to the state view,
        // with a retry that reloads the same page.
        if(page <= 1){
            stateView.setViewState(StateView.STATE_FAILED,
                    String.format("%s:%s", meta.code, meta.message));
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadThemes();
                    stateView.setViewState(StateView.STATE_LOADING);
                }
            });
        }else{
            // A failed later page undoes the increment from onBottom: if page 3 fails, page goes
            // back to 2, and the next scroll asks for 3 again.
            page--;
        }
    }

    @Override
    public void error() {
        // This checks page == 1 exactly, unlike failed, and its retry screen shows no server
        // message.
        if(page == 1){
            stateView.setViewState(StateView.STATE_FAILED);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadThemes();
                    stateView.setViewState(StateView.STATE_LOADING);
                }
            });
        }else{
            page--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("ThemeActivity", String.format("requestCode: %s, resultCode: %s, data: %s", requestCode, resultCode, data));
        // this.requestCode is the field; the parameter of the same name holds the code the result
        // came back with.
        if(resultCode == RESULT_OK && requestCode == this.requestCode) {
            if(data != null && data.getExtras() != null){
                Theme selectedTheme = data.getExtras().getParcelable(ThemeDetailActivity.THEME_EXTRAS);
                if(selectedTheme != null){
                    LogUtils.e("ThemeActivity", "theme " + selectedTheme.toString());
                    // A theme applied on the detail screen unmarks the default entry, and the list
                    // is re-marked by id. If that id is not in the loaded pages yet,
                    // hasSelectedTheme stays false, so later pages are searched for it.
                    themes.get(0).showing = false;
                    currentSkinName = selectedTheme.themeId;
                    hasSelectedTheme = false;
                    for(int k = 1; k < themes.size(); k++){
                        themes.get(k).showing = themes.get(k).themeId.equals(selectedTheme.themeId);
                        hasSelectedTheme |= themes.get(k).showing;
                    }
                }
                // This runs even when no theme came back in the extras, and then it redraws the
                // grid unchanged.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
