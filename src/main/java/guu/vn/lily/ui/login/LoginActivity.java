/*
 * Screen for phone-and-password and Facebook sign-in, which can also switch to a registration form
 * and change the app language. onCreate attaches a keyboard watcher and runs initView, which sets
 * listeners, the Facebook callback and a default country; saved state may then replace the
 * country, and showForm resets the inputs. Clicks send the country code, phone and password, or a
 * Facebook token, to the presenter. The presenter answers through the LoginView methods, which
 * hide the progress dialog, log a referral event and open the next screen.
 */
package guu.vn.lily.ui.login;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.logevent.CampaignHelper;
import guu.vn.lily.logevent.DeviceIdGenerator;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.country.CountryCode;
import guu.vn.lily.ui.country.CountryCodePicker;
import guu.vn.lily.ui.login.config.ConfigActivity;
import guu.vn.lily.ui.login.forgetpass.ForgetPassActivity;
import guu.vn.lily.ui.login.restore.RestoreActivity;
import guu.vn.lily.ui.login.verify.VerifyActivity;
import guu.vn.lily.ui.setting.language.LanguageData;
import guu.vn.lily.utils.KeyboardUtils;
import guu.vn.lily.utils.NetworkUtils;
import guu.vn.lily.utils.Utils;

import java.util.Arrays;

import okhttp3.ResponseBody;

import retrofit2.Call;

import unnamed.LoginPresenter;

public class LoginActivity extends LilyBaseActivity<LoginPresenter> implements View.OnClickListener, LoginView {
  /**
   * formMode toggles between these two values; showForm reads it to pick the labels and decide
   * whether the forgot-password link shows.
   */
  private final int loginMode = 1;
  private final int registerMode = 2;
  @BindView(R.id.login_edt_country) TextView login_edt_country;
  @BindView(R.id.login_edt_phone) EditText login_edt_phone;
  @BindView(R.id.login_edt_pass) EditText login_edt_pass;
  @BindView(R.id.login_ask) TextView login_ask;
  @BindView(R.id.login_button) Button login_button;
  @BindView(R.id.radioGroup) RadioGroup radioGroup;
  @BindView(R.id.radio_en) RadioButton radio_en;
  @BindView(R.id.radio_vi) RadioButton radio_vi;
  @BindView(R.id.login_forget_pass) View login_forget_pass;
  @BindView(R.id.login_button_facebook) View login_button_facebook;
  @BindView(R.id.login_headerLayout) View headerLayout;

  int formMode = loginMode;
  /**
   * Chosen country. When it is null the label shows "VN" and a login sends "84".
   */
  CountryCode countryCode;

  /**
   * Facebook results reach the callback registered in initView only after onActivityResult
   * forwards them here.
   */
  private CallbackManager callbackManager;

  TextWatcher inputWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // The button is enabled only with at least 9 phone characters and a non-empty password: a
      // 9-digit number with password "a" enables it, 8 digits do not. Both fields share this
      // watcher, so an edit to either re-checks both.
      if (login_edt_phone.getText().length() >= 9 && login_edt_pass.getText().length() > 0) {
        login_button.setEnabled(true);
      }else {
        login_button.setEnabled(false);
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    attachKeyboardListeners();

    initView();
    // Runs after initView, so a restored country replaces the default it picked; the key matches
    // the one written in onSaveInstanceState.
    if (savedInstanceState != null && savedInstanceState.getParcelable("country_state") != null) {
      countryCode = savedInstanceState.getParcelable("country_state");
      login_edt_country.setText(countryCode.mRegionCode);
    }
    // showForm empties both fields, which runs the watcher and leaves the button disabled.
    showForm();
  }

  @Override
  protected LoginPresenter createPresenter() {
    return new LoginPresenter(this);
  }

  public void initView() {
    login_edt_phone.addTextChangedListener(inputWatcher);
    login_edt_pass.addTextChangedListener(inputWatcher);

    callbackManager = CallbackManager.Factory.create();
    // A successful login passes the access token string to the presenter, a cancellation does
    // nothing, and an error shows a toast.
    LoginManager.getInstance().registerCallback(callbackManager,
      new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
          handleLoginResult(loginResult);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(FacebookException exception) {
          exception.printStackTrace();
          Utils.showToast(LoginActivity.this, getString(R.string.login_fb_error));
        }

        public void handleLoginResult(LoginResult loginResult) {
          mvpPresenter.loginFacebook(loginResult.getAccessToken().getToken());
        }
      });

