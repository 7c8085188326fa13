/*
 * Runs the screen for writing a new community topic. The category list arrives in the launching
 * intent. The user fills in a title and description, picks a category, and can add a poll, add one
 * image and set anonymous and NSFW flags. An attached image goes through the picker, then the
 * cropper, then compression in the background, and only the compressed file's URI is kept in
 * attachUri. post() checks the input and hands a TopicAdd to AddPresenter. The presenter reports
 * back through the MessageView callbacks: success opens the new topic, while failed and error
 * unlock the form again.
 */
package guu.vn.lily.ui.communities.add;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.compress.Compressor;
import guu.vn.lily.compress.FileUtil;
import guu.vn.lily.emojion.EmojiconEditText;
import guu.vn.lily.emojion.action.EmojIconActions;
import guu.vn.lily.mview.imageview.AdjustableImageView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.communities.category.Category;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;
import guu.vn.lily.ui.communities.entries.TopicAdd;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.KeyboardUtils;
import guu.vn.lily.utils.PermissionChecker;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.MessageView;

public class TopicAddActivity extends LilyBaseActivity<AddPresenter> implements MessageView,
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Intent extra key for the index of the category to preselect, counted within the list as
	 * passed in, before the placeholder is added.
	 */
	public static final String MENU_INDEX = "menuindex";
	/**
	 * Intent extra key for the parcelable list of categories.
	 */
	public static final String MENU_EXTRAS = "menutopic";
	/**
	 * Preference key set to true once a topic has been created.
	 */
	public static final String IS_ADDED = "topic_added";
	@BindView(R.id.rootView) View rootView;
	@BindView(R.id.scrollView) ScrollView scrollView;
	@BindView(R.id.topic_add_send) TextView topic_add_send;
	@BindView(R.id.topic_add_progressBar) View topic_add_progressBar;
	@BindView(R.id.topic_add_blur) View topic_add_blur;

	@BindView(R.id.topic_add_avatar) ImageView topic_add_avatar;
	@BindView(R.id.topic_add_name) TextView topic_add_name;
	@BindView(R.id.topic_add_title) EmojiconEditText topic_add_title;
	@BindView(R.id.topic_add_des) EmojiconEditText topic_add_des;

	@BindView(R.id.topic_add_poll_layout) PollAddLayout topic_add_poll_layout;
	@BindView(R.id.layout_attach) View layout_attach;
	@BindView(R.id.topic_add_attach) AdjustableImageView topic_add_attach;
	@BindView(R.id.topic_attach_remove) ImageView topic_attach_remove;
	@BindView(R.id.topic_attach_btn) ImageView topic_attach_btn;
	@BindView(R.id.progressBarAttach) View progressBarAttach;

	@BindView(R.id.topic_spinner) Spinner topic_spinner;
	@BindView(R.id.topic_add_checkbox) CheckBox topic_add_checkbox;
	@BindView(R.id.checkbox_nsfw) CheckBox checkbox_nsfw;
	@BindView(R.id.topic_poll_add_chart) TextView topic_poll_add_chart;
	@BindView(R.id.topic_emoji_btn) ImageView topic_emoji_btn;

	@BindString(R.string.topic_add_chart) String add_chart;
	@BindString(R.string.topic_add_option) String add_option;

	SpinnerCategoryAdapter categoryAdapter;
	private ArrayList<Category> categories;
	/**
	 * Both permissions must be granted before the image picker is opened.
	 */
	private String[] requiredPermissions = new String[]{
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	private PermissionChecker permissionChecker;
	/**
	 * Stays -1 when no index is passed, so the spinner falls back to the placeholder at position
	 * 0.
	 */
	int selectedIndex = -1;
	EmojIconActions emojIconActions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_add_layout);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			categories = bundle.getParcelableArrayList(MENU_EXTRAS);
			if (bundle.containsKey(MENU_INDEX)) {
				selectedIndex = bundle.getInt(MENU_INDEX);
			}
			// A placeholder is inserted at position 0, which shifts every real category up by one.
			// post() treats position 0 as "no category chosen".
			categories.add(0, new Category(getString(R.string.add_category)));
		}
		initView();
	}

	public void initView() {
		initToolBar(getString(R.string.topic_add_topic));
		categoryAdapter = new SpinnerCategoryAdapter(this);
		categoryAdapter.update(categories);
		topic_spinner.setAdapter(categoryAdapter);
		topic_spinner.setOnItemSelectedListener(this);
		// The +1 makes up for the placeholder. For example, MENU_INDEX 2 selects spinner position
		// 3, which is the third category as passed in. The default of -1 selects the placeholder
		// at position 0.
		topic_spinner.setSelection(selectedIndex + 1);

		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_chart_bar_grey);
		topic_poll_add_chart.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// When the poll layout is hidden, the poll button goes back to its "add chart" text and
		// icon, undoing the change made on its first tap in onClick.
		topic_add_poll_layout.onHide(new IAction() {
			@Override
			public void perform() {
				topic_poll_add_chart.setText(add_chart);
				Drawable drawable = ContextCompat.getDrawable(TopicAddActivity.this, R.drawable.ic_chart_bar_grey);
				topic_poll_add_chart.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			}
		});
		topic_add_title.setOnFocusChangeListener(this);
		topic_add_des.setOnFocusChangeListener(this);
		if (!TextUtils.isEmpty(getAvatar())) {
			Picasso.with(this)
					.load(getAvatar())
					.into(topic_add_avatar);
		}
		topic_add_name.setText(getName());
		topic_add_checkbox.setOnCheckedChangeListener(this);
		topic_add_send.setOnClickListener(this);
		topic_attach_btn.setOnClickListener(this);
		topic_attach_remove.setOnClickListener(this);
		topic_poll_add_chart.setOnClickListener(this);
	}

	@Override
	protected AddPresenter createPresenter() {
		return new AddPresenter(this);
	}

	@Override
	public void showLoading() {
		topic_add_progressBar.setVisibility(View.VISIBLE);
		topic_add_blur.setVisibility(View.VISIBLE);
		topic_add_send.setEnabled(false);
		topic_attach_btn.setEnabled(false);
		topic_add_checkbox.setEnabled(false);
		topic_poll_add_chart.setEnabled(false);
	}

	@Override
	public void hideLoading() {
		topic_add_progressBar.setVisibility(View.GONE);
		topic_add_blur.setVisibility(View.GONE);
		topic_add_send.setEnabled(true);
		topic_attach_btn.setEnabled(true);
		topic_add_checkbox.setEnabled(true);
		topic_poll_add_chart.setEnabled(true);
	}

	@Override
	public void success(String topicid) {
		LilyApplication.getAppPrefs().save(IS_ADDED, true);
		Intent intent = new Intent(this, TopicDetailActivity.class);
		intent.putExtra("topicid", topicid);
		startActivity(intent);
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void failed(Meta meta) {
		// Re-enables the form so the user can edit and send again, then shows the server's code
		// and message.
		hideLoading();
		Utils.showToastLong(this, String.format("%s: %s", meta.code, meta.message));
	}

	@Override
	public void error() {
		hideLoading();
		Utils.showToast(this, getString(R.string.error_request_failed));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topic_add_send:
				post();
				break;
			case R.id.topic_attach_btn:
				KeyboardUtils.hideKeyboard(this);
				// A new checker is made on each tap. onRequestPermissionsResult later reads this
				// same instance.
				permissionChecker = new PermissionChecker(this);
				// If a permission is missing, the picker opens only after the grant, in
				// onRequestPermissionsResult. Otherwise it opens at once.
				if (permissionChecker.isLackPermissions(requiredPermissions))
					permissionChecker.requestPermissions();
				else CropImage.startPickImageActivity(this);
				break;
			case R.id.topic_attach_remove:
				// Clearing attachUri means post() sends no image. Attach is re-enabled because it
				// stays disabled for as long as an image is attached.
				attachUri = null;
				topic_attach_btn.setEnabled(true);
				layout_attach.setVisibility(View.GONE);
				topic_add_attach.setImageDrawable(null);
				break;
			case R.id.topic_poll_add_chart:
				// The first tap shows the poll layout and turns this button into "add option".
				// Later taps each add one more option.
				if (topic_add_poll_layout.getVisibility() == View.VISIBLE) {
					topic_add_poll_layout.addNew();
				} else {
					topic_add_poll_layout.show();
					Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_plus);
					topic_poll_add_chart.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					topic_poll_add_chart.setText(add_option);
				}
				// The scroll is posted so it runs after the new layout pass and reaches the newly
				// shown content at the bottom.
				scrollView.post(new Runnable() {
					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus, the emoji keyboard is pointed at whichever field gained focus. On losing
		// focus, an empty field gets an error mark. Any view other than the description is treated
		// as the title.
		if (hasFocus) {
			//True is focused
			if (v.getId() == R.id.topic_add_des) initEmojiActions(topic_add_des);
			else initEmojiActions(topic_add_title);
		} else {
			//False is not focused
			if (v.getId() == R.id.topic_add_des) {
				if (TextUtils.isEmpty(topic_add_des.getText().toString()))
					topic_add_des.setError("Nội dung không được để trống!");
			} else {
				if (TextUtils.isEmpty(topic_add_title.getText().toString()))
					topic_add_title.setError("Tiêu đề không được để trống!");
			}

		}
	}

	private void initEmojiActions(EmojiconEditText e) {
		// EmojIconActions is built lazily on the first focus. After that, the same instance is
		// only moved to the newly focused field.
		if (emojIconActions == null) {
			emojIconActions = new EmojIconActions(this, rootView, e, topic_emoji_btn);
			emojIconActions.initialize();
			emojIconActions.setKeyboardListener(new EmojIconActions.KeyboardListener() {
				@Override
				public void onKeyboardOpen() {
					Log.e("Keyboard", "open");
				}

				@Override
				public void onKeyboardClose() {
					Log.e("Keyboard", "close");
				}
			});
		}
		else emojIconActions.changeEdittext(e);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Keeps the adapter's selected position in step with the spinner. post() reads that
		// position back through getSelected().
		categoryAdapter.setSelected(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When anonymous is checked, the default avatar and the anonymous name are shown.
		// Unchecking restores the user's own name and, if one is set, the user's avatar.
		if (isChecked) {
			topic_add_name.setText(getString(R.string.topic_anonymous));
			Picasso.with(this)
					.load(R.drawable.ava_default)
					.into(topic_add_avatar);
		} else {
			if (!TextUtils.isEmpty(getAvatar())) {
				Picasso.with(this)
						.load(getAvatar())
						.into(topic_add_avatar);
			}
			topic_add_name.setText(getName());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			// Only request code 0 is handled here. The picker opens only if every requested
			// permission was granted.
			case 0: {
				if (permissionChecker.hasAllPermissionsGranted(grantResults)) {
					CropImage.startPickImageActivity(this);
				} else {
					pickerFailed();
				}
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE: {
				if (resultCode == RESULT_OK) {
					// A picked image goes straight into the cropper with guidelines on, no initial
					// padding and full output quality. Compression happens later, after cropping.
					CropImage.activity(CropImage.getPickImageResultUri(this, data))
							.setGuidelines(CropImageView.Guidelines.ON)
							.setInitialCropWindowPaddingRatio(0)
							.setOutputCompressQuality(100)
							.start(this);
				} else pickerFailed();
			}
			break;
			case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE: {
				if (resultCode == RESULT_OK) {
					CropImage.ActivityResult result = CropImage.getActivityResult(data);
					Uri resultUri = result.getUri();
					if (resultUri != null) {
						try {
							// Send and attach stay disabled from here until pickerSuccess or
							// pickerFailed runs.
							pickerProgress();
							// The cropped image is copied to a File first, because the compressor
							// works on files.
							File upload = FileUtil.from(this, resultUri);
							// Compresses to WEBP at quality 90, with a maximum of 2000x2000, into
							// the cache directory. The work runs on the io scheduler and the
							// result is delivered on the main thread so the views can be updated.
							// The subscription is registered through addDisposable.
							addDisposable(new Compressor.Builder(mActivity)
									.setMaxWidth(2000)
									.setMaxHeight(2000)
									.setQuality(90)
									.setCompressFormat(Bitmap.CompressFormat.WEBP)
									.setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
									.build()
									.compressToFileAsObservable(upload)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Consumer<File>() {
										@Override
										public void accept(@io.reactivex.annotations.NonNull File file) throws Exception {
											pickerSuccess(file);
										}
									}, new Consumer<Throwable>() {
										@Override
										public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
											pickerFailed();
										}
									}));
						} catch (IOException e) {
							e.printStackTrace();
							pickerFailed();
						}
					}
					// Runs whenever the crop succeeded, without waiting for the background
					// compression to finish.
					KeyboardUtils.showKeyboard(this);
				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					pickerFailed();
				} else {
					pickerFailed();
				}
			}
			break;
		}
	}

	/**
	 * URI of the compressed image to upload, or null when nothing is attached. It is set only in
	 * pickerSuccess and cleared by the remove button.
	 */
	Uri attachUri;

	public void pickerProgress() {
		// Disabling send here stops post() from running while attachUri does not yet hold the new
		// image.
		topic_add_send.setEnabled(false);
		topic_attach_btn.setEnabled(false);
		layout_attach.setVisibility(View.VISIBLE);
		progressBarAttach.setVisibility(View.VISIBLE);
		topic_attach_remove.setVisibility(View.GONE);
	}

	/**
	 * Hides the attachment area and re-enables attach for another pick. Send is enabled again.
	 */
	public void pickerFailed() {
		Utils.showToast(mActivity, "Vui lòng chọn lại ảnh!");
		topic_add_send.setEnabled(true);
		topic_attach_btn.setEnabled(true);
		layout_attach.setVisibility(View.GONE);
		progressBarAttach.setVisibility(View.GONE);
		topic_attach_remove.setVisibility(View.GONE);
	}

	/**
	 * The preview is decoded from the compressed file. Attach stays disabled, so only one image
	 * can be attached until it is removed.
	 */
	public void pickerSuccess(File file) {
		attachUri = Uri.fromFile(file);
		progressBarAttach.setVisibility(View.GONE);
		topic_attach_remove.setVisibility(View.VISIBLE);
		topic_add_attach.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		// Send is enabled again; post() checks that title and description are filled.
		topic_add_send.setEnabled(true);
	}

	public void post() {
		KeyboardUtils.hideKeyboard(this);
		String topic_title = topic_add_title.getText().toString();
		String topic_des = topic_add_des.getText().toString();
		boolean hasErr = false;
		// All three checks run without returning early, so every problem is flagged in one pass.
		// The title is checked after the description, so the title ends up with focus when both
		// are empty.
		if (TextUtils.isEmpty(topic_des)) {
			topic_add_des.requestFocus();
			topic_add_des.setError("Nội dung không được bỏ trống!");
			hasErr = true;
		}
		if (TextUtils.isEmpty(topic_title)) {
			topic_add_title.requestFocus();
			topic_add_title.setError("Tiêu đề không được bỏ trống!");
			hasErr = true;
		}
		// Position 0 is the placeholder inserted in onCreate, so it means no category was chosen.
		if (categoryAdapter.getSelected() == 0) {
			Utils.showToast(this, "Vui chọn chuyên mục!");
			topic_spinner.performClick();
			hasErr = true;
		}
		if (hasErr) return;
		TopicAdd topic = new TopicAdd();
		// The adapter was filled from this same list, so the spinner position indexes it directly,
		// placeholder included.
		topic.setCategory_seoname(categories.get(categoryAdapter.getSelected()).getSeoname());
		String[] options = topic_add_poll_layout.getOptions();
		// Poll options are set only when the poll layout returns some.
		if (options != null) {
			topic.setPoll_options(options);
		}
		topic.setAccess_token(getGuu_token());
		topic.setIs_anonymous(topic_add_checkbox.isChecked() ? 1 : 0);
		topic.setTitle(topic_title);
		topic.setDescription(topic_des);
		getFireBase().logEvent("new_topic", null);
		// The NSFW flag goes to the presenter as the string "1" or "0", while the anonymous flag
		// goes on the topic as an int. The token is sent both on the topic and as its own
		// argument.
		mvpPresenter.addTopic(topic,
				attachUri,
				checkbox_nsfw.isChecked() ? "1" : "0",
				getGuu_token());
	}
}
