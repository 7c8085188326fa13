/*
 * Shows a full-screen list of all community categories and lets the user follow or leave each one.
 * onCreate builds the row adapter, shows a loading state and asks CategoryPresenter for every
 * category. The presenter then calls success, failed or error to fill the list or show a retry
 * state. Tapping a row's button sends a follow or unfollow request for that row's seoname.
 * actionSuccess then flips the stored followed flag and redraws only that row, so the list matches
 * the change without a reload.
 */
package guu.vn.lily.ui.communities.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.CommonAdapter;
import guu.vn.lily.base.multitype.ViewHolder;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.VerticalSpaceItemDecoration;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class CategoryActivity extends LilyBaseActivity<CategoryPresenter> implements CategoryView {
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindColor(R.color.color3)
    int color3;
    @BindColor(R.color.white)
    int white;

    CommonAdapter<Category> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recyclerview_swiperefresh);
        initToolBar("Categories");

        // Pull-to-refresh is switched off, so a reload only happens through the state view's retry
        // button.
        swipeRefreshLayout.setEnabled(false);

        adapter = new CommonAdapter<Category>(this, Category.class, R.layout.category_item) {

            @Override
            protected void convert(ViewHolder holder, final Category category, int position) {
                // Binds one row. Picasso loads the value of getSeoname into the icon and shows the
                // launcher icon until it arrives. The description is the topic count followed by a
                // fixed word, e.g. 12 gives "12 bài".
                ImageView cate_icon = (ImageView) holder.getView(R.id.cate_icon);
                ImageLoaderManager.getInstance().getPicasso().load(category.getSeoname()).placeholder(R.drawable.ic_launcher).into(cate_icon);
                holder.setText(R.id.cate_title, category.getName());
                holder.setText(R.id.cate_description, category.getTopic_count() + " bài");

                final TextView join_leave = (TextView) holder.getView(R.id.cate_join_leave);
                // Only followed == 1 gets the leave styling and an unfollow click. Each branch
                // sets its own listener, so a recycled row view never keeps the click action of
                // the row it showed before.
                if(category.getFollowed()==1){
                    join_leave.setText("Rời khỏi");
                    join_leave.setBackgroundResource(R.drawable.community_cate_bg);
                    join_leave.setTextColor(color3);
                    join_leave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mvpPresenter.unfollowCat(getGuu_token(), category.getSeoname());
                        }
                    });

                }else {
                    join_leave.setText("Tham gia");
                    join_leave.setBackgroundResource(R.drawable.community_cate_bg2);
                    join_leave.setTextColor(white);
                    join_leave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mvpPresenter.followCat(getGuu_token(), category.getSeoname());
                        }
                    });
                }

            }
        };

        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(5));
        // CommonAdapter needs its items before the list is first laid out.
        adapter.setItems(new ArrayList<Category>());
        recyclerView.setAdapter(adapter);

        // The loading state is set before the request because success, failed or error is what
        // replaces it.
        stateView.setViewState(StateView.STATE_LOADING);
        mvpPresenter.getAllCat(getGuu_token());
    }

    @Override
    public void success(ArrayList<Category> data) {
        // A null or empty list keeps the current items (empty at first) but still switches to the
        // content state.
        if (data != null && data.size() > 0)
            adapter.setItems(data);
        stateView.setViewState(StateView.STATE_CONTENT);
    }

    @Override
    public void failed(Meta meta) {
        // Shows the meta's code and message joined by a colon, e.g. code 401 with message
        // "Unauthorized" reads "401: Unauthorized". Retry goes back to loading and repeats the
        // same request.
        stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getAllCat(getGuu_token());
            }
        });
    }

    @Override
    public void error() {
        // Shows the failed state with no message; retry works as in failed.
        stateView.setViewState(StateView.STATE_FAILED);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                stateView.setViewState(StateView.STATE_LOADING);
                mvpPresenter.getAllCat(getGuu_token());
            }
        });
    }

    @Override
    public void actionSuccess(String seoname) {
        // Finds the first row whose seoname equals the one the presenter echoed back and flips its
        // flag: 1 becomes 0, and 0 or any other value becomes 1. It then redraws that row so
        // convert rebinds the button, and the loop stops at the first match.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Category item = adapter.getItems().get(i);
            if (item.getSeoname().equals(seoname)) {
                item.setFollowed(item.getFollowed() == 1 ? 0 : 1);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void actionFailed() {
        // The list is left unchanged, so the button still shows its old action and can be tapped
        // again.
        Utils.showToast(this, "Vui lòng thử lại!");
    }

    @Override
    public void follow() {

    }

    @Override
    public void unfollow() {

    }

    @Override
    public void changeCate(Category cate) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so it sets the same result.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK with an empty intent whenever the user leaves. When this activity is
        // embedded, the result goes through the parent activity.
        Intent returnIntent = new Intent();
        if(getParent() == null) {
            setResult(Activity.RESULT_OK,returnIntent);
        } else {
            getParent().setResult(Activity.RESULT_OK, returnIntent);
        }
        super.onBackPressed();
        finish();
    }
}
