package guu.vn.lily.ui.question.send;

import guu.vn.lily.base.mvp.BaseView;

/**
 * View contract typed to SendQuestionResult; the presenter calls showLoading, success and failed
 * on it.
 */
public interface SendQuestionView extends BaseView<SendQuestionResult> {
}
