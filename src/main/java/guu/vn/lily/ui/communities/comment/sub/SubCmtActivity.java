/*
 * Shows one comment's reply thread and lets the user like, reply to, report or attach a photo to
 * replies. On create, the parent comment and topic id come from the intent extras, the list and
 * reply box are wired up, and the first page is requested through the presenter, which reports
 * back through the CommentsView callbacks (success, failed, error and the like variants).
 * Pull-to-refresh clears the adapter and repeats that first request. A photo attachment follows a
 * fixed chain: permission check, system picker, cropper, then a background compression whose
 * output is handed to the reply box.
 */
package guu.vn.lily.ui.communities.comment.sub;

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
import android.widget.TextView;

import butterknife.BindView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.compress.Compressor;
import guu.vn.lily.compress.FileUtil;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.communities.comment.CommentsData;
import guu.vn.lily.ui.communities.comment.ReplyEmotionLayout;
import guu.vn.lily.ui.communities.detail.OnCommentActionClicked;
import guu.vn.lily.ui.communities.detail.OnSubCommentReplyClicked;
import guu.vn.lily.ui.communities.entries.TopicComment;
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

import unnamed.CommentListAdapter;
import unnamed.CommentPresenter;
import unnamed.CommentsView;

/**
 * Pairs with the presenter from createPresenter and is its view; also receives swipe-refresh
 * events.
 */
