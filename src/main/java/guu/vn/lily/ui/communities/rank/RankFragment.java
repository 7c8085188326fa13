/*
 * Shows a ranking list whose period is picked in a radio group: 30 days, 7 days, or the default
 * list. The first load waits until the fragment is both visible and has its view, and later loads
 * run on each radio change or retry. fetchRanks reads the checked button, tells the adapter which
 * mode it is in, and asks RankPresenter to load. The presenter then calls back showLoading,
 * success, failed or error, and these drive the StateView and the adapter.
 */
package guu.vn.lily.ui.communities.rank;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class RankFragment extends MvpFragment<RankPresenter> implements RankView {

    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    @BindView(R.id.stateView) StateView stateView;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;

    RankAdapter adapter;

    /**
     * Three gates for the single first load: the view is built, the fragment is visible to the
     * user, and data has already been requested.
     */
    protected boolean mIsViewInitiated;
    protected boolean mIsVisibleToUser;
    protected boolean mIsDataInitiated;

    public static RankFragment newInstance(){
        return new RankFragment();
    }

    /**
     * This hint can arrive before or after the view exists, so it only records visibility and lets
     * initFetchData decide. For example, a true hint before onViewCreated finds mIsViewInitiated
     * false, and nothing loads until the view is ready.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        initFetchData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rank_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One dp of vertical space between rows, converted to pixels for this screen.
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Utils.dp2px(getActivity(), 1)));

        adapter = new RankAdapter();

        recyclerView.setAdapter(adapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Shows loading and empties the list before the new request, so rows of the
                // previous period aren't left on screen while it runs.
                stateView.setViewState(StateView.STATE_LOADING);
                adapter.clear();
                fetchRanks();
            }
        });

        mIsViewInitiated = true;
        initFetchData();
    }

    public void initFetchData(){
        // Loads data only once, when the fragment is visible and its view has been created
        if (mIsVisibleToUser && mIsViewInitiated && !mIsDataInitiated) {
            fetchRanks();
            // The flag is set once the request is sent, not on success, so a failed first load is
            // repeated only through the retry button or a radio change.
            mIsDataInitiated = true;
        }
    }

    private void fetchRanks(){
        // The host activity must be a LilyBaseActivity or this cast throws; it supplies the token
        // sent with every rank request.
        LilyBaseActivity activity = (LilyBaseActivity) getActivity();
        String guu_token = activity.getGuu_token();

        // Any id other than the two period buttons falls to default, including -1 when nothing is
        // checked. With radio7 checked this gives setAll(false) and loadTopRank(7, token); with no
        // selection it gives setAll(true) and loadRank(token).
        switch (radioGroup.getCheckedRadioButtonId()){
            case R.id.radio30:
                adapter.setAll(false);
                mvpPresenter.loadTopRank(30, guu_token);
                break;
            case R.id.radio7:
                adapter.setAll(false);
                mvpPresenter.loadTopRank(7, guu_token);
                break;
            default:
                adapter.setAll(true);
                mvpPresenter.loadRank(guu_token);
                break;
        }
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
    public void success(ArrayList<RankInfo> data) {

        hideLoading();

        adapter.setNewData(data);

    }

    @Override
    public void failed(Meta meta) {
        stateView.setViewState(StateView.STATE_FAILED);
        // The retry re-reads the checked radio button, so it requests whatever period is selected
        // when tapped, not necessarily the one that failed.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {

                fetchRanks();
            }
        });
    }

    @Override
    public void error() {
        // Same retry path as failed, but shown under the error state instead.
        stateView.setViewState(StateView.STATE_ERROR);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {

                fetchRanks();
            }
        });
    }

    @Override
    protected RankPresenter createPresenter() {
        return new RankPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the adapter so the RecyclerView no longer holds it, then drops the references;
        // the null checks skip views that are already cleared.
        if(recyclerView!=null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;

        if(stateView!=null){
            stateView.release();
            stateView = null;
        }
    }
}
