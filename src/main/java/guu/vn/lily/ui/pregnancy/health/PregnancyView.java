/*
 * Presenter callbacks: BaseView's success receives one Pregnancy week, plus banner info and the
 * combined health data.
 */
package guu.vn.lily.ui.pregnancy.health;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.ui.banner.AdsInfo;
import guu.vn.lily.ui.health.entries.HealthMainData;
import guu.vn.lily.ui.pregnancy.entries.Pregnancy;

public interface PregnancyView extends BaseView<Pregnancy> {
  void showBanner(AdsInfo info);

  void successHealthData(HealthMainData msg);
}
