/*
 * Callbacks for the question screen: wallet info through BaseView, plus success and failure for a
 * page of questions.
 */
package guu.vn.lily.ui.question;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.question.entries.Question;
import guu.vn.lily.ui.wallet.WalletInfo;

import java.util.List;

public interface QuestionView extends BaseView<WalletInfo> {
    void questionSuccess(List<Question> questions);

    /**
     * meta is null when the failure carries no server error details.
     */
    void questionFailed(Meta meta);
}
