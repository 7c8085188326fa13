package guu.vn.lily.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import guu.vn.lily.base.BaseFragment;

/**
 * Fragment with a presenter: createPresenter builds it when the fragment is created, and it is
 * detached when the fragment is destroyed, so it outlives view re-creation in a pager.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mvpPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
