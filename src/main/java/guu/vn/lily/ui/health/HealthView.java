/*
 * Callbacks through which HealthPresenter delivers health data, its failure and a banner to the
 * screen.
 */
package guu.vn.lily.ui.health;

import guu.vn.lily.base.mvp.BaseView;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.ui.banner.AdsInfo;
import guu.vn.lily.ui.health.entries.HealthMainData;

public interface HealthView extends BaseView<PeriodObj> {
    
    void successHealthData(HealthMainData data);
    
    void errorHealthData();
    
    void showBanner(AdsInfo data);
}
