package guu.vn.lily.retrofit.download;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the downloads that outlive the screen that started them, so they can be cancelled
 * together.
 */
public class RxApiManager {

    private static RxApiManager instance;

    private CompositeDisposable disposables = new CompositeDisposable();

    private RxApiManager() {
    }

    public static synchronized RxApiManager getInstance() {
        if (instance == null) {
            instance = new RxApiManager();
        }
        return instance;
    }

    public synchronized void add(Disposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /** Removes and cancels one download. */
    public synchronized void remove(Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    /** Cancels every download still running. */
    public synchronized void cancelAll() {
        disposables.clear();
    }
}
