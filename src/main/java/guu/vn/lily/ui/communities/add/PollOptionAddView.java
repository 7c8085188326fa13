/*
 * One poll option row, holding an edit field and a remove button inflated into itself and bound
 * through ButterKnife. It exposes the hint, the entered text and the remove listener. tagClose is
 * an int the owning layout can store and read back.
 */
package guu.vn.lily.ui.communities.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.utils.Utils;

public class PollOptionAddView extends LinearLayout {

    @BindView(R.id.poll_option_edt)
    EditText poll_option_edt;
    @BindView(R.id.poll_opttion_remove)
    View poll_opttion_remove;

    int tagClose;

    public PollOptionAddView(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public PollOptionAddView(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        init(ctx);
    }

    public void init(Context ctx){
        setOrientation(LinearLayout.HORIZONTAL);
        // The 10dp horizontal padding is converted to pixels for the current screen density.
        int padding = Utils.dp2px(ctx, 10);
        setPadding(padding, 0 , padding, 0);
        // With this as the root, the layout's views are attached to the row, so binding finds them
        // inside it.
        View view = inflate(ctx, R.layout.community_add_poll_option, this);
        ButterKnife.bind(this, view);
    }

    public void setHint(String text){
        poll_option_edt.setHint(text);
    }

    public void setOncloseClickListener(OnClickListener l){
        poll_opttion_remove.setOnClickListener(l);
    }

    public String getText(){
        return poll_option_edt.getText().toString();
    }

    public void setTagClose(int tagClose) {
        this.tagClose = tagClose;
    }

    public int getTagClose() {
        return tagClose;
    }
}