    // The radio is checked before the listener below is set, so this does not trigger a locale
    // change and recreate at startup.
    if(TextUtils.equals(LocaleHelper.getLanguage(this), "vi")) {
      radio_vi.setChecked(true);
    }else {
      radio_en.setChecked(true);
    }

    // A language choice stores the locale and recreates the activity so its strings reload. Any id
    // other than radio_vi is treated as English.
    radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      if(checkedId == R.id.radio_vi) {
        LocaleHelper.setLocale(LoginActivity.this, "vi");
        recreate();
      }else {
        LocaleHelper.setLocale(LoginActivity.this, "en");
        recreate();
      }
    });

    login_edt_country.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new CountryCodePicker().start(LoginActivity.this);
      }
    });

    countryCode = CountryCodePicker.getCountryCodeDefault(this);
    if (countryCode != null) {
      login_edt_country.setText(countryCode.mRegionCode);
    }else {
      login_edt_country.setText("VN");
    }
  }

  public void showForm() {
    login_edt_phone.setText(null);
    login_edt_pass.setText(null);
    if (formMode == loginMode) {
      login_forget_pass.setVisibility(View.VISIBLE);
      login_ask.setText(R.string.login_phone_ask);
      login_button.setText(R.string.login);
    } else {
      login_button.setText(R.string.regist);
      login_forget_pass.setVisibility(View.INVISIBLE);
      login_ask.setText(R.string.regits_phone_ask);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Forwarded before the request-code switch so that Facebook's login result reaches the
    // callback from initView.
    callbackManager.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // result of the country code picker
      case CountryCodePicker.REQUEST_CODE:
        if (data == null) return;
        countryCode = data.getParcelableExtra(CountryCodePicker.EXTRA_CODE);
        if (countryCode != null)
          login_edt_country.setText(countryCode.mRegionCode);
        break;
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (countryCode != null) outState.putParcelable("country_state", countryCode);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.login_button:
        if (NetworkUtils.isConnected(this)) {
          String phone = login_edt_phone.getText().toString();
          String pass = login_edt_pass.getText().toString();
          // The numeric country code is sent as a string, with "84" when none is chosen; phone and
          // password go as typed.
          mvpPresenter.login(countryCode!= null?String.valueOf(countryCode.mCountryCode):"84", phone, pass);
        } else {
          Utils.showToast(this, getString(R.string.error_no_connection));
        }
        break;
      case R.id.login_ask:
        // In loginMode a tap switches to registerMode, and showForm then relabels the button and
        // hides the forgot-password link; a second tap switches back.
        formMode = formMode == loginMode ? registerMode : loginMode;
        showForm();
        login_edt_phone.requestFocus();
        if (login_button_facebook.getVisibility() == View.VISIBLE) KeyboardUtils.showKeyboard(this);
        break;
      case R.id.login_button_facebook:
        if (NetworkUtils.isConnected(this)) {
          AccessToken accessToken = AccessToken.getCurrentAccessToken();
          // With no cached token, Facebook's login flow starts and its result comes back through
          // onActivityResult and callbackManager to loginFacebook. With a cached token, that token
          // is sent straight away.
          if (accessToken == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));

          } else {
            mvpPresenter.loginFacebook(accessToken.getToken());
          }
        } else {
          Utils.showToast(this, getString(R.string.error_no_connection));
        }
        break;
      case R.id.login_forget_pass:
        startActivity(new Intent(this, ForgetPassActivity.class));
        break;
    }
  }

  @Override
  public void showLoading() {
    showProgressDialog(getString(R.string.loading));
  }

  @Override
  public void hideLoading() {
    dismissProgressDialog();
  }

  @Override
  public void loginSuccess(User user, LanguageData language) {
    hideLoading();
    logEvent(user);

    // The session is emptied before adding the user, so it holds only the newly signed-in account.
    LilyApplication.getUserSession().clear();
    LilyApplication.getUserSession().add(user);

    Intent intent = new Intent(this, RestoreActivity.class);
    intent.putExtra("user", user);
    intent.putExtra("language", language);
    // These flags start RestoreActivity in a fresh task, which drops this screen and everything
    // under it from the back stack.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  public void success(User data) {
  }

  @Override
  public void goVerify(User user) {
    hideLoading();
    logEvent(user);

    // Unlike the other outcomes, verification leaves the session untouched and keeps this activity
    // on the stack, passing only the phone code and number.
    Intent intent = new Intent(this, VerifyActivity.class);
    intent.putExtra(VerifyActivity.PHONE_CODE, user.getPhone_code());
    intent.putExtra(VerifyActivity.PHONE_NUMBER, user.getPhone_number());
    startActivity(intent);
  }

  @Override
  public void goConfig(User user) {
    hideLoading();
    logEvent(user);

    LilyApplication.getUserSession().clear();
    LilyApplication.getUserSession().add(user);

    Intent intent = new Intent(this, ConfigActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("user", user);
    startActivity(intent);
  }

  @Override
  public void error() {
    hideLoading();
    Utils.showDialogMessage(this, getString(R.string.error_request_failed), getString(R.string.error_request_error));
  }

  @Override
  public void failed(Meta meta) {
    hideLoading();
    // The dialog body joins the server's code and message: code 401 with message "Bad" becomes
    // "401 : Bad".
    Utils.showDialogMessage(this, getString(R.string.error_request_no_success), String.format("%1$s : %2$s", meta.code, meta.message));
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The listener is removed only if attachKeyboardListeners registered it. The older method name
    // is needed below Jelly Bean, because removeOnGlobalLayoutListener exists only from API 16.
    if (keyboardAttached) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
      } else {
        keyboardRoot.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
      }
    }
  }

  protected void onShowKeyboard(int keyboardHeight) {
    radioGroup.setVisibility(View.GONE);
    headerLayout.setVisibility(View.GONE);
  }

  protected void onHideKeyboard() {
    radioGroup.setVisibility(View.VISIBLE);
    headerLayout.setVisibility(View.VISIBLE);
  }

  private View keyboardRoot;
  /**
   * Set once the listener is registered. It stops the listener from being added twice and tells
   * onDestroy whether to remove it.
   */
  private boolean keyboardAttached = false;
  // Detects the soft keyboard by watching the visible frame height change
  private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
  private final Rect visibleFrame = new Rect();
  // Minimum change in visible height, in pixels, that counts as the keyboard opening or closing.
  private int keyboardThreshold = 150;
  private int lastHeight;

  @Override public void onGlobalLayout() {
    if (keyboardRoot == null) {
      return;
    }

    keyboardRoot.getWindowVisibleDisplayFrame(visibleFrame);
    int height = visibleFrame.height();
    // The first layout only records a baseline. With a threshold of 150, a drop from 1800 to 1000
    // is below 1650 and reports the keyboard as shown, and a rise from 1000 back to 1800 reports
    // it as hidden. Changes of 150 or less are ignored.
    if (lastHeight != 0) {
      if (lastHeight > height + keyboardThreshold) {
        // The reported height is the gap between the root view's bottom and the visible frame's
        // bottom.
        int vbottom = keyboardRoot.getHeight() - visibleFrame.bottom;
        onShowKeyboard(vbottom);
      } else if (lastHeight + keyboardThreshold < height) {
        onHideKeyboard();
      }
    }
    lastHeight = height;
    }
  };

  protected void attachKeyboardListeners(View root) {
    if (keyboardAttached) {
      return;
    }
    keyboardRoot = root;
    root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    keyboardAttached = true;
  }

  protected void attachKeyboardListeners() {
    attachKeyboardListeners(getWindow().getDecorView());
  }

  public void logEvent(User user) {
    // Runs only when a non-empty referrer is stored in the app preferences and a user is given.
    if (!TextUtils.isEmpty(LilyApplication.getAppPrefs().getString("referrer","")) && user != null) {
      String deviceId =  DeviceIdGenerator.readDeviceId(this);

      // The event type is FB_AUTH when the user has a Facebook id and PHONE_AUTH otherwise. The
      // body comes from CampaignHelper with this device's id.
      Call<MetaResponse> call = AuthLily.getService().logEvent(user.getGuu_token(),
        TextUtils.isEmpty(user.getFb_id()) ? "PHONE_AUTH":"FB_AUTH", CampaignHelper.getJson(deviceId));
      addCalls(call);
      call.enqueue(new RetrofitCallback<MetaResponse>() {
        @Override
        public void onSuccess(MetaResponse response) {
          // Campaign data is cleared only after the request succeeds, so a failure leaves it in
          // place.
          CampaignHelper.clear();
        }

        @Override
        public void onFailure(int code, ResponseBody body) {

        }

        @Override
        public void onThrowable(Throwable throwable) {

        }

        @Override
        public void onFinish() {

        }
      });
    }

  }
}
