/*
 * Shows history as one flat list in which section title strings and History entries share a single
 * data list. getItemViewType returns -1 for History items and 0 for anything else,
 * onCreateViewHolder inflates the matching layout for those codes, and onBindViewHolder casts the
 * item by the same code. Other view types, such as the footer, are left to the base adapter.
 */
package guu.vn.lily.ui.communities.history;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.SectionedViewHolder;

public class HistoryAdapter extends BaseRecyclerViewAdapter<Object> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1:
                return new HistoryItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.history_item, parent, false));
            case 0:
                return new SectionedViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_section, parent, false));
        }

        // Codes other than -1 and 0, such as the footer's, are created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        switch (holder.getItemViewType()) {
            case -1:
                ((HistoryItemViewHolder) holder).bindData((History) getItem(position));
                break;
            case 0:
                ((SectionedViewHolder) holder).bind((String) getItem(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        // Footer positions are checked first so the footer is not given an item code.
        if (isFooterView(position))
            return super.getItemViewType(position);

        if (mDatas.size() > 0 && position < getItemCount()) {
            // Any non-History item is treated as a section title and is later cast to String when
            // bound.
            if (mDatas.get(position) instanceof History) {
                return -1;
            } else {
                return 0;
            }
        }
        return super.getItemViewType(position);
    }

    class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView timeView;
        TextView userNameView;
        TextView pointView;

        public HistoryItemViewHolder(final View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.history_icon);
            timeView = (TextView) itemView.findViewById(R.id.history_time);
            userNameView = (TextView) itemView.findViewById(R.id.history_user_name);
            pointView = (TextView) itemView.findViewById(R.id.history_point);
        }

        void bindData(final History history) {
            timeView.setText(history.getTime());
            userNameView.setText(history.getDescription());
            // Positive amounts get color1 and a plus sign, so 5 shows as +5; zero and negatives
            // keep colorPrimary and their plain value, so -3 shows as -3 and 0 as 0.
            pointView.setTextColor(ContextCompat.getColor(pointView.getContext(), history.getAmount() > 0 ? R.color.color1 : R.color.colorPrimary));
            pointView.setText(String.format(history.getAmount() > 0 ? "+%s" : "%s", history.getAmount()));
            iconView.setImageDrawable(AppCompatResources.getDrawable(iconView.getContext(), history.getType_icon()));
            // SRC_ATOP tints the drawable's own shape with the type color.
            iconView.setColorFilter(Color.parseColor(history.getType_color()), PorterDuff.Mode.SRC_ATOP);

        }
    }
}
