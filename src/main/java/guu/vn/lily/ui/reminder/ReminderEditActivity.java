/*
 * Edits the reminder whose id arrives in the EXTRA_REMINDER_ID extra. initView loads it from the
 * database into the widgets and into string fields: date as "d/m/y", time as "h:m", active and
 * repeat flags as "1" or "0", a repeat count and an English repeat-type key. If no reminder has
 * that id, the activity finishes at once. Pickers, dialogs, switches and a title watcher keep
 * those fields in step with the user's changes, and onSaveInstanceState with onCreate carries them
 * across recreation. The save action checks the title, then saveReminder writes the reminder back,
 * builds the alarm time and interval, arms or cancels the alarm, and returns the reminder as the
 * result.
 */
package guu.vn.lily.ui.reminder;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.reminder.service.AlarmReminderReceiver;

import java.util.Calendar;

public class ReminderEditActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.remind_editText_title)
    EditText mTitleText;
    @BindView(R.id.set_time)
    TextView mTimeText;
    @BindView(R.id.set_date)
    TextView mDateText;
    @BindView(R.id.set_repeat)
    TextView mRepeatText;
    @BindView(R.id.set_repeat_no)
    TextView mRepeatNoText;
    @BindView(R.id.set_repeat_type)
    TextView mRepeatTypeText;
    @BindView(R.id.remind_note)
    EditText remind_note;
    @BindView(R.id.repeat_on_off)
    Switch repeat_on_off;
    @BindView(R.id.repeat_switch)
    Switch repeat_switch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.RepeatNo)
    View RepeatNo;
    @BindView(R.id.RepeatType)
    View RepeatType;
    /**
     * Intent extra key for the reminder id; when the extra is missing, id 0 is looked up.
     */
    public static final String EXTRA_REMINDER_ID = "Lily_Reminder_ID";
    //Values for orientation change
    private String title, time, date, repeatNo, repeatType, active, repeat, note;

    //Calendar fields
    private Calendar calendar;
    /**
     * month holds 1 to 12 here to match the "d/m/y" text, and saveReminder converts it to
     * Calendar's zero-based month.
     */
    private int year, month, day, hour, minute;
    private long repeatIntervalMillis;
    //Arrays for splitting the date and time strings
    private String[] timeParts, dateParts;

    //Reminder Object
    private Reminder reminder;

    private AlarmReminderReceiver alarmReceiver;
    private int reminderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_layout);
        ButterKnife.bind(this);

        // initView runs first, so the values it loads from the database are then overwritten by
        // the saved ones when the activity is recreated.
        initView();
        if (savedInstanceState != null) {
            //Fill our texts
            String savedTitle = savedInstanceState.getString("title_key");
            mTitleText.setText(savedTitle);
            title = savedTitle;
            String savedTime = savedInstanceState.getString("time_key");
            mTimeText.setText(savedTime);
            time = savedTime;
            // The saved time must have the "h:m" shape, since both parts are parsed here and used
            // by saveReminder.
            timeParts = time.split(":");
            hour = Integer.parseInt(timeParts[0]);
            minute = Integer.parseInt(timeParts[1]);
            String savedDate = savedInstanceState.getString("date_key");
            mDateText.setText(savedDate);
            date = savedDate;
            dateParts = date.split("/");
            day = Integer.parseInt(dateParts[0]);
            month = Integer.parseInt(dateParts[1]);
            year = Integer.parseInt(dateParts[2]);
            String savedRepeat = savedInstanceState.getString("repeat_key");
            // The repeat summary is restored as the text that was on screen instead of being
            // rebuilt.
            mRepeatText.setText(savedInstanceState.getCharSequence("repeat_text_key"));
            repeat = savedRepeat;
            String savedRepeatNo = savedInstanceState.getString("repeat_no_key");
            mRepeatNoText.setText(savedRepeatNo);
            repeatNo = savedRepeatNo;
            String savedRepeatType = savedInstanceState.getString("repeat_type_key");
            // The repeat type is saved as its English key, so it is shown through getTypeString
            // and kept as the key.
            mRepeatTypeText.setText(getTypeString(savedRepeatType));
            repeatType = savedRepeatType;
            String savedRemindNote = savedInstanceState.getString("note_key");
            remind_note.setText(savedRemindNote);
            note = savedRemindNote;
            // Falls back to "0", off, if no active flag was saved.
            active = savedInstanceState.getString("active_key","0");
            repeat_on_off.setChecked(active.equals("1"));
            // The switch listeners are already attached, so a change in state here also runs
            // onCheckedChanged, which sets active and repeat and shows or hides the repeat rows.
            repeat_switch.setChecked(repeat.equals("1"));
        }
    }


     public void initView(){
        String editTitle = "S\u1eeda nh\u1eafc nh\u1edf";
        toolbar_title.setText(editTitle);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launching intent is replaced and no result is set, so going back by the
                    // toolbar finishes with the default RESULT_CANCELED.
                    setIntent(new Intent());
                    finish();
                }
            });
        }
        repeat_on_off.setOnCheckedChangeListener(this);
        repeat_switch.setOnCheckedChangeListener(this);
        // Defaults are used only until the reminder is loaded below; if no reminder is found, the
        // activity finishes.
        active = "1";
        repeat = "1";
        repeatNo = Integer.toString(1);
        repeatType = "Hour";

