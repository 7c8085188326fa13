/*
 * Shows a full-screen dialog with a three-column grid of the twelve signs and a close button.
 * Picking a sign reports it through the listener passed in, then dismisses the dialog through the
 * adapter's dismiss action.
 */
package guu.vn.lily.ui.horoscope;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;

public class HoroscopeSelectDialog extends Dialog {

    @BindView(R.id.dialog_horoscope_close)
    View         dialog_horoscope_close;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    HoroscopeSelectAdapter selectAdapter;
    IActionObject<String>   listener;

    public HoroscopeSelectDialog(Context context, IActionObject<String> listener) {
        super(context, R.style.dialog_full);
        this.listener = listener;
        // The listener must be assigned before initView runs, because initView passes it to the
        // adapter.
        initView(context);
    }

    private void initView(Context context) {
        // The content must be set before ButterKnife.bind, because binding looks the views up in
        // the window's decor view.
        setContentView(R.layout.horoscope_select_dialog);
        ButterKnife.bind(this);

        // Makes the window fill the screen in both directions.
        ViewGroup.LayoutParams param = getWindow().getAttributes();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(param.width, param.height);

        recyclerView.hasFixedSize();
        // Three columns lay out the twelve signs as four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        selectAdapter = new HoroscopeSelectAdapter(listener, new IAction() {
            @Override
            public void perform() {
                dismiss();
            }
        });
        recyclerView.setAdapter(selectAdapter);

        dialog_horoscope_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
