/*
 * Fragment listing the user's diaries page by page. onViewCreated sets up endless scrolling and
 * then loads the diary categories from a language-specific JSON asset on an I/O thread. Once that
 * finishes, it builds the adapter on the main thread. The first fetch waits until the fragment is
 * visible, its view exists and the adapter exists, and whichever of these comes last triggers it.
 * The presenter answers through success, which fills or appends the list and sets the footer that
 * lets a scroll to the bottom request the next page.
 */
package guu.vn.lily.ui.profile.diaries;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.diary.entry.DiaryCate;
import guu.vn.lily.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiariesFragment extends MvpFragment<DiariesPresenter> implements DiariesView, OnItemClickListeners<Diary> {
    @BindView(R.id.state_view)
    StateView stateView;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    DiariesAdapter adapter;

    /**
     * Zero-based page index passed to the presenter. It is reset in onViewCreated and only
     * increased by onBottom.
     */
    int page;

    /**
     * True while a request is in flight. It is cleared by success, failed and error, and it blocks
     * onBottom from fetching again.
     */
    boolean loading;

    protected boolean mIsVisibleToUser;  // Is fragment UI currently visible to user

    protected boolean mIsDataInitiated;  // fragment  data is loaded flag

    protected boolean mIsViewInitiated;  // fragment view created flag

    public static DiariesFragment newInstance() {

        return new DiariesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_recyclerview_swiperefresh, container, false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // This can run before the view or adapter exists. initFetchData then returns early, and
        // the later call from setupAdapter starts the fetch instead.
        initFetchData();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // The shared layout includes pull-to-refresh, but this list does not use it.
        swipe_refresh_widget.setEnabled(false);
        final int dimen = Utils.dp2px(getContext(), 25);
        recyclerView.setPadding(0, 0, 0, dimen);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The next page is fetched only when no request is pending and the footer is
                // LOADING. success sets LOADING only after a full page of 10 arrives.
                if (loading == false) {
                    if (adapter != null && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                        page++;
                        fetchDiaries();
                    }
                }
            }
        });
        page = 0;
        stateView.setViewState(StateView.STATE_LOADING);

        // Set before the categories load. The adapter is still null, so initFetchData keeps
        // waiting until setupAdapter runs.
        mIsViewInitiated = true;

        // subscribeOn keeps the file read on an I/O thread, and observeOn delivers the list to the
        // main thread, where the adapter can be attached.
        addSubscription(Observable.create(new ObservableOnSubscribe<ArrayList<DiaryCate>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<DiaryCate>> subscriber) throws Exception {
                String language = LocaleHelper.getLanguage(getActivity());
                InputStream is;
                // Only the language "vi" selects the Vietnamese file. Every other language falls
                // back to the English one.
                if (TextUtils.equals(language, "vi")) {
                    is = getActivity().getAssets().open("diary_activities_vi.json");
                } else {
                    is = getActivity().getAssets().open("diary_activities_en.json");
                }

                // available() is taken as the whole asset size, and a single read call is expected
                // to fill the buffer.
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                String json = new String(buffer, "UTF-8");
                Type listType = new TypeToken<List<DiaryCate>>() {}.getType();
                ArrayList<DiaryCate> output = (ArrayList<DiaryCate>) new Gson().fromJson(json, listType);

                // If the list is null or empty, nothing is emitted, so the adapter is never
                // created and no diaries are fetched.
                if (output != null && output.size() > 0) {
                    subscriber.onNext(output);
                }
                subscriber.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ArrayList<DiaryCate>>() {
                               @Override
                               public void accept(ArrayList<DiaryCate> diaryCates) throws Exception {
                                   setupAdapter(diaryCates);
                               }

                               public void setupAdapter(ArrayList<DiaryCate> diaryCates) throws Exception {
                                   adapter = new DiariesAdapter(diaryCates, DiariesFragment.this);
                                   recyclerView.setAdapter(adapter);
                                   // Visibility may have arrived before the adapter did, so the
                                   // first fetch gets another chance here.
                                   DiariesFragment.this.initFetchData();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(Throwable throwable) throws Exception {
                                // Failures are only printed, and the state view stays in its
                                // loading state.
                                throwable.printStackTrace();
                            }
                        }
                )
        );
    }

    public void initFetchData() {
        // Runs at most once per fragment view. It needs visibility, a created view and the adapter,
        // and sets mIsDataInitiated once the first page has been requested.
        if (!mIsVisibleToUser || !mIsViewInitiated || mIsDataInitiated || adapter == null) {
            return;
        }

        fetchDiaries();

        mIsDataInitiated = true;
    }

    void fetchDiaries() {
        // The presenter requests 10 diaries per page. success compares against that size.
        mvpPresenter.getDiaries(LilyApplication.getDatabaseManager(), page);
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
    public void success(List<Diary> data) {
        hideLoading();

        // The first page is detected by an empty adapter rather than by page number. For example,
        // a first reply with 0 diaries shows the empty state with its message.
        if (adapter.getDataCount() == 0) {
            if (data.size() > 0) {
                adapter.setNewData(data);
                stateView.setViewState(StateView.STATE_CONTENT);
            } else {
                stateView.setViewState(StateView.STATE_EMPTY, "Bạn chưa có dòng nhật ký nào!");
            }

        } else {
            adapter.setLoadMoreData(data);
        }
        // For example, 10 diaries set the footer to LOADING, so reaching the bottom fetches the
        // next page. A reply of 7 sets NONE and paging stops.
        if (data.size() < 10) {
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        } else {
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
        }
    }

    @Override
    public void failed(Meta response) {
        // A failure only clears the flag. The footer keeps its state, so reaching the bottom again
        // retries the same page.
        hideLoading();
    }

    @Override
    public void error() {
        hideLoading();
    }

    @Override
    protected DiariesPresenter createPresenter() {
        return new DiariesPresenter(this);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, Diary diary, int position) {
        Intent intent = new Intent(getActivity(), DiaryNewActivity.class);
        // The chosen diary is passed whole to the editing screen under the "diary" extra.
        intent.putExtra("diary", diary);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            // Detaching the adapter releases the old view's holders. The adapter itself is rebuilt
            // in the next onViewCreated.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;

        if (swipe_refresh_widget != null) {
            swipe_refresh_widget.setOnRefreshListener(null);
            swipe_refresh_widget = null;
        }

        loading = false;
        // Resetting this lets a recreated view fetch its first page again.
        mIsDataInitiated = false;

        if (stateView != null) {
            this.stateView.release();
            this.stateView = null;
        }
    }
}
