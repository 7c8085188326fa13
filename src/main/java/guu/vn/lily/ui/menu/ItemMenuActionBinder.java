/*
 * Binds a MenuActionItem into menu_action_item. It shows the item's name and, when the item has a
 * nonzero drawable id, that icon tinted with bottom_color_tint.
 */
package guu.vn.lily.ui.menu;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.widget.ImageView;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.MultiItemView;
import guu.vn.lily.base.multitype.ViewHolder;

public class ItemMenuActionBinder extends MultiItemView<MenuActionItem> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MenuActionItem item, int position) {
        holder.setText(R.id.menu_text, item.name);
        ImageView iconView = holder.getView(R.id.menu_img);
        // Zero means no icon: both the tint and the drawable are skipped, so the view stays as the
        // layout or a recycled row left it.
        if (item.icon != 0) {
            iconView.setColorFilter(ContextCompat.getColor(iconView.getContext(), R.color.bottom_color_tint));
            iconView.setImageDrawable(AppCompatResources.getDrawable(iconView.getContext(), item.icon));
        }
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.menu_action_item;
    }
}
