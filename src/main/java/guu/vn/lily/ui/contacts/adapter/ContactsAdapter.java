/*
 * RecyclerView adapter for contact rows, optionally preceded by one header row. When withHeader is
 * set, every list position shifts by one: getItemCount adds one, position 0 reports view type 0,
 * and onBindViewHolder subtracts one before looking up the contact.
 */
package guu.vn.lily.ui.contacts.adapter;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.contacts.entries.ContactLily;

import java.util.List;

public class ContactsAdapter extends BaseRecyclerViewAdapter<ContactLily> {

    boolean withHeader = false;

    /**
     * Device location handed to the header on bind. setLocation only stores it and triggers no
     * refresh, so the header sees a new value only the next time it is bound.
     */
    Location location;

    public ContactsAdapter() {
        this.withHeader = false;
    }

    public ContactsAdapter(boolean withHeader) {
        this.withHeader = withHeader;
    }

    @Override
    public void setLoadMoreData(List<ContactLily> loadmoreData) {
        // An empty page changes nothing and sends no insert notification.
        if (loadmoreData.size() > 0){
            // New rows are announced from old size, plus 1 when there is a header. For example, with a header and 10 existing
            // items, 5 new items occupy positions 11–15.
            int oldPosition = mDatas.size() + (withHeader ? 1 : 0);
            mDatas.addAll(loadmoreData);
            notifyItemRangeInserted(oldPosition , loadmoreData.size());
        }
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    // view type 0 is the header, -1 a regular contact item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_header_view, parent, false);
            return new ContactHeaderViewHolder(view);
        } else if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contacts_item, parent, false);
            return new ContactViewHolder(view);
        }
        // Any other view type is created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a header, adapter position 3 maps to data index 2; without one, the two are equal.
        if (holder.getItemViewType() == -1) {
            ((ContactViewHolder) holder).bind(getItem(position - (withHeader ? 1 : 0)));
        } else if (holder.getItemViewType() == 0) {
            ((ContactHeaderViewHolder) holder).bind(location);
        } else
            super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (withHeader && position == 0)
            return 0;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The header adds one row to whatever the base adapter counts.
        return super.getItemCount() + (withHeader ? 1 : 0);
    }
}
