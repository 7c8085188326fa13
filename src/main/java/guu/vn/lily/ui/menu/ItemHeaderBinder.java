/*
 * Binds the User row at the top of the menu list into nav_header_layout. It shows the user's name,
 * a fixed view-profile label, and the avatar image loaded through the shared Picasso instance.
 */
package guu.vn.lily.ui.menu;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.MultiItemView;
import guu.vn.lily.base.multitype.ViewHolder;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.entries.User;

public class ItemHeaderBinder extends MultiItemView<User> {


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull User item, int position) {
        holder.setText(R.id.nav_header_name, item.getName());
        TextView edit = (TextView) holder.getView(R.id.edit);
        // The label is looked up from the view's own resources on every bind, so a rebind picks up
        // whatever string those resources hold at that moment.
        Resources res = edit.getResources();
        edit.setText(res.getString(R.string.nav_viewprofile));

        ImageView iconView = holder.getView(R.id.nav_header_image);
        // With no avatar URL nothing is loaded, so the image view keeps its current drawable,
        // whether that is the layout default or one from a recycled row.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoaderManager.getInstance().getPicasso()
                    .load(item.getAvatar())
                    .into(iconView);
        }
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.nav_header_layout;
    }
}
