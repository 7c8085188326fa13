/*
 * Lets the user write or edit one diary entry: a free-text note plus options picked per category.
 * The options appear in a list, or as a compact preview row while the keyboard is up. onCreate
 * reads the launch extras, sets a date subtitle and asks DiaryPresenter for the categories, which
 * come back through showOption and, for an existing entry, showNoteExists. The save item turns the
 * note and the selections in cateList into JSON and hands the entry to the presenter to store or
 * delete. The presenter's answer (success, deleted, failed or error) ends the screen.
 */
package guu.vn.lily.ui.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.DividerItemDecoration;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.diary.entry.DiaryCate;
import guu.vn.lily.ui.diary.entry.DiaryOption;
import guu.vn.lily.ui.diary.option.DiaryNewAdapter;
import guu.vn.lily.ui.diary.option.DiaryOptionPreAdapter;
import guu.vn.lily.ui.diary.option.DiaryOptionSelectDialog;
import guu.vn.lily.utils.KeyboardUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryNewActivity extends LilyBaseActivity<DiaryPresenter>
        implements DiaryView, DiaryOptionSelectDialog.SelectedCallback {

	/**
	 * Extra keys read in onCreate; only the first one found, checked in the order DATE, DIARY_NOF,
	 * DIARY, takes effect.
	 */
	public static final String DIARY = "diary";
	public static final String DIARY_NOF = "intent_id";
	public static final String DATE = "date";
	/**
	 * Date in yyyy-MM-dd form from the DATE extra; when set it names the subtitle and becomes the
	 * date of a newly created entry.
	 */
	String diaryDate;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.diary_new_edittext)
	EditText diary_new_edittext;
	@BindView(R.id.diary_recyclerView)
	RecyclerView diary_recyclerView;
	@BindView(R.id.wrap_recyclerView)
	RecyclerView wrap_recyclerView;
	@BindView(R.id.layout_wrap_preview)
	View layout_wrap_preview;
	@BindView(R.id.text_placeholder)
	TextView text_placeholder;
	ActionBar actionBar;
	SweetAlertDialog loadingDialog;
	/**
	 * Categories with their options' selected flags; save reads the selections from here, so
	 * showOption and onFinishSelect must keep it current.
	 */
	ArrayList<DiaryCate> cateList;
	/**
	 * Entry being edited, or null for a new one; save creates it on first use.
	 */
	Diary diary;
	DiaryOptionPreAdapter previewAdapter;
	DiaryNewAdapter cateAdapter;
	/**
	 * Set by the DIARY_NOF extra; when true every exit starts MainActivity instead of returning a
	 * result to the caller.
	 */
	boolean returnsToMain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_new);
		initView();

		diary = null;
		cateList = new ArrayList<>();

		// Because of the else-if chain, an intent carrying both DATE and DIARY opens a blank entry
		// for that date rather than the given diary.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(DATE)) {
				diaryDate = extras.getString(DATE);
			}
			else if (extras.containsKey(DIARY_NOF)) {
				returnsToMain = true;
			}
			else if (extras.containsKey(DIARY)) {
				diary = extras.getParcelable(DIARY);
			}
		}

		//set subtitle
		if (actionBar != null) {
			// The stored yyyy-MM-dd date is shown as day plus month name; with neither a date nor
			// an entry the current time is used, and a string that fails to parse leaves the
			// subtitle unset.
			SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMMM", Locale.getDefault());
			try {
				SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				long date = System.currentTimeMillis();
				if (!TextUtils.isEmpty(diaryDate)) {
					date = parser.parse(diaryDate).getTime();
				}
				else if (diary != null) {
					date = parser.parse(diary.getDate()).getTime();
				}
				actionBar.setSubtitle(displayFormat.format(date));
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// With a non-null diary the presenter also marks its saved options and sends its note back
		// before calling showOption.
		mvpPresenter.getOption(this, diary);
	}

	private void initView() {

		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(getString(R.string.diary_new));
		}

		layout_wrap_preview.setVisibility(View.VISIBLE);

		diary_recyclerView.setNestedScrollingEnabled(false);
		diary_recyclerView.addItemDecoration(new DividerItemDecoration(this));
		// Tapping a category opens a selection dialog for it; this activity implements the
		// dialog's SelectedCallback, whose onFinishSelect merges the edited category back by id.
		cateAdapter = new DiaryNewAdapter(new OnItemClickListeners() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder viewHolder, Object o, int position) {
				openCateDialog(viewHolder, (DiaryCate) o, position);
			}

			public void openCateDialog(RecyclerView.ViewHolder viewHolder, DiaryCate items, int position) {
				DiaryOptionSelectDialog dialog = DiaryOptionSelectDialog.instance(items);
				dialog.show(DiaryNewActivity.this.getFragmentManager(), null);
			}
		});
		diary_recyclerView.setAdapter(cateAdapter);

		previewAdapter = new DiaryOptionPreAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// The reversed horizontal layout puts the first preview item at the end of the row; the
		// row is disabled because it only displays the selections.
		layoutManager.setReverseLayout(true);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		wrap_recyclerView.setLayoutManager(layoutManager);
		wrap_recyclerView.setAdapter(previewAdapter);
		wrap_recyclerView.setEnabled(false);

		// Tapping the placeholder dismisses the keyboard, which through the layout listener brings
		// the category list back.
		text_placeholder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyboardUtils.hideKeyboard(DiaryNewActivity.this);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.diary_new, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_save:
				try {
					// Key "6" holds the note, each other key a category id mapped to its selected
					// option ids, and "phase" is always 0. Example: note "hi" with options 5 and 7
					// chosen in category 2 gives {"6":"hi","2":[5,7],"phase":0}; categories with
					// no selection are left out.
					String note = diary_new_edittext.getText().toString();
					JSONObject json = new JSONObject();
					json.put(String.valueOf(6), note);
					boolean hasSelected = false;
					for (DiaryCate cate : cateList) {
						JSONArray array = new JSONArray();
						for (DiaryOption m : cate.getOptions()) {
							if (m.isSelected()) {
								array.put(m.getId());
								hasSelected = true;
							}
						}
						if (array.length() > 0) {
							json.put(String.valueOf(cate.getId()), array);
						}
					}
					json.put("phase", 0);

					// An entry is empty when no option is selected and the note is empty; saving
					// an empty entry deletes an existing one, and for a new one nothing is stored
					// and only the loading dialog is closed.
					if (hasSelected || (!TextUtils.isEmpty(note))) {
						if (diary == null) {
							diary = new Diary();
							// A new entry starts as local-only; without a DATE extra its date
							// comes from the current time.
							diary.setIs_synced(Diary.Sync_Local);
							if (TextUtils.isEmpty(diaryDate))
								diary.setDateTimemillis(System.currentTimeMillis());
							else
								diary.setDate(diaryDate);
							diary.setGuu_id(getGuu_id());
							diary.setJson_data(json.toString());
						}
						else {
							diary.setJson_data(json.toString());
							// Editing resets the sync flag to local, so the entry counts as
							// changed until the server reply sets it to synced.
							diary.setIs_synced(Diary.Sync_Local);
						}

						getFireBase().logEvent("write_diary", null);

						mvpPresenter.updateDiary(LilyApplication.getDatabaseManager(), diary, getGuu_token());

					}
					else {
						if (diary != null) {
							mvpPresenter.deleteDiary(LilyApplication.getDatabaseManager(), diary, getGuu_token());
						}
						else {
							hideLoading();
						}
					}
				}
				catch (JSONException e) {
					// A JSON failure while building the payload skips saving and only closes the
					// loading dialog.
					e.printStackTrace();
					hideLoading();
				}
				return true;

			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showLoading() {
		// The progress dialog is created once and reused; it cannot be cancelled, so it stays
		// until hideLoading or onDestroy closes it.
		if (loadingDialog == null) {
			loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.saving));
			loadingDialog.setCancelable(false);
		}

		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void success(Diary data) {
		hideLoading();

		// Unless the screen was opened with DIARY_NOF, the saved entry's local id goes back under
		// "id" in the launching intent with RESULT_OK.
		if (returnsToMain) {
			startActivity(new Intent(this, MainActivity.class));
		}
		else {
			Intent intentResult = getIntent();
			intentResult.putExtra("id", data.getId());
			setResult(Activity.RESULT_OK, intentResult);
			finish();
		}

		finish();
	}

	@Override
	public void failed(Meta meta) {
		// A failed save leaves through onBackPressed, so the caller gets RESULT_CANCELED or
		// MainActivity opens.
		hideLoading();
		onBackPressed();
	}

	@Override
	public void deleted() {
		hideLoading();

		if (returnsToMain) {
			startActivity(new Intent(this, MainActivity.class));
		}
		else {
			Intent intentResult = getIntent();
			// Deletion is reported with "id" set to -1 and RESULT_OK.
			intentResult.putExtra("id", -1);
			setResult(Activity.RESULT_OK, intentResult);
			finish();
		}

		finish();
	}

	@Override
	public void error() {
		hideLoading();
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always ends this screen: with DIARY_NOF it opens MainActivity, otherwise it reports
		// RESULT_CANCELED with the launching intent.
		if (returnsToMain) {
			startActivity(new Intent(this, MainActivity.class));
		}
		else {
			setResult(Activity.RESULT_CANCELED, getIntent());
		}
		finish();
	}

	@Override
	public void showNoteExists(String note) {
		// A stored note may hold line breaks as the two characters backslash and n; they become
		// real newlines, and the cursor moves to the end.
		diary_new_edittext.setText(note.replace("\\n", "\n"));
		diary_new_edittext.setSelection(diary_new_edittext.getText().length());
	}

	@Override
	public void showOption(ArrayList<DiaryCate> cates) {
		if (cateList == null) {
			cateList = new ArrayList<>();
		}

		// The contents are replaced in place, so save and onFinishSelect work on the same list
		// object that was passed to the adapter.
		cateList.clear();
		cateList.addAll(cates);
		cateAdapter.setNewData(cateList);
	}

	@Override
	public void onFinishSelect(DiaryCate data) {
		if (cateList != null) {
			// Every category with the edited one's id is replaced and its row redrawn; an id not
			// in the list changes nothing.
			for (int i = 0; i < cateList.size(); i++) {
				if (cateList.get(i).getId() == data.getId()) {
					cateList.set(i, data);
					cateAdapter.notifyItemChanged(i);
				}
			}
		}
	}

	@Override
	protected DiaryPresenter createPresenter() {
		return new DiaryPresenter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attaching on each resume adds the listener only once, because attachKeyboardListeners
		// returns early when it is already registered.
		attachKeyboardListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideLoading();
		if (keyboardListenersAttached) {
			// removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older devices need
			// removeGlobalOnLayoutListener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
			}
			else {
				rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
			}
		}
	}

	/**
	 * Detects the soft keyboard from changes in the window's visible height. The first layout only
	 * records it; a drop of more than keyboardThreshold pixels counts as shown and a rise of more
	 * than that as hidden. Example: 1800 then 1000 gives 1800 > 1150, so onShowKeyboard gets the
	 * root height minus the visible bottom; changes of 150 or less are ignored.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		private int previousHeight;
		private final Rect visibleFrame = new Rect();
		private int keyboardThreshold = 150;

		@Override
		public void onGlobalLayout() {
			if (rootView == null) return;

			rootView.getWindowVisibleDisplayFrame(visibleFrame);
			int heightDiff;
			int currentHeight = visibleFrame.height();
			if (previousHeight != 0) {
				if (previousHeight > currentHeight + keyboardThreshold) {
					heightDiff = rootView.getHeight() - visibleFrame.bottom;
					onShowKeyboard(heightDiff);
				}
				else if (previousHeight + keyboardThreshold < currentHeight) {
					onHideKeyboard();
				}
			}
			// Recorded after every layout so the next comparison uses the latest frame, not the
			// first one.
			previousHeight = currentHeight;
		}
	};
	/**
	 * Guards against adding the listener twice and tells onDestroy whether there is one to remove.
	 */
	private boolean keyboardListenersAttached = false;
	private View rootView;

	protected void onShowKeyboard(int keyboardSize) {
		// While the keyboard is up the category list is hidden and the preview row shows every
		// selected option across all categories, or the placeholder text when none is selected.
		if (cateList != null) {
			ArrayList<DiaryOption> selectList = new ArrayList<>();
			for (DiaryCate cate : cateList) {
				for (DiaryOption option : cate.getOptions()) {
					if (option.isSelected()) {
						selectList.add(option);
					}
				}
			}

			if (selectList.size() == 0) {
				text_placeholder.setText(getString(R.string.diary_activitiy));
				previewAdapter.clear();
			}
			else {
				text_placeholder.setText(null);
				previewAdapter.setNewData(selectList);
			}

			diary_recyclerView.setVisibility(View.GONE);
			layout_wrap_preview.setVisibility(View.VISIBLE);
		}
	}

	protected void onHideKeyboard() {
		diary_recyclerView.setVisibility(View.VISIBLE);
		layout_wrap_preview.setVisibility(View.GONE);
	}

	/**
	 * rootView is kept so the listener can read its visible frame and onDestroy can unregister it.
	 */
	protected void attachKeyboardListeners(View rootView) {
		if (keyboardListenersAttached) {
			return;
		}
		this.rootView = rootView;
		this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
		keyboardListenersAttached = true;
	}

	protected void attachKeyboardListeners() {
		attachKeyboardListeners(getWindow().getDecorView());
	}
}
