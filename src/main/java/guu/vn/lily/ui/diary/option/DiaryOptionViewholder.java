/*
 * Shows one row of a selectable option list and reports taps on it. bind stores the option, shows
 * its name and image, and tints the icon with the option's own color when it is selected, or with
 * the grey icon color otherwise. A tap sends the option's id to the callback as unSelect or
 * onSelect, depending on the selected flag. Changing the flag and rebinding the row are left to
 * the callback's owner.
 */
package guu.vn.lily.ui.diary.option;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.ui.diary.entry.DiaryOption;

public class DiaryOptionViewholder extends RecyclerView.ViewHolder implements View.OnClickListener{
    DiaryOption currentOption;

    @BindView(R.id.diary_option_img)
    ImageView diary_option_img;

    @BindView(R.id.diary_option_text)
    TextView diary_option_text;
    CallBackOptionSelect callback;
    DiaryOptionViewholder(View view,CallBackOptionSelect callback) {
        super(view);
        ButterKnife.bind(this,view);
        this.callback=callback;
        // The whole item view is the click target, so a tap anywhere on the row reaches onClick.
        view.setOnClickListener(this);
    }
    public void bind(DiaryOption options){
        currentOption=options;
        diary_option_text.setText(currentOption.getName());
        ImageLoaderManager.getInstance().getPicasso().load(options.getImage()).into(diary_option_img);
        if(currentOption.isSelected()){
            // Color.parseColor throws IllegalArgumentException unless getColor returns a parseable
            // color string, such as "#FF0000".
            diary_option_img.setColorFilter(Color.parseColor(currentOption.getColor()), PorterDuff.Mode.SRC_IN);
        }else{
            diary_option_img.setColorFilter(ContextCompat.getColor(diary_option_img.getContext(),R.color.icon_grey), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onClick(View v) {
        // With a null callback the tap is ignored. The selected flag is read at tap time, so the
        // choice depends on the option most recently passed to bind.
        if(callback!=null){
            if(currentOption.isSelected()){
                callback.unSelect(currentOption.getId());
            }else{
                callback.onSelect(currentOption.getId());
            }
        }
    }
}
