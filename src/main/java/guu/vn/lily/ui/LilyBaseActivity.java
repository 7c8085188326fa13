package guu.vn.lily.ui;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.base.mvp.MvpActivity;

/**
 * Base of the app's screens that have a presenter.
 */
public abstract class LilyBaseActivity<P extends BasePresenter> extends MvpActivity<P> {
}
