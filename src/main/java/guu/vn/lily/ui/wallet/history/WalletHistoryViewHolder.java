/*
 * Renders one wallet transaction as a list row. ButterKnife fills the three text views and six
 * colors when the holder is built, and bind fills them from a Transaction each time the row is
 * reused. The row shows the time, the description, the formatted amount and an amount color that
 * depends on the status. Rows alternate between two backgrounds by adapter position, and tapping a
 * row opens WalletTransDetailActivity with the same transaction passed as an intent extra.
 */
package guu.vn.lily.ui.wallet.history;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.wallet.Transaction;
import guu.vn.lily.utils.TimeUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class WalletHistoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.wallet_history_time) TextView wallet_history_time;
    @BindView(R.id.wallet_history_method) TextView wallet_history_method;
    @BindView(R.id.wallet_history_amount) TextView wallet_history_amount;

    @BindColor(R.color.color1) int color1;
    @BindColor(R.color.colorPrimary) int color2;
    @BindColor(R.color.color4) int color4;
    @BindColor(R.color.grey_500) int grey;

    @BindColor(R.color.white) int white;
    @BindColor(R.color.grey_200) int maincolor;

    public WalletHistoryViewHolder(View view){
        super(view);
        // Must run before bind because it assigns the annotated views and colors; until then the
        // view fields are null and the colors are zero.
        ButterKnife.bind(this, view);
    }

    public void bind(final Transaction transaction){
        // A null transaction returns early, so a recycled row keeps whatever the previously bound
        // item set, including its click listener.
        if(transaction == null) return;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WalletTransDetailActivity.class);
                // The transaction travels as a Parcelable extra, and the detail screen reads it
                // back with getParcelable under the same key.
                intent.putExtra(WalletTransDetailActivity.TRANS, transaction);
                v.getContext().startActivity(intent);
            }
        });
        // Even adapter positions get white and odd ones grey_200: positions 0, 2 and 4 are white,
        // and 1 and 3 are grey.
        itemView.setBackgroundColor(getAdapterPosition() % 2 == 0 ? white : maincolor);


        wallet_history_time.setText(TimeUtils.timeFomatAgo(transaction.getCreated_at()));
        wallet_history_method.setText(transaction.getDescription());
        // When the amount is null, the amount text is cleared and its color set to grey.
        if(transaction.getAmount() != null) {
            int amount = transaction.getAmount().getAmount();
            // Digits are grouped for the device locale before the currency is appended, so 150000
            // with VND may show as "150,000 VND" in an English locale.
            wallet_history_amount.setText(String.format("%s %s",
                    NumberFormat.getNumberInstance(Locale.getDefault()).format(amount),
                    transaction.getAmount().getCurrency()));

            // The status decides the amount color. A failed transaction also replaces the amount
            // text with "--". A completed one uses color1 when the amount is positive and
            // colorPrimary when it is zero or negative, so -5000 gets colorPrimary.
            switch (transaction.getStatus()){
                case "failed":
                    wallet_history_amount.setTextColor(grey);
                    wallet_history_amount.setText("--");
                    break;
                case "waiting":
                    wallet_history_amount.setTextColor(color4);
                    break;
                case "completed":
                    wallet_history_amount.setTextColor(amount > 0 ? color1 : color2);
                    break;
                default:
                    wallet_history_amount.setTextColor(grey);
                    break;
            }
        } else {
            wallet_history_amount.setText("");
            wallet_history_amount.setTextColor(grey);
        }
    }

}
