/*
 * Collects a new reminder's title, note, date, time, on/off flag and repeat settings in a form.
 * The values are kept as strings in fields that the picker dialogs and switches update. On save it
 * stores a Reminder through the database manager, schedules its alarm and returns it to the
 * caller. The month field and dateValue hold a 1-based month, and saveReminder converts back to
 * Calendar's 0-based month. Form state survives recreation through the keys written in
 * onSaveInstanceState and read in onCreate.
 */
package guu.vn.lily.ui.reminder;

import android.app.AlarmManager;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.reminder.service.AlarmReminderReceiver;

import java.util.Calendar;

public class RemindNewActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

  @BindView(R.id.set_date) TextView mDateText;
  @BindView(R.id.set_repeat) TextView mRepeatText;
  @BindView(R.id.set_repeat_no) TextView mRepeatNoText;
  @BindView(R.id.set_repeat_type) TextView mRepeatTypeText;
  @BindView(R.id.set_time) TextView mTimeText;
  @BindView(R.id.remind_editText_title) EditText mTitleText;
  @BindView(R.id.remind_note) EditText remind_note;


  @BindView(R.id.view_date) View viewDate;
  @BindView(R.id.RepeatNo) View RepeatNo;
  @BindView(R.id.RepeatType) View RepeatType;

  @BindView(R.id.toolbar_title) TextView toolbar_title;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindString(R.string.remind_add) String title;

  /**
   * reminderOn and repeatOn hold "1" or "0". repeatCount is a decimal string, and repeatUnit is
   * one of the English keys from selectRepeatType, which saveReminder later matches.
   */
  private String note, reminderTitle, reminderOn, timeValue, dateValue, repeatOn, repeatCount, repeatUnit;
  private Calendar calendar;
  private int hour, minute, year, day, month;
  private long repeatInterval;

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reminder_layout);
    ButterKnife.bind(this);

    // initView sets the defaults first, and restored values then overwrite them. For the int
    // fields and repeatOn, a key missing from the bundle falls back to that default.
    initView();
    if (savedInstanceState != null) {
      String title = savedInstanceState.getString("title_key");
      mTitleText.setText(title);
      reminderTitle = title;

      String time = savedInstanceState.getString("time_key");
      mTimeText.setText(time);
      timeValue = time;

      String date = savedInstanceState.getString("date_key");
      mDateText.setText(date);
      dateValue = date;

      String repeat = savedInstanceState.getString("repeat_key");
      mRepeatText.setText(repeat);
      repeatOn = savedInstanceState.getString("repeat_on_key", repeatOn);

      String repeat_no = savedInstanceState.getString("repeat_no_key");
      mRepeatNoText.setText(repeat_no);
      repeatCount = repeat_no;

      String repeat_type = savedInstanceState.getString("repeat_type_key");
      // repeatUnit is saved as its English key and translated here only for display, so the key
      // stays usable by saveReminder.
      mRepeatTypeText.setText(getTypeString(repeat_type));
      repeatUnit = repeat_type;

      reminderOn = savedInstanceState.getString("active_key");

      hour = savedInstanceState.getInt("hour_key", hour);
      minute = savedInstanceState.getInt("minute_key", minute);
      day = savedInstanceState.getInt("day_key", day);
      month = savedInstanceState.getInt("month_key", month);
      year = savedInstanceState.getInt("year_key", year);
    }
  }

  public void initView() {
    toolbar_title.setText(title);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }

    // Defaults are: reminder on, repeating every 1 hour, at the current date and time.
    reminderOn = "1";
    repeatOn = "1";
    repeatCount = Integer.toString(1);
    repeatUnit = "Hour";
    calendar = Calendar.getInstance();
    hour = calendar.get(Calendar.HOUR_OF_DAY);
    minute = calendar.get(Calendar.MINUTE);
    year = calendar.get(Calendar.YEAR);
    month = calendar.get(Calendar.MONTH);
    // Calendar months start at 0, so the field is stored 1-based. In the third month, MONTH is 2
    // and month becomes 3.
    month+=1;
    day = calendar.get(Calendar.DAY_OF_MONTH);

    dateValue = day + "/" + month + "/" + year;

    timeValue = hour + ":" + minute;

    mTitleText.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The title field is kept trimmed on every edit, and any error mark is cleared as soon as
        // the user types.
        reminderTitle = s.toString().trim();
        mTitleText.setError(null);
      }

      public void afterTextChanged(Editable s) {
      }
    });

    mDateText.setText(dateValue);
    mTimeText.setText(timeValue);
    mRepeatNoText.setText(repeatCount);
    mRepeatTypeText.setText(getTypeString(repeatUnit));
    mRepeatText.setText("Lặp lại sau " + repeatCount + " " + getTypeString(repeatUnit));
  }

  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putCharSequence("title_key", mTitleText.getText());
    outState.putCharSequence("time_key", mTimeText.getText());
    outState.putCharSequence("date_key", mDateText.getText());
    outState.putCharSequence("repeat_key", mRepeatText.getText());
    outState.putCharSequence("repeat_no_key", mRepeatNoText.getText());
    // The unit is saved as its key rather than the displayed label, matching how onCreate
    // translates it back.
    outState.putCharSequence("repeat_type_key", repeatUnit);
    outState.putCharSequence("active_key", reminderOn);
    outState.putString("repeat_on_key", repeatOn);
    outState.putInt("hour_key", hour);
    outState.putInt("minute_key", minute);
    outState.putInt("day_key", day);
    outState.putInt("month_key", month);
    outState.putInt("year_key", year);
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.diary_new, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.action_save) {
      // Writing back the trimmed title turns a whitespace-only title into empty text, so it is
      // rejected with an error instead of being saved.
      mTitleText.setText(reminderTitle);
      note = remind_note.getText().toString();

      if (mTitleText.getText().toString().length() == 0) {
        mTitleText.setError("Tiêu đề không được để trống!!");
      } else {
        saveReminder();
      }
    }
    return false;
  }

  public void setTime(View v) {
    Calendar now = Calendar.getInstance();
    // The picker opens at the current time in 24-hour mode, not at the previously chosen time.
    TimePickerDialog tpd = new TimePickerDialog(this, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
    tpd.setTitle("Cài đặt thời gian");

    tpd.show();
  }

  /**
   * Like the time picker, this one opens at today's date rather than the chosen one.
   */
  public void setDate(View v) {
    Calendar now = Calendar.getInstance();
    DatePickerDialog dpd = new DatePickerDialog(
      this,
      this,
      now.get(Calendar.YEAR),
      now.get(Calendar.MONTH),
      now.get(Calendar.DAY_OF_MONTH)
    );
    dpd.show();
  }

  public void onDateSet(DatePicker view, int xYear, int xMonth, int xDay) {
    // DatePicker reports a 0-based month, and adding 1 keeps month and dateValue 1-based. For
    // example, day 5 of the third month arrives as xMonth 2 and is shown as 5/3/year.
    xMonth +=1;

    day = xDay;
    month = xMonth;
    year = xYear;

    dateValue = xDay + "/" + xMonth + "/" + xYear;

    mDateText.setText(dateValue);
  }

  public void onTimeSet(TimePicker view, int xHour, int xMinute) {
    hour = xHour;
    minute = xMinute;

    // Minutes below 10 are zero-padded: hour 9 and minute 5 give "9:05", while 14 and 30 give
    // "14:30".
    if (xMinute < 10) {
      timeValue = xHour + ":0" + xMinute;
    } else {
      timeValue = xHour + ":" + xMinute;
    }
    mTimeText.setText(timeValue);
  }

  public void onSwitchChange(View v) {
    // Sets the "1"/"0" flags that saveReminder reads. Turning repeat off also hides the interval
    // and unit rows.
    switch (v.getId()) {
      case R.id.repeat_on_off:
        if (((Switch) v).isChecked()) {
          reminderOn = "1";
        } else {
          reminderOn = "0";
        }
        break;

      case R.id.repeat_switch:
        if (((Switch) v).isChecked()) {
          repeatOn = "1";
          mRepeatText.setText("Lặp lại sau " + repeatCount + " " + getTypeString(repeatUnit));
          RepeatNo.setVisibility(View.VISIBLE);
          RepeatType.setVisibility(View.VISIBLE);
        } else {
          RepeatNo.setVisibility(View.GONE);
          RepeatType.setVisibility(View.GONE);
          repeatOn = "0";
          mRepeatText.setText(R.string.repeat_off);
        }
        break;
    }
  }

  /**
   * Maps an English unit key to the Vietnamese label shown on screen. Any other value, such as a
   * label that is already translated, is returned unchanged.
   */
  public String getTypeString(String string) {
    String type;

    switch (string) {
      case "Minute": type = "Phút"; break;
      case "Hour": type = "Giờ"; break;
      case "Day": type = "Ngày"; break;
      case "Week": type = "Tuần"; break;
      case "Month": type = "Tháng"; break;

      default: type = string; break;
    }

    return type;
  }

  public void selectRepeatType(View view) {
    // types and choice share indexes, so the tapped position maps the label back to its key.
    final String[] types = {"Minute", "Hour", "Day", "Week", "Month"};
    String[] choice = {
      getTypeString(types[0]),
      getTypeString(types[1]),
      getTypeString(types[2]),
      getTypeString(types[3]),
      getTypeString(types[4])
    };

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Chọn kiểu lặp");
    builder.setItems(choice, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        repeatUnit = types[which];
        mRepeatTypeText.setText(getTypeString(repeatUnit));
        mRepeatText.setText("Lặp lại sau " + repeatCount + " " + getTypeString(repeatUnit));
      }
    });

    AlertDialog alert = builder.create();
    alert.show();
  }

  public void setRepeatNo(View view) {
    AlertDialog.Builder alert = new AlertDialog.Builder(this);
    alert.setTitle("Khoảng cách lặp");
    final EditText numInput = new EditText(this);
    numInput.setInputType(InputType.TYPE_CLASS_NUMBER);

    alert.setView(numInput);
    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int whichButton) {
        // Empty input falls back to 1. The number input type limits entry to digits, which
        // saveReminder later parses with Integer.parseInt.
        if (numInput.getText().toString().length() == 0) {
          repeatCount = Integer.toString(1);
          mRepeatNoText.setText(repeatCount);
          mRepeatText.setText("Lặp lại sau " + repeatCount + " " + getTypeString(repeatUnit));
        } else {
          repeatCount = numInput.getText().toString().trim();
          mRepeatNoText.setText(repeatCount);
          mRepeatText.setText("Lặp lại sau " + repeatCount + " " + getTypeString(repeatUnit));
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

  public void saveReminder() {
    // The Reminder is built from the current string fields. The note was read in
    // onOptionsItemSelected just before this call.
    Reminder mReminder = new Reminder(
      reminderTitle, reminderOn, dateValue, timeValue,
      repeatOn, repeatCount, repeatUnit, note
    );

    // The database ID is narrowed to int and doubles as the alarm ID, which RemindActivity uses to
    // cancel the alarm when the reminder is deleted.
    int id = (int) LilyApplication.getDatabaseManager().insertRemind(mReminder);
    mReminder.setID(id);

    // The pre-decrement turns the 1-based month back into Calendar's 0-based value. Seconds are
    // zeroed so the trigger time falls on the minute, while other fields, such as milliseconds,
    // keep the values taken in initView.
    calendar.set(Calendar.MONTH, --month);
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, 0);

    // The interval is in milliseconds. INTERVAL_FIFTEEN_MINUTES / 15 is one minute, a week is 7
    // days and a month is taken as 30 days. For repeatCount "2" and unit Hour, the result is 2 ×
    // INTERVAL_HOUR = 7,200,000 ms.
    if (repeatUnit.equals("Minute")) {
      repeatInterval = (Integer.parseInt(repeatCount)) * AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15;
    } else if (repeatUnit.equals("Hour")) {
      repeatInterval = (Integer.parseInt(repeatCount)) * AlarmManager.INTERVAL_HOUR;
    } else if (repeatUnit.equals("Day")) {
      repeatInterval = (Integer.parseInt(repeatCount)) * AlarmManager.INTERVAL_DAY;
    } else if (repeatUnit.equals("Week")) {
      repeatInterval = (Integer.parseInt(repeatCount)) * AlarmManager.INTERVAL_DAY * 7;
    } else if (repeatUnit.equals("Month")) {
      repeatInterval = (Integer.parseInt(repeatCount)) * AlarmManager.INTERVAL_DAY * 30;
    }

    // No alarm is set when the reminder is off, but the reminder is still stored. Otherwise
    // repeatOn picks a repeating or a one-shot alarm.
    if (reminderOn.equals("1")) {
      if (repeatOn.equals("1")) {
        AlarmReminderReceiver alarm = new AlarmReminderReceiver();
        alarm.setRepeatAlarm(getApplicationContext(), calendar, id, repeatInterval);
      } else if (repeatOn.equals("0")) {
        AlarmReminderReceiver alarm = new AlarmReminderReceiver();
        alarm.setAlarm(getApplicationContext(), calendar, id);
      }
    }

    Toast.makeText(getApplicationContext(), "Đã lưu", Toast.LENGTH_SHORT).show();

    // The launching intent is reused as the result, carrying the saved Reminder under "data".
    // RemindActivity.onActivityResult reads it for REMIND_REQUEST_CODE.
    Intent intent = getIntent();
    intent.putExtra("data", mReminder);
    setResult(RESULT_OK, intent);

    finish();
  }
}
