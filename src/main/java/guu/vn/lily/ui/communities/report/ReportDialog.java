/*
 * Shows a dialog for reporting either a topic or a comment, depending on which factory built it.
 * The chosen item travels through the fragment arguments and is read back in onCreate.
 * onCreateDialog builds an AlertDialog around the report form and binds its views through
 * initView. When the dialog is shown, the positive button starts disabled and gets its own click
 * handler, so pressing it runs submitReport instead of closing the dialog. The radio group and
 * notes listeners switch that button on or off. submitReport swaps the form for a progress bar and
 * sends the request; success toasts and dismisses, while failure brings the form back through
 * restoreForm.
 */
package guu.vn.lily.ui.communities.report;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.retrofit.response.MetaResponse;
import guu.vn.lily.retrofit.response.RetrofitCallback;
import guu.vn.lily.ui.communities.entries.Topic;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.utils.KeyboardUtils;
import guu.vn.lily.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ReportDialog extends DialogFragment {

    /**
     * Set by initView and released in onDestroyView; stays null if the view was never bound.
     */
    @Nullable private Unbinder unbinder;
    @BindView(R.id.radioGroup) RadioGroup radioGroup;
    @BindView(R.id.notes) EditText notes;
    @BindView(R.id.progressBar3) View progressBar3;
    /**
     * Only one of topic and comment is filled from the arguments, and submitReport checks topic
     * first to choose the report type and id.
     */
    Topic topic;
    TopicComment comment;
    /**
     * Kept so onDestroyView can cancel a request that is still pending.
     */
    Call<MetaResponse> reportCall;
    /**
     * The listeners and submitReport reach the positive button through this reference.
     */
    Dialog dialog;
    /**
     * submitReport looks up the checked RadioButton here to send its label text.
     */
    View reportView;

    /**
     * Stores the topic under "topic", which onCreate checks before anything else.
     */
    public static ReportDialog newInstance(Topic topic) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topic);
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setArguments(bundle);
        return reportDialog;
    }

    /**
     * Stores the comment under "cmt", which onCreate reads only when "topic" is absent.
     */
    public static ReportDialog newInstance(TopicComment comment) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cmt", comment);
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.setArguments(bundle);
        return reportDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // A bundle from the comment factory has no "topic" key, so the else branch reads "cmt".
        if (arguments.containsKey("topic")) {
            topic = arguments.getParcelable("topic");
        } else {
            comment = arguments.getParcelable("cmt");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button gets a null listener here because its real click handler is
        // installed in onShow.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.report))
                .setPositiveButton(getString(R.string.report), null)
                .setNegativeButton(getString(R.string.cancler), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideKeyboard();
                        dialog.dismiss();
                    }
                });
        reportView = getActivity().getLayoutInflater().inflate(R.layout.report_layout, null);
        alertDialogBuilder.setView(reportView);
        // Binds the fields before create(); the listeners use dialog, which is assigned on the
        // next line, but they only run after the dialog exists.
        initView(reportView);
        dialog = alertDialogBuilder.create();
        // Resizing keeps the notes field visible above the soft keyboard.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button exists only once the dialog is shown. Replacing its listener stops
                // the default dismiss on click, so the dialog stays open while the request runs.
                Button btn = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
                btn.setEnabled(false);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitReport();
                    }
                });
            }
        });
        return dialog;
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        notes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing with no choice made selects radioButton4, which fires onCheckedChanged
                // first. For a first character "a", that listener disables submit; once the text
                // reaches "abc", the check below enables it.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    radioGroup.check(R.id.radioButton4);
                }
                // Enables submit once the trimmed text reaches 3 characters, e.g. "abc".
                if (s.toString().trim().length() >= 3) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any choice other than radioButton4 is enough to submit, whatever the notes
                // contain.
                if (checkedId != R.id.radioButton4) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                    hideKeyboard();
                } else {
                    if (!notes.isFocused()) {
                        notes.requestFocus();
                        KeyboardUtils.showKeyboard(getActivity());
                    }
                    // radioButton4 needs notes: "  ab " trims to "ab" (length 2), so submit stays
                    // disabled.
                    if (notes.getText().toString().trim().length() < 3)
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

                }
            }
        });

    }

    /**
     * Uses the notes field's window token, so notes must still be bound.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(notes.getWindowToken(), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        // Abandons an in-flight report once the dialog's view is torn down.
        if (reportCall != null && !reportCall.isCanceled()) {
            reportCall.cancel();
        }
    }

    /**
     * Disabling the button after hiding the form blocks a second submit while this one runs.
     */
    private void submitReport() {
        hideKeyboard();
        radioGroup.setVisibility(View.INVISIBLE);
        notes.setVisibility(View.INVISIBLE);
        progressBar3.setVisibility(View.VISIBLE);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        // Sends the checked button's label text rather than its id, along with the raw notes and
        // the current user's token.
        reportCall = AuthLily.getService().report(
                topic != null ? "topic" : "comment",
                topic != null ? topic.getTopic_id() : comment.getComment_id(),
                ((RadioButton) reportView.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString(),
                notes.getText().toString(),
                LilyApplication.getUser_2().getGuu_token()
        );
        reportCall.enqueue(new RetrofitCallback<MetaResponse>() {
            @Override
            public void onSuccess(MetaResponse data) {
                showSuccess(data);
            }

            @Override
            public void onFailure(int code, ResponseBody errorBody) {
                restoreForm();
            }

            @Override
            public void onThrowable(Throwable t) {
                restoreForm();
            }

            @Override
            public void onFinish() {

            }

            // The toast is shown before dismiss, while the fragment is still attached.
            public void showSuccess(MetaResponse metaResponse) {
                Utils.showToast(getActivity(), getString(R.string.success));
                dialog.dismiss();
            }
        });
    }

    /**
     * The form views were only made invisible, so the chosen reason and the notes are still there
     * when the user retries.
     */
    private void restoreForm() {
        radioGroup.setVisibility(View.VISIBLE);
        notes.setVisibility(View.VISIBLE);
        progressBar3.setVisibility(View.GONE);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        Utils.showToast(getActivity(), getString(R.string.retry));
    }
}
