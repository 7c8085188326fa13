package guu.vn.lily.ui.setting.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.setting.CustomSDCardLoader;
import guu.vn.lily.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import skin.support.SkinCompatManager;

/**
 * Shows one theme (THEME_EXTRAS) and applies it: the skin file is downloaded into the app's files
 * dir under the theme id, loaded through CustomSDCardLoader, and the theme is returned to
 * ThemeActivity with RESULT_OK.
 */
public class ThemeDetailActivity extends AppCompatActivity {
    public static final String THEME_EXTRAS = "theme";

    Toolbar toolbar;
    ImageView screenshot;
    TextView name;
    Button apply;
    ProgressBar progress;

    Theme theme;
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        screenshot = (ImageView) findViewById(R.id.theme_detail_screenshot);
        name = (TextView) findViewById(R.id.theme_detail_name);
        apply = (Button) findViewById(R.id.theme_detail_apply);
        progress = (ProgressBar) findViewById(R.id.theme_detail_progress);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            theme = extras.getParcelable(THEME_EXTRAS);
        }
        if (theme == null) {
            finish();
            return;
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(theme.name);
        }
        name.setText(theme.name);
        String image = !TextUtils.isEmpty(theme.screenshot) ? theme.screenshot : theme.thumbnail;
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(this).load(image).into(screenshot);
        }
        progress.setVisibility(View.GONE);

        // The theme in use is shown as such and cannot be applied again.
        if (TextUtils.equals(SkinCompatManager.getInstance().getCurSkinName(), theme.themeId)) {
            apply.setText(R.string.theme_detail_in_use);
            apply.setEnabled(false);
        } else {
            apply.setText(R.string.theme_detail_apply);
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyTheme();
                }
            });
        }
    }

    void applyTheme() {
        final String url = theme.themeUrl != null ? theme.themeUrl.getAndroid() : null;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(theme.themeId)) {
            Utils.showToast(this, getString(R.string.theme_detail_failed));
            return;
        }
        showProgress(true);
        final File target = new File(getFilesDir(), theme.themeId);
        disposables.add(AuthLily.getService().downloadDB(url)
                .flatMap(new Function<ResponseBody, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull final ResponseBody body) throws Exception {
                        return Observable.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                return writeFile(body, target);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean written) throws Exception {
                        if (written) {
                            loadSkin();
                        } else {
                            failed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        failed();
                    }
                }));
    }

    /**
     * Copies the body into a temporary file first, so a broken download never replaces a skin
     * file that was complete.
     */
    static boolean writeFile(ResponseBody body, File target) throws Exception {
        File tmp = new File(target.getAbsolutePath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            if (in != null) in.close();
            if (out != null) out.close();
            body.close();
        }
        if (tmp.length() == 0) {
            tmp.delete();
            return false;
        }
        if (target.exists()) target.delete();
        return tmp.renameTo(target);
    }

    void loadSkin() {
        // Registering again only replaces the loader kept for the same strategy.
        SkinCompatManager.getInstance()
                .addStrategy(new CustomSDCardLoader())
                .loadSkin(theme.themeId, new SkinCompatManager.SkinLoaderListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        showProgress(false);
                        theme.showing = true;
                        Intent data = new Intent();
                        data.putExtra(THEME_EXTRAS, theme);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        failed();
                    }
                }, CustomSDCardLoader.SKIN_LOADER_STRATEGY_SDCARD);
    }

    void failed() {
        showProgress(false);
        Utils.showToast(this, getString(R.string.theme_detail_failed));
    }

    void showProgress(boolean show) {
        if (progress == null) return;
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        apply.setEnabled(!show);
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
        disposables.clear();
        if (screenshot != null) screenshot.setImageDrawable(null);
        progress = null;
    }
}
