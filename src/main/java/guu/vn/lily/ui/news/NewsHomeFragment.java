/*
 * Hosts the same tabbed news screen as NewsActivity, as a fragment. After the view exists,
 * onViewCreated sets scrollable tabs and asks the CatePresenter for categories. The presenter
 * answers through the CateView callbacks: success fills the pager and links the tabs, while
 * failure or error puts the StateView into a retry state whose button repeats the fetch. The
 * adapter field lives until onDestroy, which empties and drops it.
 */
package guu.vn.lily.ui.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.news.category.CatePresenter;
import guu.vn.lily.ui.news.category.CateView;
import guu.vn.lily.ui.news.category.Category;

import java.util.ArrayList;

public class NewsHomeFragment extends MvpFragment<CatePresenter> implements CateView {
    public static final String TAG = "NewsHomeFragment";
    @BindView(R.id.state_view_new)
    StateView stateView;

    @BindView(R.id.viewPagerNews)
    ViewPager viewpager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    NewViewpagerAdapter viewPagerAdapter;


    /**
     * Takes no arguments; each instance fetches the full category list on its own.
     */
    public static NewsHomeFragment newInstance() {


        return new NewsHomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.news_home_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after the view exists, so the bound tab layout and pager can be used here.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mvpPresenter.getCates();
    }


    @Override
    public void showLoading() {
        stateView.setViewState(StateView.STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        stateView.setViewState(StateView.STATE_CONTENT);
    }

    @Override
    public void success(ArrayList<Category> data) {
        hideLoading();
        // The child fragment manager is used because the news pages are nested inside this
        // fragment rather than owned by the host activity.
        viewPagerAdapter = new NewViewpagerAdapter(getChildFragmentManager(), data);
        viewpager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void failed(Meta meta) {
        stateView.setViewState(StateView.STATE_FAILED);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                mvpPresenter.getCates();
            }
        });
    }

    @Override
    public void error() {
        stateView.setViewState(StateView.STATE_ERROR);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                mvpPresenter.getCates();
            }
        });
    }

    @Override
    protected CatePresenter createPresenter() {
        return new CatePresenter(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPagerAdapter != null) {
            // clear also empties the category list that the presenter delivered, since the adapter
            // holds it by reference.
            viewPagerAdapter.clear();
            viewPagerAdapter = null;
        }
    }

}
