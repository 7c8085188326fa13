/*
 * Dialog for choosing how to pay for a new question: with points or with the wallet. Each pay
 * button reads the current session user and checks a fixed threshold. If the user meets it, the
 * button starts SendQuestionActivity through the host activity with request code
 * QuestionActivity.NEW_QUESTION. The "lily_point" extra tells that activity which payment was
 * chosen. A short wallet instead shows a toast and starts ChargeActivity with request code CHARGE.
 * Results reach the host activity's onActivityResult, not this dialog, which dismisses itself
 * after every click.
 */
package guu.vn.lily.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.question.send.SendQuestionActivity;
import guu.vn.lily.ui.wallet.WalletInfo;
import guu.vn.lily.ui.wallet.charge.ChargeActivity;
import guu.vn.lily.utils.Utils;

public class PayTypeDialog extends DialogFragment {
    @BindView(R.id.pay_lily_point)
    View pay_lily_point;
    @BindView(R.id.pay_lily_wallet)
    View pay_lily_wallet;
    @BindView(R.id.close_button)
    View close_button;

    /**
     * Takes no arguments and sets no bundle, so the dialog carries no state of its own.
     */
    public static PayTypeDialog newInstance() {
        PayTypeDialog payTypeDialog = new PayTypeDialog();
        return payTypeDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the content view is returned, because a window
        // feature must be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setTitle(getString(R.string.question_pay_type));
        View view = inflater.inflate(R.layout.question_pay_dialog, container, false);
        bindView(view);
        return view;
    }

    /**
     * Must run on the freshly inflated view: ButterKnife.bind fills the three fields, and the
     * listeners below would throw on null fields if bound earlier.
     */
    public void bindView(View view) {
        ButterKnife.bind(this, view);
        pay_lily_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session user is read on each click, so the threshold uses the latest points
                // and wallet stored by QuestionActivity.success.
                User user = LilyApplication.getSessionUser();
                if (user != null) {
                    // The check is inclusive: 50 points opens the question form, 49 only shows the
                    // toast.
                    if (user.getPoint() >= 50) {
                        Intent intent = new Intent(getActivity(), SendQuestionActivity.class);
                        // The same extra key carries either "lily_point" or "lily_wallet" as its
                        // value, depending on the button.
                        intent.putExtra("lily_point", "lily_point");
                        // Started on the activity rather than the fragment, so the result still
                        // arrives after this dialog is dismissed below.
                        getActivity().startActivityForResult(intent, QuestionActivity.NEW_QUESTION);
                    } else {
                        Utils.showToast(getActivity(), "Bạn chưa đủ điểm!");
                    }
                }

                // Runs whether or not a user is in session; with no user the click only closes the
                // dialog.
                dismiss();
            }
        });
        pay_lily_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = LilyApplication.getSessionUser();
                if (user != null) {
                    WalletInfo walletInfo = user.getWallet();
                    // A missing wallet is handled like a balance under 5000, so the user is sent
                    // to charge.
                    if (walletInfo != null && walletInfo.getBalance() >= 5000) {
                        Intent intent = new Intent(getActivity(), SendQuestionActivity.class);
                        intent.putExtra("lily_point", "lily_wallet");
                        getActivity().startActivityForResult(intent, QuestionActivity.NEW_QUESTION);
                    } else {
                        Utils.showToast(getActivity(), "Ví Lily của bạn không đủ 5000đ!");
                        Intent intent = new Intent(getActivity(), ChargeActivity.class);
                        // CHARGE lets QuestionActivity reload wallet info when charging returns
                        // RESULT_OK.
                        getActivity().startActivityForResult(intent, QuestionActivity.CHARGE);
                    }
                }
                dismiss();
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
