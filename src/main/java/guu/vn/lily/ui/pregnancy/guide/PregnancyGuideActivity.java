/*
 * Shows the pregnancy handbook as a two-column grid of guide categories fetched through
 * GuidePresenter, with a StateView covering loading, failure and retry. onCreate builds the
 * adapter and list, switches the StateView to loading and starts the request. The presenter then
 * calls success, failed or error, and each failure path installs a retry listener that goes back
 * to loading and requests again. Tapping a category opens PregNewsActivity with that category in
 * the Intent under "guide".
 */
package guu.vn.lily.ui.pregnancy.guide;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.CommonAdapter;
import guu.vn.lily.base.multitype.ItemDecoration;
import guu.vn.lily.base.multitype.ViewHolder;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.pregnancy.entries.PregnancyMenu;
import guu.vn.lily.ui.pregnancy.news.PregNewsActivity;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class PregnancyGuideActivity extends LilyBaseActivity<GuidePresenter>
        implements GuideView {

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.state_view)
    StateView stateView;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    CommonAdapter<PregnancyMenu> menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);

        // Pull-to-refresh stays off, so reloading happens only through the StateView retry.
        swipeRefreshLayout.setEnabled(false);
        initToolBar(getString(R.string.pregnancy_handbook));

        menuAdapter = new CommonAdapter<PregnancyMenu>(this,
                PregnancyMenu.class, R.layout.pregnancy_guide) {
            @Override
            protected void convert(ViewHolder holder, final PregnancyMenu menu, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.guide_img);

                // A category whose seoname matches none of the cases keeps the launcher icon, so
                // an unlisted category still renders.
                int resId = R.drawable.ic_launcher;
                switch (menu.getSeoname()) {
                    case "suc-khoe-sinh-san":// Sức khỏe sinh sản
                        resId = R.drawable.pregnancy_fertilization;
                        break;
                    case "chuan-bi-mang-thai":// Chuẩn bị mang thai
                        resId = R.drawable.pregnancy_test;
                        break;
                    case "mang-thai":// Mang thai
                        resId = R.drawable.pregnancy_with_hearts;
                        break;
                    case "suc-khoe-thai-ky":// Sức khỏe thai kỳ
                        resId = R.drawable.pregnancy_health;
                        break;
                    case "lam-me":// Làm mẹ
                        resId = R.drawable.pregnancy_mother;
                        break;
                    case "nuoi-day-con":// Nuôi dạy con
                        resId = R.drawable.pregnancy_family;
                        break;
                }

                // Loads through AppCompatResources, which can inflate vector drawables on older
                // platform versions.
                Drawable drawable = AppCompatResources.getDrawable(imageView.getContext(), resId);
                imageView.setImageDrawable(drawable);
                holder.setText(R.id.guide_title, menu.getName());
                // The listener is replaced on every bind, so a recycled cell opens the category it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(PregnancyGuideActivity.this, PregNewsActivity.class);
                        // PregnancyMenu is Parcelable, which lets it ride in the Intent, and
                        // PregNewsActivity must read the same "guide" key.
                        i.putExtra("guide", menu);
                        startActivity(i);
                    }
                });
            }
        };

        // Two columns with 5 dp spacing, converted to pixels for the current screen density.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new ItemDecoration(Utils.dp2px(this, 5)));
        // CommonAdapter needs its items before the list is first laid out.
        menuAdapter.setItems(new ArrayList<PregnancyMenu>());
        recyclerView.setAdapter(menuAdapter);

        // The StateView shows loading before the request starts, and the empty showLoading and
        // hideLoading callbacks add nothing to it.
        stateView.setViewState(StateView.STATE_LOADING);

        loadGuides();
    }

    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter(this);
    }

    void loadGuides() {
        mvpPresenter.loadGuides(getGuu_token());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void success(ArrayList<PregnancyMenu> pregnancyMenuArrayList) {
        // Replaces whatever list the adapter held, then switches the StateView to its content.
        menuAdapter.setItems(pregnancyMenuArrayList);
        stateView.setViewState(StateView.STATE_CONTENT);
    }

    @Override
    public void failed(Meta meta) {
        // Shows the response's code and message joined by a colon, so code 404 with message "Not
        // found" displays "404: Not found".
        stateView.setViewState(1, String.format("%s: %s", meta.code, meta.message));

        // Retry resets to loading before requesting again, and each later failure installs a fresh
        // listener over the old one.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                loadGuides();
            }
        });
    }

    @Override
    public void error() {
        // Used when no Meta is available, so only the generic failed state is shown, and retry
        // works as it does in failed.
        stateView.setViewState(StateView.STATE_FAILED);

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                loadGuides();
            }
        });
    }
}
