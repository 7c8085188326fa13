/*
 * Callbacks for reporting login state, pregnancy data sync and user results.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.User;

public interface SyncView extends BaseView<User> {
    void syncedData();

    void userLogged(User u);

    void notLogged();
}
