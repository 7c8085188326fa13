/*
 * Feeds a fixed nine-row horoscope screen: one header row, four rows with a rating bar and four
 * plain text rows, each row's position doubling as its view type. Callers push content in through
 * setData or the single-section setters. Each setter stores the given array reference and calls
 * notifyDataSetChanged, after which onBindViewHolder hands that row's current array to the
 * matching holder. The header row also receives the day value and the IAction passed to the
 * constructor.
 */
package guu.vn.lily.ui.horoscope;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.utils.IAction;

import java.util.Map;

public class HoroscopeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays 0 until setData runs; the header only fills in its sign image and texts when this is
     * above 0.
     */
    int     day;
    /**
     * These start as arrays of nulls, so until data arrives each holder's bind sees an empty first
     * entry and leaves its row untouched.
     */
    String[] love         = new String[3];
    String[] career       = new String[3];
    String[] character    = new String[3];
    String[] mood         = new String[3];
    String[] noStarFirst  = new String[2];
    String[] noStarSecond = new String[2];
    String[] noStarThird  = new String[2];
    String[] noStarFourth = new String[2];
    Map<String, String> labels;

    IAction listener;

    public HoroscopeAdapter(IAction listener) {
        this.listener = listener;
    }

    /**
     * Replaces all eight text sections and the day at once; the adapter keeps the caller's arrays
     * themselves rather than copies.
     */
    public void setData(int i_day, String[] i_love, String[] i_career, String[] i_character, String[] i_mood,
                        String[] i_horoscope_bach_duong, String[] i_horoscope_kim_nguu, String[] i_horoscope_song_tu, String[] i_horoscope_cu_giai) {

        day = i_day;
        mood = i_mood;
        character = i_character;
        career = i_career;
        love = i_love;
        noStarFirst = i_horoscope_bach_duong;
        noStarSecond = i_horoscope_kim_nguu;
        noStarThird = i_horoscope_song_tu;
        noStarFourth = i_horoscope_cu_giai;
        notifyDataSetChanged();
    }

    //Tinh Yeu
    public void setTinhCam(String[] i_love) {
        love = i_love;
        notifyDataSetChanged();
    }

    //Su Nghiep
    public void setSuNghiep(String[] i_career) {
        career = i_career;
        notifyDataSetChanged();
    }

    //The Chat
    public void setTheChat(String[] i_character) {
        character = i_character;
        notifyDataSetChanged();
    }

    //Tam Trang
    public void setTamTrang(String[] i_mood) {
        mood = i_mood;
        notifyDataSetChanged();
    }

    public void replace(Map<String, String> list) {
        this.labels = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 0 is the header, types 1 to 4 use the rated layout and 5 and up use the plain
        // layout; the casts in onBindViewHolder depend on these ranges matching.
        if (viewType == 0) {
            return new HoroscopeHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horoscope_item_header, parent, false));
        } else if (viewType < 5) {
            return new HoroscopeItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horoscope_item, parent, false));
        } else {
            return new HoroscopeItemNoStarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horoscope_item_nostar, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row order differs from setData's parameter order: character comes first, then love,
        // career and mood.
        switch (holder.getItemViewType()) {
            case 0:
                ((HoroscopeHeaderViewHolder) holder).bind(day, listener);
                break;
            case 1:
                ((HoroscopeItemViewHolder) holder).bind(character);
                break;
            case 2:
                ((HoroscopeItemViewHolder) holder).bind(love);
                break;
            case 3:
                ((HoroscopeItemViewHolder) holder).bind(career);
                break;
            case 4:
                ((HoroscopeItemViewHolder) holder).bind(mood);
                break;
            case 5:
                ((HoroscopeItemNoStarViewHolder) holder).bind(noStarFirst);
                break;
            case 6:
                ((HoroscopeItemNoStarViewHolder) holder).bind(noStarSecond);
                break;
            case 7:
                ((HoroscopeItemNoStarViewHolder) holder).bind(noStarThird);
                break;
            case 8:
                ((HoroscopeItemNoStarViewHolder) holder).bind(noStarFourth);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The count is fixed, so all rows exist even before any data is set; until then they keep
        // their empty layouts.
        return 9;
    }


    @Override
    public int getItemViewType(int position) {
        // For positions 0 to 7 the type equals the position; anything else, which here is only
        // position 8, becomes type 8.
        if (position == 0)
            return 0;
        if (position == 1)
            return 1;
        if (position == 2)
            return 2;
        if (position == 3)
            return 3;
        if (position == 4)
            return 4;
        if (position == 5)
            return 5;
        if (position == 6)
            return 6;
        if (position == 7)
            return 7;
        return 8;
    }
}
