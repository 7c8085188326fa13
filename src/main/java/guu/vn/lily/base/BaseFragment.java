package guu.vn.lily.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: binds the ButterKnife fields of the view returned by onCreateView,
 * and disposes the subscriptions it was given when that view is destroyed.
 */
public class BaseFragment extends Fragment {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields stay bound after the view is destroyed; subclasses still check them in their own
        // onDestroyView and onDestroy.
        ButterKnife.bind(this, view);
    }

    /**
     * Disposed when the fragment's view is destroyed.
     */
    public void addSubscription(Disposable disposable) {
        if (disposable != null)
            compositeDisposable.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        addSubscription(disposable);
    }

    @Override
    public void onDestroyView() {
        compositeDisposable.clear();
        super.onDestroyView();
    }
}
