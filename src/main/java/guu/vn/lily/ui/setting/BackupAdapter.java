/*
 * Binds a list of BackupObject entries to rows of the backup_item layout, showing each backup's
 * date and its compressed size as a readable byte count. getView fills rows from the list given to
 * the constructor and reuses recycled rows through a ViewHolder kept in the view tag. The static
 * humanReadableByteCount does the size formatting and can also be called on its own.
 */
package guu.vn.lily.ui.setting;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.entries.BackupObject;

import java.util.List;
import java.util.Locale;

public class BackupAdapter extends ArrayAdapter<BackupObject> {
    private final Activity activity;
    List<BackupObject> items;

    public BackupAdapter(@NonNull Activity activity, @NonNull List<BackupObject> items) {
        super(activity, R.layout.backup_item, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup list) {
        // Only a fresh row is inflated and has its two TextViews looked up. A recycled row already
        // carries its ViewHolder in its tag, so the getTag call below works on both paths.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.backup_item, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.timeView = (TextView) view.findViewById(R.id.backup_time);
            viewHolder.sizeView = (TextView) view.findViewById(R.id.backup_size);
            view.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        holder.timeView.setText(items.get(position).getDate());
        holder.sizeView.setText(String.format(Locale.getDefault(), "Dung lượng file: %s", humanReadableByteCount(items.get(position).getCompressed_size(), false)));
        return view;
    }

    /**
     * Finds the largest power of the unit that is not above bytes. For example, 1536 with si false
     * gives unit 1024, exp 1 and prefix "Ki", so the result is "1.5 KiB". Any value below the
     * unit, such as 999, comes back as plain "999 B".
     */
    static public String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.getDefault(), "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    static class ViewHolder {
        protected TextView timeView;
        protected TextView sizeView;
    }
}
