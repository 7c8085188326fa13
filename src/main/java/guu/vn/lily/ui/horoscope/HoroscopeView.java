/*
 * The view contract for horoscope screens, whose results arrive as String data.
 */
package guu.vn.lily.ui.horoscope;

import guu.vn.lily.base.mvp.BaseView;

public interface HoroscopeView extends BaseView<String> {
}
