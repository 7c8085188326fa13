/*
 * Builds a RecyclerView list with a fixed head of seven rows before the user's questions: position
 * 0 is a header, positions 1 to 5 are feature cards and position 6 is a section title. Rows from 7
 * on take their type from BaseRecyclerViewAdapter, and type -1 rows show question number position
 * minus 7. getItemViewType picks the type, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it; unknown types go to the base class. The offset of seven appears in
 * setLoadMoreData, onBindViewHolder and getItemCount, and all three must change together.
 */
package guu.vn.lily.ui.question;

import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.base.recycler.BaseRecyclerViewAdapter;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.ui.communities.entries.Attachment;
import guu.vn.lily.ui.question.entries.Question;
import guu.vn.lily.utils.TimeUtils;

import java.util.List;

class QuestionAdapter extends BaseRecyclerViewAdapter<Question> {

    /**
     * This listener is handed to every question row when it is bound, and it receives the clicked
     * question.
     */
    private OnItemClickListeners<Question> itemClickListener;

    /**
     * This listener is attached only to the feature card at position 1.
     */
    private View.OnClickListener clickListener;

    QuestionAdapter(OnItemClickListeners<Question> itemClickListener,View.OnClickListener clickListener) {
        super(LOADING);
        this.itemClickListener = itemClickListener;
        this.clickListener = clickListener;
    }

