/*
 * Draws one sign tile in the picker grid and reports taps on it. bind stores the sign number and
 * picks its image and Vietnamese name. onClick later sends that number as a string to the listener
 * and then runs the dismiss action.
 */
package guu.vn.lily.ui.horoscope;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;

public class HoroscopeSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.horoscope_select_img)
    ImageView horoscope_select_img;
    @BindView(R.id.horoscope_select_title)
    TextView  horoscope_select_title;

    IAction              dismissAction;
    IActionObject<String> listener;
    int signX;

    public HoroscopeSelectViewHolder(View itemView, IActionObject<String> i_listener, IAction dismissAction) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        listener = i_listener;
        this.dismissAction = dismissAction;
        // Set once here because the holder is reused; the tapped sign comes from signX, which each
        // bind refreshes.
        itemView.setOnClickListener(this);
    }

    public void bind(int sign) {
        // Saved for onClick, which runs after bind and has no position of its own.
        signX = sign;

        int imgRes;
        switch (sign) {
            case 1:
                imgRes = R.drawable.ic_horoscope_aries_selector;
                break;
            case 2:
                imgRes = R.drawable.ic_horoscope_taurus_selector;
                break;
            case 3:
                imgRes = R.drawable.ic_horoscope_gemini_selector;
                break;
            case 4:
                imgRes = R.drawable.ic_horoscope_cancer_selector;
                break;
            case 5:
                imgRes = R.drawable.ic_horoscope_leo_selector;
                break;
            case 6:
                imgRes = R.drawable.ic_horoscope_virgo_selector;
                break;
            case 7:
                imgRes = R.drawable.ic_horoscope_libra_selector;
                break;
            case 8:
                imgRes = R.drawable.ic_horoscope_scorpio_selector;
                break;
            case 9:
                imgRes = R.drawable.ic_horoscope_sagittarius_selector;
                break;
            case 10:
                imgRes = R.drawable.ic_horoscope_capricorn_selector;
                break;
            case 11:
                imgRes = R.drawable.ic_horoscope_aquarius_selector;
                break;

            // Sign 12 lands here, as would any number outside 1 to 11.
            default:
                imgRes = R.drawable.ic_horoscope_pisces_selector;
                break;
        }

        horoscope_select_img.setBackgroundResource(imgRes);
        // The title always uses the Vietnamese name, whatever the app language.
        horoscope_select_title.setText(Horoscope.getHoroscope_vi(sign));

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The sign goes out as its decimal text, so 3 becomes "3".
            listener.perform(signX + "");
        }
        // Runs even when there is no listener, so every tap closes the dialog.
        dismissAction.perform();
    }
}
