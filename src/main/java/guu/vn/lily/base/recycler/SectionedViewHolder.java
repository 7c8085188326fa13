/*
 * Holder for a section row: ButterKnife binds its section_text TextView in the constructor, and
 * bind writes the given string into it.
 */
package guu.vn.lily.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

public class SectionedViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.section_text) TextView text;

    public SectionedViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(String message) {
        text.setText(message);
    }
}
