/*
 * Lets the user change app settings: language, app lock, theme, backup, smart or custom cycle
 * lengths, and pregnancy mode with a due date or last-period date. onCreate binds the views, loads
 * the user and the date format, then initView shows either the pregnancy layout or the period
 * layout, based on the user's stored PregnancyConfig. Pregnancy and language changes go to the
 * server through AuthLily with RxJava; the work runs on the io scheduler and the results are
 * applied on the main thread. A failed pregnancy call falls back to dates computed locally. Cycle
 * picks are written to the SettingObject session at once, but the smart-cycle flag is saved only
 * in onBackPressed, which also reports changes through setResult.
 */
package guu.vn.lily.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.base.BaseActivity;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.mview.edittext.ClickToSelectEditText;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.calendar.edit.PeriodResponse;
import guu.vn.lily.ui.login.config.PeriodConfigFragment;
import guu.vn.lily.ui.menu.ChangeLanguageEvents;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.ui.pregnancy.health.PregnancyResponse;
import guu.vn.lily.ui.setting.language.ConfigUpdateResponse;
import guu.vn.lily.ui.setting.theme.ThemeActivity;
import guu.vn.lily.utils.LogUtils;
import guu.vn.lily.utils.SupportDatePickerDialog;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SettingActivity extends BaseActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView toolbar_title;
	@BindView(R.id.version)
	TextView version;
	@BindView(R.id.switch_setting_smart)
	Switch switch_setting_smart;
	@BindView(R.id.period_setting_mode)
	View period_setting_mode;
	@BindView(R.id.setting_smart_des)
	TextView setting_smart_des;
	@BindView(R.id.setting_config_layout)
	View setting_config_layout;
	@BindView(R.id.setting_config_period)
	ClickToSelectEditText setting_config_period;
	@BindView(R.id.setting_config_cycle)
	ClickToSelectEditText setting_config_cycle;
	@BindView(R.id.setting_config_ovulation)
	ClickToSelectEditText setting_config_ovulation;
	@BindView(R.id.setting_lockapp_switch)
	Switch setting_lockapp_switch;
	@BindView(R.id.radioGroup)
	RadioGroup pregnancy_radioGroup;
	@BindView(R.id.setting_pregnancy_date1)
	TextView pregnancy_date_des;
	@BindView(R.id.setting_pregnancy_date)
	TextView pregnancy_date;
	@BindView(R.id.setting_pregnancy_edit)
	View pregnancy_edit_layout;
	@BindView(R.id.config_pregnancy_save)
	TextView pregnancy_save_button;
	@BindView(R.id.config_pregnancy_textdate)
	EditText pregnancy_edittext;
	@BindView(R.id.setting_pregnancy_switch)
	Switch pregnancy_switch;
	@BindView(R.id.language_group)
	RadioGroup language_group;
	@BindView(R.id.language_vi)
	RadioButton language_vi;
	@BindView(R.id.language_en)
	RadioButton language_en;

	/**
	 * Shared store that the dropdown listener and the smart switch handler read and replace; other
	 * methods open their own Session on the same class.
	 */
	Session<SettingObject> settingSession;
	User user;
	/**
	 * Dates picked in the pregnancy editor, as yyyy-MM-dd text. Picking one sets the other to an
	 * empty string, so after a pick only one of them is non-empty when the save button sends them.
	 */
	String lastPeriodDate, dueDate;
	/**
	 * Formats and parses every date this screen shows or sends, in yyyy-MM-dd form.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Set by the cycle dropdowns. onBackPressed reads it to decide whether to save the smart flag,
	 * reset the database manager and report RESULT_OK.
	 */
	boolean settingsChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		// Cached user whose token goes with each request; getPregConfig reads the user again from
		// LilyApplication instead of using this field.
		user = LilyApplication.getUser_2();
		settingSession = new Session<>(this, SettingObject.class);
		settingsChanged = false;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		initView();
	}

	public void initView() {
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// The radio is checked before the group listener is attached, so the initial state starts
		// no language request.
		if (LocaleHelper.getLanguage(this).equals("vi")) language_vi.setChecked(true);
		else  language_en.setChecked(true);
		language_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if(id == R.id.language_en) changeLanguage("en");
				else changeLanguage("vi");
			}
		});
		toolbar_title.setText(getText(R.string.nav_setting));
		version.setText(getResources().getString(R.string.version, "1.4.1"));
		setting_lockapp_switch
				.setChecked(LilyApplication.getAppPrefs().getBoolean("lockapp", false));
		// The switch only mirrors the lockapp preference; onActivityResult refreshes it from prefs
		// instead of letting a touch toggle it.
		setting_lockapp_switch.setClickable(false);

		// Attached before the setChecked(true) below, so that call reaches onCheckedChanged. It
		// returns early there because the stored config is already pregnant.
		pregnancy_switch.setOnCheckedChangeListener(this);

		PregnancyConfig pregnancyConfig = getPregConfig();
		if (pregnancyConfig != null && pregnancyConfig.getIs_pregnant() == 1) {
			pregnancy_switch.setChecked(true);
			// Set to the stored flag without a listener, so onBackPressed sees no change while the
			// period section is hidden.
			switch_setting_smart.setChecked(
					LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true));
			period_setting_mode.setVisibility(View.GONE);
			pregnancy_edit_layout.setVisibility(View.GONE);
			pregnancy_date.setText(getPregConfig().getDue_date());
			pregnancy_date_des
					.setText(String.format("%s: ", getString(R.string.pregnancy_day)));
			pregnancy_date_des.setVisibility(View.VISIBLE);
			pregnancy_date.setVisibility(View.VISIBLE);
			pregnancy_date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Calendar calendar = Calendar.getInstance();
					try {
						// If the shown text does not parse, the exception is only printed and the
						// picker opens on today's date.
						calendar.setTime(dateFormat.parse(pregnancy_date.getText().toString()));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					SupportDatePickerDialog supportDatePickerDialog =
							new SupportDatePickerDialog(
									SettingActivity.this,
									new DatePickerDialog.OnDateSetListener() {
										@Override
										public void onDateSet(DatePicker datePicker, int year,
															  int month, int dayOfMonth) {
											Calendar calendar = Calendar.getInstance();
											calendar.set(year, month, dayOfMonth);
											long pregDate = calendar.getTime().getTime();
											dueDate = dateFormat.format(pregDate);
											pregnancy_date.setText(dueDate);
											pregnancy_date_des.setText(
													getString(R.string.pregnancy_day));
											// Picking a date sends is_pregnant 1 with only the due
											// date at once; if the call fails, updatePregnancy's
											// fallback derives the last period date.
											if (user != null) {
												updatePregnancy(1, dueDate, "",
														user.getGuu_token());
											}
										}
									},
									calendar.get(Calendar.YEAR),
									calendar.get(Calendar.MONTH),
									calendar.get(Calendar.DAY_OF_MONTH));
					Calendar today = Calendar.getInstance();
					// The minimum is the current instant, so past days cannot be picked; the
					// maximum below is 280 days of 86,400,000 ms each.
					supportDatePickerDialog.getDatePicker().setMinDate(today.getTime().getTime());
					// Due date can be at most 280 days from today
					supportDatePickerDialog.getDatePicker()
							.setMaxDate(today.getTime().getTime() + 24192000000L);
					supportDatePickerDialog.setTitle(getString(R.string.pregnancy_day));
					supportDatePickerDialog.show();
				}
			});
		} else {
			period_setting_mode.setVisibility(View.VISIBLE);
			// The listener is attached before setChecked, so if that call changes the switch
			// state, onCheckedChanged runs and sets the same UI that the isSmart block below sets
			// again.
			switch_setting_smart.setOnCheckedChangeListener(this);
			switch_setting_smart.setChecked(
					LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true));

			// Config item in dropdown
			ArrayList<String> listCycles = new ArrayList<>();
			// Builds 51 entries, i from 0 to 50, each from PeriodConfigFragment.CYCLE_TEMP
			// combined with i plus the days label; itemSelectedListener later keeps only the
			// digits and dots of the picked text.
			for (int i = 0; i <= 50; i++) {
				listCycles.add(String.format("%s %s", PeriodConfigFragment.CYCLE_TEMP + i, getString(R.string.days)));
			}
			setting_config_cycle.setItems(listCycles);
			setting_config_cycle.setOnItemSelectedListener(itemSelectedListener);
			// Config item in dropdown
			ArrayList<String> listPeriods = new ArrayList<>();
			// Builds nine period entries, i from 0 to 8, the same way from PERIOD_TEMP.
			for (int i = 0; i < 9; i++) {
				listPeriods.add(String.format("%s %s", PeriodConfigFragment.PERIOD_TEMP + i, getString(R.string.days)));
			}
			setting_config_period.setItems(listPeriods);
			setting_config_period.setOnItemSelectedListener(itemSelectedListener);
			// Config item in dropdown
			ArrayList<String> listOvulations = new ArrayList<>();
			// Builds eleven ovulation entries for days 10 to 20, with the label first, so an item
			// made of the label and 14 parses back to 14.
			for (int i = 10; i < 21; i++) {
				listOvulations.add(String.format("%s %s", getString(R.string.day), i));
			}
			setting_config_ovulation.setItems(listOvulations);
			setting_config_ovulation.setOnItemSelectedListener(itemSelectedListener);

			// Init setting UI based on current setting
			boolean isSmart =
					LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true);
			if (isSmart) {
				setting_smart_des.setText(SettingActivity.this.getText(R.string.setting_smart_des));
				setting_config_layout.setVisibility(View.GONE);
			} else {
				setting_smart_des
						.setText(SettingActivity.this.getText(R.string.setting_custom_set));

				setting_config_layout.setVisibility(View.VISIBLE);
				// The defaults 28, 4 and 14 are shown when no SettingObject is stored yet.
				int cycle = 28, period = 4, ovulation = 14;
				// This local Session shadows the field; both read the SettingObject class.
				Session<SettingObject> settingSession =
						new Session<>(this, SettingObject.class);
				SettingObject mySetting = settingSession.getFirst();
				if (mySetting != null) {
					cycle = mySetting.getCycle_length();
					period = mySetting.getPeriod_length();
					ovulation = mySetting.getOvulation_day();
				}

				setting_config_cycle.setText(String.valueOf(cycle));
				setting_config_period.setText(String.valueOf(period));
				setting_config_ovulation.setText(String.valueOf(ovulation));
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view id. config_pregnancy_save and config_pregnancy_textdate get this
		// listener when the pregnancy switch turns on, and setting_pregnancy_date gets it in
		// applyPregnancyConfig.
		switch (view.getId()) {
			case R.id.setting_backup:
				startActivity(new Intent(this, BackupRestoreActivity.class));
				break;
			case R.id.setting_lock:
			case R.id.setting_lockapp_switch:
				// Passes the current lockapp preference so openLockSettings can pick the setup
				// screen or the unlock screen.
				openLockSettings(LilyApplication.getAppPrefs().getBoolean("lockapp", false));
				break;
			case R.id.setting_theme:
				startActivity(new Intent(this, ThemeActivity.class));
				break;
			case R.id.config_pregnancy_save:
				if (user != null) {
					// Sends whichever of dueDate or lastPeriodDate was picked last; the other is
					// an empty string, or null if nothing was picked yet.
					updatePregnancy(pregnancy_switch.isChecked() ? 1 : 0,
							dueDate, lastPeriodDate, user.getGuu_token());
				}
				break;
			case R.id.setting_pregnancy_date:
				showPregnancyDueDatePicker();
				break;
			case R.id.config_pregnancy_textdate:
				if (pregnancy_radioGroup.getCheckedRadioButtonId() ==
						R.id.config_pregnancy_due_date) showDueDate();
				else showPeriodDate();
				break;
		}
	}

	/**
	 * Does the same as the picker initView attaches to pregnancy_date, for when the listener comes
	 * from applyPregnancyConfig. It opens on the shown date, or on today if that text does not
	 * parse, and sends is_pregnant 1 with the new due date at once.
	 */
	private void showPregnancyDueDatePicker() {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(dateFormat.parse(pregnancy_date.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SupportDatePickerDialog picker = new SupportDatePickerDialog(SettingActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int month,
										  int dayOfMonth) {
						Calendar picked = Calendar.getInstance();
						picked.set(year, month, dayOfMonth);
						dueDate = dateFormat.format(picked.getTime().getTime());
						pregnancy_date.setText(dueDate);
						if (user != null) {
							updatePregnancy(1, dueDate, "", user.getGuu_token());
						}
					}
				},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		long today = Calendar.getInstance().getTime().getTime();
		picker.getDatePicker().setMinDate(today);
		// 24192000000 ms is 280 × 86,400,000 ms, so a due date can lie up to 280 days ahead.
		picker.getDatePicker().setMaxDate(today + 24192000000L);
		picker.setTitle(getString(R.string.pregnancy_day));
		picker.show();
	}

	/**
	 * Due dates range from now to 280 days ahead. A pick only fills the field and enables save;
	 * the request waits for the save button.
	 */
	public void showDueDate() {
		Calendar calendar = Calendar.getInstance();
		SupportDatePickerDialog supportDatePickerDialog = new SupportDatePickerDialog(SettingActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
										  int month,
										  int dayOfMonth) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(year, month, dayOfMonth);
						long pregDate = calendar.getTime().getTime();
						dueDate = dateFormat.format(pregDate);
						// Clearing the other date makes updatePregnancy's fallback compute the
						// last period from this due date.
						lastPeriodDate = "";
						pregnancy_edittext.setText(dueDate);
						pregnancy_save_button.setEnabled(true);
					}
				},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		supportDatePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime());
		supportDatePickerDialog.getDatePicker()
				.setMaxDate(calendar.getTime().getTime() + 24192000000L);
		supportDatePickerDialog.setTitle(getString(R.string.pregnancy_day));
		supportDatePickerDialog.show();

	}

	/**
	 * The last period start can be any day up to today, with no lower bound.
	 */
	public void showPeriodDate() {
		Calendar calendar = Calendar.getInstance();
		SupportDatePickerDialog supportDatePickerDialog = new SupportDatePickerDialog(
				SettingActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year,
										  int month,
										  int dayOfMonth) {
						Calendar calendar = Calendar.getInstance();
						calendar.set(year, month, dayOfMonth);
						long pregDate = calendar.getTime().getTime();
						// Clearing dueDate makes the fallback in updatePregnancy derive the due
						// date from this start date.
						dueDate = "";
						lastPeriodDate = dateFormat.format(pregDate);
						pregnancy_edittext.setText(lastPeriodDate);
						pregnancy_save_button.setEnabled(true);
					}
				},
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		supportDatePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
		supportDatePickerDialog.setTitle(getString(R.string.last_period_start_day));
		supportDatePickerDialog.show();
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Smart mode hides the manual fields. Custom mode shows them filled from the stored
		// SettingObject, or with 28, 4 and 14 when none is stored.
		if (compoundButton.getId() == R.id.switch_setting_smart) {
			if (b) {
				setting_smart_des.setText(this.getText(R.string.setting_smart_des));
				setting_config_layout.setVisibility(View.GONE);
			} else {
				setting_smart_des.setText(SettingActivity.this.getText(R.string.setting_custom_set));
				setting_config_layout.setVisibility(View.VISIBLE);
				int cycle = 28, period = 4, ovulation = 14;
				SettingObject mySetting = settingSession.getFirst();
				if (mySetting != null) {
					cycle = mySetting.getCycle_length();
					period = mySetting.getPeriod_length();
					ovulation = mySetting.getOvulation_day();
				}

				setting_config_cycle.setText(String.valueOf(cycle));
				setting_config_period.setText(String.valueOf(period));
				setting_config_ovulation.setText(String.valueOf(ovulation));
				setting_smart_des.setText(SettingActivity.this.getText(R.string.setting_custom_set));
				setting_config_layout.setVisibility(View.VISIBLE);
			}
		} else if (compoundButton.getId() == R.id.setting_pregnancy_switch) {
			// Turning the switch on opens the editor only when the stored config is not already
			// pregnant. This early return also absorbs the setChecked(true) calls made by initView
			// and by the cancel buttons.
			if (b) {
				PregnancyConfig pregnancyConfig = getPregConfig();
				if (pregnancyConfig != null) {
					if (pregnancyConfig.getIs_pregnant() == 1) {
						return;
					}
				}
				pregnancy_edit_layout.setVisibility(View.VISIBLE);
				// Save and the date field are wired here, so they react only after the switch has
				// been turned on.
				pregnancy_save_button.setOnClickListener(this);
				pregnancy_edittext.setOnClickListener(this);
			} else {
				turnOffPregnancyMode();
			}
		}
	}

	/**
	 * Reads the user again from LilyApplication, so the result follows the last saveUser call
	 * rather than the user field; returns null when there is no user.
	 */
	public PregnancyConfig getPregConfig () {
		User user = LilyApplication.getUser_2();
		if ( user != null) {
			return user.getPregnancy();
		}
		return null;
	}

	/**
	 * The two targets use request codes 11 and 12; onActivityResult ignores the code and the
	 * result and just rereads the preference.
	 */
	private void openLockSettings(boolean isEnabled) {
		if (!isEnabled) {
			Intent intent = new Intent(this, LockSettingActivity.class);
			startActivityForResult(intent, 11);
		} else {
			Intent intent = new Intent(this, LockAppActivity.class);
			intent.putExtra("showbackbuton", true);
			startActivityForResult(intent, 12);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Covers both lock screens: whatever they saved under lockapp is shown on return.
		setting_lockapp_switch
				.setChecked(LilyApplication.getAppPrefs().getBoolean("lockapp", false));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				this.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Compares the stored smart flag with the switch. Either a change there or a dropdown pick
		// recorded in settingsChanged leads to the save path.
		boolean settingSmart =
				LilyApplication.getAppPrefs().getBoolean("settingsmart_cycle", true);
		boolean isSettingSmart = this.switch_setting_smart.isChecked();
		boolean mustUpdate = settingSmart != isSettingSmart;
		if (settingsChanged | mustUpdate) {
			// The smart flag preference is written only here, so the new switch state is kept only
			// when the screen is left through back or the home button.
			LilyApplication.getAppPrefs().save("settingsmart_cycle", isSettingSmart);
			LilyApplication.resetDatabaseManager();
			Intent intent = new Intent();
			intent.putExtra("settingsmart_cycle", isSettingSmart);
			// When the activity is embedded in a parent, the result goes to the parent, as in the
			// other setResult calls here.
			if (getParent() == null) {
				setResult(Activity.RESULT_OK, intent);
			} else {
				getParent().setResult(Activity.RESULT_OK, intent);
			}
		}
		super.onBackPressed();
		finish();
	}

	/**
	 * Applies a pregnancy response. is_pregnant 0 returns at once, leaving the user and the UI as
	 * they are; 1 stores the config on the user, saves it, switches to the due-date display and
	 * reports pregnancy_mode with RESULT_OK.
	 */
	void applyPregnancyConfig(PregnancyConfig pregnancyConfig) {
		if (pregnancyConfig.getIs_pregnant() == 0) {
			return;
		}
		user.setPregnancy(null);
		if (pregnancyConfig.getIs_pregnant() == 1) {
			user.setPregnancy(pregnancyConfig);
			LilyApplication.saveUser(user);
			pregnancy_edit_layout.setVisibility(View.GONE);
			period_setting_mode.setVisibility(View.GONE);
			pregnancy_date.setVisibility(View.VISIBLE);
			pregnancy_date.setOnClickListener(this);
			pregnancy_date_des.setVisibility(View.VISIBLE);
			pregnancy_date.setText(pregnancyConfig.getDue_date());
			pregnancy_date_des
					.setText(String.format("%s: ", getString(R.string.pregnancy_day)));

		} else {
			period_setting_mode.setVisibility(View.VISIBLE);
		}
		Intent intent = new Intent();
		// Reports the switch state, not the config value.
		intent.putExtra("pregnancy_mode", pregnancy_switch.isChecked());
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			getParent().setResult(Activity.RESULT_OK, intent);
		}
	}

	/**
	 * Shows progress, then sends the pregnancy update. applyPregnancyConfig gets either the server
	 * data or the local fallback, and both subscribe callbacks dismiss the dialog.
	 */
	void updatePregnancy(int is_preg, String dueDateText, String lastPeriodText, String token) {
		showProgressDialog();
		addDisposable(AuthLily.getService()
				.pregnancyUpdate(is_preg, dueDateText, lastPeriodText, token)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> {
					// On failure, compute the missing date locally
					String dueDate = dueDateText;
					String lastPeriodDate = lastPeriodText;
					PregnancyResponse pregnancyResponse = new PregnancyResponse();
					Calendar calendar = Calendar.getInstance();
					try {
						// An empty due date is derived from the last period plus 24192000000 ms
						// (280 days); otherwise the last period is the due date minus the same
						// span. If parsing throws, the empty catch keeps both dates as passed in.
						if (TextUtils.isEmpty(dueDate)) {
							long lastPeriod = dateFormat.parse(lastPeriodText).getTime();
							calendar.setTimeInMillis(lastPeriod);
							TimeUtils.setEndnight(calendar);
							long due = lastPeriod + 24192000000L;
							dueDate = dateFormat.format(due);
						} else {
							long due = dateFormat.parse(dueDateText).getTime();
							calendar.setTimeInMillis(due);
							TimeUtils.setEndnight(calendar);
							long lastPeriod = due - 24192000000L;
							lastPeriodDate = dateFormat.format(lastPeriod);
						}
					} catch (Exception e) {
					}
					pregnancyResponse.data =
							new PregnancyConfig(pregnancy_switch.isChecked() ? 1 : 0, dueDate, lastPeriodDate);
					LogUtils.e("SettingActivity",pregnancyResponse.data.toString());
					return pregnancyResponse;
				})
				.subscribe(	i -> {
					applyPregnancyConfig(i.data);
					dismissProgressDialog();
				}, e -> {
					e.printStackTrace();
					dismissProgressDialog();
				})
		);
	}

	/**
	 * If the stored config is pregnant, asks for confirmation before leaving pregnancy mode;
	 * otherwise it only switches the visible sections back to period mode.
	 */
	void turnOffPregnancyMode() {
		PregnancyConfig pregnancyConfig = getPregConfig();
		if (pregnancyConfig != null && pregnancyConfig.getIs_pregnant() == 1) {
			AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
			alertDialog.setMessage(getString(R.string.change_period_tracking_mode));
			alertDialog.setCancelable(false);
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Session<SettingObject> mSession = new Session<>(SettingActivity.this,
									SettingObject.class);
							SettingObject settingObject = mSession.getFirst();
							// && binds tighter than ||, so the tracking dialog opens for a new
							// user, or whenever no SettingObject is stored, even if user is null.
							if (SettingActivity.this.user != null
									&& SettingActivity.this.user.isNew_user() == 1
									|| settingObject == null) {
								showPeriodTrackingDialog();
							} else {
								switchToPeriodMode();
							}
							dialogInterface.dismiss();
						}
					});

			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							// Re-checking the switch reaches onCheckedChanged, which returns early
							// because the config is still pregnant.
							pregnancy_switch.setChecked(true);
						}
					});
			alertDialog.show();
		} else {
			period_setting_mode.setVisibility(View.VISIBLE);
			pregnancy_date.setVisibility(View.GONE);
			pregnancy_date_des.setVisibility(View.GONE);
			pregnancy_edit_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends is_pregnant 0 with empty dates, clears the user's pregnancy, restores the period
	 * section and reports pregnancy_mode false.
	 */
	void switchToPeriodMode() {
		if (user != null) {
			// updatePregnancy is asynchronous, so the local state below changes before its
			// response arrives.
			updatePregnancy(0, "", "", user.getGuu_token());
			user.setPregnancy(null);
		}
		LilyApplication.saveUser(user);
		period_setting_mode.setVisibility(View.VISIBLE);
		pregnancy_date.setVisibility(View.GONE);
		pregnancy_date_des.setVisibility(View.GONE);
		pregnancy_edit_layout.setVisibility(View.GONE);
		// When reached from the confirm dialog, the switch is already off, so this does not call
		// onCheckedChanged again.
		pregnancy_switch.setChecked(false);


		Intent intent = new Intent();
		intent.putExtra("pregnancy_mode", pregnancy_switch.isChecked());
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			getParent().setResult(Activity.RESULT_OK, intent);
		}

		// When reached through update, this ends the progress dialog started by the tracking
		// dialog's OK button.
		dismissProgressDialog();
	}

	/**
	 * Collects cycle length, period length and last start date before leaving pregnancy mode; OK
	 * stays disabled until a date is picked.
	 */
	void showPeriodTrackingDialog() {
		final AlertDialog trackingDialog = new AlertDialog.Builder(this).create();

		View view = LayoutInflater.from(this).inflate(R.layout.setting_period_dialog, null);

		trackingDialog.setTitle(getString(R.string.period_tracking_mode));

		trackingDialog.setView(view);

		ClickToSelectEditText cycleLengthEdit = (ClickToSelectEditText) view.findViewById(R.id.config_cycler_length);

		ClickToSelectEditText periodLengthEdit = (ClickToSelectEditText) view.findViewById(R.id.config_period_length);

		EditText lastStartEdit = (EditText) view.findViewById(R.id.config_last_start);

		Button confirmButton = (Button) view.findViewById(R.id.config_button);

		// Only the dialog's own OK and No buttons are used, so the layout's button is hidden.
		confirmButton.setVisibility(View.GONE);

		// Config item in dropdown
		ArrayList<String> cycles = new ArrayList<>();
		for (int i = 0; i <= 50; i++) {
			// Builds the same 51 cycle entries as the settings dropdown, labelled with
			// R.string.day.
			cycles.add(String.format("%s %s", PeriodConfigFragment.CYCLE_TEMP + i, getString(R.string.day)));
		}
		cycleLengthEdit.setItems(cycles);
		// Config item in dropdown
		ArrayList<String> periods = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			periods.add(String.format("%s %s", PeriodConfigFragment.PERIOD_TEMP + i, getString(R.string.day)));
		}
		periodLengthEdit.setItems(periods);

		lastStartEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Calendar calendar = Calendar.getInstance();
				SupportDatePickerDialog supportDatePickerDialog =
						new SupportDatePickerDialog(
								SettingActivity.this,
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker datePicker, int year,
														  int month, int dayOfMonth) {
										Calendar calendar = Calendar.getInstance();
										calendar.set(year, month, dayOfMonth);
										long lastStartDate = calendar.getTime().getTime();
										lastStartEdit.setError(null);
										lastStartEdit.setText(dateFormat.format(lastStartDate));
										Button positiveButton =
												trackingDialog.getButton(AlertDialog.BUTTON_POSITIVE);
										// getButton can return null before the dialog is shown,
										// hence the check.
										if (positiveButton != null) {
											positiveButton.setEnabled(true);
										}
										confirmButton.setEnabled(true);
									}
								},
								calendar.get(Calendar.YEAR),
								calendar.get(Calendar.MONTH),
								calendar.get(Calendar.DAY_OF_MONTH));
				// The maximum date is today, so a future start date cannot be picked.
				supportDatePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
				supportDatePickerDialog.show();
			}
		});

		trackingDialog.setCancelable(false);
		trackingDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						showProgressDialog();
						String lastStart = lastStartEdit.getText().toString();
						// The edits hold the chosen list item text, whose number is parsed
						// here; an empty edit uses the usual default.
						int cycles = parseLength(cycleLengthEdit.getText().toString(), 28);
						int periods = parseLength(periodLengthEdit.getText().toString(), 4);
						// Ovulation is sent as a fixed 14. onErrorReturn turns any failure into a
						// meta 400 response, so the local save and update below run whether or not
						// the server accepted it.
						addDisposable(AuthLily
								.getService()
								.configUser(user.getGuu_token(), periods, cycles,
										14, user.getName())
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.onErrorReturn(throwable -> {
									throwable.printStackTrace();
									LogUtils.e("SettingActivity","error return");
									MetaResponse fallback = new MetaResponse();
									fallback.meta = new Meta(400, "error");
									return fallback;
								})
								.subscribe(metaResponse -> {
									LogUtils.e("SettingActivity","subscribe metaresponse: "+metaResponse);
									// Clear setting
									Session<SettingObject> settingSession =
											new Session<>(SettingActivity.this, SettingObject.class);
									// The stored setting is replaced by one holding only the new
									// cycle and period lengths.
									settingSession.clear();

									SettingObject setting = new SettingObject();
									setting.setCycle_length(cycles);
									setting.setPeriod_length(periods);
									settingSession.add(setting);

									PeriodObj periodObj = new PeriodObj();
									periodObj.setPeriod_length(periods);
									periodObj.setStart_date(lastStart);

									// update records the period and ends in switchToPeriodMode.
									update(periodObj);
								}, throwable -> {
									pregnancy_switch.setChecked(true);
								}));
						dialogInterface.dismiss();
					}
				});
		trackingDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.no),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						// Cancelling keeps pregnancy mode on; onCheckedChanged returns early for
						// the still-pregnant config.
						pregnancy_switch.setChecked(true);
					}
				});
		trackingDialog.show();
		// AlertDialog buttons exist only once the dialog is shown, so OK is disabled after show.
		trackingDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
	}

	/**
	 * Keeps every digit of the text and parses them together: "30 days" gives 30, and text with no
	 * digits gives the fallback.
	 */
	private int parseLength(String text, int fallback) {
		String digits = text.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? fallback : Integer.parseInt(digits);
	}

	/**
	 * Posts the period to the server, then stores it as synced with the returned id. If the call
	 * or the Rx insert fails, it falls back to a local unsynced insert; either way it ends in
	 * switchToPeriodMode.
	 */
	public void update(PeriodObj periodObj) {
		final DatabaseManager dbManager = LilyApplication.getDatabaseManager();
		addDisposable(AuthLily.getService().periodUpdate(user.getGuu_token(), periodObj.getStart_date(),
				periodObj.getPeriod_length(), periodObj.getPeriod_id())
				.flatMap(new Function<PeriodResponse, ObservableSource<Long>>() {
					@Override
					public ObservableSource<Long> apply(@NonNull PeriodResponse periodResponse)
							throws Exception {
						PeriodObj result = periodResponse.data;
						periodObj.setPeriod_id(result.getPeriod_id());
						periodObj.setIs_synced(PeriodObj.Sync_Server);
						return dbManager.insertPeriodRx(periodObj);
					}
				})
				.onErrorReturn(new Function<Throwable, Long>() {
					@Override
					public Long apply(@NonNull Throwable throwable) throws Exception {
						throwable.printStackTrace();
						// -1 marks failure for the subscriber. onErrorReturn sits after flatMap,
						// so a failed insertPeriodRx also ends up here.
						return -1L;
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(@NonNull Long aLong) throws Exception {
						if (aLong == -1) {
							// Marks the record Sync_Local before the local insert, so it stays
							// flagged as not sent to the server.
							periodObj.setIs_synced(PeriodObj.Sync_Local);
							dbManager.insertPeriod(periodObj);
						}
						switchToPeriodMode();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						periodObj.setIs_synced(PeriodObj.Sync_Local);
						dbManager.insertPeriod(periodObj);
						switchToPeriodMode();
					}
				}));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on each dropdown pick. It loads the stored SettingObject, or builds a default from the
	 * user's guu id (an empty string when there is no user) with 28, 4 and 14, updates one field,
	 * then replaces the stored object.
	 */
	ClickToSelectEditText.OnItemSelectedListener itemSelectedListener =
			new ClickToSelectEditText.OnItemSelectedListener() {
				@Override
				public void onItemSelectedListener(View view, String item, int selected_index) {
					SettingObject mSettingObject = settingSession.getFirst();
					if (mSettingObject == null) {
						mSettingObject = new SettingObject(user != null ? user.getGuu_id() : "", 28, 4, 14);
					}
					switch (view.getId()) {
						case R.id.setting_config_cycle:
							// Keeps digits and dots, so an item such as "30 days" is shown and
							// parsed as 30.
							setting_config_cycle.setText(item.replaceAll("[^0-9.]", ""));
							mSettingObject.setCycle_length(Integer.parseInt(
									setting_config_cycle.getText().toString().trim()));
							break;
						case R.id.setting_config_ovulation:
							setting_config_ovulation.setText(item.replaceAll("[^0-9.]", ""));
							mSettingObject.setOvulation_day(Integer.parseInt(
									setting_config_ovulation.getText().toString().trim()));
							break;
						case R.id.setting_config_period:
							setting_config_period.setText(item.replaceAll("[^0-9.]", ""));
							mSettingObject.setPeriod_length(Integer.parseInt(
									setting_config_period.getText().toString().trim()));
							break;
					}
					//Update the lately setting
					settingSession.clear();
					mSettingObject.setIs_synced(0);
					settingSession.add(mSettingObject);
					// Makes onBackPressed report RESULT_OK even when the smart flag is unchanged.
					settingsChanged = true;
				}
			};

	/**
	 * Does nothing when lang is already the current language. This also stops a loop when the
	 * error handler re-checks the old radio button.
	 */
	void changeLanguage(String lang) {
		if (!TextUtils.equals(LocaleHelper.getLanguage(this), lang)) {
			showProgressDialog();
			addDisposable(AuthLily.getService()
					.langConfigUpdate(user.getGuu_token(), lang)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer() {
						@Override
						public void accept(Object o) throws Exception {
							ConfigUpdateResponse res = (ConfigUpdateResponse) o;
							dismissProgressDialog();
							// On code 200, saves the module config, sets the locale, posts
							// ChangeLanguageEvents on the RxBus and recreates the activity to
							// reload its texts. Any other code just shows a toast.
							if (res.meta.code == 200) {
								LilyApplication.saveLangconfig(res.data.modules);
								LocaleHelper.setLocale(SettingActivity.this,lang);
								((LilyApplication) getApplication()).RxBus().send(new ChangeLanguageEvents());
								SettingActivity.this.recreate();
							} else {
								Utils.showToast(SettingActivity.this, getString(R.string.change_language_failed));
							}
						}
					}, new Consumer() {
						@Override
						public void accept(Object o) throws Exception {
							dismissProgressDialog();
							Utils.showToast(SettingActivity.this, getString(R.string.change_language_failed));
							// Restores the radio to the current language; the group listener
							// fires, but changeLanguage returns without a request.
							if(TextUtils.equals(LocaleHelper.getLanguage(SettingActivity.this), "vi"))
								language_vi.setChecked(true);
							else language_en.setChecked(true);
						}
					}));
		}
	}
}
