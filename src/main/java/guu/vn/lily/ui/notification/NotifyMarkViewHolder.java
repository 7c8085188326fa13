/*
 * Holds the list's header row: a single text view that shows the mark-all-as-read label and runs
 * the action supplied by the adapter when tapped.
 */
package guu.vn.lily.ui.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.utils.IAction;

public class NotifyMarkViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.comment_footer_text)
    TextView comment_footer_text;

    public NotifyMarkViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    /**
     * Each bind replaces the click listener, so the row runs the latest action; with a null action
     * a tap does nothing.
     */
    public void bind(final IAction markAllAction) {
        comment_footer_text.setText(comment_footer_text.getResources().getString(R.string.notify_mark_allread));
        comment_footer_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markAllAction != null)
                    markAllAction.perform();
            }
        });
    }
}
