/*
 * Shows the full detail of one wallet transaction handed over in the launching intent. onCreate
 * sets the layout and a fixed toolbar title through BaseActivity, then reads the Transaction
 * parcel under the TRANS key and passes it to showTransaction. showTransaction fills in the id,
 * the native amount, the amount and the fee with their currencies, the description, a status label
 * with its color, and the creation time. The bound views must be in place by the time
 * showTransaction runs. The error block is hidden first and made visible only for failed
 * transactions, together with their error message.
 */
package guu.vn.lily.ui.wallet.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import guu.vn.lily.R;
import guu.vn.lily.base.BaseActivity;
import guu.vn.lily.ui.wallet.Transaction;
import guu.vn.lily.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WalletTransDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared with WalletHistoryViewHolder, which puts the tapped transaction
     * under it.
     */
    public static final String TRANS = "transaction";
    @BindView(R.id.transactionid) TextView transactionid;
    @BindView(R.id.native_amount) TextView native_amount;
    @BindView(R.id.amount) TextView amount;
    @BindView(R.id.fee) TextView fee;
    @BindView(R.id.status) TextView status;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.time) TextView time;
    @BindView(R.id.error_message) TextView error_message;
    @BindView(R.id.error_layout) View error_layout;

    @BindColor(R.color.color1) int color1;
    @BindColor(R.color.colorPrimary) int color2;
    @BindColor(R.color.grey_500) int grey;
    @BindColor(R.color.color4) int color4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_history_detail);

        initToolBar("Chi tiết giao dịch");

        Bundle bundle = getIntent().getExtras();
        // Without the extra the screen keeps the layout's default contents, and nothing from a
        // transaction is shown.
        if(bundle == null || !bundle.containsKey(TRANS))
            return;
        Transaction transaction = bundle.getParcelable(TRANS);
        showTransaction(transaction);
    }

    void showTransaction(Transaction transaction){
        if(transaction == null) return;

        transactionid.setText(transaction.getTransaction_id());
        // Amounts are printed raw through %s with no digit grouping, unlike the history list, so
        // the same value reads 150000 VND here but 150,000 VND in the list.
        native_amount.setText(String.format("%s %s",
                transaction.getNative_amount().getAmount(),
                transaction.getNative_amount().getCurrency()));
        amount.setText(String.format("%s %s",
                transaction.getAmount().getAmount(),
                transaction.getAmount().getCurrency()));
        fee.setText(String.format("%s %s",
                transaction.getFee().getAmount(),
                transaction.getFee().getCurrency()));
        description.setText(transaction.getDescription());

        // Hidden first so that only the failed branch below makes the error block visible.
        error_layout.setVisibility(View.GONE);
        // Starts empty, so a status other than the three known ones shows no label and only sets
        // the grey color.
        String txtStatus = "";
        switch (transaction.getStatus()) {
            case "completed":
                txtStatus = "Thành công";
                status.setTextColor(color1);
                break;
            case "waiting":
                txtStatus = "Đang chờ";
                status.setTextColor(color4);
                break;
            case "failed":
                txtStatus = "Thất bại";
                status.setTextColor(grey);
                // A failed transaction overwrites the amount set above with "--", matching the
                // list row.
                amount.setText("--");
                error_layout.setVisibility(View.VISIBLE);
                error_message.setText(transaction.getError_message());
                break;
            default:
                status.setTextColor(grey);
                break;
        }
        status.setText(txtStatus);
        // created_at goes through TimeUtils.correctMiliseconds before it becomes a Date, then is
        // formatted as two-digit day, month, four-digit year, a dash, and a 24-hour hour and
        // minute.
        String timeText = new SimpleDateFormat("dd/MM/yyyy - HH:mm", Locale.getDefault())
                .format(new Date(TimeUtils.correctMiliseconds(transaction.getCreated_at())));
        time.setText(timeText);
    }
}
