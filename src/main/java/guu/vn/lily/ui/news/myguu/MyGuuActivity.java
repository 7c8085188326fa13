/*
 * Shows one user's profile header and a paged list of that user's news posts. The user arrives as
 * the "user" parcelable extra: showUserInfo fills the header, and loadNews asks MyGuuPresenter for
 * the current page, which answers through success, failed or error. Those callbacks share the page
 * counter and the loading flag with the scroll listener. Reaching the bottom of the list moves to
 * the next page only while no request is running and the footer is in its LOADING state. A new
 * intent naming a different user clears the list and starts again at page 1.
 */
package guu.vn.lily.ui.news.myguu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.news.entries.News;
import guu.vn.lily.ui.news.page.NewAdapter;
import guu.vn.lily.utils.BitmapUtils;

import java.util.ArrayList;

import unnamed.MyGuuView;

public class MyGuuActivity extends LilyBaseActivity<MyGuuPresenter> implements MyGuuView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;
    @BindView(R.id.appbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.member_image_bg)
    ImageView member_image_bg;
    @BindView(R.id.member_image)
    ImageView member_image;

    /**
     * On page 1 the adapter's contents are replaced; later pages are appended to it.
     */
    NewAdapter adapter;
    NestedScrollView.OnScrollChangeListener scrollChangeListener;
    EndlessRecyclerOnScrollListener endlessScrollListener;
    /**
     * The profile on screen. Its guu id is sent with every news request, and onNewIntent compares
     * ids to decide whether a reload is needed.
     */
    User user;

    /**
     * One-based page number; a failed later page is stepped back, and the footer retry steps
     * forward again to ask for that page.
     */
    int page = 1;
    /**
     * True from showLoading until success, failed or error calls hideLoading. onBottom checks it,
     * so scrolling to the bottom again cannot start a second next-page request while one is still
     * pending.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_myguu_layout);
        user = getIntent().getExtras().getParcelable("user");
        initView();
        showUserInfo();
        page = 1;
        // Without a user that has a username there is nothing to request, so the screen closes
        // instead of loading.
        if (user != null && !TextUtils.isEmpty(user.getUsername()))
            loadNews();
        else
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so that later getIntent calls see its extras rather than those
        // the activity was started with.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("user")) {
            User u = bundle.getParcelable("user");
            appBarLayout.setExpanded(true);
            recyclerView.scrollTo(0,0);
            // For the same user id, only the header is re-expanded and the list scrolled to the
            // top, and the loaded pages stay. A different id clears the adapter and reloads from
            // page 1.
            if (u != null && user != null && !u.getGuu_id().equals(user.getGuu_id())) {
                user = u;
                adapter.clear();
                showUserInfo();
                page = 1;
                loadNews();
            }
        }
    }

    /**
     * Sets up the toolbar, the news list and the initial loading state
     */
    public void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewAdapter();
        recyclerView.setAdapter(adapter);
        endlessScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // success sets the footer to LOADING only after a full page of 20 or more items.
                // For example, a first page of 20 lets the next bottom hit request page 2, while a
                // page of 12 sets the footer to NONE and paging stops.
                if (!loading && adapter.getFooterState() == BaseRecyclerViewAdapter.LOADING) {
                    page++;
                    loadNews();
                }
            }
        };
        recyclerView.addOnScrollListener(endlessScrollListener);
        // The list starts in the content state; only a failure on page 1 replaces it with an
        // empty, failed or error screen.
        stateView.setViewState(StateView.STATE_CONTENT);
    }

    void loadNews() {
        // Sends the page exactly as it is stored, so every caller sets page before calling this.
        mvpPresenter.loadMyGuuNews(user.getGuu_id(), page);
    }

    public void showUserInfo() {
        collapsing.setTitle(user.getName());
        // The avatar is loaded twice. It goes straight into member_image here; below it is shrunk
        // to 100x100 and blurred for the header background.
        Picasso.with(this).load(user.getAvatar()).placeholder(R.drawable.ava_default).into(member_image);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (bitmap == null) return;
                member_image_bg.setImageBitmap(BitmapUtils.fastBlurBitmap(bitmap, 0.7f, 25));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.with(this).load(user.getAvatar()).placeholder(R.drawable.ava_default).resize(100, 100).into(target);
        // Picasso keeps only a weak reference to a Target. Storing it as the view's tag keeps this
        // anonymous target alive until the bitmap arrives.
        member_image_bg.setTag(target);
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
    public void success(MetaUser meta, ArrayList<News> data) {
        hideLoading();
        // The header title is replaced with the name from the server's meta, not the one from the
        // intent.
        collapsing.setTitle(meta.name);
        // Page 1 replaces the list and clears any earlier empty or failed screen; later pages
        // append.
        if (page == 1) {
            stateView.setViewState(StateView.STATE_CONTENT);
            adapter.setNewData(data);
        } else {
            adapter.setLoadMoreData(data);
        }
        // A page shorter than 20 items is treated as the last one.
        if (data.size() < 20)
            adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        else
            adapter.changeFooterState(BaseRecyclerViewAdapter.LOADING);
    }

    @Override
    public void success(MetaUser user) {

    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        if (page == 1) {
            // On page 1, code 400 shows the empty state with the server's message. Any other code
            // shows "code:message"; for example, 500 with "Server error" becomes "500:Server
            // error".
            if (meta.code == 400) {
                stateView.setViewState(StateView.STATE_EMPTY, meta.message);
            } else {
                stateView.setViewState(StateView.STATE_FAILED, String.format("%s:%s", meta.code, meta.message));
                stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetry() {
                        // Retry reloads with page still at 1 and switches straight back to the
                        // content view while the request runs.
                        loadNews();
                        stateView.setViewState(StateView.STATE_CONTENT);
                    }
                });
            }
        } else {
            // On a later page, code 400 just ends paging and page is not stepped back.
            if (meta.code == 400)
                adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
            else {
                // Undoes the increment from onBottom; the footer retry steps forward again to
                // reload the page that failed.
                page--;
                adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page++;
                        loadNews();
                    }
                });
            }
        }
    }

    @Override
    public void error() {
        hideLoading();
        // Same handling as failed, minus the 400 case. Page 1 gets the error screen with a retry;
        // a later page steps page back and offers a footer retry that requests it again.
        if (page == 1) {
            stateView.setViewState(StateView.STATE_ERROR);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetry() {
                    loadNews();
                    stateView.setViewState(StateView.STATE_CONTENT);
                }
            });
        } else {
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    loadNews();
                }
            });
        }
    }

    @Override
    protected MyGuuPresenter createPresenter() {
        return new MyGuuPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // References are dropped, the scroll listener and adapter are detached, and stateView is
        // released while it is still held, all before super.onDestroy runs.
        user = null;
        scrollChangeListener = null;
        member_image_bg.setImageDrawable(null);
        member_image_bg = null;
        recyclerView.removeOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(null);
        adapter = null;
        recyclerView = null;
        stateView.release();
        stateView = null;
        super.onDestroy();
    }
}
