/*
 * Drives the pregnancy home screen as the view of a PregnancyPresenter. onViewCreated sets up the
 * toolbar and wallet balance, then asks the presenter for banners and health data. It also listens
 * on the app's RxBus so a language change re-applies texts and reloads. The current pregnancy day
 * is derived from the user's due date as 280 minus TimeUtils.diffDay(now, due date). updateWeek
 * turns that day into a week clamped to 1–40 and asks the presenter for that week; the presenter
 * answers through success, which renders the progress bar, size, summary and a blurred background.
 * The week and days fields are written by updateWeek and read later by success and openWebPage, so
 * updateWeek must run before each week load. Section visibility follows the 0/1 flags of the
 * language config.
 */
package guu.vn.lily.ui.pregnancy.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.chart.LineChartView;
import guu.vn.lily.chart.PieChartView;
import guu.vn.lily.entries.ConfigLang;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.mview.PagerIndicator;
import guu.vn.lily.mview.SeekBarRangedView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.banner.AdsInfo;
import guu.vn.lily.ui.banner.BannerViewPageAdapter;
import guu.vn.lily.ui.communities.QuotePagerAdapter;
import guu.vn.lily.ui.communities.rank.RankDetailActivity;
import guu.vn.lily.ui.contacts.page.ContactActivity;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.health.entries.HealthMainData;
import guu.vn.lily.ui.health.entries.HealthQuote;
import guu.vn.lily.ui.horoscope.Horoscope;
import guu.vn.lily.ui.menu.ChangeLanguageEvents;
import guu.vn.lily.ui.news.NewsActivity;
import guu.vn.lily.ui.pregnancy.entries.Pregnancy;
import guu.vn.lily.ui.pregnancy.entries.PregnancyConfig;
import guu.vn.lily.ui.pregnancy.guide.PregnancyGuideActivity;
import guu.vn.lily.ui.pregnancy.test.PregnancyTestListActivity;
import guu.vn.lily.ui.question.QuestionActivity;
import guu.vn.lily.ui.wallet.charge.ChargeActivity;
import guu.vn.lily.ui.webview.WebviewActivity;
import guu.vn.lily.utils.BitmapUtils;
import guu.vn.lily.utils.TimeUtils;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements PregnancyView, so the presenter built in createPresenter calls back into success,
 * successHealthData, showBanner, error and failed.
 */
public class PregnancyFragment extends MvpFragment<PregnancyPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PregnancyView {

    public static PregnancyFragment newInstance() {
        return new PregnancyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pregnance_home, container, false);
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    MainActivity mainActivity;

