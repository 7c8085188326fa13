/*
 * Shows one community comment in its thread, loaded by the id in the launch intent, and lets the
 * user like, reply to, report and page through the comments, plus vote on and share the topic when
 * the comment is top-level. The presenter's success callback builds one of two adapters:
 * SingleSubCmtAdapter when the loaded comment has a parent, otherwise SingleCmtAdapter. Later
 * presenter callbacks go to adapter when it is set and to subAdapter otherwise. Attaching an image
 * to a reply runs through a permission check, the picker, the cropper and a background
 * compression, and the file ends in the reply layout.
 */
package guu.vn.lily.ui.communities.comment.single;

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
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.base.recycler.SpeedyLinearLayoutManager;
import guu.vn.lily.compress.Compressor;
import guu.vn.lily.compress.FileUtil;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.communities.comment.CommentsData;
import guu.vn.lily.ui.communities.comment.ReplyEmotionLayout;
import guu.vn.lily.ui.communities.comment.single.adapter.SingleCmtAdapter;
import guu.vn.lily.ui.communities.comment.single.adapter.SingleSubCmtAdapter;
import guu.vn.lily.ui.communities.detail.OnCommentActionClicked;
import guu.vn.lily.ui.communities.detail.OnSubCommentReplyClicked;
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

public class SingleCmtActivity extends LilyBaseActivity<SinglePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, SingleView {
    /**
     * Intent extra key for the comment id that onCreate reads into commentId.
     */
    public static final String CMT_ID = "comment_id";
    public static final String NOTIFY = "notify";
    @BindView(R.id.comment_layout)
    ReplyEmotionLayout commentlayout;
    /**
     * Optional heading text from the CMT_MESS extra. Only the sub-comment branch of success uses
     * it, and that branch builds it from the topic title when it is empty.
     */
    String commentMessage;
    /**
     * Id passed to every loadSingle call: the first load, both retry listeners and
     * pull-to-refresh. It stays null when the extra is absent.
     */
    String commentId;
    /**
     * Gets every activity result forwarded from onActivityResult, so the Facebook share dialog can
     * deliver its outcome to the callback registered in onCreate.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.stateView)
    StateView stateView;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    /**
     * Built only when the loaded comment has a parent comment. The dispatch methods below use it
     * only while adapter is null.
     */
    SingleSubCmtAdapter subAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Built for a top-level comment. Vote, topic-like and their failure callbacks use it without a
     * null check.
     */
    SingleCmtAdapter adapter;
    public static final String CMT_MESS = "comment_message";
    /**
     * Created again each time the attach-image action runs, and read in onRequestPermissionsResult
     * to check the grant results.
     */
    private PermissionChecker permissionChecker;
    /**
     * Both permissions must be held before the image picker opens.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Successful and cancelled shares are ignored. Errors are only printed.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                handleResult(result);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }

            public void handleResult(Sharer.Result result) {

            }
        });
        // Extras must be read before loadSingle below, because that call uses commentId.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey(CMT_ID))
                commentId = b.getString(CMT_ID);
            if (b.containsKey(CMT_MESS))
                commentMessage = b.getString(CMT_MESS);
        }
        initView();
        // Starts loading after initView, so the refresh listener and layout manager are in place
        // before any presenter callback.
        mvpPresenter.loadSingle(commentId, getGuu_token());
    }

    public void initView() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Pads the title's right side by the action bar height, which pushes the title text
            // away from the right edge.
            toolbar_title.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this), 0);
            toolbar_title.setText(getString(R.string.communities_comment_cab));
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        this.swipe_refresh_widget.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        this.swipe_refresh_widget.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this));
        // INVISIBLE keeps the input's space in the layout. success makes it visible only after it
        // has been initialized with the topic id and callbacks.
        commentlayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        // Stops a pull-to-refresh spinner, so only the state view shows progress.
        if (swipe_refresh_widget.isRefreshing()) swipe_refresh_widget.setRefreshing(false);
        this.stateView.setViewState(StateView.STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        this.stateView.setViewState(StateView.STATE_CONTENT);
    }

    /**
     * Chooses the adapter from whether the comment has a parent. The sub-comment adapter gets
     * like, reply, report and paging actions only. The top-level adapter also gets topic like,
     * vote, share and a start-comment action.
     */
    @Override
    public void success(SingleData data) {
        hideLoading();
        if (data.getComment_info().getParent_comment() != null) {
            subAdapter = new SingleSubCmtAdapter
                    .Builder()
                    .setActionReport(new OnItemClickListeners<Object>() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, Object o, int position) {
                            // Reports can target a topic or a comment. Objects of any other type
                            // are ignored.
                            if (o instanceof Topic) {
                                ReportDialog.newInstance((Topic) o)
                                        .show(getFragmentManager(), null);
                            } else if (o instanceof TopicComment) {
                                ReportDialog.newInstance((TopicComment) o)
                                        .show(getFragmentManager(), null);
                            }
                        }
                    })
                    .setActionLikeCmt(new OnCommentActionClicked() {
                        @Override
                        public void onClicked(int position, TopicComment comment) {
                            // The position goes with the request, so successLikeComment can update
                            // that row. A positive is_likeable value is passed as the current like
                            // flag.
                            mvpPresenter.toggleCommentLike(position, comment.getIs_likeable() > 0, comment.getComment_id(), getGuu_token());
                        }
                    })
                    .setActionReplyCmt(new OnCommentActionClicked() {
                        @Override
                        public void onClicked(int position, TopicComment comment) {
                            // Starts a reply to a first-level comment. The next handler replies to
                            // a comment nested under a parent.
                            commentlayout.comment(comment);
                        }
                    })
                    .setActionReplySubCmt(new OnSubCommentReplyClicked() {
                        @Override
                        public void onClicked(int parentPosition, TopicComment parent, TopicComment comment) {
                            commentlayout.comment(parent, comment);
                        }
                    })
                    .setLoadMoreBefore(new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            // The adapter passes an id as a plain Object. It is cast to String, so
                            // any other type would throw ClassCastException.
                            loadBefore((String) o);
                        }

