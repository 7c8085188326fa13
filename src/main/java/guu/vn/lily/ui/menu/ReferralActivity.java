package guu.vn.lily.ui.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import guu.vn.lily.R;
import guu.vn.lily.utils.Utils;

/**
 * Shows the user's own referral code (extra "refferal") and shares it as text through the system
 * chooser. A long press on the code copies it. Without a code the screen closes.
 */
public class ReferralActivity extends AppCompatActivity {
    public static final String REFERRAL = "refferal";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.referral_code)
    TextView referral_code;
    @BindView(R.id.referral_share_button)
    View referral_share_button;

    String code;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_share);
        unbinder = ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            code = extras.getString(REFERRAL);
        }
        if (TextUtils.isEmpty(code)) {
            finish();
            return;
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.referral_code);
        }

        referral_code.setText(code);
        referral_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.referral_code), code));
                    Utils.showToast(ReferralActivity.this, getString(R.string.referral_share_copied));
                }
                return true;
            }
        });
        referral_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * The message carries the code itself, so whoever receives it can type it in at sign-up.
     */
    void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.referral_share_message, code));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
