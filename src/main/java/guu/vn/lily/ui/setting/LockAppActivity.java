/*
 * PIN unlock screen that checks a four-digit code, typed on an on-screen keyboard, against the
 * code saved under the lockapp_code preference. onCreate keeps the launching intent's data URI and
 * notification extras, binds the views, and reads the LOCK_SHOW_BACK flag before initView uses it.
 * That flag decides what a correct code does: with the flag set, the screen turns the lock off and
 * returns RESULT_OK to its caller; without it, the screen opens MainActivity and forwards the URI
 * and extras. In both cases the screen then finishes with a fade.
 */
package guu.vn.lily.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.VerifyEdittext;
import guu.vn.lily.mview.keyboardview.KeyboardButtonClickedListener;
import guu.vn.lily.mview.keyboardview.KeyboardButtonEnum;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.utils.PreferenceHelper;
import guu.vn.lily.utils.StatusBarUtil;

public class LockAppActivity extends AppCompatActivity implements KeyboardButtonClickedListener {
    /**
     * Intent extra key. When it is true, the toolbar gets an up arrow and a correct code turns the
     * lock off instead of opening MainActivity.
     */
    public static final String LOCK_SHOW_BACK = "showbackbuton";
    @BindView(R.id.verify_keyboard_view)
    KeyboardView verify_keyboard_view;
    @BindView(R.id.lock_edittext)
    VerifyEdittext pinEntryEditText;
    @BindView(R.id.lock_text_des)
    TextView lock_text_des;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindString(R.string.setting_lockapp)
    String title;
    @BindString(R.string.setting_lockapp_login)
    String des;
    @BindString(R.string.setting_lockapp_login_error)
    String error;
    @BindString(R.string.setting_lockapp_success)
    String success;
    boolean showBackButton;
    String savedCode;
    Uri redirectUri;
    String notificationId;
    String notificationMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_app);
        // The data URI and notification extras are kept only so they can be passed on to
        // MainActivity after a successful unlock.
        if (getIntent() != null) {
            redirectUri = getIntent().getData();
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("notification_id"))
                    notificationId = getIntent().getExtras().getString("notification_id");
                if (getIntent().getExtras().containsKey("notification_message"))
                    notificationMessage = getIntent().getExtras().getString("notification_message");
            }
        }
        ButterKnife.bind(this);
        toolbar_title.setText(title);
        lock_text_des.setText(des);
        savedCode = PreferenceHelper.with(this).getString("lockapp_code", "");
        showBackButton = false;
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the flag stays false, so the screen acts as the lock shown when the app
        // is entered.
        if (bundle != null) {
            showBackButton = bundle.getBoolean(LOCK_SHOW_BACK);
        }
        initView();
    }

    public void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            if (showBackButton == true) {
                toolbar_title.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this), 0);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        verify_keyboard_view.setKeyboardButtonClickedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum) {
        int buttonValue = keyboardButtonEnum.getButtonValue();
        // The clear key deletes one character by sending a DEL key press to the field. Any other
        // key inserts its digit at the cursor position.
        if (buttonValue == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
            pinEntryEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            pinEntryEditText.getText().insert(pinEntryEditText.getSelectionStart(), String.valueOf(buttonValue));
        }
        int length = pinEntryEditText.getText().length();
        // The check runs only when the field holds exactly four characters. The saved code is read
        // again at this point, and if no code is stored, any four digits pass.
        if (length == 4) {
            String lockappcode = PreferenceHelper.with(this).getString("lockapp_code", "");
            String verify = pinEntryEditText.getText().toString();
            if (!TextUtils.isEmpty(lockappcode) && !TextUtils.equals(verify, lockappcode)) {
                // A wrong code empties the field and replaces the prompt with the error text, so
                // the next four digits count as a fresh attempt.
                pinEntryEditText.setText(null);
                lock_text_des.setText(error);
            } else {
                if (showBackButton) {
                    PreferenceHelper.with(this).save("lockapp", false);
                    setResult(Activity.RESULT_OK, new Intent());
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    if (redirectUri != null) intent.setData(redirectUri);
                    if (!TextUtils.isEmpty((notificationId))) {
                        intent.putExtra("notification_id", notificationId);
                    }
                    if (!TextUtils.isEmpty((notificationMessage))) {
                        intent.putExtra("notification_message", notificationMessage);
                    }
                    startActivity(intent); // go to main activity
                }
                // finish runs on both branches, so this screen leaves the back stack once the code
                // is accepted.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }
}
