/*
 * Adapts a list of weekday labels to centred text cells inflated from a calendar layout, each with
 * 5 dp of vertical padding, for use as a header row that ignores clicks.
 */
package guu.vn.lily.ui.calendar.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.utils.Utils;

import java.util.List;

public class WeekdayArrayAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;

    public WeekdayArrayAdapter(Context context, List<String> objects) {
        // The built-in layout given to the super constructor is not used by getView, which
        // inflates its own.
        super(context, android.R.layout.simple_list_item_1, objects);

        inflater = createInflater(getContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call, without reusing convertView or attaching to parent.
        TextView view = (TextView) inflater.inflate(R.layout.calendar_weekday_textview, null);
        int padding = Utils.dp2px(view.getContext(), 5);
        view.setPadding(0, padding, 0, padding);
        view.setText(getItem(position));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Clones the system inflater into a ContextWrapper around the adapter's context.
     */
    private LayoutInflater createInflater(Context context) {
        Context ctx = new ContextWrapper(context);
        LayoutInflater i = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        return i.cloneInContext(ctx);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
