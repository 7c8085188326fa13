/*
 * Specialises BaseView to String and adds no members of its own.
 */
package unnamed;

import guu.vn.lily.base.mvp.BaseView;

public interface MessageView extends BaseView<String> {
}
