/*
 * Backs an Android Spinner with a list of strings, using one layout for the closed view and
 * another for each drop-down row. Callers replace the whole list through update and set the
 * highlighted index through setSelected, and each of these triggers a refresh. The drop-down
 * paints the row at the selected index in the primary color and every other row black. A recycled
 * view is reused only when its tag names the same layout, so the two layouts never get mixed up.
 */
package guu.vn.lily.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import guu.vn.lily.R;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

    private ArrayList<String> items;
    /**
     * Index compared with each drop-down position; it starts at 0, so the first row is highlighted
     * until setSelected is called.
     */
    int selected;
    String title;
    int selectedColor;
    private Context context;

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public SpinnerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until update is called again.
     */
    public void update(ArrayList<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A view recycled from getView carries the "NON_DROPDOWN" tag and a different layout, so
        // it is inflated again instead of reused.
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_dropdown, parent, false);
            convertView.setTag("DROPDOWN");
        }
        TextView textView = convertView.findViewById(R.id.text1);
        // A position past the end of the list leaves whatever text the recycled view already had.
        if (position < items.size()){
            textView.setText(items.get(position));
        }
        // For example, after setSelected(2) only row 2 gets selectedColor, and every other row is
        // reset to black so recycled views lose an old highlight.
        if (position == selected) {
            textView.setTextColor(selectedColor);
        } else
            textView.setTextColor(Color.BLACK);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_actionbar, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }
        TextView textView = convertView.findViewById(R.id.spinner_title);
        if (position < items.size()){
            textView.setText(items.get(position));
        }
        return convertView;
    }
}
