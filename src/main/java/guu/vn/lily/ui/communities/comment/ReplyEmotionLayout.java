/*
 * Comment composer that inflates the reply layout into itself and passes the typed text, the
 * optional image and the anonymity and NSFW flags to an UploadCommentPresenter, which reports back
 * through the TopicCommentView callbacks. initialize() must run before comment() or any keyboard
 * event, because it creates the emoji helper and stores the topic id, token and callbacks. The
 * sending and attaching flags, shared by the click handlers, picker callbacks and keyboard
 * listener, decide whether closing the keyboard keeps a draft or wipes it with clear(). A
 * successful send clears the form and then calls the success action.
 */
package guu.vn.lily.ui.communities.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.emojion.EmojiconEditText;
import guu.vn.lily.emojion.action.EmojIconActions;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.communities.entries.TopicComment;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;
import guu.vn.lily.utils.KeyboardUtils;
import guu.vn.lily.utils.Utils;

import java.io.File;
import java.util.Locale;

import unnamed.TopicCommentView;
import unnamed.UploadCommentPresenter;

public class ReplyEmotionLayout extends RelativeLayout implements TopicCommentView, View.OnClickListener {

    @BindView(R.id.comment_edittext)
    EmojiconEditText comment_edittext;
    @BindView(R.id.comment_user_avatar)
    ImageView comment_user_avatar;
    @BindView(R.id.comment_emoji_btn)
    ImageView comment_emoji_btn;
    @BindView(R.id.comment_attach_btn)
    ImageView comment_attach_btn;
    @BindView(R.id.layout_attach)
    View layout_attach;
    @BindView(R.id.comment_attach_remove)
    ImageView comment_attach_remove;
    @BindView(R.id.comment_attach_img)
    ImageView comment_attach_img;
    @BindView(R.id.progressBarAttach)
    View progressBarAttach;
    @BindView(R.id.comment_action_layout)
    View comment_action_layout;
    @BindView(R.id.is_anonymous_checkbox)
    CheckBox is_anonymous_checkbox;
    @BindView(R.id.checkbox_nsfw)
    CheckBox checkbox_nsfw;
    @BindView(R.id.comment_to)
    TextView comment_to;
    @BindView(R.id.comment_send_btn)
    Button comment_send_btn;
    @BindView(R.id.comment_cancler)
    Button comment_cancler;
    @BindView(R.id.comment_progressBar)
    ProgressBar comment_progressBar;

    /**
     * Run when the attach button is tapped; pickerProgress, pickerSuccess and pickerFailed are the
     * public entry points for reporting how the pick went.
     */
    IAction attachAction;
    EmojIconActions emojiActions;
    UploadCommentPresenter presenter;
    IActionObject<TopicComment> successAction;

    /**
     * topicId and token go unchanged into every upload; subParent is the comment a new reply
     * attaches to when replyTo is null.
     */
    String topicId;
    TopicComment subParent;
    String token;

    /**
     * mentionTarget supplies the @[name|id] tag that is pre-filled when the keyboard opens;
     * replyTo is the comment being answered and wins over subParent, both in the "to" label and as
     * the parent id that is sent.
     */
    TopicComment mentionTarget;
    TopicComment replyTo;
    String avatarUrl;

    /**
     * sending is true from a send tap until hideLoading or clear; attaching is true from an attach
     * tap until the picker reports back or the image is removed.
     */
    boolean sending = false;
    boolean attaching = false;
    /**
     * Null means no image is attached; the value is passed as is to the presenter.
     */
    Uri attachUri;

