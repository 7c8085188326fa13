/*
 * Runs password recovery as three panels on one screen: phone number, verification code, then new
 * password. Each Next button or the on-screen keypad calls the presenter, and the presenter's
 * callbacks switch the visible panel. getCodeSuccess reveals the code panel; sendCodeSuccess
 * reveals the password panel and stores the token that changePassword needs. The chosen country's
 * calling code goes with every request, with a fixed fallback when none is set. A successful
 * change saves the user to the session and replaces the task with RestoreActivity.
 */
package guu.vn.lily.ui.login.forgetpass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.application.Session;
import guu.vn.lily.entries.User;
import guu.vn.lily.mview.edittext.VerifyEdittext;
import guu.vn.lily.mview.keyboardview.KeyboardButtonClickedListener;
import guu.vn.lily.mview.keyboardview.KeyboardButtonEnum;
import guu.vn.lily.mview.keyboardview.KeyboardView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.country.CountryCode;
import guu.vn.lily.ui.country.CountryCodePicker;
import guu.vn.lily.ui.login.config.ConfigActivity;
import guu.vn.lily.ui.login.restore.RestoreActivity;
import guu.vn.lily.ui.login.verify.VerifyActivity;
import guu.vn.lily.utils.KeyboardUtils;
import guu.vn.lily.utils.StatusBarUtil;
import guu.vn.lily.utils.Utils;

import unnamed.ForgetPasswordPresenter;

/**
 * Acts as its own click handler for the three Next buttons and as the keypad listener for the code
 * field.
 */
