/*
 * Period setup view; adds name and start date error callbacks.
 */
package guu.vn.lily.ui.login.config;

import guu.vn.lily.base.mvp.BaseView;

public interface ConfigView extends BaseView<Boolean> {
    void invalidName();
    void invalidStartDate();
}
