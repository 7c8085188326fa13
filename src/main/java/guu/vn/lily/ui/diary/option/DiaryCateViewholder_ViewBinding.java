/*
 * Connects DiaryCateViewholder's three annotated fields to the views with matching ids in the row
 * layout, and clears them again on unbind. ButterKnife.bind in the holder's constructor creates
 * this binding. Each lookup fails with an exception when the view is missing or is of another
 * type.
 */
package guu.vn.lily.ui.diary.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class DiaryCateViewholder_ViewBinding implements Unbinder {
	private DiaryCateViewholder target;

	@UiThread
	public DiaryCateViewholder_ViewBinding(DiaryCateViewholder target, View source) {
		this.target = target;

		target.diary_new_img = Utils.findRequiredViewAsType(source, R.id.diary_new_img, "field 'diary_new_img'", ImageView.class);
		target.diary_new_text = Utils.findRequiredViewAsType(source, R.id.diary_new_text, "field 'diary_new_text'", TextView.class);
		target.diary_new_recyclerView = Utils.findRequiredViewAsType(source, R.id.diary_new_recyclerView, "field 'diary_new_recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DiaryCateViewholder target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.diary_new_img = null;
		target.diary_new_text = null;
		target.diary_new_recyclerView = null;
	}
}
