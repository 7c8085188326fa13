/*
 * Shows a question and its answers in one RecyclerView list. Position 0 is a header bound from the
 * stored Question, and every later position shows one Answer from the base adapter's data, shifted
 * down by one. getItemViewType, getItemCount, onBindViewHolder and addData all depend on that
 * one-slot offset. View type 0 builds the header holder, -1 builds an answer holder, and any other
 * type goes to BaseRecyclerViewAdapter. Each holder fills its views in bind: owner avatar through
 * ImageLoaderManager, a tinted level icon, and a relative creation time from TimeUtils.
 */
package guu.vn.lily.ui.question.detail;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.question.entries.Answer;
import guu.vn.lily.ui.question.entries.Question;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

public class DetailAdapter extends BaseRecyclerViewAdapter<Answer> {

    /**
     * Header data, read on every bind of position 0 and replaced by addData(Question, Answer).
     */
    Question question;

    public DetailAdapter(Question question) {
        this.question = question;
    }

    /**
     * Replaces the header question and appends an answer, then redraws the whole list, because the
     * header row may also have changed.
     */
    public void addData(Question question, Answer data) {
        this.question = question;
        mDatas.add(data);
        notifyDataSetChanged();
    }

    /**
     * Appends an answer without touching the header. The size after adding equals the new row's
     * adapter position because of the header offset: with 2 answers, adding one gives size 3, and
     * the new answer sits at position 3.
     */
    public void addData(Answer data) {
        mDatas.add(data);
        notifyItemInserted(mDatas.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and -1 get this adapter's own layouts; any other type is created by the
        // base adapter.
        switch (viewType) {
            case -1:
                return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.question_detail_item, parent, false));
            case 0:
                return new QuestionInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.question_detail_info, parent, false));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the holder's stored type, so the header never reaches the answer branch,
        // whose position - 1 would otherwise index -1.
        switch (holder.getItemViewType()) {
            case -1:
                // position 0 is the question header, answers start at 1
                ((AnswerViewHolder) holder).bind(getItem(position - 1));
                break;
            case 0:
                ((QuestionInfoViewHolder) holder).bind(question);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Forcing type 0 at position 0 reserves the header slot. Later positions take the base
        // class's type, and answer rows are only built where that type is -1.
        if (position == 0)
            return 0;

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Adds the header row to the base count, so the question still shows when there are no
        // answers: 0 answers gives a count of 1.
        return super.getItemCount() + 1;
    }

    /**
     * Row for one answer. Its view fields are filled by ButterKnife.bind in the constructor.
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.question_owner_image)
        ImageView question_owner_image;
        @BindView(R.id.question_owner_icon)
        ImageView question_owner_icon;
        @BindView(R.id.question_owner_name)
        TextView question_owner_name;
        @BindView(R.id.question_created_time)
        TextView question_created_time;
        @BindView(R.id.question_content)
        TextView question_content;

        AnswerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Answer item) {

            // Parses the answer text as HTML with a fresh ListTagHandler so list items get
            // bullets. The cast requires Utils.fromHtml to return a Spannable.
            final Spannable spanned = (Spannable) Utils.fromHtml(item.getText(), new ListTagHandler());
            URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
            // links stay clickable but are drawn without underline
            for (URLSpan span : spans) {
                // The added span covers exactly the link's start and end. The URLSpan itself stays
                // in place, so LinkMovementMethod still finds it for taps.
                spanned.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, spanned.getSpanStart(span), spanned.getSpanEnd(span), 0);
            }
            question_content.setText(spanned);
            // Without this movement method the URL spans would not react to taps.
            question_content.setMovementMethod(LinkMovementMethod.getInstance());

            User user = item.getOwner();
            // Avatar and name are cleared first, so a recycled holder never keeps the previous
            // owner's values.
            ImageLoaderManager.getInstance().getPicasso().cancelRequest(question_owner_image);
            question_owner_image.setImageDrawable(null);
            question_owner_name.setText(null);
            if (user != null) {
                // An empty or null avatar leaves the just-cleared image empty instead of starting
                // a load.
                if (!TextUtils.isEmpty(user.getAvatar()))
                    ImageLoaderManager.getInstance().displayImage(question_owner_image, user.getAvatar());

                question_owner_name.setText(user.getName());
            }

            // The badge shows only when owner, level and a non-zero drawable resource id are all
            // present. The icon is tinted with the level's color string, which Color.parseColor
            // must accept or it throws.
            if (item.getOwner() != null && item.getOwner().getLevel() != null && item.getOwner().getLevel().getLvl_Icon() != 0) {
                question_owner_icon.setVisibility(View.VISIBLE);
                question_owner_icon.setImageDrawable(AppCompatResources.getDrawable(question_owner_icon.getContext(), item.getOwner().getLevel().getLvl_Icon()));
                question_owner_icon.setColorFilter(Color.parseColor(item.getOwner().getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
            } else {
                // Clearing and hiding the badge in the else branch stops a recycled row from
                // showing another owner's badge.
                question_owner_icon.setImageDrawable(null);
                question_owner_icon.setVisibility(View.GONE);
            }

            question_created_time.setText(TimeUtils.timeFomatAgo(item.getCreated_at()));

        }
    }

    /**
     * Header row for the question itself. Unlike the answer row, the description is set as plain
     * text rather than parsed HTML.
     */
    public class QuestionInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.question_owner_image)
        ImageView question_owner_image;
        @BindView(R.id.question_owner_icon)
        ImageView question_owner_icon;
        @BindView(R.id.question_owner_name)
        TextView question_owner_name;
        @BindView(R.id.question_created_time)
        TextView question_created_time;
        @BindView(R.id.question_title)
        TextView question_title;
        @BindView(R.id.question_content)
        TextView question_content;
        @BindView(R.id.question_attach)
        ImageView question_attach;

        QuestionInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(Question item) {
            question_title.setText(item.getTitle());
            question_content.setText(item.getDescription());

            User user = item.getOwner();
            if (user != null) {
                if (!TextUtils.isEmpty(user.getAvatar()))
                    ImageLoaderManager.getInstance().displayImage(question_owner_image, user.getAvatar());

                question_owner_name.setText(user.getName());
            }

            if (item.getOwner() != null && item.getOwner().getLevel() != null && item.getOwner().getLevel().getLvl_Icon() != 0) {
                question_owner_icon.setVisibility(View.VISIBLE);
                question_owner_icon.setImageDrawable(AppCompatResources.getDrawable(question_owner_icon.getContext(), item.getOwner().getLevel().getLvl_Icon()));
                question_owner_icon.setColorFilter(Color.parseColor(item.getOwner().getLevel().getLevel_color()), PorterDuff.Mode.SRC_ATOP);
            } else {
                question_owner_icon.setImageDrawable(null);
                question_owner_icon.setVisibility(View.GONE);
            }

            // Only the first media attachment is displayed, scaled to fit inside the view with a
            // colour placeholder while it loads.
            if (item.getMedia_attachments() != null && item.getMedia_attachments().size() > 0) {
                String url_attach = ((Attachment) item.getMedia_attachments().get(0)).getPublish_url();
                if (!TextUtils.isEmpty(url_attach)) {
                    question_attach.setVisibility(View.VISIBLE);
                    ImageLoaderManager.getInstance().getPicasso().load(url_attach).fit().centerInside().placeholder(R.color.statusbar_transparent).into(question_attach);
                }
            } else {
                // With no attachments the image is cleared and hidden, so no space is taken.
                question_attach.setImageDrawable(null);
                question_attach.setVisibility(View.GONE);
            }

            // Both row types format their creation time the same way, through
            // TimeUtils.timeFomatAgo.
            question_created_time.setText(TimeUtils.timeFomatAgo(item.getCreated_at()));
        }
    }

}
