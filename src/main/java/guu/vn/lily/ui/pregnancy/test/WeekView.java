/*
 * Renders each Integer item of the pregnancy test list as a week header by formatting the number
 * into the pregnancy_week string resource and setting it as the row text.
 */
package guu.vn.lily.ui.pregnancy.test;

import android.support.annotation.NonNull;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.MultiItemView;
import guu.vn.lily.base.multitype.ViewHolder;

public class WeekView extends MultiItemView<Integer> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Integer week, int position) {
        holder.setText(R.id.text, holder.itemView.getContext().getResources().getString(R.string.pregnancy_week, week));
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.pregnancy_test_week;
    }
}
