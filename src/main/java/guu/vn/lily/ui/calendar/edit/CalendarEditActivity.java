/*
 * Lets the user view and edit recorded periods on a scrollable calendar. On creation it binds the
 * views, asks the presenter to load the saved periods and hands them to the calendar widget. The
 * widget reports add, edit, save and delete actions back through the listener methods. Those
 * methods show confirm dialogs, switch the toolbar's Cancel, Done and Delete items on and off, and
 * pass insert, update and delete calls to the presenter. After each sync the presenter calls back
 * to close the progress dialog and reload the data. A flag records any change so that going back
 * returns RESULT_OK to the caller.
 */
package guu.vn.lily.ui.calendar.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.mview.MyNestedScrollView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.calendar.widget.EditingListener;
import guu.vn.lily.ui.calendar.widget.LilyCalendarView;
import guu.vn.lily.ui.calendar.widget.WeekdayArrayAdapter;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

import java.util.Map;

public class CalendarEditActivity extends LilyBaseActivity<CalendarEditPresenter> implements CalendarEditView, EditingListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lilyCalview)
    LilyCalendarView lilyCalendarView;
    @BindView(R.id.nestedScrollView)
    MyNestedScrollView nestedScrollView;
    @BindView(R.id.weekday_gridview)
    GridView weekdayGridView;
    @BindView(R.id.progress_calendar_edit)
    View progress_calendar_edit;

    /**
     * Set only once the menu has been inflated; the show and hide helpers return early while it is
     * still null.
     */
    Menu optionsMenu;
    /**
     * Whether the Delete item may appear in edit mode: true when an existing period is being
     * edited, false when a new one is being added.
     */
    boolean deleteEnabled;
    /**
     * The progress dialog shown during a sync; it is kept so a second sync does not stack a new
     * one and so it can be closed on success or destroy.
     */
    SweetAlertDialog syncDialog;
    /**
     * Set once Delete or Done is chosen, and read on back navigation to decide whether to return
     * RESULT_OK.
     */
    boolean dataChanged = false;

    @Override
    protected CalendarEditPresenter createPresenter() {
        return new CalendarEditPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calendar_edit);
        initView();
        // Runs after initView so the calendar view and progress view are bound before the
        // presenter calls showLoading and success.
        mvpPresenter.loadDataDB();
    }

    public void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        weekdayGridView = (GridView) findViewById(R.id.weekday_gridview);
        // Fills the weekday header row with the day names from TimeUtils.getDaysOfWeek.
        WeekdayArrayAdapter adapter = new WeekdayArrayAdapter(this, TimeUtils.getDaysOfWeek());
        weekdayGridView.setAdapter(adapter);

        // Registers this activity as the calendar's EditingListener, so add, edit, save, delete,
        // drag and warning events come back here.
        lilyCalendarView.setEditClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.calendar_edit, menu);

        // The edit actions stay hidden until the calendar enters edit mode through onClickAddNew
        // or onEditPeriod.
        menu.findItem(R.id.action_cancel).setVisible(false);
        menu.findItem(R.id.action_done).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        optionsMenu = menu;
        // Return true to display menu
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle all of the possible menu actions.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes through onBackPressed, so the result code is set the same way
                // as for the hardware back key.
                onBackPressed();
                return true;
            case R.id.action_cancel:
                // Cancel hides the edit actions and lets the calendar drop its pending selection;
                // no presenter call is made.
                hideEditMenuItems();
                lilyCalendarView.cancelEdit();
                break;
            case R.id.action_delete:
                // The menu items stay visible here; they are hidden only if the user confirms in
                // the dialog opened by onDelete.
                dataChanged = true;
                lilyCalendarView.delete();
                break;
            case R.id.action_done:
                // Done hides the edit actions before calling save, which reports the result
                // through onSave.
                dataChanged = true;
                hideEditMenuItems();
                lilyCalendarView.save();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void hideEditMenuItems() {
        if (optionsMenu == null)
            return;

        MenuItem itemCanel = optionsMenu.findItem(R.id.action_cancel);
        MenuItem itemDone = optionsMenu.findItem(R.id.action_done);
        MenuItem itemDelete = optionsMenu.findItem(R.id.action_delete);

        itemCanel.setVisible(false);
        itemDone.setVisible(false);
        itemDelete.setVisible(false);
    }

    private void showEditMenuItems() {
        if (optionsMenu == null)
            return;

        MenuItem itemCanel = optionsMenu.findItem(R.id.action_cancel);
        MenuItem itemDone = optionsMenu.findItem(R.id.action_done);
        MenuItem itemDelete = optionsMenu.findItem(R.id.action_delete);

        itemCanel.setVisible(true);
        itemDone.setVisible(true);
        // Delete appears only when an existing period is being edited (onEditPeriod), not when a
        // new one is being added (addNew).
        itemDelete.setVisible(deleteEnabled);
    }

    @Override
    public void error() {

    }

    @Override
    public void failed(Meta meta) {

    }

    @Override
    public void showLoading() {
        progress_calendar_edit.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress_calendar_edit.setVisibility(View.GONE);

    }

    @Override
    public void success(Map<String, PeriodObj> data) {
        // Receives the map the presenter loaded from the database and passes it to the calendar
        // for drawing.
        lilyCalendarView.setContent(data);
    }

    @Override
    public void syncProgerss() {
        // Returns at once if a progress dialog is already showing, so back-to-back syncs share one
        // dialog.
        if (syncDialog != null && syncDialog.isShowing())
            return;
        syncDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(getString(R.string.saving));
        // Not cancelable, so the user cannot dismiss the dialog while the presenter's server and
        // database work is running.
        syncDialog.setCancelable(false);
        syncDialog.show();
    }

    @Override
    public void syncSuccess() {
        if (syncDialog != null && syncDialog.isShowing())
            syncDialog.dismiss();
        // Reloads from the database after each insert, update or delete, so the calendar shows the
        // stored result.
        mvpPresenter.loadDataDB();
    }

    @Override
    public void onClickAddNew(final int endIndex, final int startIndex) {
        // Does not start editing straight away; it first asks the user to confirm adding a period.
        addNew(endIndex, startIndex);
    }

    @Override
    public void onEditPeriod() {
        // The calendar reports that an existing period was tapped for editing, so Delete is
        // offered along with Cancel and Done.
        deleteEnabled = true;
        showEditMenuItems();
    }

    @Override
    public void warningTooClose() {
        Utils.showToast(this, getString(R.string.cal_warning_tooclose));
    }

    @Override
    public void warningMaxPeriod() {

    }

    @Override
    public void warningFuture() {
        Utils.showToast(this, getString(R.string.cal_warning_future));
    }

    @Override
    public void warningDeleteLast() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.cal_warning_deletelast))
                .setContentText(getString(R.string.cal_warning_deletelast_des))
                .setConfirmText(getString(android.R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * @param isSelective false if not finger-dragging, otherwise true
     */
    @Override
    public void onDragSelecting(boolean isSelective) {
        // Turns off scrolling while the finger drags across days, so the drag selects dates and
        // does not move the page.
        nestedScrollView.setScrollingEnabled(!isSelective);
    }

    @Override
    public void todayPosition(final int position) {
        // Posted to the scroll view's queue so the scroll runs after the current work on the UI
        // thread, not during the callback.
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.scrollTo(0, position);
            }
        });
    }

    @Override
    public void onDelete(final PeriodObj periodObj) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.cal_delete))
                .setCancelText(getString(android.R.string.no))
                .setConfirmText(getString(android.R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        hideEditMenuItems();
                        // Hides the edit actions first, then starts the delete; the presenter
                        // shows the progress dialog and calls syncSuccess when done.
                        mvpPresenter.delete(LilyApplication.getDatabaseManager(), periodObj, getGuu_token());
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onSave(PeriodObj periodObj, int length, PeriodObj oldObj) {
        // A non-null oldObj means an existing period was edited: its start date and length are
        // copied onto it so it keeps its own record and period id for the update call.
        if (oldObj != null) {
            oldObj.setStart_date(periodObj.getStart_date());
            oldObj.setPeriod_length(length);
            // Marked as local-only until the presenter gets a server response and sets
            // Sync_Server.
            oldObj.setIs_synced(PeriodObj.Sync_Local);
            mvpPresenter.update(LilyApplication.getDatabaseManager(), oldObj, getGuu_token());
        } else {
            periodObj.setPeriod_length(length);
            periodObj.setIs_synced(PeriodObj.Sync_Local);
            mvpPresenter.insert(LilyApplication.getDatabaseManager(), periodObj, getGuu_token());
        }
    }

    public void addNew(final int endIndex, final int startIndex) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.edit_add_title))
                .setContentText(getString(R.string.edit_add_des))
                .setCancelText(getString(android.R.string.no))
                .setConfirmText(getString(android.R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The indices are passed on in the same end-then-start order the calendar
                        // reported them.
                        lilyCalendarView.startEditting(endIndex, startIndex);
                        deleteEnabled = false;
                        showEditMenuItems();
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // The result is set only when Delete or Done was chosen in this session; otherwise the
        // caller gets the default result.
        if (dataChanged) {
            Intent intent = new Intent();
            // If the activity is embedded in a parent, the result is set on the parent instead.
            if (getParent() == null) {
                setResult(Activity.RESULT_OK, intent);
            } else {
                getParent().setResult(Activity.RESULT_OK, intent);
            }
        }
        super.onBackPressed();
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that is still showing so its window does not outlive the activity,
        // then drops the reference.
        if (syncDialog != null) {
            if (syncDialog.isShowing()) {
                syncDialog.dismiss();
            }
            syncDialog = null;
        }
    }
}
