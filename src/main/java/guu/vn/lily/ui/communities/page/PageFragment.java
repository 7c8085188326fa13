/*
 * Shows one page of community topics, either the home feed (category null) or a single category,
 * as a paged list with swipe-to-refresh and a full-screen state view. loadData picks the presenter
 * request from category and page. The presenter answers through the HomeView callbacks, which fill
 * TopicAdapter and set the footer state. When the list reaches the bottom, the scroll listener
 * asks for the next page only while that footer is LOADING. Events on the application RxBus can
 * clear the home feed or trigger scroll-to-top reloads. The first load waits until the fragment is
 * both started and visible.
 */
package guu.vn.lily.ui.communities.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.communities.add.TopicAddActivity;
import guu.vn.lily.ui.communities.category.Category;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.report.ReportDialog;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import unnamed.HomePresenter;
import unnamed.HomeView;

public class PageFragment extends MvpFragment<HomePresenter> implements HomeView, SwipeRefreshLayout.OnRefreshListener {
    MainActivity activity;

    /**
     * True between showLoading and hideLoading. onBottom, scrollTop and onRefresh check it so that
     * a second request is not started while one is running.
     */
    boolean loading;

    EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Together with started, this gates the first load. onStart and setUserVisibleHint each load
     * only when the page is both visible and started and still has no topics, so whichever of the
     * two arrives last triggers the request.
     */
    private boolean visibleToUser;
    private boolean started;

    LinearLayoutManager layoutManager;
    TopicAdapter adapter;

    View.OnClickListener addClickListener;
    OnItemClickListeners<Topic> reportClickListener;
    OnItemClickListeners<Topic> topicDetailClickListener;

