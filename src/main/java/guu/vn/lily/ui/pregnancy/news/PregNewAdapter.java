/*
 * Adapter that shows pregnancy news items in a list built on BaseRecyclerViewAdapter. Rows of view
 * type -1 are inflated and bound here as news rows, and any other type is created by the base
 * class. Binding loads the 16:9 thumbnail through ImageLoaderManager's Picasso and fills in the
 * title and summary. A tap on the row opens WebviewActivity with the item's title and body as
 * extras.
 */
package guu.vn.lily.ui.pregnancy.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.ui.pregnancy.entries.PregnancyNew;
import guu.vn.lily.ui.webview.WebviewActivity;

public class PregNewAdapter extends BaseRecyclerViewAdapter<PregnancyNew> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new PregnancyNewViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.pregnancy_new_item, parent, false));
        }
        // Every view type other than -1 is left to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -1) {
            ((PregnancyNewViewHolder) holder).bind(getItem(position));
        }
        // Super runs for every holder, including a news row that was bound just above.
        super.onBindViewHolder(holder, position);
    }

    public class PregnancyNewViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pregnancy_new_img)
        ImageView new_img;
        @BindView(R.id.pregnancy_new_title)
        TextView new_title;
        @BindView(R.id.pregnancy_new_des)
        TextView new_des;

        public PregnancyNewViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final PregnancyNew pregnancyNew) {
            // Rows are recycled, so a load still pending from an earlier item is cancelled and the
            // old picture is cleared; otherwise it could land in this row.
            ImageLoaderManager.getInstance().getPicasso().cancelRequest(new_img);
            new_img.setImageDrawable(null);
            // With no thumbnail or an empty 16:9 URL, the image stays empty.
            if (pregnancyNew.getThumbnail()!=null && !TextUtils.isEmpty(pregnancyNew.getThumbnail().get_16x9())) {
                ImageLoaderManager.getInstance().displayImage(new_img, pregnancyNew.getThumbnail().get_16x9());
            }
            new_title.setText(pregnancyNew.getTitle());
            new_des.setText(pregnancyNew.getSummary());
            // A new listener is set on each bind, so a tap always uses the item now shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), WebviewActivity.class);
                    intent.putExtra("webtitle",pregnancyNew.getTitle());
                    intent.putExtra("webbody",pregnancyNew.getBody());
                    v.getContext().startActivity(intent);
                }
            });
        }


    }
}
