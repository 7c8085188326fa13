/*
 * Presents the options of one category in a grid inside an alert dialog and lets the user select
 * or deselect them. When OK is pressed, it hands the category back to the hosting context. The
 * category arrives as a Parcelable argument and is read in onCreate. Its option objects are then
 * changed in place by onSelect and unSelect, which the option holders call through
 * CallBackOptionSelect. The host must implement SelectedCallback; attaching to anything else
 * throws.
 */
package guu.vn.lily.ui.diary.option;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.diary.entry.DiaryCate;
import guu.vn.lily.ui.diary.entry.DiaryOption;

public class DiaryOptionSelectDialog extends DialogFragment implements CallBackOptionSelect {

	public interface SelectedCallback {

		void onFinishSelect(DiaryCate cate);
	}

	@BindView(R.id.recyclerview)
	RecyclerView recyclerView;
	Context context;
	SelectedCallback callback;
	DiaryOptionAdapter adapter;
	DiaryCate cate;
	/**
	 * Bundle key that instance and onCreate share for the category argument.
	 */
	private static String cateKey = "CATE";

	public static DiaryOptionSelectDialog instance(DiaryCate cate) {
		Bundle b = new Bundle();
		b.putParcelable(cateKey, cate);
		DiaryOptionSelectDialog fragment = new DiaryOptionSelectDialog();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Below API 23 only this overload is called, so the context and callback are set here;
		// from API 23 on, onAttach(Context) does the same work.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			this.context = activity;
			try {
				callback = (SelectedCallback) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString()
						+ " must implement SelectedCallback.");
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		try {
			callback = (SelectedCallback) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement SelectedCallback.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			cate = bundle.getParcelable(cateKey);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(cate != null ? cate.getName() : "Activities")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Receives the same category object the grid edited, so the host sees the
						// selections made in the dialog.
						if (callback != null) callback.onFinishSelect(cate);
					}
				});
		View view = getActivity().getLayoutInflater().inflate(R.layout.view_recyclerview, null);
		builder.setView(view);
		// Must follow the inflate and come before any use of recyclerView, which is null until
		// bound.
		ButterKnife.bind(this, view);
		if (cate != null) {
			recyclerView.hasFixedSize();
			// Four options get a 2 by 2 grid; any other count, such as 5 or 6, uses three columns.
			recyclerView.setLayoutManager(new GridLayoutManager(context, cate.getOptions().size() == 4 ? 2 : 3));
			adapter = new DiaryOptionAdapter(this);
			recyclerView.setAdapter(adapter);
			// The adapter gets the category's own list, so onSelect and unSelect change the very
			// objects it draws.
			adapter.setNewData(cate.getOptions());
		}
		return builder.create();
	}

	@Override
	public void onSelect(int optionId) {
		// With multiple selection allowed, the first option with the id is selected, the loop
		// stops and the others stay as they are. For example, with ids 3, 5 and 8 and 3 already
		// on, selecting 5 leaves both 3 and 5 on.
		boolean isAllowMutil = cate.isMultiple_options();
		for (int i = 0; i < cate.getOptions().size(); i++) {
			DiaryOption d = cate.getOptions().get(i);
			if (isAllowMutil) {
				if (d.getId() == optionId) {
					d.setSelected(true);
					adapter.notifyItemChanged(i);
					return;
				}
			} else {
				// Without multiple selection every option is visited: the match is set, any other
				// selected option is cleared, and each change is redrawn by position. Selecting 5
				// while 3 is on therefore leaves only 5 on.
				if (d.getId() == optionId) {
					d.setSelected(true);
					adapter.notifyItemChanged(i);
				} else if (d.isSelected()) {
					d.setSelected(false);
					adapter.notifyItemChanged(i);
				}
			}
		}
	}

	@Override
	public void unSelect(int optionId) {
		// Clears only the first option with the given id and redraws its position. Other
		// selections stay, and an unknown id changes nothing.
		for (int i = 0; i < cate.getOptions().size(); i++) {
			DiaryOption d = cate.getOptions().get(i);
			if (d.getId() == optionId) {
				d.setSelected(false);
				adapter.notifyItemChanged(i);
				break;
			}
		}
	}
}
