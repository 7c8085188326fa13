/*
 * Shows a poll as a vertical list of answer rows inflated into one container, in either of two
 * modes. The results form of bind fills each row with a progress bar and a vote count with
 * percentage, and marks the options the user voted for. The voting form turns each row's label
 * into a tap target that reports the option id to a caller-supplied action. Both forms first hide
 * the shared progress indicator and clear old rows, so rebinding replaces the list instead of
 * appending to it.
 */
package guu.vn.lily.ui.communities.detail;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.communities.entries.PollOption;
import guu.vn.lily.utils.IActionObject;
import guu.vn.lily.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class PollView extends RelativeLayout {

    @BindView(R.id.poll_linear_layout)
    LinearLayout poll_linear_layout;
    /**
     * Bound from the poll_progressBar id as a plain View; it is shown when a vote is tapped and
     * hidden again by the next bind of either form.
     */
    @BindView(R.id.poll_progressBar)
    View poll_vote_progressBar;

    public PollView(Context context) {
        super(context);
        initView(context);
    }

    public PollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.poll_layout,
                this);
        ButterKnife.bind(this, view);
    }

    public void bind(ArrayList<PollOption> polls){
        poll_vote_progressBar.setVisibility(GONE);
        if(poll_linear_layout.getChildCount() > 0)
            poll_linear_layout.removeAllViews();

        // Totals are summed first because every bar uses the same max. With votes of 3 and 1,
        // total is 4, so the rows read "3 - 75%" and "1 - 25%"; integer division truncates, so 1
        // vote of 3 shows 33%.
        int total = 0;
        for (PollOption option:polls) {
            total +=option.getVote_count();
        }

        for (PollOption option:polls) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.poll_item, this, false);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.poll_text);
            TextView vote = (TextView) rowView.findViewById(R.id.poll_percent);
            ProgressBar answerProgress = (ProgressBar) rowView.findViewById(R.id.poll_progressBar);

            txtTitle.setText(option.getAnswer());
            answerProgress.setMax(total);
            answerProgress.setProgress(option.getVote_count());
            vote.setBackgroundResource(R.color.transparent);
            vote.setClickable(false);
            if(option.getIs_voted() > 0 ) {
                vote.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null, null, null);
                vote.setCompoundDrawablePadding(Utils.dp2px(getContext(),10));
            }
            // Only options with votes divide by total, so a poll where every count is zero never
            // divides by zero and each of its rows reads 0%.
            if(option.getVote_count() > 0)
                vote.setText(String.format(Locale.getDefault(),"%s - %s%%",option.getVote_count(), 100 * option.getVote_count()/total));
            else
                vote.setText("0%");

            poll_linear_layout.addView(rowView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }
    }

    public void bind(ArrayList<PollOption> polls, IActionObject<String> action){
        poll_vote_progressBar.setVisibility(GONE);
        if(poll_linear_layout.getChildCount() > 0)
            poll_linear_layout.removeAllViews();

        for (final PollOption option:polls) {
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.poll_item, this, false);

            TextView txtTitle = (TextView) rowView.findViewById(R.id.poll_text);
            TextView vote = (TextView) rowView.findViewById(R.id.poll_percent);
            ProgressBar answerProgress = (ProgressBar) rowView.findViewById(R.id.poll_progressBar);

            txtTitle.setText(option.getAnswer());

            poll_linear_layout.addView(rowView, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            vote.setClickable(true);
            vote.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    poll_vote_progressBar.setVisibility(VISIBLE);
                    // The spinner stays visible after the tap; nothing here hides it until bind
                    // runs again.
                    action.perform(option.getOption_id());
                }
            });
            vote.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_check),null, null, null);
            vote.setCompoundDrawablePadding(Utils.dp2px(getContext(),10));
            vote.setText("vote");
            vote.setPadding(15,5,15,5);
            vote.setBackgroundResource(R.drawable.grey_bg_round);
            // Bars are left empty and no counts are shown in this mode.
            answerProgress.setProgress(0);
        }
    }
}
