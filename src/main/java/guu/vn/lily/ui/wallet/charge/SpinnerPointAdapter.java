/*
 * Supplies string items to a spinner. The closed spinner shows the chosen text in one layout,
 * while the open list uses another layout where the item at the selected index is drawn in the
 * color3 resource and the rest in black. update replaces the list and setSelected moves the
 * highlight, each triggering a redraw.
 */
package guu.vn.lily.ui.wallet.charge;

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
import java.util.List;

public class SpinnerPointAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;
    private int selectedColor;
    /**
     * Defaults to 0, so the first item is highlighted until setSelected is called; it is only a
     * display index and is not checked against the item count.
     */
    private int selected;

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public SpinnerPointAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        selectedColor = ContextCompat.getColor(context, R.color.color3);
    }

    public void update(List<String> items) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not seen until update is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
   }

    public int getSelected(){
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
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The spinner may pass back a view built by getView. The tag tells the two layouts apart,
        // so a NON_DROPDOWN view is replaced here rather than reused.
        if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_dropdown, parent, false);
            convertView.setTag("DROPDOWN");
        }

        TextView textView = convertView.findViewById(R.id.text1);
        textView.setText(items.get(position));
        if (position == selected) {
            textView.setTextColor(selectedColor);
        } else {
            textView.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
            convertView = LayoutInflater.from(context).inflate(R.layout.charge_point_spinner_item, parent, false);
            convertView.setTag("NON_DROPDOWN");
        }

        ((TextView) convertView.findViewById(R.id.spinner_title)).setText(items.get(position));
        return convertView;
    }

}
