/*
 * Presents a form for writing and sending a question. The user types a title and a description,
 * can tick boxes for forum posting, anonymity and NSFW, and can attach one image. The image is
 * picked, cropped, and compressed to WebP in the cache directory, and the resulting file Uri is
 * stored in imageUri. send() packs the form into a SendQuestion and passes it, with imageUri and
 * the NSFW flag, to the presenter. The presenter reports back through showLoading, hideLoading,
 * success, failed and error. Text changes, picker progress and picker results all toggle the send
 * button, so several paths decide whether it is enabled.
 */
package guu.vn.lily.ui.question.send;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import guu.vn.lily.R;
import guu.vn.lily.compress.Compressor;
import guu.vn.lily.compress.FileUtil;
import guu.vn.lily.emojion.EmojiconEditText;
import guu.vn.lily.mview.imageview.AdjustableImageView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.question.detail.QuestionDetailActivity;
import guu.vn.lily.utils.KeyboardUtils;
import guu.vn.lily.utils.PermissionChecker;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class SendQuestionActivity extends LilyBaseActivity<SendQuestionPresenter> implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, SendQuestionView {

    /**
     * PermissionChecker
     */
    private PermissionChecker permissionChecker;
    /**
     * Checked on every tap of the attach button; the picker opens only once both permissions are
     * held.
     */
    private String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.layout_attach)
    View layout_attach;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.question_anonymous_checkbox)
    CheckBox question_anonymous_checkbox;

    @BindView(R.id.question_post_forum)
    CheckBox question_post_forum;

    @BindView(R.id.question_add_send)
    TextView question_add_send;

    @BindView(R.id.question_spinner)
    Spinner question_spinner;

    @BindView(R.id.question_add_title)
    EmojiconEditText question_add_title;

    @BindView(R.id.question_add_des)
    EmojiconEditText question_add_des;

    @BindView(R.id.question_emoji_btn)
    ImageView question_emoji_btn;

    @BindView(R.id.question_attach_btn)
    ImageView question_attach_btn;

    @BindView(R.id.question_attach_remove)
    ImageView question_attach_remove;

    @BindView(R.id.progressBarAttach)
    View progressBarAttach;

    @BindView(R.id.question_add_attach)
    AdjustableImageView question_add_attach;

    @BindView(R.id.question_add_progressBar)
    View question_add_progressBar;

    @BindView(R.id.checkbox_nsfw)
    CheckBox checkbox_nsfw;

    @BindView(R.id.scrollView)
    ScrollView scrollView;


    /**
     * Points at the compressed image file once pickerSuccess runs, and is cleared by the remove
     * button. When null, send() passes no image.
     */
    Uri imageUri;
    /**
     * Read from the intent extras and copied into the request's payment_method; null when the
     * caller supplied no value.
     */
    String payMethod;

    public static final String PAY_LILY_POINT = "lily_point";
    public static final String PAY_LILY_WALLET = "lily_wallet";
    /**
     * Used as the extra key, so a caller must put the payment value under the key string
     * "lily_point". That key is the same text as PAY_LILY_POINT.
     */
    public static final String PAY_METHOD = PAY_LILY_POINT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_send_layout);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // The containsKey guard leaves payMethod null when the extra is missing.
            if(bundle.containsKey(PAY_METHOD)){
                payMethod = bundle.getString(PAY_METHOD);
            }
        }
        initView();
    }

    public void initView() {
        // The toolbar is looked up by id here; a missing toolbar just skips the support action
        // bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The activity registers itself as the listener for checkbox, text and click events; the
        // handlers below tell sources apart by view id.
        question_anonymous_checkbox.setOnCheckedChangeListener(this);
        question_post_forum.setOnCheckedChangeListener(this);
        question_add_title.addTextChangedListener(this);
        question_add_des.addTextChangedListener(this);
        question_add_send.setOnClickListener(this);
        question_attach_btn.setOnClickListener(this);
        question_attach_remove.setOnClickListener(this);
    }

    @Override
    public void showLoading() {
        question_add_progressBar.setVisibility(View.VISIBLE);
        question_add_send.setEnabled(false);
        question_attach_btn.setEnabled(false);
        question_anonymous_checkbox.setEnabled(false);
        question_post_forum.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        question_add_progressBar.setVisibility(View.GONE);
        question_add_send.setEnabled(true);
        question_attach_btn.setEnabled(true);
        question_anonymous_checkbox.setEnabled(true);
        question_post_forum.setEnabled(true);
    }

    @Override
    public void success(SendQuestionResult data) {
        Intent intent = new Intent(SendQuestionActivity.this, QuestionDetailActivity.class);
        intent.putExtra("detail", data.question_info);
        startActivity(intent);
        Intent resultIntent = new Intent();
        if (getParent() == null) {
            setResult(RESULT_OK, resultIntent);
        } else {
            getParent().setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        Utils.showToast(this, String.format("Gửi câu hỏi thất bại! %s:%s", meta.code, meta.message));
    }

    @Override
    public void error() {
        hideLoading();
        Utils.showToast(this, "Vui lòng thử lại!");
    }

    @Override
    protected SendQuestionPresenter createPresenter() {
        return new SendQuestionPresenter(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the forum box changes visibility. Unchecking it hides the anonymity box but leaves
        // that box's checked state alone, and send() reads that state either way.
        if (buttonView.getId() == R.id.question_post_forum) {
            question_anonymous_checkbox.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_add_send:
                send();
                break;
            case R.id.question_attach_btn:
                KeyboardUtils.hideKeyboard(SendQuestionActivity.this);
                // A new checker is created on every tap. onRequestPermissionsResult relies on this
                // field having been set here before the request went out.
                permissionChecker = new PermissionChecker(this);
                if (permissionChecker.isLackPermissions(requiredPermissions)) {
                    permissionChecker.requestPermissions();
                } else {
                    CropImage.startPickImageActivity(this);
                }
                break;
            case R.id.question_attach_remove:
                // Clearing the Uri means the next send() passes null, so no image goes with the
                // question. Re-enabling the attach button allows a new pick.
                imageUri = null;
                question_attach_btn.setEnabled(true);
                layout_attach.setVisibility(View.GONE);
                question_add_attach.setImageDrawable(null);
                break;
        }
    }

    public void send() {
        KeyboardUtils.hideKeyboard(SendQuestionActivity.this);
        // A new request object is built on every send, so nothing carries over from an earlier
        // attempt.
        SendQuestion question = new SendQuestion();
        question.setTitle(question_add_title.getText().toString());
        question.setDescription(question_add_des.getText().toString());
        question.setAccess_token(getGuu_token());
        question.setCategory_seoname("san-phu-khoa");

        // Each checkbox is encoded as 1 or 0. The NSFW flag goes to the presenter separately, as
        // the string "1" or "0".
        question.setPost_forum(question_post_forum.isChecked() ? 1 : 0);
        question.setIs_anonymous(question_anonymous_checkbox.isChecked() ? 1 : 0);
        question.setAsk_bot(1);
        question.setPayment_method(payMethod);

        mvpPresenter.sendQuestion(question, imageUri, checkbox_nsfw.isChecked() ? "1" : "0", getGuu_token());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields are checked whichever one changed. For example, title "a" with an empty
        // description disables the button, and typing one character into the description then
        // enables it.
        if (!TextUtils.isEmpty(question_add_des.getText().toString()) && !TextUtils.isEmpty(question_add_title.getText().toString()))
            question_add_send.setEnabled(true);
        else
            question_add_send.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Any focused view other than the description is treated as the title.
            if (v.getId() == R.id.question_add_des) focusEditText(question_add_des);
            else focusEditText(question_add_title);
        }
    }

    private void focusEditText(EmojiconEditText editText) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only request code 0 is handled. A grant opens the image picker right away; a denial
            // shows the retry toast through pickerFailed.
            case 0:
                if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
                    CropImage.startPickImageActivity(this);
                } else {
                    pickerFailed();
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // This local variable shadows the field. The field changes only after
                    // compression succeeds, so a cancelled crop keeps any earlier attachment Uri.
                    Uri imageUri = CropImage.getPickImageResultUri(this, data);
                    // Crops with guidelines shown, no initial padding, and output quality 100; the
                    // size and quality limits are applied by the compression step below.
                    CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setInitialCropWindowPaddingRatio(0).setOutputCompressQuality(100).start(this);
                } else {
                    pickerFailed();
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    if (resultUri != null) {
                        try {
                            // Switches the UI into its busy state before the file copy, so a
                            // failure in either the copy or the compression can reset it through
                            // pickerFailed.
                            pickerProgress();
                            // Can throw IOException, which the catch below turns into
                            // pickerFailed.
                            File croppedImageFile = FileUtil.from(this, resultUri);
                            // Scales the image to fit within 2000 by 2000, encodes it as WebP at
                            // quality 90 into the cache directory, and runs on the io scheduler.
                            // Results come back on the main thread because both callbacks update
                            // views.
                            addDisposable(new Compressor.Builder(mActivity)
                                    .setMaxWidth(2000.0f)
                                    .setMaxHeight(2000.0f)
                                    .setQuality(90)
                                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                    .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                                    .build()
                                    .compressToFileAsObservable(croppedImageFile)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                            // The Consumer is untyped, so the emitted value is
                                            // cast to File before it reaches pickerSuccess.
                                            onSuccess((File) o);
                                        }

                                        public void onSuccess(@io.reactivex.annotations.NonNull File file) throws Exception {
                                            pickerSuccess(file);
                                        }
                                    }, new Consumer() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                                            onError((Throwable) o);
                                        }

                                        public void onError(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                                            pickerFailed();
                                        }
                                    }));
                        } catch (IOException e) {
                            e.printStackTrace();
                            pickerFailed();
                        }
                    }
                    // The keyboard is shown after any successful crop result, even while
                    // compression is still running.
                    KeyboardUtils.showKeyboard(this);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    pickerFailed();
                } else {
                    pickerFailed();
                }
                break;
        }
    }

    /**
     * Shows the attachment area with its spinner and hides the remove button, so the image cannot
     * be removed mid-compression. Send and attach stay disabled until a result arrives.
     */
    public void pickerProgress() {
        question_add_send.setEnabled(false);
        question_attach_btn.setEnabled(false);
        layout_attach.setVisibility(View.VISIBLE);
        progressBarAttach.setVisibility(View.VISIBLE);
        question_attach_remove.setVisibility(View.GONE);
    }

    /**
     * Disables send even when both text fields are filled; the next text change re-enables it. The
     * attach button is re-enabled so the user can pick again.
     */
    public void pickerFailed() {
        Utils.showToast(mActivity, "Vui lòng chọn lại ảnh!");
        question_add_send.setEnabled(false);
        question_attach_btn.setEnabled(true);
        layout_attach.setVisibility(View.GONE);
        progressBarAttach.setVisibility(View.GONE);
        question_attach_remove.setVisibility(View.GONE);
    }

    /**
     * Stores the compressed file's Uri for send() and shows it as a full decoded bitmap preview.
     * Send is re-enabled only if both text fields hold text. The attach button stays disabled
     * until the remove button is used.
     */
    public void pickerSuccess(File file) {
        imageUri = Uri.fromFile(file);
        progressBarAttach.setVisibility(View.GONE);
        question_attach_remove.setVisibility(View.VISIBLE);
        question_add_attach.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        String title = question_add_title.getText().toString();
        String des = question_add_des.getText().toString();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(des)) question_add_send.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it reports the same result as
            // the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        if (getParent() == null) {
            setResult(RESULT_OK, resultIntent);
        } else {
            getParent().setResult(RESULT_OK, resultIntent);
        }
        super.onBackPressed();
        finish();
    }
}
