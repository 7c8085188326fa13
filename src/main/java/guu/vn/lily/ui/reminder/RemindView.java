/*
 * Declares the view contract for reminder lists as a BaseView whose data is a list of Reminder.
 */
package guu.vn.lily.ui.reminder;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.Reminder;

import java.util.List;

public interface RemindView extends BaseView<List<Reminder>> {

}