    @BindView(R.id.toolbar_point)
    View toolbar_point;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.add_period)
    TextView add_period;
    @BindView(R.id.health_calendar)
    TextView health_calendar;
    @BindView(R.id.health_diary_add)
    TextView health_diary_add;
    @BindView(R.id.question)
    TextView question;

    @BindView(R.id.health_news)
    TextView health_news;
    @BindView(R.id.health_contacts)
    TextView health_contacts;

    @BindView(R.id.pregnancy_bg)
    ImageView pregnancy_bg;
    /**
     * Picasso holds a Target only weakly, so this field, plus the view tag set in onViewCreated,
     * keeps the callback alive until the background load completes.
     */
    Target bgTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (bitmap != null) {
                // Receives the 100x100 thumbnail requested in success and shows a blurred copy as
                // the header background.
                pregnancy_bg.setImageBitmap(BitmapUtils.fastBlurBitmap(bitmap, 0.7f, 25));
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    @BindView(R.id.progress)
    SeekBarRangedView progress;
    @BindView(R.id.text_current_week)
    TextView text_current_week;
    @BindView(R.id.text_current_days)
    TextView text_current_days;
    /**
     * Defaults until updateWeek runs; days is the clamped pregnancy day and week is its 1-based
     * week number, both shown by success.
     */
    int week = 1;
    int days = 1;
    @BindView(R.id.pregnancy_img)
    ImageView pregnancy_img;
    @BindView(R.id.pregnancy_height)
    TextView pregnancy_height;
    @BindView(R.id.pregnancy_weight)
    TextView pregnancy_weight;
    @BindView(R.id.pregnancy_progress_text)
    TextView pregnancy_progress_text;
    @BindView(R.id.pregnancy_summary)
    TextView pregnancy_summary;


    /**
     * Holds the same list object as the last HealthMainData.quotes; the share listener reads it at
     * click time and onDestroy clears it.
     */
    ArrayList<HealthQuote> quotes;
    @BindView(R.id.quote_viewpager)
    ViewPager viewPager;
    @BindView(R.id.quote_indicator)
    PagerIndicator indicator;
    @BindView(R.id.health_quotes)
    View health_quotes;
    @BindView(R.id.quote_share_facebook)
    View quote_share_facebook;
    View.OnClickListener shareClickListener;

    @BindView(R.id.mood_chart)
    LineChartView mood_chart;

    @BindView(R.id.sex_chart)
    PieChartView sex_chart;

    @BindView(R.id.banner_view)
    View banner_view;
    @BindView(R.id.banner_viewpager)
    ViewPager banner_viewpager;
    @BindView(R.id.banner_indicator)
    PagerIndicator banner_indicator;

    @BindView(R.id.health_horoscope)
    View health_horoscope;
    @BindView(R.id.health_horoscope_sym)
    ImageView health_horoscope_sym;
    @BindView(R.id.health_horoscope_text)
    TextView health_horoscope_text;

    QuotePagerAdapter quotePagerAdapter;


    CallbackManager callbackManager;
    ShareDialog shareDialog;
    @BindView(R.id.quote_share_count)
    TextView quote_share_count;
    /**
     * Parses the due date in yyyy-MM-dd form. It is created in onViewCreated, which the lifecycle
     * runs before onResume, where it is first used.
     */
    SimpleDateFormat dateFormat;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        mainActivity.setSupportActionBar(toolbar);
        // Pull-to-refresh is switched off, so onRefresh only runs when refreshTexts calls it
        // directly; the spinner is still driven by showLoading and hideLoading.
        swipeRefreshLayout.setEnabled(false);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        ActionBar actionBar = mainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            // Replaces the up arrow with a gift icon whose click opens the rank screen instead of
            // navigating back.
            toolbar.setNavigationIcon(AppCompatResources.getDrawable(getActivity(), R.drawable.gift));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mainActivity, RankDetailActivity.class));
                }
            });
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        // The quote section stays hidden until successHealthData has quotes to show and the quotes
        // flag allows them.
        health_quotes.setVisibility(View.GONE);

        pregnancy_bg.setTag(bgTarget);
        // The seek bar is display-only; success moves it to the current day.
        progress.setEnabled(false);
        User user = LilyApplication.getUser_2();
        if (user != null && user.getWallet() != null) {
            // Uses locale number grouping. For example, a balance of 12500 with currency X shows
            // as "12,500 X" under an English locale.
            toolbar_title.setText(String.format("%s %s", NumberFormat.getNumberInstance(Locale.getDefault()).format(user.getWallet().getBalance()), user.getWallet().getCurrency()));
        } else {
            toolbar_title.setText("0");
        }
        mvpPresenter.loadBanner(mainActivity.getGuu_token());
        mvpPresenter.loadHealthData(mainActivity.getGuu_id());
        // Events are observed on the main thread because refreshTexts writes to views; only
        // ChangeLanguageEvents are acted on.
        addSubscription(((LilyApplication) mainActivity.getApplication()).RxBus().toObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object event) throws Exception {
                        if (event instanceof ChangeLanguageEvents) {
                            refreshTexts();
                        }
                    }
                }));
        updateVisibility();
    }

    /**
     * After a language change, the labels are re-read from resources so they resolve in the new
     * locale. Visibility is re-applied for the new language's config, and the week content is
     * reloaded through onRefresh.
     */
    void refreshTexts() {
        // Forces both charts to redraw so any text they draw picks up the new resources.
        mood_chart.invalidate();
        sex_chart.invalidate();
        add_period.setText(getResources().getString(R.string.pregnancy_handbook));
        health_calendar.setText(getResources().getString(R.string.pregnancy_lickkhamthai));
        health_diary_add.setText(getResources().getString(R.string.diary_new));
        question.setText(getResources().getString(R.string.question));

        health_news.setText(getResources().getString(R.string.bottom_news));
        health_contacts.setText(getResources().getString(R.string.bottom_contacts));
        updateVisibility();
        onRefresh();
    }

    /**
     * Shows each section only when its config flag equals 1; add_period and health_calendar both
     * follow period_tracker. When no config is loaded, only the banner and horoscope are touched:
     * both are shown and loaded, and every other view keeps its current visibility.
     */
    void updateVisibility() {
        ConfigLang langconfig = LilyApplication.getLangconfig();
        if (langconfig != null) {
            add_period.setVisibility(langconfig.period_tracker == 1 ? View.VISIBLE : View.GONE);
            health_calendar.setVisibility(langconfig.period_tracker == 1 ? View.VISIBLE : View.GONE);
            health_diary_add.setVisibility(langconfig.health_diary == 1 ? View.VISIBLE : View.GONE);
            health_news.setVisibility(langconfig.health_article == 1 ? View.VISIBLE : View.GONE);
            health_contacts.setVisibility(langconfig.health_directory == 1 ? View.VISIBLE : View.GONE);
            question.setVisibility(langconfig.health_consulting == 1 ? View.VISIBLE : View.GONE);

            banner_view.setVisibility(langconfig.ads == 1 ? View.VISIBLE : View.GONE);
            health_quotes.setVisibility(langconfig.quotes == 1 ? View.VISIBLE : View.GONE);
            health_horoscope.setVisibility(langconfig.horoscope == 1 ? View.VISIBLE : View.GONE);
            // The horoscope text is only computed when the section is visible.
            if (langconfig.horoscope == 1) {
                updateHoroscope();
            }
            // The banner is requested again here, so a language change also refreshes it.
            if (langconfig.ads == 1) {
                mvpPresenter.loadBanner(mainActivity.getGuu_token());
            }
            toolbar_title.setVisibility(langconfig.wallet == 1 ? View.VISIBLE : View.GONE);
            toolbar_point.setVisibility(langconfig.wallet == 1 ? View.VISIBLE : View.GONE);
        } else {
            banner_view.setVisibility(View.VISIBLE);
            mvpPresenter.loadBanner(mainActivity.getGuu_token());
            updateHoroscope();
        }

    }


    /**
     * Re-derives the pregnancy day on each resume, because the date may have changed while the
     * screen was away. It reloads the week only when the day differs from the stored one.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getPregConfig() != null) {
            try {
                // A due date that does not match yyyy-MM-dd raises ParseException, which is caught
                // below and leaves the week unchanged.
                long date = dateFormat.parse(getPregConfig().getDue_date()).getTime();
                if (date > 0) {
                    // Worked example: if diffDay returns 100 days until the due date, _days is 280
                    // - 100 = 180, and updateWeek(180) yields week 26.
                    int _days = 280 - (int) TimeUtils.diffDay(System.currentTimeMillis(), date);
                    // nếu tháng chưa được update sẽ update lại
                    if (_days != days) {
                        updateWeek(_days);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike onResume, this always reloads. It falls back to day 1 when the due date cannot be
     * parsed or parses to a non-positive time.
     */
    void refreshWeek() {
        if (getPregConfig() != null) {
            int _days = 1;
            try {
                long date = dateFormat.parse(getPregConfig().getDue_date()).getTime();
                if (date > 0) {
                    _days = 280 - (int) TimeUtils.diffDay(System.currentTimeMillis(), date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            updateWeek(_days);
        }
    }

    /**
     * Stores the day, raising values below 1 to 1, then takes a ceiling division by 7. Days 1–7
     * give week 1, day 8 gives week 2, day 280 gives week 40, and anything above is capped at 40.
     * Only week is capped; days keeps values above 280.
     */
    void updateWeek(int days) {
        this.days = days;
        if (this.days < 1) this.days = 1;
        week = this.days / 7;
        if (this.days % 7 > 0) {
            week++;
        }
        if (week < 1) week = 1;
        if (week > 40) week = 40;
        // The presenter answers with success or failed; the screen reads week and days as set here
        // rather than from the response.
        mvpPresenter.loadPregnancyWeek(getActivity(), week);
    }

    /**
     * Returns null when no user is signed in; every caller in this class checks for null before
     * reading the due date.
     */
    public PregnancyConfig getPregConfig() {
        User user = LilyApplication.getUser_2();
        if (user != null) {
            return user.getPregnancy();
        } else {
            return null;
        }
    }

    /**
     * Reads the stored yyyy-MM-dd birthday and maps its month and day to a sign. The sign's name
     * is Vietnamese when the app language is "vi" and English otherwise, and it is shown with
     * today's date in dd/MM/yyyy. Any failure, including an unparsable birthday, falls back to the
     * empty-birthday message.
     */
    private void updateHoroscope() {
        String datenum = "";
        if (LilyApplication.getUser_2() != null) datenum = LilyApplication.getUser_2().getBirthday();

        if (TextUtils.isEmpty(datenum)) {
            health_horoscope_text.setText(getText(R.string.horscope_birthday_empty));
        } else {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();

                // Today's date is formatted before the calendar is overwritten with the birthday;
                // swapping these two steps would print the birthday instead.
                String now = sdf2.format(calendar.getTime());
                calendar.setTime(sdf1.parse(datenum));
                // Calendar.MONTH is zero-based, so 1 is added to get 1 for January through 12 for
                // December.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int horoscope = Horoscope.getHoroscopeFromDate(month, day);
                String horoscope_title = LocaleHelper.getLanguage(getActivity()).equals("vi") ? Horoscope.getHoroscope_vi(horoscope) : Horoscope.getHoroscope_en(horoscope);
                String content = getResources().getString(R.string.horscope_daily, horoscope_title, now);
                health_horoscope_text.setText(Utils.fromHtml(content));
                health_horoscope_sym.setImageResource(Horoscope.getHoroscope_sym_res(horoscope));
            } catch (Exception e) {
                health_horoscope_text.setText(getText(R.string.horscope_birthday_empty));
                e.printStackTrace();
            }
        }

    }


    @Override
    public void showLoading() {
        // The isRefreshing checks avoid restarting or re-stopping the spinner animation when it is
        // already in that state.
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Renders one week's data, using the day and week chosen by the last updateWeek call.
     */
    @Override
    public void success(final Pregnancy data) {
        progress.setSelectedMaxValue(days, true, 1000L);
        text_current_week.setText(getResources().getString(R.string.pregnancy_week, week));
        text_current_days.setText(getResources().getString(R.string.pregnancy_day_num, days));
        // Builds an HTML line with the label, then the value and unit in bold white. For example,
        // height 30 with unit cm becomes "label:<font color=#ffffff><b> 30cm</b></font>".
        pregnancy_height.setText(Utils.fromHtml(String.format("%s:<font color=%s><b> %s%s</b></font>", getString(R.string.pregnancy_height), "#ffffff", data.getHeight(), data.getHeight_unit())));
        pregnancy_weight.setText(Utils.fromHtml(String.format("%s:<font color=%s><b> %s%s</b></font>", getString(R.string.pregnancy_weight), "#ffffff", data.getWeight(), data.getWeight_unit())));
        // Remaining days are 280 minus the current day; for example, day 180 shows 100.
        pregnancy_progress_text.setText(Utils.fromHtml(String.format("%s:<font color=%s><b> %s %s</b></font>", getString(R.string.pregnancy_day), "#ffffff", 280 - days, getString(R.string.day_next))));

        // The same thumbnail is loaded twice: full size into the main image, and resized to
        // 100x100 into bgTarget for the blurred background.
        if (data.getThumbnail() != null && !TextUtils.isEmpty(data.getThumbnail().getOrigin())) {
            Picasso.with(getActivity()).load(data.getThumbnail().getOrigin()).into(pregnancy_img);
            Picasso.with(getActivity()).load(data.getThumbnail().getOrigin()).resize(100, 100).into(bgTarget);
        }

        pregnancy_summary.setText(data.getSummary());
        // The listener captures this response, so tapping the summary opens the body of the most
        // recently loaded week.
        pregnancy_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(data.getBody());
            }
        });
    }

    /**
     * Opens the week's full article in the web view, titled with the current week number.
     */
    void openWebPage(String body) {
        Intent intent = new Intent(mainActivity, WebviewActivity.class);
        intent.putExtra("webtitle", getResources().getString(R.string.pregnancy_week, week));
        intent.putExtra("webbody", body);
        // Started through the activity, so the PREGNANCY_DETAIL result is delivered to
        // MainActivity's onActivityResult.
        mainActivity.startActivityForResult(intent, PREGNANCY_DETAIL);
    }

    @Override
    public void error() {
        // On a load error, only the quote section is hidden; other sections keep their last
        // content.
        health_quotes.setVisibility(View.GONE);
    }

    @Override
    protected PregnancyPresenter createPresenter() {
        return new PregnancyPresenter(this);
    }

    /**
     * Reloads only the week content; health data and banners are not fetched again here.
     */
    @Override
    public void onRefresh() {
        refreshWeek();
    }

    /**
     * Request codes: CHARGE refreshes the balance in onActivityResult, and any other successful
     * result goes to checkRateApp.
     */
    public static final int DIARY_NEW = 1234;
    public static final int PREGNANCY_DETAIL = 1235;
    public static final int CHARGE = 1236;

    /**
     * Bound by ButterKnife. The balance text and the point icon both open the charge screen for a
     * result, so the balance can be refreshed when it returns.
     */
    @OnClick({R.id.add_period, R.id.health_calendar, R.id.health_diary_add, R.id.toolbar_title, R.id.toolbar_point, R.id.question, R.id.health_news, R.id.health_contacts, R.id.health_horoscope})
    @Nullable
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.health_horoscope:
                // When no user is signed in, an empty birthday is passed instead.
                Horoscope.showHorscope(mainActivity, LilyApplication.getUser_2() != null ? LilyApplication.getUser_2().getBirthday() : "");
                break;
            case R.id.toolbar_point:
                startActivityForResult(new Intent(mainActivity, ChargeActivity.class), CHARGE);
                break;
            case R.id.toolbar_title:
                startActivityForResult(new Intent(mainActivity, ChargeActivity.class), CHARGE);
                break;
            case R.id.add_period:
                startActivity(new Intent(mainActivity, PregnancyGuideActivity.class));
                break;
            case R.id.health_calendar:
                startActivity(new Intent(mainActivity, PregnancyTestListActivity.class));
                break;
            case R.id.health_diary_add:
                startActivityForResult(new Intent(mainActivity, DiaryNewActivity.class), DIARY_NEW);
                break;
            case R.id.question:
                startActivity(new Intent(mainActivity, QuestionActivity.class));
                break;
            case R.id.health_news:
                startActivity(new Intent(mainActivity, NewsActivity.class));
                break;
            case R.id.health_contacts:
                startActivity(new Intent(mainActivity, ContactActivity.class));
                break;
        }
    }

    /**
     * Failures from the presenter are ignored, so the screen keeps whatever it last showed.
     */
    @Override
    public void failed(Meta meta) {

    }

    /**
     * Stops the spinner, then fills the mood line chart, the sex pie chart and the quote pager.
     * Each part is skipped when its list is null or empty.
     */
    @Override
    public void successHealthData(HealthMainData data) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (data.listMoods != null && data.listMoods.size() > 0) {
            PointF[] pointF = new PointF[data.listMoods.size()];
            for (int i = 0; i < data.listMoods.size(); i++) {
                // Each mood entry supplies x and y as the first two strings of getMood(); a
                // non-numeric value throws NumberFormatException, which is not caught here.
                pointF[i] = new PointF(Float.parseFloat(data.listMoods.get(i).getMood()[0]),
                        Float.parseFloat(data.listMoods.get(i).getMood()[1]));
            }
            mood_chart.setData(pointF);
        }

        if (data.listSexs != null && data.listSexs.size() > 0) {
            sex_chart.setDataPoints(data.listSexs);
        }


        ConfigLang langconfig = LilyApplication.getLangconfig();
        boolean visible = true;
        // Quotes are shown when no config is loaded, or when the quotes flag is 1.
        if (langconfig != null) visible = langconfig.quotes == 1;
        if (data.quotes != null && data.quotes.size() > 0 && visible) {
            shareClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager index is read at click time and reset to 0 if it lies outside the
                    // current quote list.
                    int index = viewPager.getCurrentItem();
                    if (index >= quotes.size()) {
                        index = 0;
                    }
                    HealthQuote quote = quotes.get(index);
                    // Uses the Facebook share dialog when it can show link content; otherwise it
                    // falls back to a plain-text ACTION_SEND intent carrying only the share URL.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setQuote(quote.getQuote())
                                .setContentUrl(Uri.parse(quote.getShare_url()))
                                .build();
                        shareDialog.show(linkContent);
                    } else {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, quote.getShare_url());
                        startActivity(shareIntent);
                    }
                }
            };
            health_quotes.setVisibility(View.VISIBLE);
            quotes = data.quotes;
            quote_share_facebook.setOnClickListener(shareClickListener);

            // The child fragment manager is used because the pager pages are fragments nested
            // inside this one.
            quotePagerAdapter = new QuotePagerAdapter(getChildFragmentManager(), quotes);
            viewPager.setAdapter(quotePagerAdapter);
            indicator.setViewPager(viewPager);
        }

    }

    @Override
    public void showBanner(AdsInfo data) {
        // Replaces the banner adapter on every call. The indicator is shown only for two or more
        // banners, so an empty or single-item list hides it.
        BannerViewPageAdapter adapter = new BannerViewPageAdapter(getChildFragmentManager(), data.list_items);
        banner_viewpager.setAdapter(adapter);
        banner_indicator.setViewPager(banner_viewpager);
        banner_indicator.setVisibility((data.list_items.size() > 1) ? View.VISIBLE : View.GONE);
    }

    /**
     * Only RESULT_OK is handled. A CHARGE result re-reads the wallet balance, and any other
     * request code triggers checkRateApp.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHARGE) {
                User user = LilyApplication.getUser_2();
                if (user != null && user.getWallet() != null) {
                    toolbar_title.setText(String.format("%s %s", NumberFormat.getNumberInstance(Locale.getDefault()).format(user.getWallet().getBalance()), user.getWallet().getCurrency()));
                } else {
                    toolbar_title.setText("0");
                }
            } else {
                mainActivity.checkRateApp();
            }
        }
    }


    /**
     * Detaches listeners and adapters and drops references so the views, quote list and pager
     * pages can be released. Clearing quotes also empties the list held by the last
     * HealthMainData, since both refer to the same object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout = null;
        }
        if (quotes != null) {
            quotes.clear();
            quotes = null;
        }
        shareClickListener = null;
        if (quote_share_facebook != null) {
            quote_share_facebook.setOnClickListener(null);
        }
        quotePagerAdapter = null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
    }

    /**
     * Bound by ButterKnife with the other views; it is already used in onViewCreated and the
     * loading callbacks, and onDestroy sets it to null.
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


}
