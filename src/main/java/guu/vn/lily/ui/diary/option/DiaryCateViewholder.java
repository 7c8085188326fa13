/*
 * Shows one diary category as a row: its tinted icon, its name and a horizontal strip holding only
 * the options marked selected. Binding reads the options through DiaryCate.getOptions, which also
 * sets the color that DiaryOptionPreViewholder later tints with. Clicks on the row, its text or
 * its strip all go to one listener, together with the bound category and its position.
 */
package guu.vn.lily.ui.diary.option;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.ui.diary.entry.DiaryCate;
import guu.vn.lily.ui.diary.entry.DiaryOption;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;

public class DiaryCateViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

	@BindView(R.id.diary_new_img)
	ImageView diary_new_img;
	@BindView(R.id.diary_new_text)
	TextView diary_new_text;
	@BindView(R.id.diary_new_recyclerView)
	RecyclerView diary_new_recyclerView;
	private DiaryOptionPreAdapter optionAdapter;
	private OnItemClickListeners<DiaryCate> listener;
	private DiaryCate cate;
	/**
	 * The constructor replaces this with the result of Utils.dp2px for 45 before any bind, so the
	 * initial 45 is never used for loading.
	 */
	int imageSize = 45;

	DiaryCateViewholder(View v, OnItemClickListeners<DiaryCate> listener) {
		super(v);
		ButterKnife.bind(this, v);
		v.setOnClickListener(this);
		// The strip and the text share the row's handler, so a tap on any of the three reports the
		// same category.
		diary_new_recyclerView.setOnClickListener(this);
		diary_new_text.setOnClickListener(this);
		this.listener = listener;
		this.imageSize = Utils.dp2px(diary_new_img.getContext(), 45);
	}

	public void bind(DiaryCate item) {
		// A null item leaves the previous category and views in place.
		if (item == null) return;
		this.cate = item;
		// Keeps only selected options. For example, with options 3 and 5 where only 5 is selected,
		// the strip shows just 5.
		ArrayList<DiaryOption> options = new ArrayList<>();
		for (DiaryOption d : cate.getOptions()) {
			if (d.isSelected()) options.add(d);
		}

		ImageLoaderManager.getInstance().getPicasso().load(cate.getImage())
				.resize(imageSize, imageSize).into(diary_new_img);
		// A fresh adapter and layout manager are created on every bind rather than reused.
		optionAdapter = new DiaryOptionPreAdapter();
		// Horizontal with reverse layout, so in a left-to-right layout the first selected option
		// sits at the right end and later ones run toward the left.
		diary_new_recyclerView.setLayoutManager(new LinearLayoutManager(diary_new_recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, true));
		diary_new_recyclerView.setAdapter(optionAdapter);
		diary_new_recyclerView.setEnabled(false);
		// SRC_IN keeps the icon's shape and paints it in the color from getColor.
		diary_new_img.setColorFilter(Color.parseColor(cate.getColor()), PorterDuff.Mode.SRC_IN);
		diary_new_text.setText(cate.getName());
		optionAdapter.setNewData(options);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// cate stays null until the first bind with a non-null item, and getAdapterPosition
			// can be NO_POSITION while the holder is being removed.
			listener.onItemClick(this, cate, getAdapterPosition());
		}
	}
}
