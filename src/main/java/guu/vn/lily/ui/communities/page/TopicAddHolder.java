/*
 * Holds the add-topic form row: tapping anywhere on the row runs the supplied listener, and the
 * avatar is loaded with Picasso, using the default avatar while loading and on error.
 */
package guu.vn.lily.ui.communities.page;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;

public class TopicAddHolder extends RecyclerView.ViewHolder {
    ImageView image;

    TopicAddHolder(Context context, View view, View.OnClickListener addClickListener, String avatarUrl) {
        super(view);
        image = (ImageView) view.findViewById(R.id.add_form_image);
        if (addClickListener != null)
            view.setOnClickListener(addClickListener);
        // With no avatar URL nothing is loaded, and the layout's own image stays.
        if(!TextUtils.isEmpty(avatarUrl)){
            Picasso.with(context).load(avatarUrl).placeholder(R.drawable.ava_default).error(R.drawable.ava_default).into(image);
        }
    }
}
