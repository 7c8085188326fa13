/*
 * Sends the typed referral code to the server for the session user, and on acceptance or skip
 * hands control back to the host through ConfigModeListener.goHome. onAttach captures the host as
 * the listener, onViewCreated binds the views and click handlers, and sendCode runs the request on
 * the io scheduler with results delivered on the main thread. The pending request lives in
 * disposables, which onDestroyView clears before the view fields are nulled. showProgress locks
 * the form while a request is out.
 */
package guu.vn.lily.ui.login.referral;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.ui.login.config.ConfigModeFragment;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Last step of the setup flow: the user may enter the referral code of whoever invited them, or
 * skip. Either way the flow ends with goHome(). A code the server refuses keeps the user here with
 * the server's message on the field.
 */
public class ReferralFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach and used for every exit from this step.
     */
    ConfigModeFragment.ConfigModeListener listener;

    EditText referralInput;
    Button sendButton;
    Button skipButton;
    View progress;

    /**
     * Holds the in-flight request so onDestroyView can cancel it.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public static ReferralFragment newInstance() {
        return new ReferralFragment();
    }

    /**
     * The host must implement ConfigModeListener, as for the other setup steps.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here with a clear message,
            // instead of later on the first click.
            listener = (ConfigModeFragment.ConfigModeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ConfigModeListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_referral_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        referralInput = (EditText) view.findViewById(R.id.config_referral_input);
        sendButton = (Button) view.findViewById(R.id.config_referral_send);
        skipButton = (Button) view.findViewById(R.id.config_referral_skip);
        progress = view.findViewById(R.id.config_referral_progress);
        progress.setVisibility(View.GONE);

        sendButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        referralInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit removes the previous error, so an old server message does not stay on a
                // changed code.
                referralInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.config_referral_send:
                sendCode();
                break;
            case R.id.config_referral_skip:
                listener.goHome();
                break;
        }
    }

    void sendCode() {
        // The code is trimmed, so input of only spaces counts as empty and gets the local error
        // without a request.
        String code = referralInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            referralInput.requestFocus();
            referralInput.setError(getString(R.string.referral_invalidate));
            return;
        }
        User user = LilyApplication.getSessionUser();
        // With no session user there is no token to send, so the step is skipped.
        if (user == null) {
            listener.goHome();
            return;
        }
        // Disables the input and both buttons so the code cannot be sent twice or skipped
        // mid-request.
        showProgress(true);
        disposables.add(AuthLily.getService().referralSendCode(user.getGuu_token(), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MetaResponse>() {
                    @Override
                    public void accept(MetaResponse response) throws Exception {
                        Meta meta = response.meta;
                        // Only meta code 200 counts as acceptance. Any other code, or a missing
                        // meta, re-enables the form and shows the server's message or the generic
                        // invalid-code text.
                        if (meta != null && meta.code == 200) {
                            Utils.showToast(getActivity(), getString(R.string.success));
                            listener.goHome();
                        } else {
                            showProgress(false);
                            referralInput.setError(meta != null ? meta.message : getString(R.string.referral_invalidate));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showProgress(false);
                        Meta meta = null;
                        // A refused code comes back as an HTTP error whose body holds the meta.
                        if (throwable instanceof HttpException) {
                            try {
                                // The error body is read as JSON, and its "meta" member is taken
                                // as a string and parsed by Gson. Any failure on the way, such as
                                // an empty body, leaves meta null and falls back to the retry
                                // toast.
                                JSONObject body = new JSONObject(((HttpException) throwable).response().errorBody().string());
                                meta = new Gson().fromJson(body.getString("meta"), Meta.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (meta != null && !TextUtils.isEmpty(meta.message)) {
                            referralInput.setError(meta.message);
                        } else {
                            Utils.showToast(getActivity(), getString(R.string.retry));
                        }
                    }
                }));
    }

    void showProgress(boolean show) {
        // After onDestroyView the fields are null, so a late call does nothing.
        if (progress == null) return;
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        sendButton.setEnabled(!show);
        skipButton.setEnabled(!show);
        referralInput.setEnabled(!show);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending request but keeps the container usable, so a recreated view
        // can add new requests.
        disposables.clear();
        // The views are dropped because the fragment can outlive its view.
        referralInput = null;
        sendButton = null;
        skipButton = null;
        progress = null;
    }
}
