package guu.vn.lily.ui.login.restore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.setting.language.LanguageData;

/**
 * Shown right after login: brings the user's data (settings, periods, diaries) back from the
 * server, then opens MainActivity. Extras: "user" (the logged-in User, required) and "language"
 * (LanguageData, optional), whose modules and locale are applied first. If the restore fails the
 * user can try again or go on without the old data.
 */
public class RestoreActivity extends LilyBaseActivity<RestorePresenter> implements RestoreView {
    public static final String USER = "user";
    public static final String LANGUAGE = "language";

    User user;
    LanguageData language;

    View progress;
    TextView message;
    Button retry;
    Button skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        progress = findViewById(R.id.restore_progress);
        message = (TextView) findViewById(R.id.restore_message);
        retry = (Button) findViewById(R.id.restore_retry);
        skip = (Button) findViewById(R.id.restore_skip);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(USER)) user = extras.getParcelable(USER);
            if (extras.containsKey(LANGUAGE)) language = extras.getParcelable(LANGUAGE);
        }
        if (user == null) {
            user = LilyApplication.getSessionUser();
        }
        if (user == null || TextUtils.isEmpty(user.getGuu_token())) {
            // Nothing to restore for: go straight on.
            openMain();
            return;
        }
        applyLanguage();

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRestore();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
        startRestore();
    }

    /**
     * The language chosen on the server for this account replaces the local one before any
     * screen of the app is built.
     */
    void applyLanguage() {
        if (language == null) return;
        if (language.modules != null) {
            LilyApplication.saveLangconfig(language.modules);
        }
        if (!TextUtils.isEmpty(language.lang)) {
            LocaleHelper.setLocale(this, language.lang);
        }
    }

    /**
     * Every restore call is made on behalf of the signed-in account, so the presenter is given the
     * account's token.
     */
    void startRestore() {
        showWorking(true);
        mvpPresenter.startRestore(this, user.getGuu_token());
    }

    void showWorking(boolean working) {
        progress.setVisibility(working ? View.VISIBLE : View.GONE);
        retry.setVisibility(working ? View.GONE : View.VISIBLE);
        skip.setVisibility(working ? View.GONE : View.VISIBLE);
    }

    void openMain() {
        LilyApplication.refreshUser();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void progress(String msg) {
        showWorking(true);
        message.setText(msg);
    }

    @Override
    public void restoreSuccess() {
        message.setText(R.string.success);
        openMain();
    }

    @Override
    public void restoreError() {
        showWorking(false);
        message.setText(R.string.restore_failed);
    }

    @Override
    protected RestorePresenter createPresenter() {
        return new RestorePresenter(this, this);
    }

    @Override
    public void showLoading() {
        showWorking(true);
    }

    @Override
    public void hideLoading() {
        showWorking(false);
    }

    @Override
    public void success(Object data) {
        restoreSuccess();
    }

    @Override
    public void failed(Meta meta) {
        restoreError();
    }

    @Override
    public void error() {
        restoreError();
    }

    /**
     * Back during the restore leaves the old data behind and goes on, as the skip button does.
     */
    @Override
    public void onBackPressed() {
        openMain();
    }
}
