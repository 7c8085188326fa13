package guu.vn.lily.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * Base of the app's activities: applies the saved language, binds the ButterKnife fields of the
 * layout set with setContentView, sets up the toolbar, shows the progress and message dialogs,
 * gives the signed-in user's details, and stops the requests it was given when destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * This activity, for use inside listeners and callbacks.
     */
    protected AppCompatActivity mActivity;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final List<Call<?>> calls = new ArrayList<>();
    private ProgressDialog progressDialog;
    private EventLogger eventLogger;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bindViews();
    }

    /**
     * Fields and listeners stay bound until the activity is gone; subclasses still use them in
     * their own onDestroy.
     */
    private void bindViews() {
        ButterKnife.bind(this);
    }

    /**
     * Toolbar with the back arrow; see initToolBar(String, boolean).
     */
    public Toolbar initToolBar(String header) {
        return initToolBar(header, true);
    }

    /**
     * Makes the layout's R.id.toolbar the action bar, with header as its title: in the toolbar's
     * R.id.toolbar_title view when the layout has one, as the action bar title otherwise. The back
     * arrow is shown when showHomeAsUp is true; it acts as the back key. Returns the toolbar, or
     * null when the layout has none.
     */
    public Toolbar initToolBar(String header, boolean showHomeAsUp) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView titleView = null;
        if (toolbar != null) {
            titleView = toolbar.findViewById(R.id.toolbar_title);
            try {
                setSupportActionBar(toolbar);
            } catch (IllegalStateException e) {
                // The theme already gave this window an action bar; the toolbar stays a plain view.
                Log.w("BaseActivity", "Toolbar not used as action bar", e);
                toolbar.setTitle(titleView == null ? header : null);
            }
        }
        if (titleView == null) {
            titleView = findViewById(R.id.toolbar_title);
        }
        if (titleView != null) {
            titleView.setText(header);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            actionBar.setDisplayShowTitleEnabled(titleView == null);
            if (titleView == null) {
                actionBar.setTitle(header);
            }
        }
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.loading));
    }

    /**
     * Shows a modal progress dialog with message, or changes the message of the one showing.
     */
    public void showProgressDialog(String message) {
        if (isFinishing())
            return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * A dialog with message and an OK button that closes it.
     */
    public AlertDialog showMessageDialog(String message) {
        if (isFinishing())
            return null;
        return new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public EventLogger getFireBase() {
        if (eventLogger == null) {
            eventLogger = new EventLogger();
        }
        return eventLogger;
    }

    /**
     * Disposed when the activity is destroyed.
     */
    public void addDisposable(Disposable disposable) {
        if (disposable != null)
            compositeDisposable.add(disposable);
    }

    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    /**
     * Cancelled when the activity is destroyed.
     */
    public void addCalls(Call<?> call) {
        if (call != null)
            calls.add(call);
    }

    private static User user() {
        return LilyApplication.getUser_2();
    }

    /**
     * The signed-in user's token, "" when nobody is signed in.
     */
    public String getGuu_token() {
        User user = user();
        return user != null && user.getGuu_token() != null ? user.getGuu_token() : "";
    }

    public String getGuu_id() {
        User user = user();
        return user != null && user.getGuu_id() != null ? user.getGuu_id() : "";
    }

    public String getName() {
        User user = user();
        return user != null && user.getName() != null ? user.getName() : "";
    }

    public String getAvatar() {
        User user = user();
        return user != null && user.getAvatar() != null ? user.getAvatar() : "";
    }

    public String getBirthday() {
        User user = user();
        return user != null && user.getBirthday() != null ? user.getBirthday() : "";
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        for (Call<?> call : calls) {
            if (!call.isCanceled())
                call.cancel();
        }
        calls.clear();
        dismissProgressDialog();
        progressDialog = null;
        super.onDestroy();
    }

    /**
     * Stand-in for Firebase Analytics (com.google.firebase.analytics), which is not available
     * here: events are written to the log and the latest ones are kept in memory, nothing is sent.
     */
    public static class EventLogger {
        private static final String TAG = "Analytics";
        private static final int MAX_EVENTS = 100;
        private static final List<String> events = new ArrayList<>();

        public void logEvent(String name, Bundle params) {
            Log.i(TAG, params != null ? name + " " + params : name);
            synchronized (events) {
                if (events.size() >= MAX_EVENTS)
                    events.remove(0);
                events.add(name);
            }
        }

        /**
         * Names of the events logged so far in this process, oldest first.
         */
        public static List<String> getLoggedEvents() {
            synchronized (events) {
                return Collections.unmodifiableList(new ArrayList<>(events));
            }
        }
    }
}