//        Calendar
        calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so 1 is added to match the stored "d/m/y" form.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        date = day + "/" + month + "/" + year;
        // Minutes are not padded here: 9 hours and 5 minutes gives "9:5", which still parses back
        // to 9 and 5.
        time = (hour) + ":" + minute;

        mTitleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // title always holds the trimmed text, so spaces alone count as an empty title on
                // save, and typing clears any error shown.
                String s = charSequence.toString().trim();
                title = s;
                mTitleText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



//        reminder edit
        reminderId = getIntent().getIntExtra(EXTRA_REMINDER_ID, 0);
        //Get the reminder
        reminder = LilyApplication.getDatabaseManager().getRemind(reminderId);
        // Both the string fields and the widgets are filled, because saveReminder reads the
        // fields, not the views.
        if(reminder != null) {
            title = reminder.getTitle();
            date = reminder.getDate();
            time = reminder.getTime();
            repeat = reminder.getRepeat();
            repeatNo = reminder.getRepeatNo();
            repeatType = reminder.getRepeatType();
            active = reminder.getActive();
            note = reminder.getNote();

            // Listeners are attached already, so when the state changes, setting repeat_switch
            // also updates the repeat rows' visibility and summary through onCheckedChanged.
            repeat_on_off.setChecked(active.equals("1"));
            repeat_switch.setChecked(repeat.equals("1"));

            mTitleText.setText(title);
            mDateText.setText(date);
            mTimeText.setText(time);
            mRepeatNoText.setText(repeatNo);
            mRepeatTypeText.setText(getTypeString(repeatType));
            // The summary joins the count with the type's display label, which getTypeString gives
            // for the stored key.
            String repeats = "Lặp lại sau " + repeatNo + " " + getTypeString(repeatType);
            mRepeatText.setText(repeats);
            remind_note.setText(note);
            //Get Calendar object
            calendar = Calendar.getInstance();
            alarmReceiver = new AlarmReminderReceiver();
            // The stored strings are parsed into the numeric fields, so saving without picking a
            // new date or time keeps the stored ones.
            dateParts = date.split("/");
            timeParts= time.split(":");
            day = Integer.parseInt(dateParts[0]);
            month = Integer.parseInt(dateParts[1]);
            year = Integer.parseInt(dateParts[2]);
            hour = Integer.parseInt(timeParts[0]);
            minute = Integer.parseInt(timeParts[1]);
        }else finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved from the view text, so the restored strings are what was on screen, except the
        // repeat type and repeat flag, kept as their stored values because saveReminder compares them.
        outState.putCharSequence("title_key", mTitleText.getText());
        outState.putCharSequence("time_key", mTimeText.getText());
        outState.putCharSequence("date_key", mDateText.getText());
        // Unlike the text fields, active is also saved as its stored value rather than as view
        // text.
        outState.putCharSequence("repeat_key", repeat);
        outState.putCharSequence("repeat_text_key", mRepeatText.getText());
        outState.putCharSequence("repeat_no_key", mRepeatNoText.getText());
        outState.putCharSequence("repeat_type_key", repeatType);
        outState.putCharSequence("note_key", remind_note.getText());
        outState.putCharSequence("active_key", active);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.diary_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Writing back the trimmed title runs the watcher again, so a title of only spaces
            // becomes "" and the check below shows the error instead of saving.
            mTitleText.setText(title);
            note = remind_note.getText().toString();
            if (mTitleText.getText().toString().length() == 0)
                mTitleText.setError("Tiêu đề không được bỏ trống!");
            else saveReminder();
        }
        // Always returns false; going back is handled by the toolbar's navigation listener, not by
        // a menu item.
        return false;
    }

    // Pick time
    public void setTime(View v) {
        Calendar now = Calendar.getInstance();
        // The picker opens on the current time in 24-hour mode, not on the reminder's time.
        TimePickerDialog tpd = new TimePickerDialog(this, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        tpd.setTitle("Cài đặt thời gian");
        tpd.show();
    }

    // Pick date
    public void setDate(View v) {
        Calendar now = Calendar.getInstance();
        // The picker opens on today's date, and Calendar gives its month zero-based, as
        // DatePickerDialog expects.
        DatePickerDialog dpd = new DatePickerDialog(this, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    //Set date
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker reports months from zero, so month index 2 is stored as 3 and shown as
        // "d/3/y".
        month = month + 1;
        this.day = day;
        this.month = month;
        this.year = year;
        date = day + "/" + month + "/" + year;
        mDateText.setText(date);
    }

    //Set time
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // Minutes below 10 get a leading zero: 7 and 5 give "7:05", which still parses to minute
        // 5.
        if (minute < 10)
            time = hour + ":" + 0 + minute;
        else
            time = hour + ":" + minute;
        mTimeText.setText(time);
    }

    /**
     * Maps an English repeat-type key to its display label, and returns any other string
     * unchanged.
     */
    public String getTypeString(String s) {
        switch (s) {
            case "Minute":
                return "Phút";
            case "Hour":
                return "Giờ";
            case "Day":
                return "Ngày";
            case "Week":
                return "Tuần";
            case "Month":
                return "Tháng";
        }
        return s;
    }

    //Setup repeat type
    public void selectRepeatType(View v) {
        // items holds the stored keys and sItems their labels at the same index, so the tapped
        // index picks the key.
        final String[] items = {"Minute", "Hour", "Day", "Week", "Month"};
        final String[] sItems = {getTypeString(items[0]), getTypeString(items[1]), getTypeString(items[2]), getTypeString(items[3]), getTypeString(items[4])};
        //Create List Dialog
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("Chọn kiểu lặp");
        mBuilder.setItems(sItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                //Repeat type
                repeatType = items[item];
                mRepeatTypeText.setText(getTypeString(repeatType));
                String repeats = "Lặp lại sau " + repeatNo + " " + getTypeString(repeatType);
                mRepeatText.setText(repeats);
            }
        });
        AlertDialog alert = mBuilder.create();
        alert.show();
    }

    public void setRepeatNo(View v) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter Number");
        // Create EditText box to input repeat number
        final EditText input = new EditText(this);
        // The number input class accepts digits only.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Input repeat number
                String temp = input.getText().toString();
                // An empty entry falls back to a repeat count of 1.
                if (temp.length() == 0) {
                    //Default is 1
                    repeatNo = Integer.toString(1);
                    mRepeatNoText.setText(repeatNo);
                    String repeats = "Lặp lại sau " + repeatNo + " " + getTypeString(repeatType);
                    mRepeatText.setText(repeats);
                } else {
                    // The count is kept as trimmed text and parsed only in saveReminder.
                    repeatNo = input.getText().toString().trim();
                    mRepeatNoText.setText(repeatNo);
                    String repeats = "Lặp lại sau " + repeatNo + " " + getTypeString(repeatType);
                    mRepeatText.setText(repeats);
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();

    }


    // Save reminder
    public void saveReminder() {
        // A new Reminder is built from the fields with the id from the intent and is written to
        // the database through updateRemind.
        Reminder reminder = new Reminder(reminderId, title, active, date, time, repeat, repeatNo, repeatType, note);

            //Update to DB
            LilyApplication.getDatabaseManager().updateRemind(reminder);

            //Get time from time object
            month = month - 1;
            // month was lowered by one just above to Calendar's zero-based form; for example,
            // month 3 becomes Calendar month 2.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            // Seconds are zeroed, so the alarm is due at the start of the chosen minute.
            calendar.set(Calendar.SECOND, 0);

            //Get repeat info
            if (repeatType.equals("Minute")) {
                // The interval in ms is count times unit. For example, "3" with "Day" gives 3 ×
                // 86,400,000 = 259,200,000, and "Month" counts as 30 days. The long literal makes
                // the product long before it can pass the int range.
                repeatIntervalMillis = Integer.parseInt(repeatNo) * 60 * 1000L;
            } else if (repeatType.equals("Hour")) {
                repeatIntervalMillis = Integer.parseInt(repeatNo) * 60 * 60 * 1000L;
            } else if (repeatType.equals("Day")) {
                repeatIntervalMillis = Integer.parseInt(repeatNo) * 24L * 60 * 60 * 1000L;
            } else if (repeatType.equals("Week")) {
                repeatIntervalMillis = Integer.parseInt(repeatNo) * 7L * 24 * 60 * 60 * 1000L;
            } else if (repeatType.equals("Month")) {
                repeatIntervalMillis = Integer.parseInt(repeatNo) * 30L * 24 * 60 * 60 * 1000L;
            }

            //Schedule or cancel the alarm
            if (active.equals("1")) {
                // A repeat flag of "1" sets a repeating alarm with the computed interval, "0" sets
                // a single alarm, and any other value sets none.
                if (repeat.equals("1")) {
                    AlarmReminderReceiver alarmReceiver = new AlarmReminderReceiver();
                    alarmReceiver.setRepeatAlarm(getApplicationContext(), calendar, reminderId, repeatIntervalMillis);
                } else if (repeat.equals("0")) {
                    AlarmReminderReceiver alarmReceiver = new AlarmReminderReceiver();
                    alarmReceiver.setAlarm(getApplicationContext(), calendar, reminderId);
                }
            } else {
                AlarmReminderReceiver alarmReceiver = new AlarmReminderReceiver();
                alarmReceiver.cancelAlarm(this, reminderId);
            }
            //Close window
            Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();
            // The launching intent is reused as the result data, with the saved reminder under
            // "data".
            Intent data = getIntent();
            data.putExtra("data", reminder);
            setResult(RESULT_OK, data);
            finish();

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves both switches, told apart by view id: repeat_on_off sets active, and
        // repeat_switch sets repeat.
        switch (buttonView.getId()) {
            case R.id.repeat_on_off:
                if (isChecked) {
                    active = "1";
                } else {
                    active = "0";
                }
                break;
            case R.id.repeat_switch:
                if (isChecked) {
                    repeat = "1";
                    // Turning repeat on rebuilds the summary from the current count and type and
                    // shows both repeat rows.
                    String repeats = "Lặp lại sau " + repeatNo + " " + getTypeString(repeatType);
                    mRepeatText.setText(repeats);
                    RepeatNo.setVisibility(View.VISIBLE);
                    RepeatType.setVisibility(View.VISIBLE);
                } else {
                    // Turning repeat off hides the count and type rows, but repeatNo and
                    // repeatType keep their values for when it is turned back on.
                    RepeatNo.setVisibility(View.GONE);
                    RepeatType.setVisibility(View.GONE);
                    repeat = "0";
                    mRepeatText.setText(R.string.repeat_off);
                }
                break;
        }
    }

    public void onSwitchChange(View view) {
    }
}
