/*
 * Fills the top row of the horoscope list with today's date, and with the sign's image, name and
 * date text once a positive day value is given. It also routes taps on its two icons: one opens a
 * fixed news category screen, the other runs the IAction handed in by the adapter.
 */
package guu.vn.lily.ui.horoscope;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.ui.news.category.Category;
import guu.vn.lily.ui.news.category.CategoryListActivity;
import guu.vn.lily.utils.IAction;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HoroscopeHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.horoscope_header_other)
    ImageView horoscope_header_other;
    @BindView(R.id.horoscope_header_news)
    ImageView horoscope_header_news;
    @BindView(R.id.horoscope_header_img)
    ImageView horoscope_header_img;
    @BindView(R.id.horoscope_header_text)
    TextView  horoscope_header_text;
    @BindView(R.id.horoscope_header_text_des)
    TextView  horoscope_header_text_des;
    @BindView(R.id.horoscope_header_date)
    TextView  horoscope_header_date;

    IAction action;

    public HoroscopeHeaderViewHolder(View itemView) {
        super(itemView);
        // Looks up the annotated views in itemView and assigns them to the fields; this must
        // happen before bind touches any of them.
        ButterKnife.bind(this, itemView);
    }

    public void bind(int day, final IAction i_action) {

        horoscope_header_other.setOnClickListener(this);
        horoscope_header_news.setOnClickListener(this);

        // The date always comes from the current device time in the default locale and is not tied
        // to the day argument.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd/MM/yyyy", Locale.getDefault());
        horoscope_header_date.setText(sdf.format(cal.getTime()));

        // Kept in a field because onClick runs later, outside bind.
        action = i_action;

        // A day of 0 or less leaves the image and texts as they were, so a recycled header keeps
        // its earlier content.
        if (day > 0) {
            Picasso.with(itemView.getContext())
                    .load(Horoscope.getHoroscope_detail_res(day))
                    .into(horoscope_header_img);
            // Only the exact language code "vi" picks the Vietnamese name; every other language
            // falls back to the English one.
            horoscope_header_text.setText(LocaleHelper.getLanguage(itemView.getContext()).equals("vi") ?
                    Horoscope.getHoroscope_vi(day) :
                    Horoscope.getHoroscope_en(day));
            horoscope_header_text_des.setText(Horoscope.getHoroscope_detail_date(day));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two icons get this listener, so any click that is not on the news icon comes
        // from the other icon.
        if (v.getId() == R.id.horoscope_header_news) {
            // Builds the category locally from fixed values and passes it as the "cate" extra, so
            // the list screen needs no lookup to get it.
            Category cate = new Category();
            cate.setId("54b3af969b703abc628b4568");
            cate.setName("12 Cung Hoàng Đạo");
            cate.setSeoname("12-cung-hoang-dao");
            cate.setCatcolor("8863a0");

            Intent intent2 = new Intent(v.getContext(), CategoryListActivity.class);
            intent2.putExtra("cate", cate);

            v.getContext().startActivity(intent2);

        } else {
            if (action != null) {
                action.perform();
            }
        }
    }
}
