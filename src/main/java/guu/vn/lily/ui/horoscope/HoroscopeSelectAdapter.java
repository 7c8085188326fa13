/*
 * Lists the twelve signs for the picker grid. Each holder gets the same selection listener and
 * dismiss action.
 */
package guu.vn.lily.ui.horoscope;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;

public class HoroscopeSelectAdapter extends RecyclerView.Adapter<HoroscopeSelectViewHolder> {

    IAction              dismissAction;
    IActionObject<String> listener;

    public HoroscopeSelectAdapter(IActionObject<String> i_listener, IAction dismissAction) {
        listener = i_listener;
        this.dismissAction = dismissAction;
    }

    @Override
    public HoroscopeSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HoroscopeSelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horoscope_item_select, parent, false), listener, dismissAction);
    }

    @Override
    public void onBindViewHolder(HoroscopeSelectViewHolder holder, int position) {
        // Positions 0 to 11 become sign numbers 1 to 12, the range that
        // HoroscopeSelectViewHolder's switch maps to images.
        holder.bind(position + 1);
    }


    @Override
    public int getItemCount() {
        return 12;
    }
}
