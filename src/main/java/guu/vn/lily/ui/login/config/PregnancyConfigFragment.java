/*
 * Collects one pregnancy date during account setup and sends it to the presenter to switch the
 * user into pregnancy mode. onViewCreated takes the user from the arguments or the session, and
 * closes the host activity when neither gives one. Tapping the date field opens one of two
 * pickers, chosen by the radio group. Each picker fills one of dueDate or lastPeriodDate and
 * blanks the other, so only the latest pick is sent. The presenter reports back through success,
 * failed or error; success stores the updated user before handing control to the host listener.
 */
package guu.vn.lily.ui.login.config;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.utils.SupportDatePickerDialog;
import guu.vn.lily.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PregnancyConfigFragment extends MvpFragment<PregConfigPresenter> implements PregConfigView{

    /**
     * Argument key under which newInstance stores the User parcel and onViewCreated reads it back.
     */
    public static final String USER = "user";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.config_pregnancy_textdate)
    EditText config_pregnancy_textdate;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.config_pregnancy_save)
    TextView config_pregnancy_save;

    /**
     * Created in initView and used by both date listeners to render the picked day as yyyy-MM-dd,
     * the same text that is later sent on save.
     */
    SimpleDateFormat dateFormat;
    private SupportDatePickerDialog datePickerDialog;

    /**
     * Host activity cast in onViewCreated; used for the action bar, the progress dialog, toasts
     * and as the dialog context.
     */
    ConfigActivity activity;

    /**
     * Both are null before the first pick; after any pick, one holds a yyyy-MM-dd date and the
     * other is an empty string.
     */
    String dueDate, lastPeriodDate;

    /**
     * Host callback taken from the context in onAttach; used for back navigation and for moving on
     * after a successful save.
     */
    ConfigModeFragment.ConfigModeListener listener;

    User user;

    /**
     * Passes the user through the arguments bundle, so a fragment recreated by the framework still
     * finds the same user.
     */
    public static PregnancyConfigFragment newInstance(User user) {

        Bundle args = new Bundle();
        args.putParcelable(USER, user);
        PregnancyConfigFragment fragment = new PregnancyConfigFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PregnancyConfigFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting here fails fast with a clearer message when the host does not implement
        // ConfigModeListener, rather than failing on the first callback.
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
        return inflater.inflate(R.layout.config_pregnancy_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (ConfigActivity)getActivity();
        Bundle bundle = getArguments();
        // A user from the arguments takes priority; the session user is the fallback when the key
        // is missing or holds null.
        if (bundle.containsKey(USER)){
            user = bundle.getParcelable(USER);
        }

        if (user == null){
            user = LilyApplication.getSessionUser();
        }

        // Without a user there is no token to send on save, so the host activity is closed instead
        // of building the screen.
        if (user != null){
            initView();
        }else {
            activity.finish();
        }

    }

    public void initView(){
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The fragment's toolbar becomes the activity's action bar; its title is hidden and the up
        // arrow is routed to the listener's goBack.
        activity.setSupportActionBar(toolbar);
        ActionBar ab = activity.getSupportActionBar();
        if(ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.goBack();
                }
            });
        }
    }

    @OnClick(R.id.config_pregnancy_textdate)
    public void showDateDialog(){
        // Any checked id other than the due-date button opens the last-period picker, including no
        // selection, which RadioGroup reports as -1.
        if (radioGroup.getCheckedRadioButtonId() != R.id.config_pregnancy_due_date){
            showPeriodDate();
        }else {
            showDueDate();
        }
    }

    @OnClick(R.id.config_pregnancy_save)
    public void save(){
        // Both date fields are passed; after a pick, the one not chosen is an empty string.
        mvpPresenter.switchPregnancyMode(1, dueDate, lastPeriodDate, user.getGuu_token());
    }

    // due day
    public void showDueDate(){
        // The picker opens on today, and today is also its minimum, so a due date in the past
        // can't be chosen.
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new SupportDatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // Only the date part is set; the time of day stays at the current time, which the
                // yyyy-MM-dd format drops.
                calendar.set(year, month, day);
                long time = calendar.getTime().getTime();
                lastPeriodDate = "";
                config_pregnancy_textdate.setText(dateFormat.format(time));
                // The stored value is read back from the field, so it equals the shown text; the
                // month arrives 0-based, so index 2 appears as 03.
                dueDate = config_pregnancy_textdate.getText().toString();
                config_pregnancy_save.setEnabled(true);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(calendar.getTime().getTime());
        // The upper bound is the current time plus a fixed millisecond offset; the picker blocks
        // any later day.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime() + 24192000000L);
        // This title is a literal string, while the period picker takes its title from resources.
        datePickerDialog.setTitle("Chọn ngày dự sinh");
        datePickerDialog.show();
    }

    // last day of period
    public void showPeriodDate(){
        Calendar calendar = Calendar.getInstance();
        datePickerDialog = new SupportDatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                long time = calendar.getTime().getTime();
                // Picking a period start clears dueDate, the mirror of what the due-date picker
                // does.
                dueDate = "";
                config_pregnancy_textdate.setText(dateFormat.format(time));
                lastPeriodDate = config_pregnancy_textdate.getText().toString();
                config_pregnancy_save.setEnabled(true);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only a maximum of today is set, so any past day can be the period start but no future
        // one.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTime().getTime());
        datePickerDialog.setTitle(getString(R.string.last_period_start_day));
        datePickerDialog.show();
    }

    @Override
    protected PregConfigPresenter createPresenter() {
        // Builds the presenter with this fragment as its view, so its results come back through
        // showLoading, success, failed and error.
        return new PregConfigPresenter(this);
    }

    @Override
    public void showLoading() {
        // Loading is shown on the host activity's progress dialog, not inside the fragment.
        activity.showProgressDialog();
    }

    @Override
    public void hideLoading() {
        activity.dismissProgressDialog();
    }

    @Override
    public void success(PregnancyConfig data) {
        if (user != null){
            // The returned config is attached to the user and persisted before moving on;
            // goRefferal runs even when user is null.
            user.setPregnancy(data);
            LilyApplication.saveUser(user);
        }
        listener.goRefferal();
    }

    @Override
    public void failed(Meta meta) {
        // Shows the server's code and message joined as "code: message".
        Utils.showToast(activity, String.format("%s: %s", meta.code, meta.message));
    }

    @Override
    public void error() {
        Utils.showToast(activity, getString(R.string.retry));
    }
}
