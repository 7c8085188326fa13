/*
 * Diary screen view contract: a BaseView whose data is a list of Diary.
 */
package guu.vn.lily.ui.profile.diaries;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.Diary;

import java.util.List;

public interface DiariesView extends BaseView<List<Diary>> {
}
