/*
 * Shows a list of Reminder items under a single header row, passing the edit and delete listeners
 * to each row. Adapter position 0 is always the header, so reminder i in mDatas sits at position i
 * + 1. getItemCount, getItemViewType, onBindViewHolder and updateReminder all apply that offset.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.Reminder;
import guu.vn.lily.ui.reminder.RemindHeaderViewHolder;
import guu.vn.lily.ui.reminder.RemindViewHolder;

public class ReminderAdapter extends BaseRecyclerViewAdapter<Reminder> {
    public ReminderAdapter(OnItemClickListeners<Reminder> editClickListener, OnItemClickListeners<Reminder> deleteClickListener) {
        this.editClickListener = editClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    OnItemClickListeners<Reminder> editClickListener, deleteClickListener;


    /**
     * A reminder with a matching ID is replaced in place and refreshed at its shifted position;
     * otherwise it is appended. Example: with 3 reminders, a new one goes to data index 3 and is
     * announced at position 4, which equals the new mDatas.size().
     */
    public void updateReminder(Reminder reminder){
        int pos = -1;
        for (int i = 0; i < mDatas.size(); i++){
            if (mDatas.get(i).getID() == reminder.getID()) {
                pos = i;
                break;
            }
        }

        if (pos > -1){
            mDatas.set(pos, reminder);
            notifyItemChanged(pos + 1); // header o vi tri 0
        }
        else {
            mDatas.add(reminder);
            notifyItemInserted(mDatas.size());
        }
    }

    /**
     * delPos is found in the list itself, while pos must be the adapter position the caller saw,
     * header included, because that is what the RecyclerView is told.
     */
    public void removeReminder(Reminder reminder, int pos){
        int delPos = mDatas.indexOf(reminder);

        mDatas.remove(delPos);

        notifyItemRemoved(pos);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // -1 is the view type that onBindViewHolder treats as a reminder row; any other type
        // besides the header falls back to the base adapter.
        if (viewType == -1) {
           RemindViewHolder viewHolder = new RemindViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.remind_item, parent, false));

            return viewHolder;
        }


        if (viewType == 0) {
            RemindHeaderViewHolder headerViewHolder = new RemindHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.remind_header, parent, false));


            return headerViewHolder;
        }


        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The one extra item is the header row.
        return super.getItemCount() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case -1:
                RemindViewHolder townViewHolder = (RemindViewHolder) holder;
                // position - 1 undoes the header offset to reach the reminder in mDatas.
                townViewHolder.bind(mDatas.get(position - 1), editClickListener, deleteClickListener);
                break;

            case 0:
                // khong can lam gi
                break;

            default:
                super.onBindViewHolder(holder, position);
        }


    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;

        // Only position 0 is forced to the header type; every other position takes its type from
        // the base adapter.
        return super.getItemViewType(position);
    }
}
