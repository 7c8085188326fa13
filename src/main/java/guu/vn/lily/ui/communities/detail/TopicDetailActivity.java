/*
 * Shows one community topic with its paged comments, and lets the user like, vote, report, share,
 * reply and attach an image to a comment. loadData asks the presenter for the current page using
 * topicId, LIMIT and the token, and the presenter answers through success, failed or error. Page 1
 * rebinds the whole detail, and later pages append comments. The shared fields page and loading
 * tie the swipe refresh, the endless scroll and the retry handlers together. Attaching an image
 * runs in this order: permission check, image picker, cropper, compressor, and then the comment
 * layout.
 */
package guu.vn.lily.ui.communities.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.EndlessRecyclerOnScrollListener;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.compress.Compressor;
import guu.vn.lily.compress.FileUtil;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.communities.comment.ReplyEmotionLayout;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.ui.communities.entries.TopicDetail;
import guu.vn.lily.ui.communities.report.ReportDialog;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;
import guu.vn.lily.utils.KeyboardUtils;
import guu.vn.lily.utils.PermissionChecker;
import guu.vn.lily.utils.StatusBarUtil;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import unnamed.TopicDetailPresenter;
import unnamed.TopicDetailView;

public class TopicDetailActivity extends LilyBaseActivity<TopicDetailPresenter> implements TopicDetailView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra keys. The topic id drives every load and the comment layout; the title only
     * seeds the toolbar.
     */
    public static final String TOPIC_ID = "topicid";
    public static final String TOPIC_TITLE = "topictitle";
    String topicId;
    String topicTitle;
    TopicDetailAdapter adapter;
    /**
     * Set in showLoading and cleared in hideLoading. The scroll listener refuses to start another
     * page while it is true.
     */
    boolean loading;
    /**
     * One-based page index. onBottom increments it, onRefresh resets it to 1, and failed or error
     * decrements it so that the footer retry's increment asks for the same page again.
     */
    int page = 1;
    /**
     * Page size sent with every detail request.
     */
    public static final int LIMIT = 10;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.stateView)
    StateView stateView;

    @BindView(R.id.comment_layout)
    ReplyEmotionLayout commentlayout;

    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;

    /**
     * The callback manager receives every activity result from onActivityResult, which is how the
     * share dialog's callback gets its outcome.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * Order matters: the extras must be read before initView, because the comment layout
     * is initialized there with topicId. The adapter must exist before loadData, since the results
     * are bound to it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        Bundle extras = getIntent().getExtras();
        // Without the extras, topicId and topicTitle stay null and loadData still runs with a null
        // id.
        if(extras != null && extras.containsKey(TOPIC_ID)){

            topicId = extras.getString(TOPIC_ID);
            topicTitle = extras.getString(TOPIC_TITLE);
        }

        // Must be created before registerCallback, because the dialog's callback is registered
        // against it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                handleShareResult(result);
            }

            public void handleShareResult(Sharer.Result result){

            }

            @Override public void onCancel() {

            }

            @Override public void onError(FacebookException e) {
                e.printStackTrace();
            }

        });

        initView();

        // The loading state stays until success replaces it with content, or until failed or error
        // shows the failure state on an empty first page.
        stateView.setViewState(StateView.STATE_LOADING);

        loadData();
    }

    /**
     * Created again on each attach-image tap; onRequestPermissionsResult reads the most recent
     * instance.
     */
    private PermissionChecker permissionChecker;
    /**
     * Both permissions must be granted before the image picker is opened.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private void initView() {

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Right padding equal to the action bar height; the title text may be null here and is
            // then filled in by success.
            toolbar_title.setPadding(0,0, StatusBarUtil.getActionBarHeight(this),0);
            toolbar_title.setText(topicTitle);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }

        swipe_refresh_widget.setColorSchemeResources(
                R.color.color1,
                R.color.color2,
                R.color.color3,
                R.color.color4);

        swipe_refresh_widget.setOnRefreshListener(this);

        // Each adapter action either forwards to the presenter, whose success callbacks update the
        // adapter, or to the comment layout.
        adapter = new TopicDetailAdapter.Builder()
                .setActionReport(new OnItemClickListeners<Object>() {

                    @Override public void onItemClick(RecyclerView.ViewHolder holder, Object item,
                                                      int position) {

                        // The reported item can be the topic or a comment; any other type is
                        // ignored.
                        if(item instanceof Topic){
                            ReportDialog.newInstance((Topic) item).show(getFragmentManager(), null);
                        }else if(item instanceof TopicComment){
                            ReportDialog.newInstance((TopicComment) item).show(getFragmentManager(), null);
                        }
                    }
                })

                .setActionLike(new IActionObject() {

                    @Override public void perform(Object item) {
                        likeDetail((TopicDetail) item);
                    }

                    public void likeDetail(TopicDetail item){

                        // Sends whether getIs_likeable is positive, the topic id and the token;
                        // successLike or failedLike reports the outcome.
                        mvpPresenter.likeTopic(item.getTopic_info().getIs_likeable()>0,
                                item.getTopic_info().getTopic_id(), getGuu_token());
                    }
                })

                .setActionVote(new IActionObject() {
                    @Override public void perform(Object item) {
                        // The vote action's item is the chosen option id as a String; successVote
                        // later marks that same id.
                        voteWith((String)item);
                    }

                    public void voteWith(String optionId){

                        mvpPresenter.voteTopic(optionId, getGuu_token());
                    }
                })

                .setActionLikeCmt(new OnCommentActionClicked() {

                    @Override public void onClicked(int position, TopicComment item) {

                        // The row position travels through the presenter so that
                        // successLikeComment can toggle the right row.
                        mvpPresenter.likeComment(position, item.getIs_likeable()>0, item.getComment_id(), getGuu_token());
                    }
                })
                .setActionReplyCmt(new OnCommentActionClicked() {

                    @Override public void onClicked(int position, TopicComment item) {

                        commentlayout.comment(item);
                    }
                })

                .setActionReplySubCmt(new OnSubCommentReplyClicked() {

                    @Override public void onClicked(int position, TopicComment item, TopicComment subItem) {

                        // Replying to a sub-comment passes both the parent and the sub-comment to
                        // the comment layout.
                        commentlayout.comment(item, subItem);

                    }
                })

                .setCommentAcion(new IAction() {

                    @Override public void perform() {
                        commentlayout.startComment(TopicDetailActivity.this);
                    }
                })

                .setShareAcion(new IActionObject() {

                    @Override public void perform(Object item) {

                        shareItem((Topic) item);
                    }

                    public void shareItem(Topic item){

                        shareTopic(item);
                    }
                })

                .build();

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override public void onBottom() {
                // A request is already in flight, so bottoming out again must not request a second
                // page.
                if (loading) return;

                // only load the next page while the footer is in its normal state
                if (adapter.getFooterState() != BaseRecyclerViewAdapter.LOADING)
                {
                    return;
                }
                // Advanced before the request; if the request fails, failed or error roll it back.
                page++;
                loadData();
            }
        });

        // Gives the comment layout the topic, the state view, the avatar and the token, plus two
        // callbacks: the first opens the image flow, the second receives a posted comment.
        commentlayout.initialize(topicId, stateView, getAvatar(), getGuu_token(), new IAction() {
            @Override public void perform() {
                KeyboardUtils.hideKeyboard(TopicDetailActivity.this);
                // If any permission is missing, the request's answer continues in
                // onRequestPermissionsResult; otherwise the picker opens at once.
                permissionChecker = new PermissionChecker(TopicDetailActivity.this);
                if (permissionChecker.isLackPermissions(permissions)) {
                    permissionChecker.requestPermissions();
                } else {
                    CropImage.startPickImageActivity(TopicDetailActivity.this);
                }
            }
        }, new IActionObject() {

            @Override
            public void perform(Object item) {
                addCommentWith((TopicComment) item);
            }

            public void addCommentWith(TopicComment item){

                Utils.showToast(mActivity, "Bình luận thành công.");
                KeyboardUtils.hideKeyboard(TopicDetailActivity.this);
                // A posted comment is added locally, without reloading the topic.
                adapter.addComment(item);
            }
        });

    }

    /**
     * Does nothing when the topic has no permanent URL. Otherwise it shows the link share dialog
     * when that can be shown, and falls back to a plain-text send intent carrying the URL.
     */
    private void shareTopic(Topic topic) {

        String permanent_url = topic.getPermanent_url();

        if(!TextUtils.isEmpty(permanent_url)){
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(permanent_url))
                        .build();

                shareDialog.show(content);

            } else {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, permanent_url);
                startActivity(intent);
            }
        }
    }

    /**
     * Issues one request for the current page; the outcome arrives in success, failed or error.
     */
    public void loadData(){

        mvpPresenter.loadTopicDetail(topicId, LIMIT, page, getGuu_token());
    }

    @Override protected TopicDetailPresenter createPresenter() {
        return new TopicDetailPresenter(this);
    }

    @Override
    public void onRefresh(){
        // With page back at 1, the next success rebinds the whole detail instead of appending.
        page = 1;
        loadData();
    }

    @Override public void showLoading() {
        loading = true;
    }

    @Override public void hideLoading() {
        loading = false;
        // Stops the swipe spinner whichever path ended the request.
        if (swipe_refresh_widget.isRefreshing()) {
            swipe_refresh_widget.setRefreshing(false);
        }
    }

    @Override public void success(TopicDetail data) {
        hideLoading();
        // The first page carries the topic itself, so it replaces everything; later pages only add
        // comments.
        if (page == 1) {
            stateView.setViewState(StateView.STATE_CONTENT);
            adapter.bindDetail(data);

            // The fetched title is used only when the intent supplied none.
            if(TextUtils.isEmpty(toolbar_title.getText().toString())){
                toolbar_title.setText(data.getTopic_info().getTitle());
            }
        }else{
            adapter.appendComments(data);
        }
    }

    @Override
    public void successVote(String optionId){
        adapter.markPollVoted(optionId);
    }

    @Override public void successLike() {

        adapter.toggleTopicLike();
    }

    @Override
    public void successLikeComment(int position, String commentId){

        adapter.toggleCommentLike(position, commentId);
    }

    @Override public void failed(Meta meta) {
        hideLoading();
        // A full-screen failure appears only when nothing has been shown yet; otherwise the
        // failure moves to the list footer and the loaded content stays.
        if(page == 1 && adapter.getDataCount()==0){
            stateView.setViewState(StateView.STATE_FAILED, String.format("%s:%s", meta.code, meta.message));
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override public void onRetry() {
                    // page is still 1 here, so the retry repeats the first-page request.
                    loadData();
                    stateView.setViewState(StateView.STATE_LOADING);
                }
            });
        }else{
            // Undoes the increment for the page that failed. For example, a refresh failing while
            // data is shown drops page from 1 to 0, and the footer click brings it back to 1.
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    page++;
                    loadData();
                }
            });
        }
    }

    @Override public void error() {
        hideLoading();
        // Same branching as failed, but with the error state and without a message.
        if(page == 1 && adapter.getDataCount()==0){

            stateView.setViewState(StateView.STATE_ERROR);
            stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override public void onRetry() {
                    loadData();
                    stateView.setViewState(StateView.STATE_LOADING);
                }
            });
        }else{
            page--;
            adapter.changeFooterState(BaseRecyclerViewAdapter.FAILED, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    page++;
                    loadData();
                }
            });
        }
    }

    @Override public void failedVote() {
        // Redraws the adapter's first row after a failed vote.
        adapter.notifyItemChanged(0);
        Utils.showToast(mActivity, "Thất bại! Vui lòng bình chọn lại");
    }

    @Override public void failedLike() {
        Utils.showToast(mActivity, "Vui lòng thử lại");
    }

    @Override public void failedLikeComment() {
        Utils.showToast(mActivity, "Vui lòng thử lại");
    }

    @Override public void onBackPressed() {

        // Hides the keyboard and clears any draft in the comment layout before leaving.
        commentlayout.hideKeyboard(this);
        commentlayout.clear();
        super.onBackPressed();

    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through the same cleanup as the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        // Only request code 0 is handled. A null checker falls into the else branch and opens the
        // picker.
        if (requestCode == 0) {
            if (permissionChecker != null && !permissionChecker.hasAllPermissionsGranted(grantResults)) {
                commentlayout.pickerFailed();
            } else {
                CropImage.startPickImageActivity(this);
            }
        }
    }


    @SuppressLint("NewApi") @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded before the request-code switch so the share dialog's result is handled no
        // matter which request produced it.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // result of the image picker: open the cropper on the chosen image
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A successful pick opens the cropper with guidelines, no initial padding and
                    // output quality 100. Any other result resets the comment layout's picker.
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setInitialCropWindowPaddingRatio(0)
                            .setOutputCompressQuality(100)
                            .start(this);
                } else {
                    commentlayout.pickerFailed();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The cropped image is copied to a file, then compressed on an IO thread to at
                    // most 2000 by 2000 pixels as WEBP at quality 90 in the cache directory. The
                    // result is delivered on the main thread.
                    Uri resultUri = CropImage.getActivityResult(data).getUri();
                    if (resultUri != null) {
                        try {
                            // The picker shows progress until pickerSuccess or pickerFailed ends
                            // it, whether from the subscriber or the catch below.
                            commentlayout.pickerProgress();
                            // Can throw IOException, which is handled by the catch below.
                            final File file = FileUtil.from(this, resultUri);
                            addDisposable(new Compressor.Builder(mActivity)
                                    .setMaxWidth(2000)
                                    .setMaxHeight(2000)
                                    .setQuality(90)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                                    .build()
                                    .compressToFileAsObservable(file)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(@NonNull File file) throws Exception {

                                            commentlayout.pickerSuccess(file);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {

                                            commentlayout.pickerFailed();
                                            Utils.showToast(mActivity, "Thất bại. Vui lòng chọn lại ảnh!");
                                        }
                                    }));

                        } catch (IOException e) {
                            e.printStackTrace();
                            commentlayout.pickerFailed();
                            Utils.showToast(mActivity, "Thất bại. Vui lòng chọn lại ảnh!");
                        }
                    }

                    // Runs for every successful crop, before the asynchronous compression has
                    // finished.
                    KeyboardUtils.showKeyboard(this);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // The cropper's own error message is shown to the user.
                    Utils.showToast(this, CropImage.getActivityResult(data).getError().getMessage());
                    commentlayout.pickerFailed();
                }
                else{
                    commentlayout.pickerFailed();
                }
                break;
        }
    }



    @Override protected void onDestroy() {
        super.onDestroy();

        // Detaches the listener, the adapter and the state view, and drops the references so no
        // callback reaches the destroyed screen.
        if (swipe_refresh_widget != null) {
            swipe_refresh_widget.setOnRefreshListener(null);
            swipe_refresh_widget = null;
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;

        if (stateView != null) {
            stateView.release();
            stateView = null;
        }
    }

}