                        public void loadBefore(String last_id) {
                            mvpPresenter.loadBefore(last_id, getGuu_token());
                        }
                    })
                    .setLoadMoreAfter(new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            loadAfter((String) o);
                        }

                        public void loadAfter(String first_id) {
                            mvpPresenter.loadAfter(first_id, getGuu_token());
                        }
                    })
                    .builder();
            // Builds a default heading from the topic title only when no message came in and topic
            // info exists. Otherwise commentMessage stays as it was, possibly null.
            if (TextUtils.isEmpty(commentMessage) && data.getTopic_info() != null)
                commentMessage = String.format("bình luận trong chủ đề <b><font color=#F44336>%s</font></b>", data.getTopic_info().getTitle());
            // The topic id is null when the response has no topic info.
            commentlayout.initialize(data.getTopic_info() != null ? data.getTopic_info().getTopic_id() : null,
                    stateView,
                    getAvatar(),
                    getGuu_token(),
                    new IAction() {
                        // Attach-image action. If any permission is missing it requests them, and
                        // onRequestPermissionsResult then continues. Otherwise it opens the picker
                        // directly.
                        @Override
                        public void perform() {
                            KeyboardUtils.hideKeyboard(mActivity);
                            permissionChecker = new PermissionChecker(mActivity);
                            if (permissionChecker.isLackPermissions(permissions)) {
                                permissionChecker.requestPermissions();
                            } else {
                                CropImage.startPickImageActivity(mActivity);
                            }
                        }
                    }, new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            onCommentSuccess((TopicComment) o);
                        }

                        public void onCommentSuccess(TopicComment comment) {
                            Utils.showToast(mActivity, "Bình luận thành công.");
                            KeyboardUtils.hideKeyboard(mActivity);
                            // Hands the posted comment to the sub-comment adapter, which decides
                            // where it appears.
                            subAdapter.commentSuccess(comment);
                        }
                    });
            // Gives the reply layout the parent comment, so replies posted here attach under that
            // parent.
            commentlayout.setSubParent(data.getComment_info().getParent_comment());
            commentlayout.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(subAdapter);
            subAdapter.setSingleData(data, commentMessage);
            // Posted so the scroll runs after the RecyclerView has taken the new adapter and data.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The target row counts one leading row, the earlier comments, one more row,
                    // and one row when there is "more" text. With 3 earlier comments and non-empty
                    // more text this gives 1 + 3 + 1 + 1 = 6, and 5 when the text is empty.
                    int position = 1 + (data.getBefore_comments().comments.size()) + 1 + (!TextUtils.isEmpty(data.getBefore_comments().getMore_text()) ? 1 : 0);
                    recyclerView.smoothScrollToPosition(position);
                }
            });
        } else {
            adapter = new SingleCmtAdapter
                    .Builder()
                    .setActionReport(new OnItemClickListeners<Object>() {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, Object o, int position) {
                            if (o instanceof Topic) {
                                ReportDialog.newInstance((Topic) o)
                                        .show(getFragmentManager(), null);
                            } else if (o instanceof TopicComment) {
                                ReportDialog.newInstance((TopicComment) o)
                                        .show(getFragmentManager(), null);
                            }
                        }
                    })
                    .setActionLike(new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            onLikeTopic((TopicDetail) o);
                        }

                        public void onLikeTopic(TopicDetail detail) {
                            // Toggles the topic like, using a positive is_likeable value as the
                            // current state. successLike or failedLike reports the result.
                            mvpPresenter.toggleLike(detail.getTopic_info().getIs_likeable() > 0,
                                    detail.getTopic_info().getTopic_id(),
                                    getGuu_token());
                        }
                    })
                    .setActionVote(new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            onVote((String) o);
                        }

                        public void onVote(String voteId) {
                            // The vote id comes from the adapter as a plain Object. successVote or
                            // failedVote reports the result.
                            mvpPresenter.vote(voteId, getGuu_token());
                        }
                    })
                    .setActionLikeCmt(new OnCommentActionClicked() {
                        @Override
                        public void onClicked(int position, TopicComment comment) {
                            mvpPresenter.toggleCommentLike(position, comment.getIs_likeable() > 0, comment.getComment_id(), getGuu_token());
                        }
                    })
                    .setActionReplyCmt(new OnCommentActionClicked() {
                        @Override
                        public void onClicked(int position, TopicComment comment) {
                            commentlayout.comment(comment);
                        }
                    })
                    .setActionReplySubCmt(new OnSubCommentReplyClicked() {
                        @Override
                        public void onClicked(int parentPosition, TopicComment parent, TopicComment comment) {
                            commentlayout.comment(parent, comment);
                        }
                    })
                    .setLoadMoreBefore(new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            loadBefore((String) o);
                        }

                        public void loadBefore(String last_id) {
                            mvpPresenter.loadBefore(last_id, getGuu_token());
                        }
                    })
                    .setLoadMoreAfter(new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            loadAfter((String) o);
                        }

                        public void loadAfter(String first_id) {
                            mvpPresenter.loadAfter(first_id, getGuu_token());
                        }
                    })
                    .setCommentAcion(new IAction() {
                        @Override
                        public void perform() {
                            commentlayout.startComment(SingleCmtActivity.this);
                        }
                    })
                    .setShareAcion(new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            onShare((Topic) o);
                        }

                        public void onShare(Topic topic) {
                            shareTopic(topic);
                        }
                    })
                    .builder();
            recyclerView.setAdapter(adapter);
            adapter.setSingleData(data);
            // Unlike the sub-comment branch, this reads the topic id straight from
            // getTopic_info().
            commentlayout.initialize(data.getTopic_info().getTopic_id(),
                    stateView,
                    getAvatar(),
                    getGuu_token(),
                    new IAction() {
                        @Override
                        public void perform() {
                            KeyboardUtils.hideKeyboard(mActivity);
                            permissionChecker = new PermissionChecker(mActivity);
                            if (permissionChecker.isLackPermissions(permissions)) {
                                permissionChecker.requestPermissions();
                            } else {
                                CropImage.startPickImageActivity(mActivity);
                            }
                        }
                    }, new IActionObject() {
                        @Override
                        public void perform(Object o) {
                            onCommentSuccess((TopicComment) o);
                        }

                        public void onCommentSuccess(TopicComment comment) {
                            Utils.showToast(mActivity, "Bình luận thành công.");
                            KeyboardUtils.hideKeyboard(mActivity);
                            // Hands the new comment to the top-level adapter.
                            adapter.commentSuccess(comment);
                        }
                    });
            commentlayout.setVisibility(View.VISIBLE);
            //Scroll to comment
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Same calculation as the sub-comment branch without the leading row: earlier
                    // comments, one row, plus one when more text exists. With 3 earlier comments
                    // and empty more text the target is 4.
                    int position = data.getBefore_comments().comments.size() + 1 + (TextUtils.isEmpty(data.getBefore_comments().getMore_text()) ? 0 : 1);
                    recyclerView.smoothScrollToPosition(position);
                }
            });
        }
    }

    /**
     * Does nothing when the topic has no permanent URL. When the Facebook dialog can show link
     * content, it shares the URL as a link. Otherwise it falls back to a plain-text ACTION_SEND
     * intent carrying the URL.
     */
    private void shareTopic(Topic topic) {
        String shareUrl = topic.getPermanent_url();
        if (!TextUtils.isEmpty(shareUrl)) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .build();
                shareDialog.show(linkContent);
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(shareIntent);
            }
        }

    }

    /**
     * Shows the server's code and message as "code: message". Retry repeats the same loadSingle.
     */
    @Override
    public void failed(Meta meta) {
        stateView.setViewState(StateView.STATE_FAILED, String.format("%s: %s", meta.code, meta.message));
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                mvpPresenter.loadSingle(commentId, getGuu_token());
            }
        });
    }

    /**
     * Failure with no server meta shows the generic error state. Retry reloads the same comment.
     */
    @Override
    public void error() {
        stateView.setViewState(StateView.STATE_ERROR);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                mvpPresenter.loadSingle(commentId, getGuu_token());
            }
        });
    }

    /**
     * Only the top-level adapter wires voting, so this writes to adapter directly.
     */
    @Override
    public void successVote(String vote) {
        adapter.addVote(vote);
    }

    @Override
    public void successLike() {
        // Updates the topic's like state in the top-level adapter after the presenter confirms the
        // toggle.
        adapter.changeLikeState();
    }

    /**
     * The position is the one sent in toggleCommentLike. The comment id lets the adapter update
     * that row.
     */
    @Override
    public void successLikeComment(int position, String commentId) {
        if (adapter != null)
            adapter.changeLikeComment(position, commentId);
        else
            subAdapter.changeLikeComment(position, commentId);
    }

    /**
     * Earlier comments from loadBefore go to whichever adapter is active. adapter is checked
     * first.
     */
    @Override
    public void successBefore(CommentsData commentsData) {
        if (adapter != null)
            adapter.setBefore(commentsData);
        else
            subAdapter.setBefore(commentsData);
    }

    @Override
    public void successAfter(CommentsData commentsData) {
        if (adapter != null)
            adapter.setAfter(commentsData);
        else
            subAdapter.setAfter(commentsData);
    }

    @Override
    public void failedVote() {
        // Rebinds the first row, so it is drawn again from the adapter's current data after a
        // failed vote.
        adapter.notifyItemChanged(0);
    }

    @Override
    public void failedLike() {
        // Only a toast is shown. The adapter is not touched.
        Utils.showToast(this, "Vui lòng thử lại");
    }

    @Override
    public void failedLikeComment() {
        Utils.showToast(this, "Vui lòng thử lại");
    }

    @Override
    public void failedBefore() {
        if (adapter != null)
            adapter.failedBefore();
        else
            subAdapter.failedBefore();
    }

    @Override
    public void failedAfter() {
        if (adapter != null)
            adapter.failedAfter();
        else
            subAdapter.failedAfter();
    }

    @Override
    protected SinglePresenter createPresenter() {
        return new SinglePresenter(this);
    }

    /**
     * Hides the keyboard and clears the draft before leaving, so no text or picked image remains
     * in the layout.
     */
    @Override
    public void onBackPressed() {
        commentlayout.hideKeyboard(this);
        commentlayout.clear();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button goes through onBackPressed, so the same cleanup runs.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 0 is handled. If permissionChecker is null, the else branch opens the
        // picker without checking the grants.
        if (requestCode == 0) {
            if (permissionChecker != null && !permissionChecker.hasAllPermissionsGranted(grantResults)) {
                commentlayout.pickerFailed();
            } else {
                CropImage.startPickImageActivity(this);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Facebook callback manager before the cropper codes are
        // checked. This lets share results arrive even though the switch ignores their code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    // Sends the picked image to the cropper with guidelines, no initial window
                    // padding and quality 100, so the only lossy step is the compression
                    // afterwards.
                    CropImage.activity(imageUri)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setInitialCropWindowPaddingRatio(0)
                            .setOutputCompressQuality(100)
                            .start(this);
                } else {
                    // A cancelled or failed pick resets the reply layout's picker state.
                    commentlayout.pickerFailed();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Uri resultUri = CropImage.getActivityResult(data).getUri();
                    if (resultUri != null) {
                        try {
                            // Marks the picker as busy before the file is copied and compressed.
                            // pickerSuccess or pickerFailed ends that state.
                            commentlayout.pickerProgress();
                            // Turns the content URI into a File. An IOException skips compression
                            // and goes to the catch below.
                            File file = FileUtil.from(SingleCmtActivity.this, resultUri);
                            // Scales to at most 2000 by 2000, writes WEBP at quality 90 into the
                            // cache directory, works on the io scheduler and delivers on the main
                            // thread. The subscription is registered through addDisposable.
                            addDisposable(new Compressor.Builder(mActivity)
                                    .setMaxWidth(2000f)
                                    .setMaxHeight(2000f)
                                    .setQuality(90)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                                    .build()
                                    .compressToFileAsObservable(file)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull File file) throws Exception {
                                            onCompressed(file);
                                        }

                                        public void onCompressed(@io.reactivex.annotations.NonNull File file) throws Exception {
                                            commentlayout.pickerSuccess(file);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                            onCompressError(throwable);
                                        }

                                        public void onCompressError(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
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
                    // Shows the keyboard whenever cropping returns OK, even while compression is
                    // still running or when the URI was null.
                    KeyboardUtils.showKeyboard(this);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // Shows the cropper's own error message as a toast.
                    Exception error = CropImage.getActivityResult(data).getError();
                    Utils.showToast(this, error.getMessage());
                    commentlayout.pickerFailed();
                } else {
                    commentlayout.pickerFailed();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the same comment. showLoading stops the refresh spinner and switches the state
        // view to loading.
        mvpPresenter.loadSingle(commentId, getGuu_token());
    }

    /**
     * After the base teardown, detaches the refresh listener and the adapter, drops both adapters
     * and releases the state view. The fields are nulled, so later code must not expect them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipe_refresh_widget != null) {
            swipe_refresh_widget.setOnRefreshListener(null);
            swipe_refresh_widget = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        subAdapter = null;
        if (stateView != null) {
            stateView.release();
            stateView = null;
        }

    }
}
