/*
 * Row holder for the "more comments" entry of a comment list; the constructor binds its views, and
 * bind() switches between a loading state (text and progress shown, label hidden) and an idle
 * state showing the label.
 */
package guu.vn.lily.ui.communities.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

public class MoreViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.community_cmt_more_text)
    TextView community_cmt_more_text;
    @BindView(R.id.text)
    View text;
    @BindView(R.id.progressBar2)
    View progress;

    @BindDimen(R.dimen.community_avatar)
    int padd;

    public MoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(boolean showLoading, String moreText, View.OnClickListener clickListener) {
        // The listener is attached on every bind, even while loading; the label is GONE in that
        // state, so it cannot receive taps then.
        community_cmt_more_text.setOnClickListener(clickListener);
        if (showLoading) {
            text.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            community_cmt_more_text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            community_cmt_more_text.setVisibility(View.VISIBLE);
            community_cmt_more_text.setText(moreText);
        }
    }
}