    @Override
    public void setLoadMoreData(List<Question> newData) {
        // An empty page changes nothing and sends no notification.
        if (newData.size() > 0) {
            // The insert position is computed before addAll, so it points at the first new row.
            // For example, with 10 questions held, a new page of 10 is reported as inserted at
            // positions 17 to 26.
            int end = mDatas.size() + 7;
            mDatas.addAll(newData);
            notifyItemRangeInserted(end, newData.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0, 1 and 2 come from the fixed head rows, and -1 is the question row type handled
        // here.
        switch (viewType) {
            case -1:
                return new QuestionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.question_item, parent, false));
            case 0:
                return new QuestionHeaderHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.question_header, parent, false));
            case 1:
                return new QuestionFeatureHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.question_feature_item, parent, false));
            case 2:
                return new QuestionTitleHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_section, parent, false));
        }
        // Any other type, such as rows the base class adds, is created by BaseRecyclerViewAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The switch uses the holder's own type, so the position is needed only for offsets.
        switch (viewHolder.getItemViewType()) {
            case -1:
                ((QuestionViewHolder) viewHolder).bindQuestion(getItem(position - 7),itemClickListener);
                break;
            case 1:
                ((QuestionFeatureHolder) viewHolder).bindFeature(position, clickListener);
            case 2:
                // Title rows set their text when created, so binding has nothing to do.
                break;
            default:
                // Header rows (type 0) and all other types are bound by the base class.
                super.onBindViewHolder(viewHolder,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        // Positions 1 to 5 give five feature cards, which match the five cases in bindFeature.
        if (position < 6)
            return 1;
        if (position == 6)
            return 2;
        // Positions from 7 on are passed to the base class without being shifted.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Six rows for the header and feature cards plus one title row sit on top of the base
        // count. For example, 10 questions give 17 rows plus whatever the base class adds.
        return super.getItemCount() + 6 + 1;
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.question_title)
        TextView question_title;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.question_content)
        TextView question_content;

        @BindView(R.id.question_attach)
        ImageView question_attach;

        /**
         * The listener is kept in a field so the click callback reads the one set by the latest
         * bind.
         */
        OnItemClickListeners<Question> listener;

        QuestionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindQuestion(Question question,OnItemClickListeners<Question> listener) {
            this.listener = listener;
            question_title.setText(question.getTitle());
            question_content.setText(question.getDescription());
            time.setText(TimeUtils.timeFomatAgo(question.getCreated_at()));
            // Only the first attachment is shown. A null list, an empty list or an empty URL hides
            // the image.
            if (question.getMedia_attachments() != null && question.getMedia_attachments().size() > 0) {
                Attachment attachment = question.getMedia_attachments().get(0);
                String url = attachment.getPublish_url();
                if (!TextUtils.isEmpty(url)) {
                    question_attach.setVisibility(View.VISIBLE);
                    // Picasso scales the image to fit the view without cropping and shows a color
                    // placeholder while it loads.
                    ImageLoaderManager.getInstance().getPicasso().load(url)
                            .fit()
                            .centerInside()
                            .placeholder(R.color.statusbar_transparent)
                            .into(question_attach);
                } else {
                    // The drawable is cleared so a recycled row cannot show the previous
                    // question's image.
                    question_attach.setImageDrawable(null);
                    question_attach.setVisibility(View.GONE);
                }
            } else {
                question_attach.setImageDrawable(null);
                question_attach.setVisibility(View.GONE);
            }
            // A new listener is set on every bind. The position passed on is the adapter position
            // at click time, including the seven head rows, so the first question reports 7.
            // RecyclerView gives NO_POSITION while the row is pending removal.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(QuestionViewHolder.this, question, getAdapterPosition());
                    }
                }
            });
        }
    }


    class QuestionTitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_text)
        TextView text;

        QuestionTitleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Every title row shows the same fixed heading, so the text is set once at creation.
            text.setText("Danh sách các câu đã hỏi");
        }
    }


    class QuestionHeaderHolder extends RecyclerView.ViewHolder {

        /**
         * The header binds no views, so its content comes entirely from the question_header
         * layout.
         */
        QuestionHeaderHolder(View view) {
            super(view);

        }
    }

    class QuestionFeatureHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.question_feature_img)
        ImageView question_feature_img;

        @BindView(R.id.question_feature_title)
        TextView question_feature_title;

        @BindView(R.id.question_feature_des)
        TextView question_feature_des;

        @BindView(R.id.question_feature_price)
        TextView question_feature_price;

        /**
         * black and grey_700 style the active first card, and grey_500 styles the other cards.
         */
        @BindColor(R.color.grey_700)
        int grey_700;

        @BindColor(R.color.grey_500)
        int grey_500;

        @BindColor(R.color.black)
        int black;

        @BindString(R.string.question_feature_bot)
        String bot;

        @BindString(R.string.question_feature_bot_des)
        String botbot_des;

        @BindString(R.string.question_feature_doctor)
        String doctor;

        @BindString(R.string.question_feature_doctor_des)
        String doctor_des;

        @BindString(R.string.question_feature_chat)
        String chat;

        @BindString(R.string.question_feature_chat_des)
        String chat_des;

        @BindString(R.string.question_feature_video)
        String video;

        @BindString(R.string.question_feature_video_des)
        String video_des;

        @BindString(R.string.question_feature_package)
        String package_;

        @BindString(R.string.question_feature_package_des)
        String package_des;

        @BindString(R.string.developing)
        String developing;

        QuestionFeatureHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The old listener is cleared first, so a holder recycled from position 1 is not clickable
         * at positions 2 to 5. Each case resets colors, image and texts for the same recycling
         * reason. Positions outside 1 to 5 change nothing except the cleared listener.
         */
        public void bindFeature(int position, View.OnClickListener clickListener) {
            itemView.setOnClickListener(null);
            switch (position) {
                case 1:
                    question_feature_img.setImageDrawable(AppCompatResources.getDrawable(question_feature_img.getContext(), R.drawable.ic_feature_bot));
                    question_feature_title.setText(bot);
                    question_feature_des.setText(botbot_des);
                    // This price text is a literal, not a string resource.
                    question_feature_price.setText("50 điểm hoặc 5.000đ");
                    if (clickListener != null) {
                        itemView.setOnClickListener(clickListener);
                    }
                    question_feature_title.setTextColor(black);
                    question_feature_des.setTextColor(grey_700);
                    break;
                case 2:
                    question_feature_title.setTextColor(grey_500);
                    question_feature_des.setTextColor(grey_500);
                    question_feature_img.setImageDrawable(AppCompatResources.getDrawable(question_feature_img.getContext(), R.drawable.ic_feature_doctor));
                    question_feature_title.setText(doctor);
                    question_feature_des.setText(doctor_des);
                    // Cards 2 to 5 show the developing string in place of a price and get no click
                    // listener.
                    question_feature_price.setText(developing);
                    break;
                case 3:
                    question_feature_title.setTextColor(grey_500);
                    question_feature_des.setTextColor(grey_500);
                    question_feature_img.setImageDrawable(AppCompatResources.getDrawable(question_feature_img.getContext(), R.drawable.ic_feature_chatting));
                    question_feature_title.setText(chat);
                    question_feature_des.setText(chat_des);
                    question_feature_price.setText(developing);
                    break;
                case 4:
                    question_feature_title.setTextColor(grey_500);
                    question_feature_des.setTextColor(grey_500);
                    question_feature_img.setImageDrawable(AppCompatResources.getDrawable(question_feature_img.getContext(), R.drawable.ic_feature_video_call));
                    question_feature_title.setText(video);
                    question_feature_des.setText(video_des);
                    question_feature_price.setText(developing);
                    break;
                case 5:
                    question_feature_title.setTextColor(grey_500);
                    question_feature_des.setTextColor(grey_500);
                    question_feature_img.setImageDrawable(AppCompatResources.getDrawable(question_feature_img.getContext(), R.drawable.ic_feature_medical_kit));
                    question_feature_title.setText(package_);
                    question_feature_des.setText(package_des);
                    question_feature_price.setText(developing);
                    break;
            }
        }
    }
}
