/*
 * Binds DiaryOptionPreViewholder's image field to the diary_option_img view and sets it to null on
 * unbind. The lookup throws when the view is missing or is not an ImageView, and a second unbind
 * throws as well.
 */
package guu.vn.lily.ui.diary.option;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class DiaryOptionPreViewholder_ViewBinding implements Unbinder {
	private DiaryOptionPreViewholder target;

	@UiThread
	public DiaryOptionPreViewholder_ViewBinding(DiaryOptionPreViewholder target, View source) {
		this.target = target;

		target.diary_option_img = Utils.findRequiredViewAsType(source, R.id.diary_option_img, "field 'diary_option_img'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DiaryOptionPreViewholder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.diary_option_img = null;
	}
}
