/*
 * Hosts a two-tab pager: "following" activity at index 0 and the user's own notifications at index
 * 1. The pager opens on index 1. A page listener starts the following feed's first load only when
 * that tab is selected. The fragment also listens on the application's RxBus; a language change
 * event replaces the adapter with fresh fragments, so the tab titles are read again from the
 * resources.
 */
package guu.vn.lily.ui.notification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.BaseFragment;
import guu.vn.lily.base.adapter.ViewPagerAdapter;
import guu.vn.lily.ui.menu.ChangeLanguageEvents;
import guu.vn.lily.ui.notification.following.FollowingFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserActivityFragment extends BaseFragment {
    @BindView(R.id.viewPagerNews)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    ViewPagerAdapter pagerAdapter;
    ViewPager.OnPageChangeListener pageChangeListener;

    public static UserActivityFragment newInstance() {
        return new UserActivityFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notify_user_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragments are kept by the child fragment manager, so their lifecycle follows this
        // fragment.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFrag(FollowingFragment.newInstance(), getString(R.string.following));
        pagerAdapter.addFrag(NotifyFragment.newInstance(), getString(R.string.notify_your));
        viewpager.setAdapter(pagerAdapter);
        // The page is selected before the listener is added, so this initial selection does not
        // trigger a following load.
        viewpager.setCurrentItem(1);
        tabLayout.setupWithViewPager(viewpager);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener reads the pagerAdapter field at call time, so after a language
                // rebuild it checks the new adapter's fragments. Because firstLoadData only loads
                // while its list is empty, selecting the tab again does not fetch the feed twice.
                if (pagerAdapter.getItem(position) instanceof FollowingFragment) {
                    ((FollowingFragment) pagerAdapter.getItem(position)).firstLoadData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpager.addOnPageChangeListener(pageChangeListener);
        // The bus emits on a background scheduler and is observed on the main thread, because the
        // handler replaces views and adapters. The subscription is registered through
        // addSubscription.
        addSubscription(((LilyApplication) getActivity().getApplication()).RxBus().toObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (o instanceof ChangeLanguageEvents) {
                            // The old adapter's fragments are cleared and the change is announced
                            // before a new adapter is built. The new adapter gets new
                            // FollowingFragment and NotifyFragment instances with titles from
                            // getString in the current language.
                            pagerAdapter.clear();
                            pagerAdapter.notifyDataSetChanged();
                            pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
                            pagerAdapter.addFrag(FollowingFragment.newInstance(), getString(R.string.following));
                            pagerAdapter.addFrag(NotifyFragment.newInstance(), getString(R.string.notify_your));
                            pagerAdapter.notifyDataSetChanged();
                            viewpager.setAdapter(pagerAdapter);
                            // The rebuild returns to the notifications tab, the same as the
                            // initial setup.
                            viewpager.setCurrentItem(1);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Errors from the bus stream are passed to a method with an empty body, so
                        // they are dropped.
                        ignoreError((Throwable) o);
                    }

                    public void ignoreError(@NonNull Throwable e) throws Exception {
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is cleared and dropped here, so a later onViewCreated has to build it again.
        if (pagerAdapter != null) {
            pagerAdapter.clear();
            pagerAdapter = null;
        }
    }
}
