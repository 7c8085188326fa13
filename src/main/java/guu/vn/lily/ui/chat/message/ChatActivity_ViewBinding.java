/*
 * Binds ChatActivity's view fields to views in its layout. The constructor looks up each id in the
 * source view, which is the activity's decor view by default, and stores the result, cast to the
 * field's type where one is given. A missing or wrongly typed view makes Butter Knife's lookup
 * throw, and the error names the field from the description string. unbind clears the activity
 * reference and every bound field so no views are held after teardown; it may run only once.
 */
package guu.vn.lily.ui.chat.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.LoadingDots;
import guu.vn.lily.mview.StateView;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity activity;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity activity) {
        // Searches the window's decor view, so ids anywhere in the activity's layout are found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity activity, View source) {
        this.activity = activity;

        activity.stateView = Utils.findRequiredViewAsType(source, R.id.stateView, "field 'stateView'", StateView.class);
        activity.chat_typing = Utils.findRequiredViewAsType(source, R.id.chat_typing, "field 'chat_typing'", LoadingDots.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
        activity.edittext = Utils.findRequiredViewAsType(source, R.id.comment_edittext, "field 'edittext'", EditText.class);
        activity.comment_send_btn = Utils.findRequiredViewAsType(source, R.id.comment_send_btn, "field 'comment_send_btn'", Button.class);
        activity.comment_progressBar = Utils.findRequiredView(source, R.id.comment_progressBar, "field 'comment_progressBar'");
        activity.chat_error_layout = Utils.findRequiredView(source, R.id.load_failed_view, "field 'chat_error_layout'");
        activity.load_failed_text = Utils.findRequiredViewAsType(source, R.id.load_failed_text, "field 'load_failed_text'", TextView.class);
        activity.load_failed_button = Utils.findRequiredViewAsType(source, R.id.load_failed_button, "field 'load_failed_button'", Button.class);
        activity.input_layout = Utils.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.activity;
        // A second unbind finds the reference already cleared and throws instead of touching the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.stateView = null;
        target.chat_typing = null;
        target.recyclerView = null;
        target.edittext = null;
        target.comment_send_btn = null;
        target.comment_progressBar = null;
        target.chat_error_layout = null;
        target.load_failed_text = null;
        target.load_failed_button = null;
        target.input_layout = null;
    }
}
