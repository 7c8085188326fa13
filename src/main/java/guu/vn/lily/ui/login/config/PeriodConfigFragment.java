/*
 * Collects the period setup form (name, cycle length, period length and last period start date)
 * and submits it through ConfigPresenter. onViewCreated finds the user and builds the form, and
 * the submit button is enabled only while name and start date are filled. config checks the
 * pickers, lets the presenter validate, stores the cycle settings in a local session and asks the
 * presenter to send them. The presenter then calls success, which saves the typed name into the
 * session user and moves to the referral screen through the host listener.
 */
package guu.vn.lily.ui.login.config;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.entries.SettingObject;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.edittext.ClickToSelectEditText;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.utils.SupportDatePickerDialog;
import guu.vn.lily.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PeriodConfigFragment extends MvpFragment<ConfigPresenter>
        implements View.OnClickListener, ConfigView {

    /**
     * Argument key for the User passed through newInstance.
     */
    public static final String USER = "user";

    /**
     * Lowest value offered in each picker; initView adds the loop index to it.
     */
    public static int CYCLE_TEMP = 10;
    public static int PERIOD_TEMP = 2;


    /**
     * Host activity, set in onViewCreated; used for the toolbar, for dialogs and for finishing
     * when no user is found.
     */
    ConfigActivity activity;

    User user;

    /**
     * Puts the user in the arguments so it survives fragment recreation; onViewCreated reads it
     * back.
     */
    public static PeriodConfigFragment newInstance(User user) {
        Bundle args = new Bundle();
        args.putParcelable(USER, user);
        PeriodConfigFragment fragment = new PeriodConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ConfigModeFragment.ConfigModeListener listener;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.config_name)
    EditText config_name;
    @BindView(R.id.config_cycler_length)
    ClickToSelectEditText config_cycler_length;
    @BindView(R.id.config_period_length)
    ClickToSelectEditText config_period_length;
    @BindView(R.id.config_last_start)
    EditText config_last_start;
    @BindView(R.id.config_button)
    Button config_button;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    private SimpleDateFormat dateFormat;

    private SupportDatePickerDialog datePickerDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ConfigModeFragment.ConfigModeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ConfigModeListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_period_layout, container, false);
    }

    /**
     * The picked start date in milliseconds; it is only used to format the text shown in
     * config_last_start.
     */
    long lastStartMillis;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (ConfigActivity) getActivity();
        Bundle bundle = getArguments();
        // getArguments is expected to be non-null, as newInstance sets it; a fragment built
        // without arguments would throw here.
        if (bundle.containsKey(USER)) {
            user = bundle.getParcelable(USER);
        }
        if (user == null) {
            user = LilyApplication.getSessionUser();
        }
        if (user == null) {
            // With no user from the arguments or the session, the whole setup activity is closed
            // and initView is skipped.
            activity.finish();
        } else {
            // The yyyy-MM-dd text is what config later sends as start_date, so the format must be
            // ready before any date is picked.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            initView();

        }
    }

    public void initView() {
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The up arrow pops the back stack through the host instead of finishing the activity,
            // which returns to the mode chooser.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goBack();
                }
            });
        }

        config_button.setOnClickListener(this);

        ArrayList<String> list_cyce = new ArrayList<>();
        // The inclusive bound gives 51 entries, from 10 days (i=0) to 60 days (i=50).
        for (int i = 0; i <= 50; i++) {
            list_cyce.add(String.format("%s %s", CYCLE_TEMP + i, getString(R.string.days)));
        }
        config_cycler_length.setItems(list_cyce);

        ArrayList<String> list_period = new ArrayList<>();
        // Nine entries, from 2 days (i=0) to 10 days (i=8).
        for (int i = 0; i < 9; i++) {
            list_period.add(String.format("%s %s", PERIOD_TEMP + i, getString(R.string.days)));
        }
        config_period_length.setItems(list_period);

        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new SupportDatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // DatePicker months are zero-based, as Calendar's are, so they pass through
                // unchanged; the time of day stays at the current time.
                cal.set(year, month, dayOfMonth);
                lastStartMillis = cal.getTime().getTime();
                config_last_start.setError(null);
                config_last_start.setText(dateFormat.format(lastStartMillis));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        // The max date is now, so a future start date cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());

        // Posted so the scroll runs after layout, when the content height is known, leaving the
        // form scrolled to the bottom.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        config_name.setText(user.getName());
        // Both fields share one watcher, so editing either one re-evaluates the button; the
        // setText above runs before the watcher is attached and does not trigger it.
        config_name.addTextChangedListener(dateTextWatcher);
        config_last_start.addTextChangedListener(dateTextWatcher);
        config_last_start.setOnClickListener(this);
    }

    /**
     * Enables config_button only when neither the name nor the start date text is empty; text made
     * of spaces counts as filled.
     */
    TextWatcher dateTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence text, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (TextUtils.isEmpty(config_name.getText().toString())) {
                config_button.setEnabled(false);
            } else if (TextUtils.isEmpty(config_last_start.getText().toString())) {
                config_button.setEnabled(false);
            } else {
                config_button.setEnabled(true);
            }
        }
    };


    @Override
    protected ConfigPresenter createPresenter() {
        return new ConfigPresenter(this);
    }

    @Override
    public void showLoading() {
        activity.showProgressDialog();
    }

    @Override
    public void hideLoading() {
        activity.dismissProgressDialog();
    }

    @Override
    public void success(Boolean response) {
        String name = this.config_name.getText().toString();
        if (user != null && !TextUtils.isEmpty(name)) {
            LilyApplication.getUserSession().clear();
            user.setName(name);
            LilyApplication.getUserSession().add(user);
        }
        listener.goRefferal();
    }

    @Override
    public void failed(Meta meta) {
        // Shows the server's code and message as "code : message".
        Utils.showDialogMessage(activity, getString(R.string.error_request_failed)
                , String.format("%s : %s", meta.code, meta.message));
    }

    @Override
    public void error() {
        Utils.showDialogMessage(activity, getString(R.string.error_request_error)
                , getString(R.string.error_request_error));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.config_button:
                config();
                break;
            case R.id.config_last_start:
                datePickerDialog.show();
                break;
        }
    }

    public void config() {
        // The pickers are checked first and checking stops at the first empty one, which gets
        // focus; name and date errors come from the presenter afterwards.
        if (TextUtils.isEmpty(config_cycler_length.getText().toString().trim())) {
            config_cycler_length.setError(getString(R.string.period_invalid));
            config_cycler_length.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(config_period_length.getText().toString().trim())) {
            config_period_length.setError(getString(R.string.period_blood_invalid));
            config_period_length.requestFocus();
            return;
        }
        String start_date = this.config_last_start.getText().toString();
        String name = this.config_name.getText().toString();
        int cycle_length = Integer.valueOf(config_cycler_length.getText().toString().trim());
        int period_length = Integer.valueOf(config_period_length.getText().toString().trim());
        if (mvpPresenter.validate(name, start_date)) {
            SettingObject settingObject = new SettingObject();
            settingObject.setCycle_length(cycle_length);
            settingObject.setPeriod_length(period_length);
            settingObject.setOvulation_day(14);
            // Settings are saved locally, replacing any previous ones, before the request is sent,
            // so they remain even if the server call fails.
            Session<SettingObject> settingSession = new Session<>(activity, SettingObject.class);
            settingSession.clear();
            settingSession.add(settingObject);
            // The same token authenticates both the settings call and the period update that
            // follows it.
            mvpPresenter.config(start_date,cycle_length,period_length,name,user.getGuu_token());
        }
    }


    @Override
    public void invalidName() {
        this.config_name.setError(getString(R.string.name_invalid));
    }

    @Override
    public void invalidStartDate() {
        this.config_last_start.setError(getString(R.string.last_period_invalid));
    }
}
