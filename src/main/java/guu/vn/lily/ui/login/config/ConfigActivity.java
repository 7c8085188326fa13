/*
 * Runs the account setup flow: it finds a user, shows the mode chooser, and swaps in the period,
 * pregnancy or referral screen as the fragments call back through ConfigModeListener. The user
 * comes from the intent extra under USER, or else from the session, and the activity closes when
 * neither gives one. Each forward step replaces the container fragment and adds a back stack
 * entry, so goBack returns to the previous screen, while goHome leaves the flow entirely.
 */
package guu.vn.lily.ui.login.config;

import android.content.Intent;
import android.os.Bundle;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.BaseActivity;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.login.referral.ReferralFragment;

public class ConfigActivity extends BaseActivity implements ConfigModeFragment.ConfigModeListener {

    /**
     * Intent extra key under which a parcelable User may be passed in.
     */
    public static final String USER = "user";

    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(USER)) {
                user = bundle.getParcelable(USER);
            }
        }
        if (user == null) {
            user = LilyApplication.getSessionUser();
        }
        if (user == null) {
            finish();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ConfigModeFragment())
                    .commit();
        }
    }


    @Override
    public void goPeriod() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PeriodConfigFragment.newInstance(user))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void goPregnancy() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PregnancyConfigFragment.newInstance(user))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void goBack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so MainActivity becomes its root and
        // Back cannot return to setup.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void goRefferal() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ReferralFragment.newInstance())
                .addToBackStack(null)
                .commit();
    }

}
