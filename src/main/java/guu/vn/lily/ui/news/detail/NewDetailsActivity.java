package guu.vn.lily.ui.news.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.mview.parallax.ObservableScrollView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.news.category.Category;
import guu.vn.lily.ui.news.category.CategoryListActivity;
import guu.vn.lily.ui.news.entries.News;
import guu.vn.lily.ui.news.myguu.MyGuuActivity;
import guu.vn.lily.ui.news.page.NewAdapter;
import guu.vn.lily.ui.news.page.NewsPresenter;
import guu.vn.lily.ui.news.page.NewsView;

import java.util.ArrayList;

/**
 * Reads one article passed as the News extra "data": cover image, title, author or category line,
 * summary and body. The body is the article's HTML when it has one, otherwise its body_url is
 * loaded. Below it, more articles of the same category (or the latest ones) are suggested.
 */
public class NewDetailsActivity extends LilyBaseActivity<NewsPresenter> implements NewsView {
    public static final String DATA = "data";
    /**
     * Most suggestions listed under an article.
     */
    static final int SUGGEST_MAX = 5;

    @BindView(R.id.collap_image)
    ImageView collap_image;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.detail_sumary)
    TextView detail_summary;
    @BindView(R.id.detail_webview)
    WebView detail_webview;
    @BindView(R.id.detail_title)
    TextView detail_title;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.detail_share_facebook)
    View detail_share_facebook;
    @BindView(R.id.suggest)
    View suggest;
    @BindView(R.id.webview_frame)
    FrameLayout mContainer;
    @BindView(R.id.author_layout)
    View author_layout;
    @BindView(R.id.author_img)
    ImageView author_img;
    @BindView(R.id.author_name)
    TextView author_name;

    News news;
    NewAdapter adapter;
    ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(DATA)) {
            news = extras.getParcelable(DATA);
        }
        if (news == null) {
            finish();
            return;
        }
        initView();
        showArticle();
        loadSuggestions();
    }

    void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar_title.setText(news.getTitle());
        toolbar_title.setVisibility(View.INVISIBLE);
        // The cover moves at half the scroll speed, and the toolbar takes over the title once the
        // article title has scrolled away.
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollview == null) return;
                int scrollY = scrollview.getScrollY();
                collap_image.setTranslationY(scrollY / 2f);
                toolbar_title.setVisibility(scrollY > detail_title.getBottom() ? View.VISIBLE : View.INVISIBLE);
            }
        };
        scrollview.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new NewAdapter();
        recyclerView.setAdapter(adapter);
        suggest.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        detail_share_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    void showArticle() {
        detail_title.setText(news.getTitle());
        if (TextUtils.isEmpty(news.getSummary())) {
            detail_summary.setVisibility(View.GONE);
        } else {
            detail_summary.setText(news.getSummary());
        }

        String cover = null;
        if (news.getThumbnail() != null) {
            cover = !TextUtils.isEmpty(news.getThumbnail().get_16x9()) ? news.getThumbnail().get_16x9() : news.getThumbnail().getOrigin();
        }
        if (!TextUtils.isEmpty(cover)) {
            ImageLoaderManager.getInstance().displayImage(collap_image, cover);
        } else {
            collap_image.setVisibility(View.GONE);
        }

        showAuthor();

        detail_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (stateView != null) stateView.setViewState(StateView.STATE_CONTENT);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (stateView != null) stateView.setViewState(StateView.STATE_FAILED, description);
            }
        });
        if (!TextUtils.isEmpty(news.getBody())) {
            // The article's own HTML is shown in place; images are kept within the screen width.
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<style>body{margin:0;padding:0;word-wrap:break-word;}img,iframe,video{max-width:100%;height:auto;}</style>"
                    + "</head><body>" + news.getBody() + "</body></html>";
            stateView.setViewState(StateView.STATE_CONTENT);
            detail_webview.loadDataWithBaseURL(news.getBody_url(), html, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(news.getBody_url())) {
            stateView.setViewState(StateView.STATE_LOADING);
            detail_webview.loadUrl(news.getBody_url());
        } else {
            stateView.setViewState(StateView.STATE_CONTENT);
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The same rule as the news list: a positive myguu_status credits the writer and opens their
     * page, otherwise the category is credited and opens its list.
     */
    void showAuthor() {
        if (news.getMyguu_status() > 0) {
            author_layout.setVisibility(View.VISIBLE);
            author_name.setText(news.getMyguu_name());
            if (!TextUtils.isEmpty(news.getAvatar())) {
                ImageLoaderManager.getInstance().displayImage(author_img, news.getAvatar());
            } else {
                author_img.setImageResource(R.drawable.ava_default);
            }
            author_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = new User();
                    user.setUsername(news.getMyguu_username());
                    user.setAvatar(news.getAvatar());
                    user.setGuu_id(news.getGuu_id());
                    user.setName(news.getMyguu_name());
                    Intent i = new Intent(NewDetailsActivity.this, MyGuuActivity.class);
                    i.putExtra("user", user);
                    startActivity(i);
                }
            });
        } else if (!TextUtils.isEmpty(news.getCategory_name())) {
            author_layout.setVisibility(View.VISIBLE);
            author_name.setText(news.getCategory_name());
            if (!TextUtils.isEmpty(news.getCategory_avatar())) {
                ImageLoaderManager.getInstance().displayImage(author_img, news.getCategory_avatar().replace("http://", "https://"));
            } else {
                author_img.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(news.getCategory_seoname())) {
                author_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Category category = new Category();
                        category.setName(news.getCategory_name());
                        category.setCatavatar(news.getCategory_avatar());
                        category.setCatcolor(news.getCategory_color());
                        category.setSeoname(news.getCategory_seoname());
                        Intent i = new Intent(NewDetailsActivity.this, CategoryListActivity.class);
                        i.putExtra("cate", category);
                        startActivity(i);
                    }
                });
            }
        } else {
            author_layout.setVisibility(View.GONE);
        }
    }

    void loadSuggestions() {
        if (!TextUtils.isEmpty(news.getCategory_seoname())) {
            mvpPresenter.loadNewsCate(news.getCategory_seoname(), 1);
        } else {
            mvpPresenter.loadNews(1);
        }
    }

    /**
     * Shares the article's web address through Facebook when possible, otherwise as text through
     * the system chooser.
     */
    void share() {
        String url = news.getBody_url();
        if (TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, news.getTitle());
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
            return;
        }
        boolean shown = false;
        try {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .build();
                new ShareDialog(this).show(content);
                shown = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!shown) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * The article itself is left out of its own suggestions.
     */
    @Override
    public void success(ArrayList<News> data) {
        if (adapter == null || data == null) return;
        ArrayList<News> list = new ArrayList<>();
        for (News item : data) {
            if (item == null || TextUtils.equals(item.getId(), news.getId())) continue;
            list.add(item);
            if (list.size() >= SUGGEST_MAX) break;
        }
        adapter.setNewData(list);
        adapter.changeFooterState(BaseRecyclerViewAdapter.NONE);
        boolean any = list.size() > 0;
        suggest.setVisibility(any ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /**
     * Suggestions are extra: when they cannot be loaded the section simply stays hidden.
     */
    @Override
    public void failed(Meta meta) {
        if (suggest != null) suggest.setVisibility(View.GONE);
    }

    @Override
    public void error() {
        if (suggest != null) suggest.setVisibility(View.GONE);
    }

    @Override
    protected NewsPresenter createPresenter() {
        return new NewsPresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The WebView is taken out of its frame before it is destroyed, so it holds no window.
     */
    @Override
    protected void onDestroy() {
        if (scrollview != null && scrollChangedListener != null) {
            scrollview.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = null;
        if (mContainer != null && detail_webview != null) {
            mContainer.removeView(detail_webview);
            detail_webview.stopLoading();
            detail_webview.destroy();
        }
        if (recyclerView != null) recyclerView.setAdapter(null);
        adapter = null;
        super.onDestroy();
    }
}
