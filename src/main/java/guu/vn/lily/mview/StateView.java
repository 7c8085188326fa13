/*
 * Overlays a content area with either a spinner or a message panel, picked by an integer state
 * code, and hides itself entirely for the content state. The constructor builds a progress bar and
 * a vertical panel holding a text and a retry button. Every state change then goes through
 * applyState, which sets the visibility of this view and its two children. For message states it
 * hands over to showMessage, which picks between the caller's text and a string resource.
 * updateRetryButton runs after each state change and each listener change, so the button follows
 * both the state and whether a listener is set.
 */
package guu.vn.lily.mview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import guu.vn.lily.R;

/**
 * Covers a content area with its loading, empty or error state. States:
 * 0 content (this view is gone), 1 request failed, 2 empty, 3 loading, 4 connection error.
 * States 1 and 4 offer a retry button once a retry listener is set. A message given with the state
 * replaces the state's default text.
 */
public class StateView extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_ERROR = 4;

    public interface OnRetryClickListener {
        void onRetry();
    }

    private ProgressBar progressBar;
    private LinearLayout messageLayout;
    private TextView messageView;
    private Button retryButton;

    /**
     * Starts as content, so the view is gone until a caller sets another state.
     */
    private int state = STATE_CONTENT;
    private OnRetryClickListener retryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
        // Touches on a shown state do not reach the content underneath.
        setClickable(true);
        // The initial state is content, so the view is hidden right after construction.
        applyState(null);
    }

    private void buildViews(Context context) {
        // The same padding is used around the panel and as the gap above the retry button.
        int padding = dp(16);

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        messageLayout.setPadding(padding, padding, padding, padding);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageLayout.addView(messageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        retryButton = new Button(context);
        retryButton.setText(R.string.state_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // release can clear the listener while the button is still on screen, so a click
                // in that moment does nothing.
                if (retryClickListener != null)
                    retryClickListener.onRetry();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        messageLayout.addView(retryButton, buttonParams);

        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setViewState(int state) {
        setViewState(state, null);
    }

    /**
     * Shows state with message in place of the default text (ignored for content and loading).
     */
    public void setViewState(int state, String message) {
        // The field is set before applyState because both applyState and updateRetryButton read it
        // rather than taking the state as an argument.
        this.state = state;
        applyState(message);
    }

    public int getViewState() {
        return state;
    }

    /**
     * The text shown for the current state, "" when none.
     */
    public CharSequence getMessage() {
        // Reads the panel's visibility rather than the state, so loading and content yield "" even
        // though the text view still holds the last message.
        return messageView != null && messageLayout.getVisibility() == VISIBLE ? messageView.getText() : "";
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
        // Refreshes the button at once, so a listener set while failed or error is showing makes
        // it appear without a new setViewState call.
        updateRetryButton();
    }

    /**
     * Drops the retry listener, for when the screen holding this view is destroyed.
     */
    public void release() {
        retryClickListener = null;
        updateRetryButton();
    }

    private void applyState(String message) {
        if (progressBar == null || messageLayout == null)
            return;
        switch (state) {
            case STATE_LOADING:
                // Loading never touches the text, so any message passed with it is dropped.
                setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                messageLayout.setVisibility(GONE);
                break;
            case STATE_FAILED:
                showMessage(message, R.string.error_request_failed);
                break;
            case STATE_EMPTY:
                showMessage(message, R.string.notify_empty);
                break;
            case STATE_ERROR:
                showMessage(message, R.string.error_no_connection);
                break;
            case STATE_CONTENT:
            // Codes outside 1 to 4 hide the view like content, but the stored state keeps the
            // unknown value, which getViewState then returns.
            default:
                progressBar.setVisibility(GONE);
                messageLayout.setVisibility(GONE);
                setVisibility(GONE);
                break;
        }
        // Runs for every branch, so moving from failed to empty hides the button even while a
        // listener is set.
        updateRetryButton();
    }

    private void showMessage(String message, int defaultText) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageLayout.setVisibility(VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so both give the default string; a message
        // made only of spaces is shown as given.
        if (TextUtils.isEmpty(message)) {
            messageView.setText(defaultText);
        } else {
            messageView.setText(message);
        }
    }

    private void updateRetryButton() {
        if (retryButton == null)
            return;
        boolean retryable = state == STATE_FAILED || state == STATE_ERROR;
        retryButton.setVisibility(retryable && retryClickListener != null ? VISIBLE : GONE);
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 16 dp gives 24 px.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
