/*
 * Connects DiaryNewActivity's view fields to the views in its layout: the constructor finds each
 * one by id under a root view and assigns it, and unbind clears the fields again. Each lookup
 * throws, naming the field, when the id is absent or the view has the wrong type.
 */
package guu.vn.lily.ui.diary;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class DiaryNewActivity_ViewBinding implements Unbinder {
	private DiaryNewActivity activity;

	@UiThread
	public DiaryNewActivity_ViewBinding(DiaryNewActivity activity) {
		// The window's decor view serves as root, so any view in the activity's window can be
		// found.
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public DiaryNewActivity_ViewBinding(DiaryNewActivity activity, View view) {
		this.activity = activity;

		activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		activity.diary_new_edittext = Utils.findRequiredViewAsType(view, R.id.diary_new_edittext, "field 'diary_new_edittext'",
				EditText.class);
		activity.diary_recyclerView = Utils.findRequiredViewAsType(view, R.id.diary_recyclerView, "field 'diary_recyclerView'",
				RecyclerView.class);
		activity.wrap_recyclerView = Utils.findRequiredViewAsType(view, R.id.wrap_recyclerView, "field 'wrap_recyclerView'",
				RecyclerView.class);
		// Assigned as a plain View, so no type check is needed.
		activity.layout_wrap_preview = Utils.findRequiredView(view, R.id.layout_wrap_preview, "field 'layout_wrap_preview'");
		activity.text_placeholder = Utils.findRequiredViewAsType(view, R.id.text_placeholder, "field 'text_placeholder'",
				TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DiaryNewActivity activity = this.activity;
		// A second unbind throws, because the first one sets activity to null.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		activity.toolbar = null;
		activity.diary_new_edittext = null;
		activity.diary_recyclerView = null;
		activity.wrap_recyclerView = null;
		activity.layout_wrap_preview = null;
		activity.text_placeholder = null;
	}
}
