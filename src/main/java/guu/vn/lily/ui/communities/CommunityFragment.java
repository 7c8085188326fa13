package guu.vn.lily.ui.communities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.BaseFragment;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.communities.category.Category;
import guu.vn.lily.ui.communities.category.CategoryActivity;
import guu.vn.lily.ui.communities.category.CategoryFragment;
import guu.vn.lily.ui.communities.category.CategoryPresenter;
import guu.vn.lily.ui.communities.category.CategoryView;
import guu.vn.lily.ui.communities.page.PageFragment;
import guu.vn.lily.ui.communities.search.TopicSearchActivity;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Community tab of MainActivity: one topic page for the home feed, one per category of the
 * topic menu, and last the list of categories to follow. Tapping the selected tab again sends
 * "scrolltop" (home) or "scrolltop" plus the category's seoname on the application bus, which
 * reloads that page from the top. The pages send "show" and "hide" as the list scrolls, which
 * expand or collapse the header.
 */
public class CommunityFragment extends MvpFragment<CategoryPresenter> implements CategoryView {
    static final int REQUEST_CATEGORIES = 121;

    AppBarLayout appBarLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    StateView stateView;

    CommunityPagerAdapter pagerAdapter;
    /**
     * The topic menu. Never null once loaded, as the pages pass it on to the add-topic screen.
     */
    ArrayList<Category> menuList;

    public static BaseFragment newInstance() {
        return new CommunityFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.community_home_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.community_appbar);
        tabLayout = (TabLayout) view.findViewById(R.id.community_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.community_viewpager);
        stateView = (StateView) view.findViewById(R.id.community_state);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                scrollTop(tab.getPosition());
            }
        });

        view.findViewById(R.id.community_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TopicSearchActivity.class));
            }
        });
        view.findViewById(R.id.community_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), CategoryActivity.class), REQUEST_CATEGORIES);
            }
        });

        // The topic pages report their scroll direction on the bus; the header follows it.
        addSubscription(((LilyApplication) getActivity().getApplication()).RxBus().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        if (appBarLayout == null) return;
                        if ("show".equals(o)) {
                            appBarLayout.setExpanded(true, true);
                        } else if ("hide".equals(o)) {
                            appBarLayout.setExpanded(false, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
        // Categories followed or left on the categories page come back through changeCate.
        mvpPresenter.addSub((LilyApplication) getActivity().getApplication());

        stateView.setViewState(StateView.STATE_LOADING);
        mvpPresenter.getCategories();
    }

    /**
     * Asks the page at this tab to go back to its top and reload.
     */
    void scrollTop(int position) {
        if (getActivity() == null || pagerAdapter == null || pagerAdapter.isCategoryList(position)) return;
        String event = "scrolltop";
        Category category = pagerAdapter.getCategory(position);
        if (category != null) {
            event = "scrolltop" + category.getSeoname();
        }
        appBarLayout.setExpanded(true, true);
        ((LilyApplication) getActivity().getApplication()).RxBus().send(event);
    }

    /**
     * Builds the pages. The pager is rebuilt only when the menu changed, so a reload that brings
     * the same categories leaves the open page where it is.
     */
    void showPages(ArrayList<Category> categories) {
        if (menuList != null && pagerAdapter != null && sameMenu(menuList, categories)) {
            return;
        }
        menuList = categories;
        pagerAdapter = new CommunityPagerAdapter(getChildFragmentManager(), menuList, getString(R.string.community_tab_home),
                getString(R.string.community_categories));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    static boolean sameMenu(ArrayList<Category> a, ArrayList<Category> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!TextUtils.equals(a.get(i).getSeoname(), b.get(i).getSeoname())
                    || !TextUtils.equals(a.get(i).getName(), b.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Followed categories may have changed on the categories screen, which sets no result: the
        // home feed loads again.
        if (requestCode == REQUEST_CATEGORIES) {
            scrollTop(0);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void success(ArrayList<Category> data) {
        if (stateView == null) return;
        stateView.setViewState(StateView.STATE_CONTENT);
        showPages(data != null ? data : new ArrayList<Category>());
    }

    @Override
    public void failed(Meta meta) {
        if (stateView == null) return;
        // With pages already shown, a failed reload keeps them.
        if (pagerAdapter != null) return;
        stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getCategories();
            }
        });
    }

    @Override
    public void error() {
        if (stateView == null) return;
        if (pagerAdapter != null) return;
        stateView.setViewState(StateView.STATE_ERROR);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getCategories();
            }
        });
    }

    @Override
    public void follow() {
    }

    @Override
    public void unfollow() {
    }

    @Override
    public void actionSuccess(String seoname) {
    }

    @Override
    public void actionFailed() {
        Utils.showToast(getActivity(), getString(R.string.retry));
    }

    /**
     * A category followed or left on the categories page changes the home feed: the pager goes
     * back to it, and it loads again.
     */
    @Override
    public void changeCate(Category cate) {
        if (viewPager == null) return;
        viewPager.setCurrentItem(0);
        scrollTop(0);
    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewPager != null) viewPager.setAdapter(null);
        pagerAdapter = null;
        if (stateView != null) {
            stateView.release();
        }
        appBarLayout = null;
        tabLayout = null;
        viewPager = null;
        stateView = null;
    }

    /**
     * Page 0 is the home feed; page i shows the category at i - 1. Every page gets the whole menu.
     * The last page lists all categories to follow or leave.
     */
    static class CommunityPagerAdapter extends FragmentStatePagerAdapter {
        final ArrayList<Category> categories;
        final String homeTitle;
        final String categoriesTitle;

        CommunityPagerAdapter(FragmentManager fm, ArrayList<Category> categories, String homeTitle, String categoriesTitle) {
            super(fm);
            this.categories = categories;
            this.homeTitle = homeTitle;
            this.categoriesTitle = categoriesTitle;
        }

        boolean isCategoryList(int position) {
            return position == categories.size() + 1;
        }

        Category getCategory(int position) {
            if (position <= 0 || position > categories.size()) return null;
            return categories.get(position - 1);
        }

        @Override
        public Fragment getItem(int position) {
            if (isCategoryList(position)) {
                return CategoryFragment.newInstance();
            }
            Category category = getCategory(position);
            if (category == null) {
                return PageFragment.newInstance(categories);
            }
            return PageFragment.newInstance(category, categories);
        }

        @Override
        public int getCount() {
            return categories.size() + 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (isCategoryList(position)) {
                return categoriesTitle;
            }
            Category category = getCategory(position);
            return category == null ? homeTitle : category.getName();
        }
    }
}
