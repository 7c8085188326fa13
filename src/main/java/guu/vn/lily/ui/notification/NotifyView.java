/*
 * Extends the shared list view contract with the two outcomes of marking all notifications read.
 */
package guu.vn.lily.ui.notification;

import guu.vn.lily.base.mvp.BaseView;

public interface NotifyView extends BaseView<NotifyData> {
    void markAllSuccess();

    void markAllFailed();
}
