/*
 * Shows a ranking list of RankInfo items in one of two row layouts, each filled by a
 * RankViewHolder. setAll switches every row to the TYPE_ALL type, which inflates rank_item2, while
 * type -1 rows use rank_item and any other type goes to the base adapter. onBindViewHolder runs
 * the base binding first and then fills the rank rows. The holder decides where the points go by
 * checking whether its layout has a total-point view.
 */
package guu.vn.lily.ui.communities.rank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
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
import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.ui.profile.UserProfileActivity;

public class RankAdapter extends BaseRecyclerViewAdapter<RankInfo> {
    /**
     * The view type used while allMode is on. It must differ from -1, because onCreateViewHolder
     * tests -1 first, and a clash would mean rank_item2 is never inflated.
     */
    public int TYPE_ALL = 1;

    boolean allMode = false;

    /**
     * Changing the mode changes the view type of every row, so the whole list is refreshed and the
     * rows are recreated with the other layout.
     */
    public void setAll(boolean allmode) {
        allMode = allmode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item, parent, false));
        } else if (viewType == TYPE_ALL) {
            return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item2, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h, position);
        if (h.getItemViewType() == -1 || h.getItemViewType() == TYPE_ALL) {
            ((RankViewHolder) h).bind(getItem(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In all mode every position becomes a TYPE_ALL row, whatever type the base adapter would
        // have given it.
        if (allMode) {
            return TYPE_ALL;
        }
        return super.getItemViewType(position);
    }

    /**
     * One ranking row. It is created for both layouts, so a view that only one layout has is
     * looked up at bind time instead of being bound.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_user_avt)
        ImageView rank_user_avt;
        @BindView(R.id.rank_user_icon)
        ImageView rank_user_icon;
        @BindView(R.id.rank_user_name)
        TextView rank_user_name;
        @BindView(R.id.rank_user_point)
        TextView rank_user_point;


        RankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null info clears the row, so a recycled row does not keep its previous item.
         */
        public void bind(RankInfo rankInfo) {
            if (rankInfo.getInfo() != null) {
                ImageLoaderManager.getInstance().displayImage(rank_user_avt, rankInfo.getInfo().getAvatar());
                rank_user_name.setText(rankInfo.getInfo().getName());
                // A non-null level with a non-zero icon resource shows the icon.
                if (rankInfo.getInfo().getLevel() != null && rankInfo.getInfo().getLevel().getLvl_Icon() != 0) {
                    rank_user_icon.setVisibility(View.VISIBLE);
                    rank_user_icon.setImageDrawable(AppCompatResources.getDrawable(rank_user_icon.getContext(), rankInfo.getInfo().getLevel().getLvl_Icon()));
                    // Color.parseColor throws for an unparseable string, so a level that shows an
                    // icon must carry a valid colour string.
                    rank_user_icon.setColorFilter(Color.parseColor(rankInfo.getInfo().getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
                } else {
                    rank_user_icon.setVisibility(View.GONE);
                }
                // If the layout has a rank_total_point view, that view gets the labelled total and
                // rank_user_point gets the range points with a plus sign. For example, point 120
                // and range point 15 give the label with 120 there and "+15" here. Without that
                // view, rank_user_point shows the labelled total instead.
                if(itemView.findViewById(R.id.rank_total_point)!=null){
                    ((TextView)itemView.findViewById(R.id.rank_total_point)).setText(String.format("Tổng điểm: %s", rankInfo.getInfo().getPoint()));
                    rank_user_point.setText(String.format("+%s", rankInfo.getRange_point()));
                }else {
                    rank_user_point.setText(String.format("Tổng điểm: %s", rankInfo.getInfo().getPoint()));
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(itemView.getContext(), UserProfileActivity.class);
                        // The listener captures this call's rankInfo, and each bind replaces the
                        // listener, so a recycled row opens the member it currently shows.
                        intent.putExtra("user",rankInfo.getInfo());
                        itemView.getContext().startActivity(intent);
                    }
                });
            } else {
                rank_user_avt.setImageDrawable(null);
                rank_user_icon.setVisibility(View.GONE);
                rank_user_name.setText("");
                rank_user_point.setText("");
                if (itemView.findViewById(R.id.rank_total_point) != null) {
                    ((TextView) itemView.findViewById(R.id.rank_total_point)).setText("");
                }
                itemView.setOnClickListener(null);
            }
        }
    }
}