    ArrayList<Category> menuList;
    /**
     * Null means the home feed. Otherwise it is the category whose seoname selects the topics
     * requested and the scroll-to-top event this page answers.
     */
    Category category;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.state_view)
    StateView state_view;

    /**
     * 1-based page of the current request. onBottom raises it before loading, failed and error
     * lower it back when a later page fails, and refresh or scroll-to-top reset it to 1.
     */
    int page = 1;

    /**
     * Builds a home-feed page: with no "menu" argument, category stays null in onCreate.
     */
    public static PageFragment newInstance(ArrayList<Category> menuList) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("listmenu", menuList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a page for one category; the full menu list is passed too, so the add-topic screen
     * opened from this page receives it.
     */
    public static PageFragment newInstance(Category category, ArrayList<Category> menuList) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putParcelable("menu", category);
        args.putParcelableArrayList("listmenu", menuList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments, so the values written by
        // onSaveInstanceState come back after the fragment is recreated.
        if (savedInstanceState != null) {
            menuList = savedInstanceState.getParcelableArrayList("listmenu");
            if (savedInstanceState.containsKey("menu")) {
                category = savedInstanceState.getParcelable("menu");
            }
        } else {
            Bundle args = getArguments();
            if (args != null) {
                if (args.containsKey("menu")) {
                    category = args.getParcelable("menu");
                }
                menuList = args.getParcelableArrayList("listmenu");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (visibleToUser && adapter != null && adapter.getDataCount() == 0) {
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("listmenu", menuList);
        if (category != null) {
            outState.putParcelable("menu", category);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast ties this fragment to MainActivity, whose avatar feeds the adapter and whose
        // token goes with every request.
        activity = (MainActivity) getActivity();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());

        addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TopicAddActivity.class);
                // For a category page the index comes from indexOf, which is -1 if the category is
                // not an element of menuList. The home feed sends no index extra.
                intent.putExtra("menutopic", menuList);
                if (category != null) {
                    intent.putExtra("menuindex", menuList.indexOf(category));
                }
                startActivity(intent);
            }
        };
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Utils.dp2px(getContext(), 10)));
        topicDetailClickListener = new OnItemClickListeners<Topic>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Topic object, int position) {
                openTopicDetail(holder, object, position);
            }

            public void openTopicDetail(RecyclerView.ViewHolder holder, Topic object, int position) {
                Intent intent = new Intent(activity, TopicDetailActivity.class);
                intent.putExtra("topicid", object.getTopic_id());
                intent.putExtra("topictitle", object.getTitle());
                startActivity(intent);
            }

        };
        reportClickListener = new OnItemClickListeners<Topic>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Topic object, int position) {
                openReportDialog(holder, object, position);
            }

            public void openReportDialog(RecyclerView.ViewHolder holder, Topic object, int position) {
                ReportDialog.newInstance(object).show(activity.getFragmentManager(), null);
            }

        };
        // The adapter is built only after the three listeners exist, since it keeps the references
        // passed here.
        adapter = new TopicAdapter(activity, activity.getAvatar(), addClickListener, topicDetailClickListener, reportClickListener);
        scrollListener = new EndlessRecyclerOnScrollListener() {

            @Override
            public void onBottom() {
                super.onBottom();
                // A LOADING footer means the last page was full (10 or more topics, see success).
                // For example, after page 1 returns 10 topics, reaching the bottom requests page
                // 2.
                if (!loading && adapter != null && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                    page++;
                    loadData();
                }
            }

            // The "show" and "hide" strings sent here are not acted on by this fragment's own
            // subscriber, which reacts only to "scrolltop" strings and Category objects.
            @Override
            public void onShow() {
                ((LilyApplication) activity.getApplication()).RxBus().send("show");
            }

            @Override
            public void onHide() {
                ((LilyApplication) activity.getApplication()).RxBus().send("hide");
            }

        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        state_view.setViewState(StateView.STATE_LOADING);
        try {
            LilyApplication application = (LilyApplication) getActivity().getApplication();
            if (application != null) {
                // Events are observed on the main thread because the handlers below change the
                // adapter and the views directly.
                addSubscription(application.RxBus().toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                // A Category event only empties the home feed and resets paging;
                                // it does not request data itself. Category pages ignore it.
                                if (o instanceof Category) {
                                    if (adapter != null && category == null) {
                                        adapter.clear();
                                        page = 1;
                                    }

                                } else if (o instanceof String) {
                                    // The home feed answers "scrolltop", while a category page
                                    // answers "scrolltop" followed by its seoname, so only the
                                    // matching page reloads.
                                    if (o.equals("scrolltop") && category == null) {
                                        scrollTop();
                                    } else if (category != null && o.equals("scrolltop" + category.getSeoname())) {
                                        scrollTop();
                                    }
                                }
                            }
                        }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to the first row and reloads page 1 with the refresh spinner showing. It does nothing
     * while a request is running.
     */
    public void scrollTop() {
        if (adapter != null && !loading) {
            if (adapter.getDataCount() > 0) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            page =1;
            mSwipeRefreshLayout.setRefreshing(true);
            loadData();
        }
    }

    /**
     * Home page 1 loads the home feed with rank info, later home pages load personal topics, and a
     * category page loads that category's topics for the current page.
     */
    public void loadData() {
        if (category == null) {
            if (page == 1) {
                mvpPresenter.loadHome(activity.getGuu_token());
            } else {
                mvpPresenter.loadPersonalTopics(page, activity.getGuu_token());
            }
        } else {
            mvpPresenter.loadTopics(category.getSeoname(), page, activity.getGuu_token());

        }
    }


    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    public void showLoading() {
        loading = true;
        // With nothing on screen, the full-screen loading state is shown; otherwise only the list
        // footer shows progress.
        if (adapter.getDataCount() == 0 && adapter.getRankCount() == 0) {
            state_view.setViewState(StateView.STATE_LOADING);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void hideLoading() {
        loading = false;
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void success(ArrayList<Topic> data) {
        // Page 1 replaces the list and later pages are appended. Receiving home page 2 triggers
        // the no-answer request, whose result the adapter places at row 18.
        if (page == 1) {
            state_view.setViewState(StateView.STATE_CONTENT);
            layoutManager.scrollToPositionWithOffset(0, 0);
            adapter.setNewData(data);
        } else {
            adapter.setLoadMoreData(data);
            if (category == null && page == 2) {
                mvpPresenter.loadNoAnswerTopics(activity.getGuu_token());
            }
        }
        // Fewer than 10 topics is taken as the last page, and a NONE footer stops onBottom from
        // loading more. For example, a page of 7 ends paging, while a page of 10 keeps it open.
        if (data.size() < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    /**
     * Receives the home feed's first page together with its rank info. Like page 1 in success, it
     * replaces the list and scrolls to the top.
     */
    @Override
    public void successHome(ArrayList<Topic> data, ArrayList<RankInfo> rankList) {
        state_view.setViewState(StateView.STATE_CONTENT);
        layoutManager.scrollToPositionWithOffset(0, 0);
        adapter.setNewData(data, rankList);
        if (data.size() < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void successNoanswer(ArrayList<Topic> data) {
        // A null or empty result leaves the adapter unchanged, so no no-answer row is added.
        if (data != null && data.size() > 0) {
            adapter.setNoAnswer(data);
        }
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        // A failed first page has nothing behind it, so the full-screen failure state shows the
        // code and message. Later pages keep their rows and fail only in the footer.
        if (page == 1) {
            state_view.setViewState(StateView.STATE_FAILED, String.format("%s:%s", meta.code, meta.message));
            state_view.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadData();

                    state_view.setViewState(StateView.STATE_CONTENT);
                }
            });
        } else {
            // The page number is rolled back, so the footer retry, which raises it again, repeats
            // the same page. For example, page 3 fails, page becomes 2, and tapping retry requests
            // 3 again.
            page = page - 1;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    page++;
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    loadData();
                }
            });
        }

    }

    /**
     * Same recovery as failed, but it shows the generic error state because there is no server
     * code or message to display.
     */
    @Override
    public void error() {
        hideLoading();
        if (page == 1) {
            state_view.setViewState(StateView.STATE_ERROR);
            state_view.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {

                    loadData();

                    state_view.setViewState(StateView.STATE_CONTENT);
                }
            });
        } else {
            page = page - 1;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    page++;
                    adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
                    loadData();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A pull made while a request is running is dropped, and the spinner is hidden at once
        // instead of waiting.
        if (!loading) {
            page = 1;
            loadData();
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Empties and releases the adapter, detaches the scroll listener and adapter from the list,
     * and drops the view and listener references. page returns to 1.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.clear();
            adapter.release();
        }
        if (recyclerView != null) {
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.setAdapter(null);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setOnRefreshListener(null);
            mSwipeRefreshLayout = null;
        }
        if (state_view != null) {
            state_view.release();
            state_view = null;
        }

        addClickListener = null;
        recyclerView = null;
        layoutManager = null;
        scrollListener = null;
        adapter = null;

        page = 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Pairs with onStart: it loads only if the fragment is also started and the list is still
        // empty.
        if (visibleToUser && started && adapter.getDataCount() == 0) {
            loadData();
        }
    }
}
