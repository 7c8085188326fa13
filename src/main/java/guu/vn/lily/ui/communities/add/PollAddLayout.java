/*
 * Vertical container for the editable rows of a poll. show adds the first two rows, addNew appends
 * more, and removing a row either renumbers the remaining hints or hides the poll once fewer than
 * two remain. The options list keeps the same order as the child views, and hide clears both and
 * notifies the onHide listener. getOptions reads the entered texts back.
 */
package guu.vn.lily.ui.communities.add;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import guu.vn.lily.R;
import guu.vn.lily.utils.IAction;

import java.util.ArrayList;

public class PollAddLayout extends LinearLayout implements View.OnClickListener{

    ArrayList<PollOptionAddView> options;
    String hintText;
    IAction hideListener;
    public PollAddLayout(Context ctx) {
        super(ctx);
        init(ctx);
    }

    public PollAddLayout(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        init(ctx);
    }

    public void init(Context ctx){
        setOrientation(LinearLayout.VERTICAL);
        options = new ArrayList<>();
        hintText = ctx.getString(R.string.topic_poll_option);
    }

    public void show(){
        for (int i =0; i<2; i++) {
            final PollOptionAddView option = new PollOptionAddView(getContext());
            option.setTag(options.size());
            // The number is the list size before this row is added, so the two rows get hints
            // "<hint> 0" and "<hint> 1".
            option.setHint(String.format("%s %s", hintText, options.size()));
            option.setOncloseClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeOption(option);
                }
            });
            options.add(option);
            addView(option);
        }
        setVisibility(View.VISIBLE);
        // Focus is requested in a posted runnable, so it runs after the new rows have been
        // attached.
        options.get(options.size()-1).poll_option_edt.post(new Runnable() {
            @Override
            public void run() {
                options.get(options.size()-1).poll_option_edt.requestFocus();
            }
        });
    }

    public void addNew(){
        final PollOptionAddView option = new PollOptionAddView(getContext());
        option.setTagClose(options.size());
        option.setHint(String.format("%s %s", hintText, options.size()));
        option.setOncloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeOption(option);
            }
        });
        // The row is inserted at an index equal to the current row count, keeping child order
        // matched to options.
        addView(option, options.size());
        options.add(option);
        option.poll_option_edt.post(new Runnable() {
            @Override
            public void run() {
                option.poll_option_edt.requestFocus();
            }
        });
    }

    public void hide(){
        // The listener fires only when rows were actually removed, so hiding an empty poll does
        // not notify it.
        if(getChildCount()>0)
        {
            options.clear();
            removeAllViews();
            if(hideListener!=null) hideListener.perform();
        }
        setVisibility(View.GONE);
    }
    /**
     * The array has one slot per row, and a blank row leaves null at its index. For example, "a",
     * "", "b" gives [a, null, b], while "a", "" gives null because fewer than two rows are filled.
     */
    public String[] getOptions(){
        String[] arr = new String[options.size()];
        int count=0;
        for (int i = 0; i<options.size(); i++){
            String item_txt = options.get(i).getText();
            if(!TextUtils.isEmpty(item_txt)){
                arr[i]=item_txt;
                count++;
            }
        }
        return count>1? arr :null;
    }

    public void onHide(IAction listener){
        hideListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    private void removeOption(PollOptionAddView remove){
        options.remove(remove);
        removeView(remove);
        // Deleting down to a single row hides the poll, which also removes that last row.
        if(options.size()<2){
            hide();
        }else {
            for (int i = 0; i< options.size(); i++){
                // Hints are renumbered by position. Removing the middle of rows 0, 1, 2 leaves
                // rows labelled 0 and 1.
                options.get(i).setHint(String.format("%s %s", hintText, i));
            }
        }
    }
}