public class ForgetPassActivity extends LilyBaseActivity<ForgetPasswordPresenter> implements View.OnClickListener, KeyboardButtonClickedListener, ForgetView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.forget_layout_phone)
    View forget_layout_phone;
    @BindView(R.id.forget_layout_code)
    View forget_layout_code;
    @BindView(R.id.forget_layout_newpass)
    View forget_layout_newpass;

    @BindView(R.id.forget_edt_phone)
    EditText forget_edt_phone;
    @BindView(R.id.forget_edt_country)
    TextView forget_edt_country;
    @BindView(R.id.forget_next_phone)
    View forget_next_phone;

    /**
     * Filled only through the on-screen keypad in onKeyboardClick; its text is the code that
     * verifyCode sends.
     */
    @BindView(R.id.forget_pin_entry)
    VerifyEdittext pinEntryEditText;
    @BindView(R.id.forget_next_code)
    View forget_next_code;

    @BindView(R.id.forget_edt_pass)
    EditText forget_edt_pass;
    @BindView(R.id.forget_edt_repass)
    EditText forget_edt_repass;
    @BindView(R.id.forget_next_newpass)
    View forget_next_newpass;

    @BindView(R.id.verify_keyboard_view)
    KeyboardView verify_keyboard_view;

    /**
     * Set from the picker's default in initView, from saved state, or from a picker result;
     * requests use a fixed calling code whenever it is null.
     */
    CountryCode countryCode;
    /**
     * Set by sendCodeSuccess and kept across recreation; changePassword needs it.
     */
    String token;

    private String phoneStateKey = "phone_state";
    private String tokenStateKey = "token_state";
    private String countryStateKey = "country_state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        // initView runs before the restore below, so a saved country overrides the default that
        // initView sets.
        initView();

        // Only the phone text, the token and the country are restored here. The visible step is
        // not among the saved values.
        if (savedInstanceState != null){
            if (savedInstanceState.containsKey(phoneStateKey)){
                forget_edt_phone.setText(savedInstanceState.getString(phoneStateKey));
            }

            if (savedInstanceState.containsKey(tokenStateKey)){
                token = savedInstanceState.getString(tokenStateKey);
            }

            if (savedInstanceState.containsKey(countryStateKey)){
                CountryCode saved = savedInstanceState.getParcelable(countryStateKey);
                if (saved != null) {
                    countryCode = saved;
                    forget_edt_country.setText(countryCode.mRegionCode);
                }
            }
        }

    }

    public void initView(){
        verify_keyboard_view.setKeyboardButtonClickedListener(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar_title.setText(getString(R.string.login_forget_pass));
        toolbar_title.setPadding(0, 0, StatusBarUtil.getActionBarHeight(this), 0);
        forget_next_phone.setOnClickListener(this);
        forget_next_code.setOnClickListener(this);
        forget_next_newpass.setOnClickListener(this);
        forget_edt_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CountryCodePicker().start(ForgetPassActivity.this);
            }
        });
        // When CountryCodePicker gives no default, the label shows a fixed region text and the
        // requests fall back to a fixed calling code.
        countryCode = CountryCodePicker.getCountryCodeDefault(this);
        if (countryCode != null) {
            forget_edt_country.setText(countryCode.mRegionCode);
        } else {
            forget_edt_country.setText("VN");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String phone = forget_edt_phone.getText().toString();
        // Empty values are not saved, so the containsKey checks in onCreate skip them on restore.
        if (!TextUtils.isEmpty(phone)) {
            outState.putString(phoneStateKey, phone);
        }

        if (!TextUtils.isEmpty(token)) {
            outState.putString(tokenStateKey, token);
        }

        if (countryCode != null) {
            outState.putParcelable(countryStateKey, countryCode);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter(this);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void success(User user) {
        // The user is stored in the session and also passed to RestoreActivity as the "user"
        // extra.
        new Session<>(this, User.class).add(user);

        Intent changepass = new Intent(this, RestoreActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so back can't return to the recovery screens;
        // finish() then ends this activity as well.
        changepass.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        changepass.putExtra("user", user);
        startActivity(changepass);
        finish();
    }

    @Override
    public void failed(Meta meta) {
        Utils.showToastLong(this, String.format("%s: %s", meta.code, meta.message));
    }

    @Override
    public void error() {
        Utils.showToastLong(this, "Vui lòng thử lại!");
    }

    @Override
    public void getCodeSuccess() {
        KeyboardUtils.hideKeyboard(this);
        // Swaps the phone panel for the code panel and moves focus to the code field; the soft
        // keyboard is hidden, leaving input to the on-screen keypad.
        forget_layout_phone.setVisibility(View.GONE);
        forget_layout_code.setVisibility(View.VISIBLE);
        forget_edt_phone.clearFocus();
        pinEntryEditText.requestFocus();
    }

    @Override
    public void getCodeFailed() {
        Utils.showToastLong(this, "Vui lòng thử lại!");
    }

    @Override
    public void sendCodeSuccess(String _token) {
        forget_layout_phone.setVisibility(View.GONE);
        forget_layout_code.setVisibility(View.GONE);
        forget_layout_newpass.setVisibility(View.VISIBLE);
        // The token from code verification is kept for the final changePassword call and for
        // onSaveInstanceState.
        token = _token;
        forget_edt_phone.clearFocus();
        pinEntryEditText.clearFocus();
        forget_edt_pass.requestFocus();
    }

    @Override
    public void sendCodeFailed() {
        Utils.showToastLong(this, "Gửi mã xác nhận thất bại. Vui lòng thử lại!");
    }

    @Override
    public void nexttoVerify(User user) {
        // Saves the user and opens VerifyActivity in a cleared task with the phone parts as
        // extras; unlike success, this method does not call finish itself.
        new Session<>(this, User.class).add(user);
        Intent config = new Intent(this, VerifyActivity.class);
        config.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        config.putExtra(VerifyActivity.PHONE_CODE, user.getPhone_code());
        config.putExtra(VerifyActivity.PHONE_NUMBER, user.getPhone_number());
        startActivity(config);
    }

    @Override
    public void nexttoConfig(User user) {
        // Same pattern as nexttoVerify, but ConfigActivity receives the whole user as the "user"
        // extra.
        new Session<>(this, User.class).add(user);
        Intent config = new Intent(this, ConfigActivity.class);
        config.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        config.putExtra("user", user);
        startActivity(config);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forget_next_phone:
                String phone = forget_edt_phone.getText().toString();
                // Only an empty number is rejected here; its format is not checked.
                if (!TextUtils.isEmpty(phone)){
                    forget_edt_phone.setError(null);
                    mvpPresenter.forgetPassword(countryCode != null ? String.valueOf(countryCode.mCountryCode) : "84", phone);
                }else {
                    forget_edt_phone.setError("Số điện thoại không hợp lệ!");
                }
                break;
            case R.id.forget_next_code:
                verifyCode();
                break;
            case R.id.forget_next_newpass:
                String pass = forget_edt_pass.getText().toString();
                String repass = forget_edt_repass.getText().toString();
                // The checks run in order: an empty password first, then a mismatch with the
                // repeat field; changePassword is called only when both pass.
                if (!TextUtils.isEmpty(pass)){
                    if (pass.equals(repass)){
                        // The phone is read again from the phone field, which stays filled while
                        // hidden.
                        String _phone = forget_edt_phone.getText().toString();
                        mvpPresenter.changePassword(countryCode != null ? String.valueOf(countryCode.mCountryCode) : "84", _phone, pass, token);
                    }else {
                        forget_edt_repass.setError("Nhập lại mật khẩu không đúng");
                    }
                } else{
                    forget_edt_pass.setError("Mật khẩu không hợp lệ");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CountryCodePicker.REQUEST_CODE){
            // A picker closed without a result intent leaves the current country in place.
            if (data == null) return;
            countryCode = data.getParcelableExtra(CountryCodePicker.EXTRA_CODE);
            if (countryCode != null) {
                forget_edt_country.setText(countryCode.mRegionCode);
            }
        }
    }

    @Override
    public void onKeyboardClick(KeyboardButtonEnum buttonEnum) {
        int value = buttonEnum.getButtonValue();
        // The clear key becomes a DEL key event, so the field deletes the character before the
        // cursor just as a typed delete would.
        if (value == KeyboardButtonEnum.BUTTON_CLEAR.getButtonValue()) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            pinEntryEditText.dispatchKeyEvent(event);
        } else {
            // Every other key inserts its numeric value at the cursor.
            pinEntryEditText.getText().insert(pinEntryEditText.getSelectionStart(), String.valueOf(value));
        }
        // The fourth digit enables Next and sends the code at once; after three digits one more
        // press verifies, and a clear that drops back to three disables Next again.
        if (pinEntryEditText.getText().length() == 4) {
            forget_next_code.setEnabled(true);
            verifyCode();
        } else {
            forget_next_code.setEnabled(false);
        }
    }

    // Sends the entered code with the phone number for verification
    private void verifyCode() {
        String verify_code = pinEntryEditText.getText().toString();
        String phone = forget_edt_phone.getText().toString();

        // Same calling-code fallback as the other requests.
        mvpPresenter.verifyPassword(countryCode != null ? String.valueOf(countryCode.mCountryCode) : "84", phone, verify_code);
    }
}
