/*
 * Shows one rated horoscope row: a title followed by ": ", a content string, and a star rating
 * converted from a percentage string.
 */
package guu.vn.lily.ui.horoscope;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.mview.ProperRatingBar;

public class HoroscopeItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.horoscope_item_title)
    TextView        horoscope_item_title;
    @BindView(R.id.horoscope_item_content)
    TextView        horoscope_item_content;
    @BindView(R.id.horoscope_item_ratingBar)
    ProperRatingBar horoscope_item_ratingBar;

    public HoroscopeItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String[] items) {
        // Indexes 0, 1 and 2 hold the title, content and percentage; a null array or an empty
        // title skips the whole row.
        if (items == null || TextUtils.isEmpty(items[0])) return;
        horoscope_item_title.setText(items[0] + ": ");
        horoscope_item_content.setText(items[1]);
        // Stays 1 when the value, with percent signs removed, is empty or not all digits.
        int d = 1;
        if (items[2].contains("%")) {
            items[2] = items[2].replace("%", "");
        }
        if (!TextUtils.isEmpty(items[2]) && TextUtils.isDigitsOnly(items[2])) {
            d = Integer.parseInt(items[2]);
            // Scales 0 to 100 onto 0 to 5 with integer division: "75%" gives 75*5/100 = 3, and
            // "19" gives 0.
            d = d * 5 / 100;
        }

        horoscope_item_ratingBar.setRating(d);
    }
}
