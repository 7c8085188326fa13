/*
 * Binds the referral count into menu_referral_count_item as HTML text with the number in bold.
 */
package guu.vn.lily.ui.menu;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.MultiItemView;
import guu.vn.lily.base.multitype.ViewHolder;
import guu.vn.lily.utils.Utils;

public class ItemReferralCountBinder extends MultiItemView<Integer> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Integer item, int position) {
        TextView countTextView = holder.getView(R.id.menu_referral_count);
        Resources res = countTextView.getResources();

        // Counts above one use the plural string and all others the singular. For a count of 3 the
        // format argument becomes <b>3</b>, which Utils.fromHtml turns into bold text.
        String countText = item > 1 ? res.getString(R.string.referral_code_counts, String.format("<b>%s</b>", item)) : res.getString(R.string.referral_code_count, String.format("<b>%s</b>", item));
        countTextView.setText(Utils.fromHtml(countText));
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.menu_referral_count_item;
    }
}
