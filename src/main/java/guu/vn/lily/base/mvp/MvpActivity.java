package guu.vn.lily.base.mvp;

import android.os.Bundle;

import guu.vn.lily.base.BaseActivity;

/**
 * Activity with a presenter: createPresenter builds it before the activity's own onCreate runs,
 * and it is detached when the activity is destroyed.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
