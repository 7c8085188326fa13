/*
 * Shows a header message row and opens the topic when the row is tapped. bind sets the text,
 * rendered as HTML, and stores topicId, which the click listener registered in the constructor
 * reads later.
 */
package guu.vn.lily.ui.communities.comment.single.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.communities.detail.TopicDetailActivity;

public class NotifyMessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.community_mess)
    TextView community_mess;


    String topicId;

    public NotifyMessViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bind(String message, String topicId) {
        // A null or empty message falls back to a fixed text, so the row is not left blank.
        if (!TextUtils.isEmpty(message)) {
            this.community_mess.setText(Html.fromHtml(message));
        } else {
            this.community_mess.setText(Html.fromHtml("Bình luận trong bài viết"));
        }
        // Overwritten on every bind, so a recycled holder does not keep the previous row's id.
        this.topicId = topicId;
    }

    @Override
    public void onClick(View v) {
        // With no topicId the tap does nothing; otherwise TopicDetailActivity gets the id under
        // the extra key topicid.
        if (!TextUtils.isEmpty(topicId)) {
            Intent intent = new Intent(v.getContext(), TopicDetailActivity.class);
            intent.putExtra("topicid", topicId);
            v.getContext().startActivity(intent);
        }
    }
}
