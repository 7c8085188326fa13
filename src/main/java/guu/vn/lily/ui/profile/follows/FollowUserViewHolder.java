/*
 * Draws one user row: avatar, name, an optional level icon tinted with the level's colour, and a
 * follow button. The button's look depends on is_followable: 0 gives the unfollow style and any
 * other value the follow style. A tap calls the follow callback when the flag is 1 and the
 * unfollow callback otherwise. The button is hidden on the signed-in user's own row, and nothing
 * is drawn when either user is missing.
 */
package guu.vn.lily.ui.profile.follows;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.entries.User;

public class FollowUserViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.user_avt)
    ImageView user_avt;
    @BindView(R.id.user_icon)
    ImageView user_icon;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.follow)
    TextView follow;
    @BindColor(R.color.grey_700)
    int grey;
    @BindColor(R.color.white)
    int white;
    @BindString(R.string.unfollow)
    String str_unfollow;
    @BindString(R.string.follow)
    String str_follow;

    User user;

    FollowUserAdapter.OnFollowAction followAction;
    FollowUserAdapter.OnFollowAction unfollowAction;

    public FollowUserViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(User item, FollowUserAdapter.OnFollowAction follow_action,
                     FollowUserAdapter.OnFollowAction unfollow_action) {
        user = item;
        followAction = follow_action;
        unfollowAction = unfollow_action;
        // Gets the signed-in user from the application. Without one, the row keeps whatever a
        // recycled holder last showed.
        User u = LilyApplication.getUser_2();
        if (user != null && u != null) {
            ImageLoaderManager.getInstance().displayImage(user_avt, user.getAvatar());
            user_name.setText(user.getName());
            if (user.getLevel() != null){
                user_icon.setVisibility(View.VISIBLE);
                user_icon.setImageDrawable(AppCompatResources.getDrawable(user_icon.getContext(), user.getLevel().getLvl_Icon()));
                // The level colour goes through Color.parseColor, for example "#FF8800"; a string
                // it cannot parse throws.
                user_icon.setColorFilter(Color.parseColor(user.getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
            }else
                user_icon.setVisibility(View.GONE);
            // The own row uses INVISIBLE, so the layout keeps its space, and no click listener is
            // set.
            if (user.getGuu_id().equals(u.getGuu_id()))
                follow.setVisibility(View.INVISIBLE);
            else {
                if (user.getIs_followable() == 0) {
                    follow.setBackgroundResource(R.drawable.button_unfollow_selector2);
                    follow.setText(str_unfollow);
                    follow.setTextColor(grey);
                } else {
                    follow.setText(str_follow);
                    follow.setTextColor(white);
                    follow.setBackgroundResource(R.drawable.button_follow_selector);
                }

                // The listener reads the user field and getAdapterPosition at tap time, so it
                // matches the row even after the row moves or the flag changes.
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only 1 leads to follow; every other value, 0 included, leads to
                        // unfollow.
                        if (user.getIs_followable() == 1) {
                            if (followAction != null) {
                                followAction.perfome(user.getGuu_id(), getAdapterPosition());
                            }
                        } else {
                            if (unfollowAction != null) {
                                unfollowAction.perfome(user.getGuu_id(), getAdapterPosition());
                            }
                        }
                    }
                });
            }
        }

    }
}
