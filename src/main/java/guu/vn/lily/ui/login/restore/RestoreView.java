/*
 * Callbacks the presenter uses to show restore progress, success and failure.
 */
package guu.vn.lily.ui.login.restore;

import guu.vn.lily.base.mvp.BaseView;

public interface RestoreView extends BaseView{
    void restoreError();
    void restoreSuccess();
    void progress(String msg);
}
