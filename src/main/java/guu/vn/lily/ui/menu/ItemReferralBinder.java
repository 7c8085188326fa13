/*
 * Binds the user's referral code string into menu_referral_item. The title and share labels are
 * localized, and the share button is wired to the listener given at construction.
 */
package guu.vn.lily.ui.menu;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.base.multitype.MultiItemView;
import guu.vn.lily.base.multitype.ViewHolder;

public class ItemReferralBinder extends MultiItemView<String> {

    /**
     * The same listener serves every bound row; MenuFragment's listener opens the referral screen.
     */
    private View.OnClickListener listener;

    public ItemReferralBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item, int position) {
        holder.setText(R.id.menu_referral, item);

        TextView titleTextView = holder.getView(R.id.textView);
        Button shareButton = holder.getView(R.id.referral_share);
        Resources res = titleTextView.getResources();

        titleTextView.setText(res.getString(R.string.referral_code));
        shareButton.setText(res.getString(R.string.share));

        // The listener is set again on each bind, so a recycled row still sends share clicks to
        // this listener.
        holder.setOnClickListener(R.id.referral_share, listener);
    }

    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.menu_referral_item;
    }
}
