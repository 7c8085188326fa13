/*
 * Lists saved reminders and manages them. The presenter fills ReminderAdapter through success. A
 * row tap opens ReminderEditActivity with the reminder's ID, and a delete tap removes the reminder
 * from the database, the list and the alarm manager. The floating button opens RemindNewActivity.
 * Both child screens are started with REMIND_REQUEST_CODE, and onActivityResult hands the Reminder
 * they return under "data" to the adapter.
 */
package guu.vn.lily.ui.reminder;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.reminder.service.AlarmReminderReceiver;

import java.util.List;

import unnamed.ReminderAdapter;

public class RemindActivity extends LilyBaseActivity<RemindPresenter> implements RemindView {

  ReminderAdapter adapter;
  /**
   * Shared by the editor and the new-reminder screen, so onActivityResult treats results from both
   * the same way.
   */
  public static final int REMIND_REQUEST_CODE = 124;

  @BindView(R.id.stateView) StateView stateView;
  @BindView(R.id.recyclerview) RecyclerView recyclerView;
  @BindView(R.id.remind_float) FloatingActionButton remind_float;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.remind_recyclerview);
    initToolBar(getString(R.string.remind), true);

    // ReminderAdapter takes two listeners: the first opens the editor for the tapped item and the
    // second deletes it. Both cast the item to Reminder, so the adapter must pass Reminder
    // objects.
    adapter = new ReminderAdapter(new OnItemClickListeners() {
      @Override
      public void onItemClick(RecyclerView.ViewHolder holder, Object vh, int position) {
        openReminderEditor(holder, (Reminder) vh, position);
      }

      public void openReminderEditor(RecyclerView.ViewHolder viewHolder, Reminder reminder, int position) {
        Intent intent = new Intent(RemindActivity.this, ReminderEditActivity.class);
        intent.putExtra("Lily_Reminder_ID", reminder.getID());
        startActivityForResult(intent, REMIND_REQUEST_CODE);
      }
    },
    new OnItemClickListeners() {
      @Override
      public void onItemClick(RecyclerView.ViewHolder holder, Object vh, int position) {
        deleteReminder(holder, (Reminder) vh, position);
      }

      public void deleteReminder(RecyclerView.ViewHolder viewHolder, Reminder reminder, int position) {
        // The database row is deleted first. Only when that reports success is the row removed
        // from the list and the alarm cancelled, using the same reminder ID that
        // RemindNewActivity.saveReminder scheduled it under.
        boolean result = LilyApplication.getDatabaseManager().deleteRemind(reminder);
        if (result){
          adapter.removeReminder(reminder, position);

          // Cancel alarms
          AlarmReminderReceiver alarm = new AlarmReminderReceiver();
          alarm.cancelAlarm(RemindActivity.this, reminder.getID());
        }
      }
    });

    remind_float.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent i = new Intent(RemindActivity.this, RemindNewActivity.class);
        startActivityForResult(i, REMIND_REQUEST_CODE);
      }
    });

    recyclerView.setAdapter(adapter);

    // Loading starts after the adapter is attached, so success can fill it at once.
    mvpPresenter.loadReminders();
  }

  @Override
  public void showLoading() {
    stateView.setViewState(StateView.STATE_LOADING);
  }

  @Override
  public void hideLoading() {
    stateView.setViewState(StateView.STATE_CONTENT);
  }

  @Override
  public void success(List<Reminder> reminders) {
    // An empty result leaves the adapter's current data as it is.
    if (reminders.size() > 0) {
      adapter.setNewData(reminders);
    }
  }

  @Override
  public void failed(Meta meta) {

  }

  @Override
  public void error() {
    // Only installs a retry handler; a retry reloads and switches the state view back to loading.
    stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
      @Override
      public void onRetry() {
        mvpPresenter.loadReminders();
        stateView.setViewState(StateView.STATE_LOADING);
      }
    });
  }

  @Override
  protected RemindPresenter createPresenter() {
    return new RemindPresenter(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REMIND_REQUEST_CODE && resultCode == RESULT_OK) {
      // Both checks must pass: a cancelled child screen, or one that returns no "data" extra,
      // leaves the list unchanged.
      if (data != null && data.getExtras().containsKey("data")) {
        Reminder mReminder = data.getExtras().getParcelable("data");
        adapter.updateReminder(mReminder);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null checks let this run even when the fields are already cleared.
    if (recyclerView != null) {
      recyclerView.setAdapter(null);
      recyclerView = null;
    }
    adapter = null;
    if (stateView != null) {
      stateView.release();
      stateView = null;
    }
  }
}
