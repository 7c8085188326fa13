/*
 * Extends the base view with callbacks for a restored note, a finished deletion and loaded
 * categories.
 */
package guu.vn.lily.ui.diary;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.ui.diary.entry.DiaryCate;

import java.util.ArrayList;

public interface DiaryView extends BaseView<Diary> {
	void showNoteExists(String note);

	void deleted();

	void showOption(ArrayList<DiaryCate> cates);
}
