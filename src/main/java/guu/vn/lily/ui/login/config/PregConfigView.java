/*
 * Pregnancy setup view; success delivers a PregnancyConfig from the server.
 */
package guu.vn.lily.ui.login.config;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;

public interface PregConfigView extends BaseView<PregnancyConfig> {
}
