/*
 * Adapter that wraps another adapter and inserts section header rows between its items. Headers
 * live in a SparseArray keyed by their row in the combined list. A combined row is translated to
 * the wrapped adapter's position by subtracting the number of headers at or before it. View type 0
 * marks a header, and the wrapped adapter's types are shifted up by one so the two cannot clash.
 * An observer on the wrapped adapter forwards its changes, and on a GridLayoutManager each header
 * spans all columns.
 */
package guu.vn.lily.base.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import guu.vn.lily.R;

import java.util.Arrays;
import java.util.Comparator;

public class SectionedRecyclerView extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private RecyclerView recyclerView;

    private RecyclerView.Adapter adapter;
    /**
     * Keyed by sectionedPosition. SparseArray keeps keys ascending, which lets the
     * position-translation loops stop at the first larger entry.
     */
    private SparseArray<Section> sections = new SparseArray<Section>();

    private LayoutInflater inflater;

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.section_text);
        }
    }

    public static class Section {
        CharSequence title;
        /**
         * firstPosition is the wrapped adapter position the header comes before. sectionedPosition
         * is the header's own row in the combined list, set by setSections or addSections.
         */
        int firstPosition;
        int sectionedPosition;
        boolean showTitle=true;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public Section(int firstPosition, CharSequence title, boolean showSectionTitle) {
            this.firstPosition = firstPosition;
            this.title = title;
            this.showTitle=showSectionTitle;
        }

        public CharSequence getTitle(){
            return title;
        }

        @Override
        public String toString(){
            return "Section:"+"firstPosition: "+firstPosition+"\n title: "+title;
        }
    }

    /**
     * Starts true and is updated only by the observer. While it is false, getItemCount reports 0,
     * so the headers are hidden as well.
     */
    private boolean hasItems = true;

    public SectionedRecyclerView(Context context, RecyclerView recycleView, RecyclerView.Adapter adapter) {

        super();

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adapter = adapter;
        this.context = context;
        this.recyclerView = recycleView;

        // Change events are forwarded with the wrapped adapter's positions only while no headers
        // are set; otherwise the whole list is refreshed.
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every observer callback first refreshes hasItems from the wrapped adapter's
                // count.
                SectionedRecyclerView.this.hasItems = SectionedRecyclerView.this.adapter.getItemCount() > 0;
                SectionedRecyclerView.this.notifyDataSetChanged();
            }
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                SectionedRecyclerView.this.hasItems = SectionedRecyclerView.this.adapter.getItemCount() > 0;
                if (SectionedRecyclerView.this.sections.size() == 0) {
                    SectionedRecyclerView.this.notifyItemRangeChanged(positionStart, itemCount);
                } else {
                    SectionedRecyclerView.this.notifyDataSetChanged();
                }
            }
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                SectionedRecyclerView.this.hasItems = SectionedRecyclerView.this.adapter.getItemCount() > 0;
                if (SectionedRecyclerView.this.sections.size() == 0) {
                    SectionedRecyclerView.this.notifyItemRangeInserted(positionStart, itemCount);
                } else {
                    SectionedRecyclerView.this.notifyDataSetChanged();
                }
            }
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                SectionedRecyclerView.this.hasItems = SectionedRecyclerView.this.adapter.getItemCount() > 0;
                if (SectionedRecyclerView.this.sections.size() == 0) {
                    SectionedRecyclerView.this.notifyItemRangeRemoved(positionStart, itemCount);
                } else {
                    SectionedRecyclerView.this.notifyDataSetChanged();
                }
            }
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                SectionedRecyclerView.this.hasItems = SectionedRecyclerView.this.adapter.getItemCount() > 0;
                // Moves always refresh the whole list, even when no headers are set.
                SectionedRecyclerView.this.notifyDataSetChanged();
            }
        });

        // The lookup is set only if a GridLayoutManager is already attached at construction, and
        // it replaces any lookup set before.
        if(this.recyclerView.getLayoutManager() instanceof GridLayoutManager){
            final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: on a 3-column grid a header takes span 3 and each item takes 1, so
                    // every header sits on a row of its own.
                    return (isSectionHeaderPosition(position)) ?
                            layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // view type 0 is the section header, wrapped adapter types are shifted by one
        if(viewType == 0){
            View inflatedView = LayoutInflater.from(this.context).inflate(R.layout.recycler_section, parent, false);

            return new SectionViewHolder(inflatedView);
        } else{
            // View type 1 becomes the wrapped adapter's type 0, undoing the shift applied in
            // getItemViewType.
            return this.adapter.onCreateViewHolder(parent, viewType-1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A header takes its title from the Section stored at this combined row, and any other row
        // is bound by the wrapped adapter at its translated position.
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(sections.get(position).title);
        }
        else {
            adapter.onBindViewHolder(holder,sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {

        return isSectionHeaderPosition(position)
                ? 0
                :this.adapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    public void setSections(Section[] sections) {
        this.sections.clear();

        // Sorts the caller's array in place by firstPosition.
        Arrays.sort(sections, new Comparator<Object>() {
            @Override
            public int compare(Object o, Object o1) {
                return compareSections((Section)o, (Section) o1);
            }

            public int compareSections(SectionedRecyclerView.Section section, SectionedRecyclerView.Section section2){
                return (section.firstPosition == section2.firstPosition) ?
                        0
                        : ((section.firstPosition < section2.firstPosition) ? -1 : 1);
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            // Example: sections at firstPosition 0 and 3 get sectionedPosition 0 and 4, so items 0
            // to 2 sit at rows 1 to 3 and item 3 at row 5. Equal firstPositions get consecutive
            // rows.
            section.sectionedPosition = section.firstPosition + offset;
            this.sections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    public void addSections(Section[] addSections) {

        int offset = getItemCount()-1; // last position before the new headers are added
        int totItemCount = sections.size();
        for(Section section : addSections) {
            // Each new header is shifted by the headers already present plus those added earlier
            // in this call, and the array is not sorted. The new sections must therefore start at
            // or after every existing one and come in ascending order. Example: with headers at
            // rows 0 and 4, a section at firstPosition 10 lands at row 12.
            section.sectionedPosition = section.firstPosition+totItemCount;
            sections.append(section.sectionedPosition, section);
            totItemCount += 1;
        }
        // The whole list is refreshed so every new header is shown.
        notifyDataSetChanged();
    }

    public int positionToSectionedPosition(int position) {

        // Counts the headers whose firstPosition is at or below position. Example: with headers
        // for 0 and 3, position 3 gives offset 2 and row 5.
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    public int sectionedPositionToPosition(int sectionedPosition) {
        // Header rows have no wrapped position, so they yield NO_POSITION.
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        // Subtracts one for each header whose row is at or before sectionedPosition. Example: with
        // headers at rows 0 and 4, row 5 maps back to item 3.
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index, so the second header gets
        // Integer.MAX_VALUE - 1. Item rows reuse the wrapped adapter's ids.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : adapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped items and 2 headers give 12 rows, while 0 wrapped items give 0 even
        // when headers are set.
        return hasItems ? (sections.size() + adapter.getItemCount()) : 0;
    }
}
