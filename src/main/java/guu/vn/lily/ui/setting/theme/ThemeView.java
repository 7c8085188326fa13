package guu.vn.lily.ui.setting.theme;

import guu.vn.lily.base.mvp.BaseView;

import java.util.ArrayList;

/**
 * Receives one page of themes from ThemePresenter.
 */
public interface ThemeView extends BaseView<ArrayList<Theme>> {
}
