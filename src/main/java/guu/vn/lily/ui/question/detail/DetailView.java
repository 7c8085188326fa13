/*
 * Callbacks of the detail screen; beyond the base result callbacks it receives single-answer
 * results.
 */
package guu.vn.lily.ui.question.detail;

import guu.vn.lily.base.mvp.BaseView;

public interface DetailView extends BaseView<DetailResult> {
    void singleSuccess(SingleAnswer data);
    void singleFailed();
}
