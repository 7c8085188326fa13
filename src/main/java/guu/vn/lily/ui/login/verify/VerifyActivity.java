/*
 * Collects a four-digit code from a custom keypad and sends it through VerifyPresenter, together
 * with the phone code and number taken from the launching intent or from saved state. The
 * presenter answers through the VerifyView callbacks. While loading, the keypad and button are
 * hidden. On success, the returned user is stored in the session and ConfigActivity opens in a new
 * task. On failed or error, the keypad comes back and a dialog is shown.
 */
package guu.vn.lily.ui.login.verify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.edittext.VerifyEdittext;
import guu.vn.lily.mview.keyboardview.KeyboardButtonClickedListener;
import guu.vn.lily.mview.keyboardview.KeyboardButtonEnum;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.login.config.ConfigActivity;
import guu.vn.lily.utils.Utils;

public class VerifyActivity extends LilyBaseActivity<VerifyPresenter> implements KeyboardButtonClickedListener, VerifyView {

    /**
     * Keys used both for intent extras and for saved state, so onCreate reads either source the
     * same way.
     */
    public static String PHONE_CODE = "phone_code";
    public static String PHONE_NUMBER = "phone_number";
    String phoneCode, phoneNumber;

    @BindView(R.id.verify_pinEdt)
    VerifyEdittext verify_pinEdt;
    @BindView(R.id.verify_des)
    TextView verify_des;
    @BindView(R.id.verify_keyboard_view)
    KeyboardView verify_keyboard_view;
    @BindView(R.id.verify_progressBar)
    View verify_progressBar;
    @BindView(R.id.verify_button)
    Button verify_button;

    @BindString(R.string.verify_des)
    String verify_des_phone;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        verify_keyboard_view.setKeyboardButtonClickedListener(this);
        // Saved state takes priority over intent extras, and only the intent branch sets the
        // description text.
        if (savedInstanceState != null) {
            phoneCode = savedInstanceState.getString(PHONE_CODE);
            phoneNumber = savedInstanceState.getString(PHONE_NUMBER);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey(PHONE_CODE)) {
                phoneCode = bundle.getString(PHONE_CODE);
                phoneNumber = bundle.getString(PHONE_NUMBER);
                // The resource text acts as a format prefix: code 84 and number 912345678 give a
                // label ending in " +84912345678".
                verify_des.setText(String.format(verify_des_phone + " +%s%s", phoneCode, phoneNumber));
            }
        }
        verify_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the current field text with the fixed string passed as the device id
                // argument.
                mvpPresenter.verify(phoneCode, phoneNumber, verify_pinEdt.getText().toString(), "8580604082806513");
            }
        });
        getFireBase().logEvent("screen_phone_verify", null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when both are non-empty; otherwise a recreated screen starts with both
        // fields null.
        if (!TextUtils.isEmpty(phoneCode) && !TextUtils.isEmpty(phoneNumber)) {
            outState.putCharSequence(PHONE_CODE, phoneCode);
            outState.putCharSequence(PHONE_NUMBER, phoneNumber);
        }
    }

    @Override
    protected VerifyPresenter createPresenter() {
        return new VerifyPresenter(this);
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum kbe) {
        int buttonValue = kbe.getButtonValue();
        // The clear key sends a simulated DEL key press so the field deletes the character before
        // the cursor; any other key inserts its numeric value at the cursor.
        if (buttonValue == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
            verify_pinEdt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            verify_pinEdt.getText().insert(verify_pinEdt.getSelectionStart(), String.valueOf(buttonValue));
        }
        // Exactly four characters enables the button and submits at once: "123" plus 7 gives
        // "1237" and calls verify, while any other length, such as deleting back to three,
        // disables the button.
        if (verify_pinEdt.getText().length() == 4) {
            verify_button.setEnabled(true);
            mvpPresenter.verify(phoneCode, phoneNumber, verify_pinEdt.getText().toString(), "8580604082806513");
        } else {
            verify_button.setEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        verify_progressBar.setVisibility(View.VISIBLE);
        verify_keyboard_view.setVisibility(View.INVISIBLE);
        verify_button.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        verify_progressBar.setVisibility(View.GONE);
        verify_keyboard_view.setVisibility(View.VISIBLE);
        verify_button.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(User data) {
        // Replaces the stored session with the returned user, then opens ConfigActivity with the
        // task cleared, passing the user under the "user" extra.
        LilyApplication.getUserSession().clear();
        LilyApplication.getUserSession().add(data);
        Intent intent = new Intent(this, ConfigActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("user", data);
        startActivity(intent);
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        // Shows the server status as "code : message", for example "400 : Invalid code".
        Utils.showDialogMessage(this, getString(R.string.error_request_no_success), String.format("%s : %s", meta.code, meta.message));
    }

    @Override
    public void error() {
        hideLoading();
        Utils.showDialogMessage(this, getString(R.string.error_request_failed), getString(R.string.error_request_error));
    }
}
