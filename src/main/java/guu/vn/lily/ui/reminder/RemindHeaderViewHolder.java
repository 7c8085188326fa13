/*
 * Shows the three built-in notification toggles at the top of the reminder list: daily diary,
 * period and ovulation. Each switch reads its on/off state from PreferenceHelper, defaulting to
 * on. The period and ovulation rows also show a lead time in days read from preferences.
 * onCheckedChanged writes a switch's new state back to preferences and then schedules or cancels
 * the matching alarm through AlarmReminderReceiver.
 */
package guu.vn.lily.ui.reminder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.reminder.service.AlarmReminderReceiver;
import guu.vn.lily.utils.PreferenceHelper;

public class RemindHeaderViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

  @BindView(R.id.remind_title) TextView remind_title;
  @BindView(R.id.remind_des) TextView remind_des;
  @BindView(R.id.remind_switch) Switch remind_switch;

  @BindView(R.id.remind_title_period) TextView remind_title_period;
  @BindView(R.id.remind_des_period) TextView remind_des_period;
  @BindView(R.id.remind_switch_period) Switch remind_switch_period;

  @BindView(R.id.remind_title_ovulation) TextView remind_title_ovulation;
  @BindView(R.id.remind_des_ovulation) TextView remind_des_ovulation;
  @BindView(R.id.remind_switch_ovulation) Switch remind_switch_ovulation;

  public RemindHeaderViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);

    // Listeners are attached before the initial setChecked calls. A stored state that differs from
    // the switch's current state therefore fires onCheckedChanged during construction, which saves
    // the same value again and schedules or cancels that alarm.
    remind_switch.setOnCheckedChangeListener(this);
    remind_switch_period.setOnCheckedChangeListener(this);
    remind_switch_ovulation.setOnCheckedChangeListener(this);

    remind_title.setText("Nhắc viết nhật ký");
    remind_switch.setChecked(
      PreferenceHelper.with(remind_switch.getContext()).getBoolean("lily_remind_daily", true)
    );
    // The daily time shown is fixed text, not read from preferences.
    remind_des.setText("20:30");

    remind_title_period.setText("Nhắc đến kỳ kinh");
    remind_switch_period.setChecked(
      PreferenceHelper.with(remind_switch.getContext()).getBoolean("lily_period_notify", true)
    );
    // The lead time comes from preferences with a default of 2, so with nothing stored the
    // description has 2 in place of %s.
    remind_des_period.setText(
      String.format(
        "Trước kỳ kinh %s ngày",
        PreferenceHelper.with(remind_des_period.getContext()).getInt("lily_period_notify_num", 2)
      )
    );


    remind_title_ovulation.setText("Nhắc ngày rụng trứng");
    remind_switch_ovulation.setChecked(
      PreferenceHelper.with(remind_switch.getContext()).getBoolean("lily_ovulation_notify", true)
    );
    remind_des_ovulation.setText(
      String.format(
        "Trước ngày rụng trứng %s ngày",
        PreferenceHelper.with(remind_des_period.getContext()).getInt("lily_ovulation_notify_num", 2)
      )
    );

  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AlarmReminderReceiver alarm;

    // Each case first saves its switch's preference key, then either schedules that switch's alarm
    // or cancels it under the fixed ID belonging to that switch. The application context is passed
    // to AlarmReminderReceiver in every call.
    switch (buttonView.getId()){
      case R.id.remind_switch:
        PreferenceHelper.with(buttonView.getContext()).save("lily_remind_daily", isChecked);

        if (isChecked) {
          alarm = new AlarmReminderReceiver();
          alarm.setNotifyDiaryDaily(buttonView.getContext().getApplicationContext());
        }
        else {
          alarm = new AlarmReminderReceiver();
          alarm.cancelAlarm(buttonView.getContext().getApplicationContext(), -987);
        }
        break;

      case R.id.remind_switch_period:
        PreferenceHelper.with(buttonView.getContext()).save("lily_period_notify", isChecked);

        if (isChecked) {
          alarm = new AlarmReminderReceiver();
          alarm.setNotifyPeriod(buttonView.getContext().getApplicationContext());
        }
        else {
          alarm = new AlarmReminderReceiver();
          alarm.cancelAlarm(buttonView.getContext().getApplicationContext(), -988);
        }
        break;

      case R.id.remind_switch_ovulation:
        PreferenceHelper.with(buttonView.getContext()).save("lily_ovulation_notify", isChecked);

        if (isChecked) {
          alarm = new AlarmReminderReceiver();
          alarm.setNotifyOvulation(buttonView.getContext().getApplicationContext());
        }
        else {
          alarm = new AlarmReminderReceiver();
          alarm.cancelAlarm(buttonView.getContext().getApplicationContext(), -989);
        }
        break;
    }
  }
}
