/*
 * Holds one member row. It shows the member's avatar, name and level icon from a RankInfo, and
 * tapping the row opens that member's profile. MemberAdapter calls bind for each position, and
 * because the holder is reused, each bind either fills every view or clears every view.
 */
package guu.vn.lily.ui.communities.page.rank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.ui.communities.entries.RankInfo;
import guu.vn.lily.ui.profile.UserProfileActivity;

class MemberViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.topic_owner_image)
    ImageView topic_owner_image;
    @BindView(R.id.topic_owner_icon)
    ImageView topic_owner_icon;
    @BindView(R.id.topic_owner_name)
    TextView topic_owner_name;

    /**
     * The last bound item. The click listener reads this field at tap time rather than a value
     * captured during bind.
     */
    RankInfo rankInfo;

    MemberViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(RankInfo rankInfo) {
        this.rankInfo = rankInfo;
        // A null item, or one with null info, clears the views and the click listener left from
        // the last bind.
        if(this.rankInfo!=null&&this.rankInfo.getInfo()!=null) {
            ImageLoaderManager.getInstance().displayImage(topic_owner_image, this.rankInfo.getInfo().getAvatar());
            topic_owner_name.setText(this.rankInfo.getInfo().getName());
            // The icon shows only for a non-null level whose icon resource id is non-zero.
            // Otherwise it is hidden, so a recycled row drops the previous member's icon.
            if (this.rankInfo.getInfo().getLevel() != null && this.rankInfo.getInfo().getLevel().getLvl_Icon() != 0) {
                topic_owner_icon.setVisibility(View.VISIBLE);
                topic_owner_icon.setImageDrawable(AppCompatResources.getDrawable(topic_owner_icon.getContext(), this.rankInfo.getInfo().getLevel().getLvl_Icon()));
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a level with an icon must also carry a valid colour string.
                topic_owner_icon.setColorFilter(Color.parseColor(this.rankInfo.getInfo().getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
            } else {
                topic_owner_icon.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(topic_owner_icon.getContext(), UserProfileActivity.class);
                    // The profile screen receives the member's info object under the key user, so
                    // that object has to be storable as an Intent extra.
                    intent.putExtra("user", MemberViewHolder.this.rankInfo.getInfo());
                    itemView.getContext().startActivity(intent);
                }
            });
        } else {
            topic_owner_image.setImageDrawable(null);
            topic_owner_name.setText(null);
            topic_owner_icon.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
        }
    }
}
