/*
 * Dialog where the user enters a referral code and submits it with their token to the auth
 * service. A Builder carries the context and token; build creates the dialog, and onCreate
 * inflates the layout and wires the send button. While a request runs, the form is hidden behind a
 * progress view. Success shows a toast and dismisses, while a server meta message is shown as an
 * error on the input. Requests are held in a CompositeDisposable that is cleared when the dialog
 * stops.
 */
package guu.vn.lily.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.R;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralDialog extends AppCompatDialog implements View.OnClickListener {

    private View progressView, titleView;
    private EditText referralInput;
    private Button sendButton;
    /**
     * Supplies the context used for toasts and error strings, and the token sent with each
     * request.
     */
    private Builder builder;

    /**
     * Created on first use by addDisposable and set to null by clearDisposables, so a stopped
     * dialog gets a fresh container on its next request.
     */
    private CompositeDisposable disposables;


    public ReferralDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_dialog);

        titleView = findViewById(R.id.title);
        referralInput = findViewById(R.id.editText);
        sendButton = findViewById(R.id.referral_send);
        progressView = findViewById(R.id.progressBar4);

        referralInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the error left by a failed or empty submission.
                referralInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        bindListeners();
    }


    private void bindListeners() {
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String referralText = referralInput.getText().toString();
        // Only a zero-length entry is rejected; text made of spaces is sent as typed.
        if (TextUtils.isEmpty(referralText)) {
            referralInput.requestFocus();
            referralInput.setError(builder.context.getString(R.string.referral_invalidate));
            return;
        }
        // Hiding the send button keeps a second click from starting another request until
        // hideProgress runs.
        showProgress();
        addDisposable(AuthLily.getService().referralSendCode(builder.tokenValue, referralText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MetaResponse>() {
                    @Override
                    public void accept(MetaResponse metaResponse) throws Exception {
                        Meta meta = metaResponse.meta;
                        // Only meta code 200 counts as success; any other code shows the server
                        // message on the input and restores the form.
                        if (meta.code == 200) {
                            Utils.showToast(builder.context, getContext().getString(R.string.success));
                            dismiss();
                        } else {
                            referralInput.setError(meta.message);
                            hideProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Meta meta = null;
                        // For an HTTP error, the error body is parsed as JSON and its meta field
                        // read into a Meta, and a parse or read failure leaves meta null. Any
                        // other throwable skips this and leads to the retry toast.
                        if (throwable instanceof HttpException) {
                            try {
                                JSONObject errorObject = new JSONObject(((HttpException) throwable).response().errorBody().string());
                                meta = new Gson().fromJson(errorObject.getString("meta"), Meta.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // A parsed meta puts its message on the input, otherwise a generic retry
                        // toast appears; the form is restored in both cases.
                        if (meta != null) {
                            referralInput.setError(meta.message);
                        } else {
                            Utils.showToast(builder.context, getContext().getString(R.string.retry));
                        }
                        hideProgress();
                    }
                }));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clearing disposes any pending request, so no callback touches the views after the dialog
        // stops.
        clearDisposables();
    }

    private void showProgress() {
        titleView.setVisibility(View.INVISIBLE);
        referralInput.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        titleView.setVisibility(View.VISIBLE);
        referralInput.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    private void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    private void addDisposable(Disposable disposable) {
        // Recreated here after clearDisposables has set it to null, so sending again after a stop
        // still tracks the new request.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Fluent setup for the dialog. Each build call returns a new dialog that reads this builder's
     * context and its current token.
     */
    public static class Builder {

        private final Context context;
        private String tokenValue;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder token(String token) {
            this.tokenValue = token;
            return this;
        }

        public ReferralDialog build() {
            return new ReferralDialog(context, this);
        }
    }
}
