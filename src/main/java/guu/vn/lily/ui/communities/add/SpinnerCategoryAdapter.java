/*
 * Adapter for a category Spinner that shows each category's name. The closed view and the
 * drop-down rows use different layouts. In the drop-down, the row at the selected position is
 * colored with color3 and every other row black. setSelected and update both refresh the spinner.
 */
package guu.vn.lily.ui.communities.add;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.ui.communities.category.Category;

import java.util.ArrayList;

public class SpinnerCategoryAdapter extends BaseAdapter {

    private ArrayList<Category> categories;
    private Context context;
    private int selectedColor;
    /**
     * Defaults to 0, so the first category is highlighted until setSelected is called.
     */
    private int selected;

    public void setSelected(int pos){
        selected = pos;
        notifyDataSetChanged();
    }

    public SpinnerCategoryAdapter(Context ctx){
        context = ctx;
        categories = new ArrayList<>();
        selectedColor = ContextCompat.getColor(context, R.color.color3);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not appear until update is called again.
     */
    public void update(ArrayList<Category> list){
        categories.clear();
        categories.addAll(list);
        notifyDataSetChanged();
    }

    public int getSelected(){
        return selected;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public String getItem(int i) {
        // Returns the category name, not the Category object.
        return categories.get(i).getName();
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup container) {
        // The tag records which layout a recycled view came from, so a closed-view layout is never
        // reused as a drop-down row. getView checks the same way in reverse.
        if (view == null || !view.getTag().toString().equals("DROPDOWN")) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_item_dropdown, container, false);
            view.setTag("DROPDOWN");
        }
        TextView textView = (TextView) view.findViewById(R.id.text1);
        String text = (categories.get(position).getName());
        textView.setText(text);
        if(position == selected) textView.setTextColor(selectedColor);
        else textView.setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        if (view == null || !view.getTag().toString().equals("NON_DROPDOWN")) {
            view = LayoutInflater.from(context).inflate(R.layout.community_spinner_cate, container, false);
            view.setTag("NON_DROPDOWN");
        }
        TextView textView = (TextView) view.findViewById(R.id.spinner_title);
        String text = (categories.get(position).getName());
        textView.setText(text);
        return view;
    }
}
