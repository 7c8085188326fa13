/*
 * Shows one text-only horoscope row as a title followed by ": " and a content string, with no
 * rating.
 */
package guu.vn.lily.ui.horoscope;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

public class HoroscopeItemNoStarViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.horoscope_item_title)
    TextView horoscope_item_title;
    @BindView(R.id.horoscope_item_content)
    TextView horoscope_item_content;

    public HoroscopeItemNoStarViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String[] items) {
        // Index 0 must hold the title and index 1 the content. A null array, or a null or empty
        // title, leaves the row's previous text in place.
        if (items == null || TextUtils.isEmpty(items[0])) return;
        horoscope_item_title.setText(items[0] + ": ");
        horoscope_item_content.setText(items[1]);
    }
}
