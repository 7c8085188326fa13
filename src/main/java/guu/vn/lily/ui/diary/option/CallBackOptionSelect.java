/*
 * Lets option holders report the id of an option being selected or deselected;
 * DiaryOptionSelectDialog implements it.
 */
package guu.vn.lily.ui.diary.option;

public interface CallBackOptionSelect {

	void onSelect(int optionId);

	void unSelect(int optionId);
}
