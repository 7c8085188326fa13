/*
 * Declares callbacks for adding, deleting and saving PeriodObj periods, drag selection, today's
 * index and four warning cases.
 */
package guu.vn.lily.ui.calendar.widget;

import guu.vn.lily.entries.PeriodObj;

public interface EditingListener {
  void onClickAddNew(int index, int setting);

  void onDelete(PeriodObj periodObj);

  void onSave(PeriodObj periodObj, int dayStart, PeriodObj next);

  void onEditPeriod();

  void onDragSelecting(boolean dragging);

  void todayPosition(int dayIndex);

  void warningFuture();

  void warningTooClose();

  void warningMaxPeriod();

  void warningDeleteLast();
}
