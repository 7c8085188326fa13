/*
 * Shows one date string in a list row, using a text view that ButterKnife binds in the
 * constructor.
 */
package guu.vn.lily.ui.profile.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

public class ActivityDateViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text)
    TextView text;

    public ActivityDateViewHolder(View itemView) {
        super(itemView);
        // This must run before bind, because text stays null until ButterKnife assigns it.
        ButterKnife.bind(this, itemView);
    }

    public void bind(String date) {
        text.setText(date);
    }
}
