/*
 * View contract for the following feed, typed to the map of section keys to activity lists.
 */
package guu.vn.lily.ui.notification.following;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.profile.activities.Activities;

import java.util.List;
import java.util.Map;

public interface FollowingView extends BaseView<Map<String, List<Activities>>> {
}
