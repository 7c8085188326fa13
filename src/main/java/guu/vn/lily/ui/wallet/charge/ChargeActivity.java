/*
 * Lets the user top up a wallet by one of three methods picked in a radio group: credit card, ATM
 * bank transfer, or a card entered by code and serial. The radio listener swaps the spinner's list
 * and which fields are shown. The charge button reads the same radio choice to build a chargeLic
 * call on the presenter. Results come back through the ChargeView callbacks. A returned url is
 * opened for payment under request code CHARE_WEB. At startup, on a new intent and after any
 * started activity returns, the balance is fetched again and cached on the stored user.
 */
package guu.vn.lily.ui.wallet.charge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.ui.wallet.TransactionResult;
import guu.vn.lily.ui.wallet.WalletInfo;
import guu.vn.lily.ui.wallet.history.WalletHistoryActivity;
import guu.vn.lily.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChargeActivity extends LilyBaseActivity<ChargePresenter> implements ChargeView {

    @BindView(R.id.charge_spinner)
    Spinner spinner;

    @BindView(R.id.charge_button)
    TextView charge_button;

    @BindView(R.id.wallet_history)
    TextView wallet_history;

    @BindView(R.id.charge_info)
    TextView charge_info;

    @BindView(R.id.user_coin)
    TextView user_coin;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.charge_code_edt)
    EditText charge_code_edt;
    @BindView(R.id.charge_serial_edt)
    EditText charge_serial_edt;

    /**
     * One adapter serves all three payment modes. Its list is replaced on every radio change, and
     * its own selected index is kept in step with the spinner so the click handler can look up the
     * chosen label.
     */
    SpinnerPointAdapter spinnerAdapter;
    /**
     * Request code for every activity started to finish a payment. onActivityResult does not check
     * it and refetches the balance for any result.
     */
    public static final int CHARE_WEB = 110;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_layout);
        initToolBar(getString(R.string.lily_wallet));
        spinnerAdapter = new SpinnerPointAdapter(this);
        // Same list as the one installed when radio_point is checked. Position 0 is a prompt entry
        // that the click handler refuses.
        List<String> _list = new ArrayList<>();
        _list.add("Chọn loại thẻ");
        _list.add("Viettel");
        _list.add("Vinaphone");
        _list.add("Mobifone");
        _list.add("FPT");
        _list.add("Mega");
        _list.add("Appota");

        spinnerAdapter.update(_list);
        spinner.setAdapter(spinnerAdapter);
        // Copies the spinner's position into the adapter, which the click handler reads instead of
        // the spinner itself.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                spinnerAdapter.setSelected(position);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        charge_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the checked radio button; if no button or an unknown id is
                // checked, no case matches and the click does nothing.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radio_credit:
                        // Position 0 is the prompt entry, so only a real choice goes on; otherwise
                        // a toast asks the user to pick an amount.
                        if (spinner.getSelectedItemPosition() > 0) {
                            // Removes every run of non-digits, so the label 10.000 becomes 10000,
                            // which Integer.parseInt turns into the amount sent with currency VND.
                            String balance = spinnerAdapter.getItem(spinnerAdapter.getSelected()).replaceAll("\\D+", "");
                            int mBalance = Integer.parseInt(balance);
                            // The two trailing empty strings stand where the card path passes the
                            // card code and serial.
                            mvpPresenter.chargeLic(getGuu_token(), mBalance, "VND",
                                    "Nạp tiền Credit_card", "credit_card", "appotapay", "", "");
                        } else {
                            Utils.showToast(ChargeActivity.this, "Vui lòng chọn số tiền");
                        }
                        break;
                    case R.id.radio_atm:
                        if (spinner.getSelectedItemPosition() > 0) {
                            String balance = spinnerAdapter.getItem(spinnerAdapter.getSelected()).replaceAll("\\D+", "");
                            int mBalance = Integer.parseInt(balance);
                            mvpPresenter.chargeLic(getGuu_token(), mBalance, "VND",
                                    "Nạp tiền ATM", "vn_bank", "appotapay", "", "");
                        } else {
                            Utils.showToast(ChargeActivity.this, "Vui lòng chọn số tiền");
                        }
                        break;
                    case R.id.radio_point:
                        if (spinner.getSelectedItemPosition() > 0) {
                            String num_code = charge_code_edt.getText().toString();
                            String num_serial = charge_serial_edt.getText().toString();
                            // Both fields are checked before deciding, so each empty one shows its
                            // own error. The code field is checked last, so focus ends on it when
                            // both are empty.
                            boolean cancel = false;

                            if (TextUtils.isEmpty(num_serial)) {
                                charge_serial_edt.setError("Số serial không được bỏ trống");
                                charge_serial_edt.requestFocus();
                                cancel = true;
                            }

                            if (TextUtils.isEmpty(num_code)) {
                                charge_code_edt.setError("Mã thẻ không được bỏ trống");
                                charge_code_edt.requestFocus();
                                cancel = true;
                            }

                            if (!cancel) {
                                // For this method the selected label itself is passed as the type
                                // argument and is also formatted into the note, while the amount
                                // argument is fixed at 10000.
                                String type = spinnerAdapter.getItem(spinnerAdapter.getSelected());
                                String note = String.format("Nạp tiền thẻ %s", spinnerAdapter.getItem(spinnerAdapter.getSelected()));
                                mvpPresenter.chargeLic(getGuu_token(), 10000, "VND",
                                        note, type, "appotapay", num_code, num_serial);
                            }


                        } else {
                            Utils.showToast(ChargeActivity.this, "Vui lòng chọn loại thẻ");
                        }
                        break;


                }
            }
        });

        // Each mode rebuilds the spinner list and resets both the spinner and the adapter
        // selection to the prompt at position 0. It then sets the info text and button label, and
        // shows the code and serial fields only for radio_point.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.radio_atm:
                        List<String> _list_bank = new ArrayList<>();
                        _list_bank.add("Chọn số tiền");
                        _list_bank.add("10.000");
                        _list_bank.add("20.000");
                        _list_bank.add("50.000");
                        _list_bank.add("100.000");
                        _list_bank.add("200.000");

                        spinnerAdapter.update(_list_bank);
                        // Resetting to 0 keeps a position left over from the previous list from
                        // selecting an entry in the new one.
                        spinner.setSelection(0);
                        spinnerAdapter.setSelected(0);
                        charge_info.setText(getText(R.string.charge_info_atm));
                        charge_serial_edt.setVisibility(View.GONE);
                        charge_code_edt.setVisibility(View.GONE);
                        charge_button.setText(getString(R.string.charge_next));
                        break;
                    case R.id.radio_credit:
                        List<String> _list_credit = new ArrayList<>();
                        _list_credit.add("Chọn số tiền");
                        _list_credit.add("10.000");
                        _list_credit.add("20.000");
                        _list_credit.add("50.000");
                        _list_credit.add("100.000");
                        _list_credit.add("200.000");
                        spinnerAdapter.update(_list_credit);
                        spinner.setSelection(0);
                        spinnerAdapter.setSelected(0);
                        charge_info.setText(getText(R.string.charge_info_credit));
                        charge_serial_edt.setVisibility(View.GONE);
                        charge_code_edt.setVisibility(View.GONE);
                        charge_button.setText(getString(R.string.charge_next));
                        break;
                    case R.id.radio_point:
                        List<String> _list_ = new ArrayList<>();
                        _list_.add("Chọn loại thẻ");
                        _list_.add("Viettel");
                        _list_.add("Vinaphone");
                        _list_.add("Mobifone");
                        _list_.add("FPT");
                        _list_.add("Mega");
                        _list_.add("Appota");
                        spinnerAdapter.update(_list_);
                        spinner.setSelection(0);
                        spinnerAdapter.setSelected(0);
                        charge_info.setText(getText(R.string.charge_info_lip));
                        charge_button.setText(getText(R.string.charge_finish));
                        charge_serial_edt.setVisibility(View.VISIBLE);
                        charge_code_edt.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        wallet_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChargeActivity.this, WalletHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Fetches the current balance at start; the result reaches success(), which fills
        // user_coin.
        mvpPresenter.getWalletInfo(getGuu_token());
    }

    /**
     * When the activity is handed a new intent, that intent becomes its current one and the
     * balance is fetched again. Unlike onCreate and onActivityResult, this path checks
     * mvpPresenter for null first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mvpPresenter != null)
            mvpPresenter.getWalletInfo(getGuu_token());
    }

    @Override
    public void error() {

    }

    @Override
    public void failed(Meta meta) {

    }

    @Override
    public void showLoading() {
        showProgressDialog("Đang thực hiện giao dịch");
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * Updates the cached user's wallet. If one exists, only its balance is overwritten; otherwise
     * the whole WalletInfo is attached. The session is then cleared and the user re-added, so it
     * holds just this updated user. The balance is shown with locale grouping, so 10000 reads as
     * 10,000 in an English locale.
     */
    @Override
    public void success(WalletInfo walletInfo) {
        User mUser = LilyApplication.getUser_2();
        if (mUser != null) {
            if (mUser.getWallet() != null) {
                mUser.getWallet().setBalance(walletInfo.getBalance());
            } else {
                mUser.setWallet(walletInfo);
            }
            LilyApplication.getUserSession().clear();
            LilyApplication.getUserSession().add(mUser);
        }
        user_coin.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(walletInfo.getBalance()));

    }

    @Override
    protected ChargePresenter createPresenter() {
        return new ChargePresenter(this);
    }

    /**
     * A non-empty url means the payment goes on in a web page. It opens in a Custom Tab bound to
     * the named browser package when that package is installed, then falls back to a plain
     * ACTION_VIEW intent, and last to ChargeWebActivity with the url in the url_callback extra.
     * Every start uses CHARE_WEB, so onActivityResult refetches the balance. With no url, the
     * charge finished directly and the result's wallet balance is shown.
     */
    @Override
    public void chargeSuccess(TransactionResult result) {
        String url_callback = result.getUrl();
        if (!TextUtils.isEmpty(url_callback)) {
            Uri uri = Uri.parse(url_callback);
            if (Utils.isAppInstalled(this, "com.android.chrome")) {
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");

                    builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
                    builder.setShowTitle(true);
                    builder.addDefaultShareMenuItem();
                    customTabsIntent.intent.setData(uri);
                    // FLAG_ACTIVITY_NO_HISTORY keeps the payment page off the back stack once the
                    // user leaves it.
                    customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivityForResult(customTabsIntent.intent, CHARE_WEB);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivityForResult(i, CHARE_WEB);
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                        Intent intent = new Intent(this, ChargeWebActivity.class);
                        intent.putExtra("url_callback", result.getUrl());
                        startActivityForResult(intent, CHARE_WEB);
                    }

                }
            } else {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(i, CHARE_WEB);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Intent intent = new Intent(this, ChargeWebActivity.class);
                    intent.putExtra("url_callback", result.getUrl());
                    startActivityForResult(intent, CHARE_WEB);
                }
            }
        } else {
            Utils.showToast(this, "Giao dịch thành công!");
            user_coin.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(result.getWallet_info().getBalance()));
        }
    }

    /**
     * Formats the server's code and message after a fixed prefix, so code 12 with message Bad ends
     * in "- 12:Bad".
     */
    @Override
    public void chargeFailed(Meta meta) {
        Utils.showToast(this, String.format("Giao dịch thất bại - %s:%s",meta.code,meta.message));
    }

    @Override
    public void chargeError() {
        Utils.showToast(this, "Giao dịch thất bại");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Sets RESULT_OK with an empty intent on this activity, or on its parent when it is embedded
     * in one, so the caller gets a result before the activity closes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            getParent().setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Runs for any request code and result, including a cancelled payment page, and refetches the
     * balance so user_coin shows whatever the payment changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mvpPresenter.getWalletInfo(getGuu_token());
    }
}
