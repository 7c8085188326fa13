/*
 * Renders each String item of the pregnancy test list as a check row by writing the string into
 * the text view of its layout.
 */
package guu.vn.lily.ui.pregnancy.test;

import android.support.annotation.NonNull;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.MultiItemView;
import guu.vn.lily.base.multitype.ViewHolder;

public class CheckView extends MultiItemView<String> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String text, int position) {
        holder.setText(R.id.text, text);
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.pregnancy_test_check;
    }

}