public class SubCmtActivity extends LilyBaseActivity<CommentPresenter> implements CommentsView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key for the id of the topic the thread belongs to.
     */
    public static final String TOPIC_ID = "topic_id";
    /**
     * Intent extra key for the parent TopicComment parcelable, not a plain id string.
     */
    public static final String CMT_ID = "sub_cmt_id";
    String topicId;
    CommentListAdapter adapter;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.swipe_refresh_widget)
    SwipeRefreshLayout swipe_refresh_widget;
    private PermissionChecker permissionChecker;
    /**
     * Both must be granted before the image picker opens; checked on each attach request.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.stateView)
    StateView stateView;
    /**
     * Set only from the intent; later code dereferences it without a null check, so the extras
     * must carry it.
     */
    TopicComment parentComment;
    @BindView(R.id.comment_layout)
    ReplyEmotionLayout commentlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        Bundle bd = getIntent().getExtras();
        // Both values are read only when the parent comment is present, so the topic id stays null
        // if the parent is missing.
        if (bd != null && bd.containsKey(CMT_ID)) {
            parentComment = bd.getParcelable(CMT_ID);
            topicId = bd.getString(TOPIC_ID);
        }
        // The view setup must run before the reply box is given its parent, because initialize
        // sets it up first.
        initView();
        commentlayout.setSubParent(parentComment);
        // The first sub comment's id is the starting point of the first request, so the parent
        // must carry at least one sub comment or get(0) throws.
        loadData(parentComment.getSub_comments().get(0).getComment_id());
    }

    private void initView() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Right padding equal to the action bar height offsets the up arrow on the left,
            // keeping the title visually centered.
            toolbar_title.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this), 0);
            toolbar_title.setText(getString(R.string.communities_reply));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        swipe_refresh_widget.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        swipe_refresh_widget.setOnRefreshListener(this);
        // The adapter gets five handlers in order: like, reply to a comment, reply within a sub
        // thread, load more from a given comment id, and report.
        adapter = new CommentListAdapter(parentComment, new OnCommentActionClicked() {
            @Override
            public void onClicked(int pos, TopicComment item) {
                // The liked state is sent as a boolean derived from is_likeable (above 0 is true);
                // the position lets successLikeComment toggle the right row later.
                mvpPresenter.likeComment(pos, item.getIs_likeable() > 0, item.getComment_id(), getGuu_token());
            }
        }, new OnCommentActionClicked() {
            @Override
            public void onClicked(int pos, TopicComment item) {
                commentlayout.comment(item);
            }
        }, new OnSubCommentReplyClicked() {
            @Override
            public void onClicked(int position, TopicComment parent, TopicComment cmt) {
                commentlayout.comment(parent, cmt);
            }
        }, new IActionObject() {
            @Override
            public void perform(Object actionData) {
                // The adapter supplies the comment id to continue from, so each further page
                // starts where the shown list ends.
                reloadComments((String) actionData);
            }

            public void reloadComments(String commentId) {
                loadData(commentId);
            }
        }, new OnItemClickListeners<Object>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, Object data, int position) {
                if (data instanceof TopicComment) {
                    // Only TopicComment items open the report dialog; any other data passed by the
                    // adapter is ignored.
                    ReportDialog.newInstance((TopicComment) data).show(getFragmentManager(), null);
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The first action handles the attach-photo button; the second runs after a reply is
        // posted.
        commentlayout.initialize(topicId, stateView, getAvatar(), getGuu_token(), new IAction() {
            @Override
            public void perform() {
                KeyboardUtils.hideKeyboard(SubCmtActivity.this);
                // A fresh checker is created on each request; onRequestPermissionsResult later
                // reads this same instance to judge the grant results.
                permissionChecker = new PermissionChecker(SubCmtActivity.this);
                if (permissionChecker.isLackPermissions(permissions)) {
                    permissionChecker.requestPermissions();
                } else {
                    CropImage.startPickImageActivity(SubCmtActivity.this);
                }
            }
        }, new IActionObject() {
            @Override
            public void perform(Object actionData) {
                onCommentPosted((TopicComment) actionData);
            }

            public void onCommentPosted(TopicComment data) {
                Utils.showToast(mActivity, "Bình luận thành công.");
                KeyboardUtils.hideKeyboard(SubCmtActivity.this);
                // The new reply goes straight into the adapter, with no reload from the server.
                adapter.addComment(data);
            }
        });
    }

    /**
     * The request always names the parent comment, while commentId picks the point in its thread
     * to load from.
     */
    public void loadData(String commentId) {
        mvpPresenter.loadSubComments(parentComment.getComment_id(), commentId, getGuu_token());
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    public void showLoading() {
        if (swipe_refresh_widget.isRefreshing()) {
            swipe_refresh_widget.setRefreshing(false);
        }
    }

    @Override
    public void hideLoading() {
        adapter.stopLoading();
    }

    @Override
    public void success(CommentsData data) {
        // An empty adapter means this is the first page since start or refresh, so the sub
        // comments already carried by the parent are appended after the fetched ones; e.g. 10
        // fetched plus 2 known gives 12 rows, and later pages add only what was fetched.
        if (adapter.getDataCount() == 0) {
            data.comments.addAll(parentComment.getSub_comments());
        }
        adapter.appendComments(data);
    }

    @Override
    public void successLikeComment(int position, String id) {
        adapter.toggleLike(position, id);
    }

    @Override
    public void failed(Meta meta) {
        // Every failure path ends the adapter's loading state first, so a further load can be
        // triggered.
        hideLoading();
        Utils.showToastLong(mActivity, String.format("Tải thất bại - %s:%s", meta.code, meta.message));
    }

    @Override
    public void error() {
        hideLoading();
        Utils.showToast(mActivity, "Lỗi kết nối! Vui lòng thử lại.");
    }

    @Override
    public void failedLike(Meta meta) {
        hideLoading();
        Utils.showToastLong(mActivity, String.format("Lỗi - %s:%s", meta.code, meta.message));
    }

    @Override
    public void errorLike() {
        hideLoading();
        Utils.showToast(mActivity, "Lỗi kết nối! Vui lòng thử lại.");
    }

    @Override
    public void onRefresh() {
        adapter.clear();
        loadData(parentComment.getSub_comments().get(0).getComment_id());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 0 is handled; a result with no checker yet is treated as granted and
        // opens the picker.
        if (requestCode == 0) {
            if (permissionChecker == null || permissionChecker.hasAllPermissionsGranted(grantResults)) {
                CropImage.startPickImageActivity(SubCmtActivity.this);
            } else {
                commentlayout.pickerFailed();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Step two of the attach chain: the picked image goes to the cropper with guidelines
            // on, no padding on the first crop window and full quality, so the only lossy step is
            // the compression below.
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:  // image picked, open the cropper
                if (resultCode == RESULT_OK) {
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON)
                            .setInitialCropWindowPaddingRatio(0)
                            .setOutputCompressQuality(100)
                            .start(SubCmtActivity.this);
                } else {
                    // Cancelling or failing the pick resets the reply box's picker state.
                    commentlayout.pickerFailed();
                }
                break;
            // Step three: the cropped file is scaled to at most 2000 by 2000, saved as WEBP at
            // quality 90 into the cache folder, and the result is given to the reply box.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: // cropped image, compress it
                if (resultCode == RESULT_OK) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    // When the crop result has no URI nothing is compressed and the picker state
                    // is left as is, though the keyboard is still shown.
                    if (resultUri != null) {
                        try {
                            // The reply box is put into its in-progress state before the file is
                            // read and compressed.
                            commentlayout.pickerProgress();
                            File pickedFile = FileUtil.from(SubCmtActivity.this, resultUri);
                            // Compression runs on the IO scheduler and results come back on the
                            // main thread, because both callbacks touch the reply box views; the
                            // subscription is handed to addDisposable.
                            addDisposable(new Compressor.Builder(mActivity)
                                    .setMaxWidth(2000)
                                    .setMaxHeight(2000)
                                    .setQuality(90)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                                    .build()
                                    .compressToFileAsObservable(pickedFile)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<File>() {
                                        @Override
                                        public void accept(@NonNull File compressedFile) throws Exception {
                                            showCompressedImage(compressedFile);
                                        }

                                        public void showCompressedImage(@NonNull File file) throws Exception {
                                            commentlayout.pickerSuccess(file);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            showCompressError(throwable);
                                        }

                                        public void showCompressError(@NonNull Throwable throwable) throws Exception {
                                            commentlayout.pickerFailed();
                                            Utils.showToast(mActivity, "Thất bại. Vui lòng chọn lại ảnh!");
                                        }
                                    }));
                        } catch (IOException e) {
                            // Failing to read the cropped file ends the same way as a compression
                            // error: picker reset and a toast.
                            e.printStackTrace();
                            commentlayout.pickerFailed();
                            Utils.showToast(mActivity, "Thất bại. Vui lòng chọn lại ảnh!");
                        }
                    }
                    // Shown right after the compression starts, without waiting for it, so the
                    // user can keep typing the reply.
                    KeyboardUtils.showKeyboard(SubCmtActivity.this);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // On a crop error the cropper's own error message is shown to the user.
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Utils.showToast(SubCmtActivity.this, result.getError().getMessage());
                    commentlayout.pickerFailed();
                } else {
                    commentlayout.pickerFailed();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and adapter are detached and fields cleared after the base teardown, and the
        // state view is released.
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
        if (stateView != null) {
            stateView.release();
            stateView = null;
        }
    }
}
