/*
 * View holder for the list footer row, bound by ButterKnife, that shows exactly one of three
 * areas: loading, failed with a retry button, or end text. Each show method makes its area visible
 * and hides the other two. It replaces the text only when a non-empty message is given, so an
 * empty message keeps whatever text is already shown.
 */
package guu.vn.lily.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

class FooterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.load_footer_view)
    RelativeLayout rootView;
    @BindView(R.id.load_end_text)
    TextView load_end_text;

    @BindView(R.id.load_failed_view)
    View load_failed_view;
    @BindView(R.id.load_failed_text)
    TextView load_failed_text;
    @BindView(R.id.load_failed_button)
    Button load_failed_button;

    @BindView(R.id.load_loading_view)
    View load_loading_view;
    @BindView(R.id.footer_loading_progressBar)
    View footer_loading_progressBar;
    @BindView(R.id.footer_loading_textView)
    TextView footer_loading_textView;

    FooterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    /**
     * The adapter calls this for LOADING and for any unrecognised footer state.
     */
    void showLoading(String message) {
        load_end_text.setVisibility(View.GONE);
        load_failed_view.setVisibility(View.GONE);
        load_loading_view.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            footer_loading_textView.setText(message);
        }
    }

    void showFailed(String message, View.OnClickListener clickListener) {
        load_end_text.setVisibility(View.GONE);
        load_failed_view.setVisibility(View.VISIBLE);
        load_loading_view.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            load_failed_text.setText(message);
        }
        // A null listener leaves any earlier listener on the button in place.
        if (clickListener != null) {
            load_failed_button.setOnClickListener(clickListener);
        }
    }

    void showEnd(String message) {
        load_end_text.setVisibility(View.VISIBLE);
        load_failed_view.setVisibility(View.GONE);
        load_loading_view.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            load_end_text.setText(message);
        }
    }

}
