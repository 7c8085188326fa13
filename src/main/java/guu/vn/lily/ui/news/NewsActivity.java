/*
 * Hosts the tabbed news screen as an activity, driven by a CatePresenter. onCreate asks the
 * presenter for categories, and the presenter answers through the CateView callbacks. On success a
 * NewViewpagerAdapter is built over the activity's fragment manager and the tab strip is linked to
 * the pager. On failure or error the StateView switches to a retry state whose button reruns the
 * same fetch. The adapter is kept in a field so onDestroy can empty and drop it.
 */
package guu.vn.lily.ui.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpActivity;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.news.category.CatePresenter;
import guu.vn.lily.ui.news.category.CateView;
import guu.vn.lily.ui.news.category.Category;

import java.util.ArrayList;

public class NewsActivity extends MvpActivity<CatePresenter> implements CateView {

    @BindView(R.id.state_view_new)
    StateView stateView;


    @BindView(R.id.viewPagerNews)
    ViewPager viewpager;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    NewViewpagerAdapter viewPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_home_layout);
        initToolBar("Bài viết");
        // Scrollable mode lets any number of category tabs fit without being squeezed.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // getCates calls showLoading at once while the view is attached, so the loading state
        // shows before the request returns.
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
        // Each successful fetch builds a fresh adapter that replaces any earlier one.
        viewPagerAdapter = new NewViewpagerAdapter(getSupportFragmentManager(), data);
        viewpager.setAdapter(viewPagerAdapter);
        // This must follow setAdapter, because the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewpager);
    }

    @Override
    public void failed(Meta meta) {
        stateView.setViewState(StateView.STATE_FAILED);
        // Each failure sets a new listener in place of the old one; retrying reruns the fetch,
        // which shows loading again.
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
            // clear also empties the list that the presenter delivered, since the adapter holds
            // that list by reference.
            viewPagerAdapter.clear();
            viewPagerAdapter = null;
        }
    }

}
