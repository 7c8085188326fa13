/*
 * Screen that sets a new four-digit app lock PIN by asking for it twice on an on-screen keyboard.
 * The first four digits are held in firstPin and the field is cleared for the confirmation. A
 * matching second entry saves the lockapp flag as true and the code under lockapp_code, the same
 * keys LockAppActivity reads, and then returns RESULT_OK. The toolbar's back arrow returns
 * RESULT_CANCELED and saves nothing.
 */
package guu.vn.lily.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.VerifyEdittext;
import guu.vn.lily.mview.keyboardview.KeyboardButtonClickedListener;
import guu.vn.lily.mview.keyboardview.KeyboardButtonEnum;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.utils.PreferenceHelper;
import guu.vn.lily.utils.StatusBarUtil;
import guu.vn.lily.utils.Utils;

public class LockSettingActivity extends AppCompatActivity implements KeyboardButtonClickedListener {
    @BindView(R.id.verify_keyboard_view)
    KeyboardView verify_keyboard_view;
    @BindView(R.id.lock_edittext)
    VerifyEdittext pinEntryEditText;
    @BindView(R.id.lock_text_des)
    TextView lock_text_des;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindString(R.string.setting_lockapp)
    String title;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindString(R.string.setting_lockapp_des2)
    String des2;
    @BindString(R.string.setting_lockapp_error)
    String error;
    @BindString(R.string.setting_lockapp_success)
    String success;
    /**
     * Stays empty until the first entry is complete. Whether it is empty decides if a four-digit
     * entry is the first entry or the confirmation.
     */
    String firstPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_app);
        ButterKnife.bind(this);
        initView();
        pinEntryEditText.requestFocus();
    }

    public void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(AppCompatResources.getDrawable(this, guu.vn.lily.R.drawable.ic_menu_back));
            // A custom listener, so that leaving through the arrow reports RESULT_CANCELED to the
            // caller.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_CANCELED, returnIntent);
                    finish();
                }
            });
        }
        toolbar_title.setText(title);
        toolbar_title.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this),0);
        verify_keyboard_view.setKeyboardButtonClickedListener(this);
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum keyboardButtonEnum) {
        int buttonValue = keyboardButtonEnum.getButtonValue();
        if (buttonValue == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
            pinEntryEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            pinEntryEditText.getText().insert(pinEntryEditText.getSelectionStart(), String.valueOf(buttonValue));
        }

        int length = pinEntryEditText.getText().length();
        if (length == 4) {
            // Example: typing 1234 stores it and shows the confirm prompt. Typing 1234 again saves
            // it, while typing 5678 instead clears only the field.
            if (TextUtils.isEmpty(firstPin)) {
                firstPin = pinEntryEditText.getText().toString();
                pinEntryEditText.setText(null);
                lock_text_des.setText(des2);
            } else {
                if (firstPin.equals(pinEntryEditText.getText().toString())) {
                    PreferenceHelper.with(this).save("lockapp", true);
                    PreferenceHelper.with(this).save("lockapp_code", firstPin);
                    Utils.showToast(this, this.success);
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    LockSettingActivity.this.finish();
                } else {
                    // firstPin is kept on a mismatch, so the user retries just the confirmation
                    // rather than starting over.
                    pinEntryEditText.setText(null);
                    Utils.showToast(this, this.error);
                }
            }
        }
    }
}
