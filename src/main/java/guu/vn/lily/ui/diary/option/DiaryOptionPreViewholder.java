/*
 * Displays one selected option as an icon tinted with its color, and shows the option's name in a
 * tooltip below the icon when tapped. The color comes from DiaryOption.getColor, which
 * DiaryCate.getOptions sets to the category color before this holder binds.
 */
package guu.vn.lily.ui.diary.option;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.mview.ViewTooltip;
import guu.vn.lily.ui.diary.entry.DiaryOption;
import guu.vn.lily.utils.Utils;

public class DiaryOptionPreViewholder extends RecyclerView.ViewHolder {

	@BindView(R.id.diary_option_img)
	ImageView diary_option_img;
	int imageSize = 40;

	DiaryOptionPreViewholder(View v) {
		super(v);
		ButterKnife.bind(this, v);
		// Replaces the default 40 before any bind, so the loaded image is resized to the result of
		// Utils.dp2px for 40.
		this.imageSize = Utils.dp2px(diary_option_img.getContext(), 40);
	}

	public void bind(final DiaryOption item) {
		ImageLoaderManager.getInstance()
				.getPicasso()
				.load(item.getImage())
				.resize(imageSize, imageSize)
				.into(diary_option_img);
		diary_option_img.setColorFilter(Color.parseColor(item.getColor()), PorterDuff.Mode.SRC_IN);
		// A new listener is set on each bind, so after recycling the tooltip shows the name of the
		// option bound last.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewTooltip.on(itemView)
						.autoHide(true, 1000L)
						.corner(30)
						.position(ViewTooltip.Position.BOTTOM)
						.text(item.getName())
						.show();
			}
		});
	}

}
