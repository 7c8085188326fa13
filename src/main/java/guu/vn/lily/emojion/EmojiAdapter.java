/*
 * Supplies the cells of an emoji grid: each row inflates an emojicon_item layout, shows one
 * Emojicon's string in an EmojiconTextView, and on tap hands that Emojicon to the listener given
 * through setEmojiClickListener. setEmojiClickListener must be called before any cell can be
 * tapped.
 */
package guu.vn.lily.emojion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import guu.vn.lily.R;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    EmojiconGridView.OnEmojiconClickedListener clickListener;

    public EmojiAdapter(Context context, List<Emojicon> data) {
        super(context, R.layout.emojicon_item, data);
    }

    public EmojiAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emojicon_item, data);
    }

    /**
     * Set listener to adapter. Adapter will set this listener to every view it creates.
     * @param listener
     */
    public void setEmojiClickListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        clickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder2 holder;
        // Only a freshly inflated view gets a new holder; a recycled convertView already carries
        // its holder as its tag, which is read back below for both cases.
        if (convertView == null) {
            v = View.inflate(getContext(), R.layout.emojicon_item, null);
            holder = new ViewHolder2();
            holder.emojiText = (EmojiconTextView) v.findViewById(R.id.emojicon_icon);
            v.setTag(holder);
        }
        Emojicon emoji = getItem(position);
        holder = (ViewHolder2) v.getTag();
        holder.emojiText.setText(emoji.getEmoji());
        //Sets listener to the view
        holder.emojiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onEmojiconClicked(getItem(position));
            }
        });
        return v;
    }

    class ViewHolder2 {
        EmojiconTextView emojiText;
    }
}