    public ReplyEmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ReplyEmotionLayout(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // Passing this as the root attaches the layout as children of this view, and the bind
        // below looks the views up in that tree.
        View view = inflate(context, R.layout.community_view_reply, this);
        ButterKnife.bind(this, view);
        // The presenter is created here, before initialize, and is detached in
        // onDetachedFromWindow.
        presenter = new UploadCommentPresenter(this);

        //set click listener
        comment_attach_btn.setOnClickListener(this);
        comment_attach_remove.setOnClickListener(this);
        comment_send_btn.setOnClickListener(this);
        comment_cancler.setOnClickListener(this);

        comment_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when no pick is running and the text has at least three
                // characters; for example "ok" (2) keeps it disabled and "hey" (3) enables it.
                if (!attaching && !TextUtils.isEmpty(s) && s.length() >= 3) {
                    comment_send_btn.setEnabled(true);
                } else {
                    comment_send_btn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        is_anonymous_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking anonymity swaps in the default avatar; unchecking restores the user's
                // avatar only if a URL is known.
                if (isChecked) {
                    Picasso.with(getContext()).load(R.drawable.ava_default).into(comment_user_avatar);
                } else if (!TextUtils.isEmpty(avatarUrl)) {
                    Picasso.with(getContext()).load(avatarUrl).into(comment_user_avatar);
                }
            }
        });
    }

    public void initialize(String topicId, View mainView, String avatarUrl,
                           String token,
                           IAction attach,
                           IActionObject<TopicComment> whenSuccess) {
        this.topicId = topicId;
        this.attachAction = attach;
        this.avatarUrl = avatarUrl;
        this.token = token;
        this.successAction = whenSuccess;
        // A null or empty URL leaves the avatar view as the layout defines it.
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            Picasso.with(getContext()).load(this.avatarUrl).into(comment_user_avatar);
        }

        emojiActions = new EmojIconActions(getContext(), mainView, comment_edittext, comment_emoji_btn);
        emojiActions.initialize();
        emojiActions.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {
                comment_cancler.setVisibility(GONE);
                comment_action_layout.setVisibility(VISIBLE);
                // The label names replyTo's owner if set, otherwise subParent's owner; the owner
                // is read without a null check here.
                if (replyTo != null || subParent != null) {
                    comment_to.setVisibility(VISIBLE);
                    comment_to.setText(Html.fromHtml(String.format(Locale.getDefault(),
                            "tới: <b><font color=#4CB050>%s</font></b>",
                            replyTo != null ? replyTo.getOwner().getName() : subParent.getOwner().getName())));
                } else {
                    comment_to.setVisibility(GONE);
                }

                // The mention is inserted only into an empty box, so reopening the keyboard does
                // not add it twice; the cursor then moves to the end and checkTagUser runs on the
                // new text.
                if (mentionTarget != null && comment_edittext.getText().length() == 0 && mentionTarget.getOwner() != null) {
                    comment_edittext.setText(String.format("@[%s|%s] ", mentionTarget.getOwner().getName(), mentionTarget.getOwner().getGuu_id()));
                    comment_edittext.setSelection(comment_edittext.getText().length());
                    comment_edittext.checkTagUser();
                }
            }

            @Override
            public void onKeyboardClose() {
                comment_edittext.clearFocus();
                // While a send or an image pick is under way, closing the keyboard leaves
                // everything as it is; otherwise a draft with text or a visible attachment shows
                // the cancel button, and an empty draft is wiped.
                if (!sending && !attaching) {
                    if (!TextUtils.isEmpty(comment_edittext.getText().toString()) | (layout_attach.getVisibility() == VISIBLE)) {
                        comment_cancler.setVisibility(VISIBLE);
                    } else {
                        clear();
                    }
                }
            }
        });
    }

    /**
     * Stores the picked file as a file Uri and shows it decoded at full size; the attach button
     * stays disabled from pickerProgress, so only one image can be attached until it is removed.
     */
    public void pickerSuccess(File imageFile) {
        attaching = false;
        attachUri = Uri.fromFile(imageFile);
        comment_attach_remove.setEnabled(true);
        progressBarAttach.setVisibility(GONE);
        comment_attach_remove.setVisibility(VISIBLE);
        Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        comment_attach_img.setImageBitmap(myBitmap);

        String textMessage = comment_edittext.getText().toString();
        // Send comes back only with at least three characters of text, the same threshold the text
        // watcher uses.
        if (!TextUtils.isEmpty(textMessage) && textMessage.length() >= 3) {
            comment_send_btn.setEnabled(true);
        }
    }

    /**
     * Shows the attachment area with a spinner and blocks send, attach and remove until the pick
     * resolves.
     */
    public void pickerProgress() {
        comment_send_btn.setEnabled(false);
        comment_attach_btn.setEnabled(false);
        comment_attach_remove.setEnabled(false);
        layout_attach.setVisibility(VISIBLE);
        progressBarAttach.setVisibility(VISIBLE);
        comment_attach_remove.setVisibility(GONE);
    }

    /**
     * Hides the attachment area; with at least three characters of text the draft stays sendable,
     * and anything shorter resets the whole form through clear().
     */
    public void pickerFailed() {
        attaching = false;
        comment_attach_btn.setEnabled(true);
        layout_attach.setVisibility(GONE);
        progressBarAttach.setVisibility(GONE);
        comment_attach_remove.setVisibility(GONE);

        String textMessage = comment_edittext.getText().toString();
        if (!TextUtils.isEmpty(textMessage) && textMessage.length() >= 3) {
            comment_send_btn.setEnabled(true);
        } else {
            clear();
        }
    }

    public void setSubParent(TopicComment subParent) {
        this.subParent = subParent;
    }

    /**
     * Reply to a comment without pre-filling a mention tag.
     */
    public void comment(TopicComment comment) {
        comment(comment, null);
    }

    /**
     * The old draft is cleared before the new targets are stored, because clear() itself nulls
     * replyTo and mentionTarget; the keyboard-open listener later reads these fields.
     */
    public void comment(TopicComment comment, TopicComment mentionTarget) {
        comment_edittext.setText("");
        clear();
        this.replyTo = comment;
        this.mentionTarget = mentionTarget;
        emojiActions.showEmojIcon();
    }

    /**
     * The parent id is replyTo's id, else subParent's, else null; NSFW is sent as the string "1"
     * or "0" and anonymity as the int 1 or 0. sending stays true until hideLoading or clear, so
     * closing the keyboard meanwhile keeps the form.
     */
    private void sendComment() {
        sending = true;
        String message = comment_edittext.getText().toString();
        //upload image and comment
        presenter.uploadAndComment(
                attachUri,
                checkbox_nsfw.isChecked() ? "1" : "0",
                topicId,
                message,
                //this is comment to a sub_comment
                replyTo != null
                        ? replyTo.getComment_id()
                        : (subParent != null ? subParent.getComment_id() : null),
                is_anonymous_checkbox.isChecked() ? 1 : 0,
                token
        );
    }

    /**
     * Focuses the box at once, then asks for the soft keyboard in a posted Runnable, which runs
     * after the pending focus change has been handled on the view's queue.
     */
    public void startComment(final Activity activity) {
        comment_edittext.requestFocus();
        comment_edittext.performClick();
        comment_edittext.post(new Runnable() {
            @Override
            public void run() {
                comment_edittext.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(comment_edittext, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_attach_btn: {
                if (attachAction != null) {
                    // Set before perform(), so if the keyboard closes while the picker is open,
                    // the draft is kept rather than cleared.
                    attaching = true;
                    attachAction.perform();
                }
                break;
            }
            case R.id.comment_attach_remove: {
                // Removing the image re-enables attaching and leaves the send button's state as it
                // was.
                attachUri = null;
                attaching = false;
                comment_attach_btn.setEnabled(true);

                comment_attach_img.setImageDrawable(null);
                layout_attach.setVisibility(GONE);
                break;
            }
            case R.id.comment_cancler: {
                clear();
                break;
            }
            case R.id.comment_send_btn: {
                sendComment();
                break;
            }
        }
    }

    /**
     * Resets every draft field and flag and returns all views to the idle, collapsed state;
     * subParent, topicId and token are kept, so the layout stays tied to the same thread.
     */
    public void clear() {
        replyTo = null;
        mentionTarget = null;
        attachUri = null;
        attaching = false;
        sending = false;
        comment_edittext.setText("");
        comment_edittext.clearFocus();
        comment_attach_btn.setEnabled(true);
        is_anonymous_checkbox.setEnabled(true);
        comment_emoji_btn.setEnabled(true);
        comment_send_btn.setEnabled(false);
        is_anonymous_checkbox.setChecked(false);
        comment_attach_remove.setEnabled(false);

        comment_to.setVisibility(GONE);
        comment_action_layout.setVisibility(GONE);
        comment_send_btn.setVisibility(VISIBLE);
        comment_cancler.setVisibility(GONE);
        comment_progressBar.setVisibility(GONE);

        layout_attach.setVisibility(GONE);
        progressBarAttach.setVisibility(GONE);
        comment_attach_remove.setVisibility(GONE);
        comment_attach_img.setImageDrawable(null);
        layout_attach.setVisibility(GONE);
    }

    /**
     * Hides the soft keyboard through the edit box's window token and then through KeyboardUtils
     * with the activity.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(comment_edittext.getWindowToken(), 0);
        KeyboardUtils.hideKeyboard(activity);
    }

    /**
     * Presenter callback that locks the inputs and swaps the send button for a spinner; INVISIBLE
     * keeps the button's space, so the row does not shift.
     */
    @Override
    public void showLoading() {
        comment_attach_btn.setEnabled(false);
        comment_attach_remove.setEnabled(false);
        comment_emoji_btn.setEnabled(false);
        is_anonymous_checkbox.setEnabled(false);

        comment_send_btn.setVisibility(INVISIBLE);
        comment_progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Resetting sending lets a later keyboard close choose between keeping and clearing the
        // draft again.
        sending = false;
        is_anonymous_checkbox.setEnabled(true);
        comment_attach_remove.setEnabled(true);
        comment_attach_btn.setEnabled(true);
        comment_emoji_btn.setEnabled(true);

        comment_send_btn.setVisibility(VISIBLE);
        comment_progressBar.setVisibility(GONE);
    }

    @Override
    public void success(TopicComment topicComment) {
        // clear() runs before the callback, so the callback sees an empty form.
        clear();
        if (successAction != null) {
            successAction.perform(topicComment);
        }
    }

    @Override
    public void failed(Meta meta) {
        hideLoading();
        // Shows the server's meta code and message in a long toast; hideLoading leaves the draft
        // in place for a retry.
        Utils.showToastLong(getContext(), String.format("Bình luận thất bại - %s: %s", meta.code, meta.message));
    }

    @Override
    public void error() {
        hideLoading();
        // A connection error keeps the text and image so the user can send again.
        Utils.showToast(getContext(), "Lỗi kết nối. Vui lòng thử lại.");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter gets detached when this layout leaves the window.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
