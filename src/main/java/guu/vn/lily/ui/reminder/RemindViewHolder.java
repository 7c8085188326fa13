/*
 * Shows one reminder in a list row and reacts to its controls. bind stores the reminder and the
 * two listeners, then fills the title, a "date - time" line, an optional note line and the active
 * switch. Turning the switch writes the new active flag ("1" or "0") to the database, then either
 * cancels the reminder's alarm or arms it again from the stored date, time and repeat fields. A
 * click on the delete button goes to the delete listener, and a click anywhere else on the row
 * goes to the row listener, each with the reminder and the current adapter position.
 */
package guu.vn.lily.ui.reminder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.reminder.service.AlarmReminderReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RemindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.remind_title)
    TextView remind_title;
    @BindView(R.id.remind_time)
    TextView remind_time;
    @BindView(R.id.remind_des)
    TextView remind_des;
    @BindView(R.id.remind_switch)
    Switch remind_switch;
    @BindView(R.id.remind_item_delete)
    ImageButton remind_item_delete;

    Reminder reminder;
    OnItemClickListeners<Reminder> clickListener;
    OnItemClickListeners<Reminder> deleteClickListener;
    String datePattern = "d MMMM";
    SimpleDateFormat dateFormat;

    public RemindViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }

    public void bind(Reminder reminder, OnItemClickListeners<Reminder> listener, OnItemClickListeners<Reminder> deleteListener) {

        itemView.setOnClickListener(this);
        clickListener = listener;
        deleteClickListener = deleteListener;

        // The checked listener is attached before setChecked below, so bind itself can trigger
        // onCheckedChanged when a recycled row's switch changes state.
        remind_switch.setOnCheckedChangeListener(this);
        remind_item_delete.setOnClickListener(this);
        dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

        this.reminder = reminder;
        remind_title.setText(this.reminder.getTitle());

        // Date and time are shown exactly as stored, with no parsing or formatting.
        remind_time.setText(this.reminder.getDate()+" - "+this.reminder.getTime());

        // An empty or null note clears the line, so a recycled row never keeps the previous
        // reminder's note.
        if(!TextUtils.isEmpty(this.reminder.getNote()))
            remind_des.setText(String.format("Ghi chú: %s", this.reminder.getNote()));
        else remind_des.setText(null);

        // The active flag is a string, and only "1" counts as on.
        remind_switch.setChecked(this.reminder.getActive().equals("1"));

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning on a reminder that is already active does nothing. This is the case when bind
        // calls setChecked(true) on a recycled row, so binding never rewrites the row or re-arms
        // the alarm.
        if(b&&reminder.getActive().equals("1")) return;
        reminder.setActive(b ? "1" : "0");
        // The flag is written to the database before the alarm changes, whichever way the switch
        // went.
        LilyApplication.getDatabaseManager().updateRemind(reminder);
        if(!b) {
            AlarmReminderReceiver alarmReceiver = new AlarmReminderReceiver();
            alarmReceiver.cancelAlarm(compoundButton.getContext(), reminder.getID());
        } else {
            // Switching on arms the alarm again from the stored "d/m/y" date, "h:m" time and repeat,
            // as the editor does on save.
            String[] dateParts = reminder.getDate().split("/");
            String[] timeParts = reminder.getTime().split(":");
            Calendar calendar = Calendar.getInstance();
            // Calendar months count from zero, so the stored month is lowered by one; a stored
            // date with month 3 becomes Calendar month 2. Seconds are set to zero.
            calendar.set(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]) - 1,
                    Integer.parseInt(dateParts[0]), Integer.parseInt(timeParts[0]),
                    Integer.parseInt(timeParts[1]), 0);
            AlarmReminderReceiver alarmReceiver = new AlarmReminderReceiver();
            if (reminder.getRepeat().equals("1")) {
                // The unit stays 0 for a repeat type outside the five cases, which gives a zero
                // interval.
                long unit = 0;
                switch (reminder.getRepeatType()) {
                    case "Minute": unit = DateUtils.MINUTE_IN_MILLIS; break;
                    case "Hour": unit = DateUtils.HOUR_IN_MILLIS; break;
                    case "Day": unit = DateUtils.DAY_IN_MILLIS; break;
                    case "Week": unit = DateUtils.WEEK_IN_MILLIS; break;
                    case "Month": unit = DateUtils.DAY_IN_MILLIS * 30; break;
                }
                // The interval is count times unit. For example, repeat number "2" with type
                // "Hour" gives 2 × 3,600,000 = 7,200,000 ms, and "Month" counts as 30 days.
                alarmReceiver.setRepeatAlarm(compoundButton.getContext(), calendar, reminder.getID(),
                        Integer.parseInt(reminder.getRepeatNo()) * unit);
            } else {
                alarmReceiver.setAlarm(compoundButton.getContext(), calendar, reminder.getID());
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Only the delete button has its own case, so the row itself and any other view given this
        // listener go to the row listener.
        switch (view.getId()){
            case R.id.remind_item_delete:
                if(deleteClickListener!=null) deleteClickListener.onItemClick(this, reminder, getAdapterPosition());
                break;
            default:
                if (clickListener != null) clickListener.onItemClick(this, reminder, getAdapterPosition());
        }
    }
}
