/*
 * Runs the health home screen. When the view is created it sets up the toolbar, the wallet title
 * and feature visibility, then onRefresh asks the presenter for the period state through the local
 * database. success shows that state and chains a second request for health data keyed by the
 * period phase; successHealthData fills the tips, charts and quote pager, and showBanner fills the
 * ad pager. A language config decides which entry points are visible, and a bus event for a
 * language change reloads the labels, visibility and data. Results from the calendar and charge
 * screens trigger a reload or a balance update.
 */
package guu.vn.lily.ui.health;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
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

import guu.vn.lily.LilyApplication;
import guu.vn.lily.MainActivity;
import guu.vn.lily.R;
import guu.vn.lily.base.mvp.MvpFragment;
import guu.vn.lily.chart.LineChartView;
import guu.vn.lily.chart.PieChartView;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.ConfigLang;
import guu.vn.lily.entries.PeriodObj;
import guu.vn.lily.entries.User;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.mview.PagerIndicator;
import guu.vn.lily.mview.textview.ExpandTextView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.banner.AdsInfo;
import guu.vn.lily.ui.banner.BannerViewPageAdapter;
import guu.vn.lily.ui.calendar.edit.CalendarActivity;
import guu.vn.lily.ui.calendar.edit.CalendarEditActivity;
import guu.vn.lily.ui.communities.QuotePagerAdapter;
import guu.vn.lily.ui.communities.rank.RankDetailActivity;
import guu.vn.lily.ui.contacts.page.ContactActivity;
import guu.vn.lily.ui.diary.DiaryNewActivity;
import guu.vn.lily.ui.health.entries.HealthMainData;
import guu.vn.lily.ui.health.entries.HealthQuote;
import guu.vn.lily.ui.horoscope.Horoscope;
import guu.vn.lily.ui.menu.ChangeLanguageEvents;
import guu.vn.lily.ui.news.NewsActivity;
import guu.vn.lily.ui.question.QuestionActivity;
import guu.vn.lily.ui.wallet.charge.ChargeActivity;
import guu.vn.lily.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as the presenter's HealthView, as its own swipe refresh listener and as the click handler
 * for the bound entry views.
 */
public class HealthFragment  extends MvpFragment<HealthPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,HealthView {
    public static final String TAG = "HealthFragment";
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Cast from getActivity in onCreate, so the host must be a MainActivity or the cast throws
     * ClassCastException.
     */
    MainActivity activity;
    @BindView(R.id.health_calendar)
    TextView health_calendar;
    @BindView(R.id.health_diary_add)
    TextView health_diary_add;
    @BindView(R.id.health_news)
    TextView health_news;
    @BindView(R.id.health_contacts)
    TextView health_contacts;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.toolbar_point)
    View toolbar_point;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    /**
     * Request codes given to startActivityForResult; onActivityResult compares against them to
     * choose between a period reload and a wallet title update.
     */
    public static final int DIARY_NEW=1234;
    public static final int CALENDAR=1235;
    public static final int CHARGE=1236;
    @BindView(R.id.health_period_kykinh)
    TextView health_period_kykinh;
    @BindView(R.id.health_period_rungtrung)
    TextView health_period_rungtrung;
    @BindView(R.id.health_period_thuthai)
    TextView health_period_thuthai;
    @BindView(R.id.health_period_image)
    ImageView health_period_image;
    @BindView(R.id.add_period)
    TextView add_period;
    @BindView(R.id.health_tips)
    View health_tips;

    @BindView(R.id.tips_content)
    ExpandTextView tips_content;
    @BindView(R.id.sex_chart)
    PieChartView sex_chart;
    @BindView(R.id.mood_chart)
    LineChartView mood_chart;
    @BindView(R.id.quote_viewpager)
    ViewPager viewPager;
    @BindView(R.id.quote_indicator)
    PagerIndicator indicator;
    @BindView(R.id.diary_tips)
    TextView diary_tips;
    @BindView(R.id.tips_title)
    TextView tips_title;
    @BindView(R.id.quote_share_count)
    TextView quote_share_count;
    @BindView(R.id.health_horoscope)
    View health_horoscope;
    @BindView(R.id.health_horoscope_text)
    TextView health_horoscope_text;
    @BindView(R.id.health_horoscope_sym)
    ImageView health_horoscope_sym;
    @BindView(R.id.health_quotes)
    View health_quotes;
    @BindView(R.id.quote_share_facebook)
    View quote_share_facebook;
    /**
     * Created once in onCreate. onActivityResult forwards every result to it, so share dialog
     * outcomes reach the SDK.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    /**
     * Built in successHealthData for the current quote list and attached to quote_share_facebook;
     * onDestroy clears it.
     */
    View.OnClickListener shareClickListener;
    @BindView(R.id.view_period_info)
    View view_period_info;

    @BindView(R.id.banner_viewpager)
    ViewPager banner_viewpager;
    @BindView(R.id.banner_view)
    View banner_view;

    @BindView(R.id.banner_indicator)
    PagerIndicator banner_indicator;

    QuotePagerAdapter quoteAdapter;

    public static HealthFragment newInstance() {
        return new HealthFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=(MainActivity)getActivity();
        // The callback manager and share dialog exist before any view does, so the share listener
        // can use shareDialog as soon as quotes arrive.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.health_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        // Loading starts after setupToolbar, so the refresh listener and colors are in place when
        // onRefresh turns the spinner on.
        onRefresh();
    }
    private void setupToolbar(){
        User user=LilyApplication.getUser_2();
        if(user!=null&&user.getWallet()!=null){
            // The balance uses the default locale's grouping: in an English locale, a balance of
            // 1234567 shows as "1,234,567" followed by a space and the currency. With no user or
            // no wallet, the title is just "0".
            toolbar_title.setText(String.format("%s %s", NumberFormat.getNumberInstance(Locale.getDefault()).format(user.getWallet().getBalance()),user.getWallet().getCurrency()));
        }else {
            toolbar_title.setText("0");
        }

        // The pull gesture is disabled, so the spinner appears only when onRefresh sets it and
        // goes away when a result callback or onPause clears it.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The toolbar becomes the activity's action bar so its home slot can carry the gift icon;
        // tapping that icon opens the rank screen rather than navigating up.
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            toolbar.setNavigationIcon(AppCompatResources.getDrawable(toolbar.getContext(),R.drawable.gift));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(activity, RankDetailActivity.class));
                }
            });

        }
        // Quotes start hidden; applyConfigVisibility or successHealthData may show them later.
        health_quotes.setVisibility(View.GONE);
        toolbar_point.setOnClickListener(this);
        toolbar_title.setOnClickListener(this);
        // The subscription goes to the base class through addSubscription. Events are observed on
        // the main thread because onLanguageChanged updates views. Any event other than
        // ChangeLanguageEvents is ignored.
        addSubscription(((LilyApplication)activity.getApplication()).RxBus().toObservable().
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if( o instanceof ChangeLanguageEvents) {
                    onLanguageChanged();
                }
            }
        }));
        // Runs last, so the config flags override the defaults set above, such as the hidden
        // quotes block.
        applyConfigVisibility();
    }

    @Override
    protected HealthPresenter createPresenter() {
        return new HealthPresenter(this);
    }
    @Override
    public void showLoading() {
    }
    @Override
    public void hideLoading() {
    }
    /**
     * Shows the period result, then requests health data with its phase string. In this code,
     * health data is requested only here, after a period result.
     */
    @Override
    public void success(PeriodObj result) {
        hideLoading();
        showPeriodState(result);
        mvpPresenter.loadHealthData(activity.getGuu_token(),activity.getGuu_id(),result.getState_Phrase());
        // The spinner is cleared here and again in successHealthData or errorHealthData; whichever
        // runs first stops it.
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Fills the three period lines and picks the phase picture. getState_Phrase must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    private void showPeriodState(PeriodObj obj){

            health_period_kykinh.setText(Utils.fromHtml(obj.getState_Menstrual(getResources())));
            // The second line appears only for cycles of 21 days or more. A cycle_length of 20
            // makes it INVISIBLE, which keeps its space so the layout does not shift.
            if(obj.getCycle_length()>=21){
                health_period_rungtrung.setText(Utils.fromHtml(obj.getState_Ovulation(getResources())));
                health_period_rungtrung.setVisibility(View.VISIBLE);
            }else{
                health_period_rungtrung.setVisibility(View.INVISIBLE);
            }
            health_period_thuthai.setText(Utils.fromHtml(obj.getState_OvulationRate(getResources())));
            health_period_image.setVisibility(View.VISIBLE);
            // "period", "fertile" and "pms" each select their own drawable. Any other phase hides
            // the image but keeps its space.
            switch (obj.getState_Phrase()){
                case "period":{
                    health_period_image.setImageResource(R.drawable.period_kinhnguyet2);
                    break;
                }
                case "fertile":{
                    health_period_image.setImageResource(R.drawable.period_rungtrung2);
                    break;
                }
                case "pms":{
                    health_period_image.setImageResource(R.drawable.period_pms2);
                    break;
                }
                default:{
                    health_period_image.setVisibility(View.INVISIBLE);
                }

            }


    }
    /**
     * After a period failure the chain stops: no health data request is made, and the views keep
     * their previous content.
     */
    @Override
    public void failed(Meta meta) {
        hideLoading();
    }
    @Override
    public void error() {
        hideLoading();
    }

    /**
     * Each bound id opens its own screen. The calendar, period edit and charge screens are started
     * for a result so that onActivityResult can react when they finish.
     */
    @Nullable
    @OnClick({R.id.add_period,R.id.health_calendar,R.id.health_diary_add,R.id.question, R.id.health_contacts,R.id.health_news
            ,R.id.toolbar_point,R.id.toolbar_title,R.id.health_horoscope})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_period:{
                Intent intent=new Intent(activity, CalendarEditActivity.class);
                startActivityForResult(intent,CALENDAR);
                break;
            }
            case R.id.question: {
                startActivity(new Intent(activity, QuestionActivity.class));
                break;
            }
            case R.id.health_news:{
                startActivity(new Intent(activity, NewsActivity.class));
                break;
            }
            case R.id.health_contacts:{
                startActivity(new Intent(activity, ContactActivity.class));
                break;
            }
            case R.id.health_calendar:{
                startActivityForResult(new Intent(activity, CalendarActivity.class),CALENDAR);
                break;
            }

            case R.id.health_diary_add:{
                startActivity(new Intent(activity, DiaryNewActivity.class));
                break;
            }
            case R.id.health_horoscope:{
                // Passes an empty birthday when getUser_2 returns null.
                Horoscope.showHorscope(activity,LilyApplication.getUser_2()!=null?LilyApplication.getUser_2().getBirthday():"");
                break;
            }
            // toolbar_point and toolbar_title both open the charge screen with the CHARGE code, so
            // either tap leads to the same balance update.
            case R.id.toolbar_point:{
                startActivityForResult(new Intent(activity, ChargeActivity.class),CHARGE);
                break;
            }
            case R.id.toolbar_title:{
                startActivityForResult(new Intent(activity, ChargeActivity.class),CHARGE);
                break;
            }
        }
    }
    /**
     * Shows today's sign text and symbol for the user's birthday, which is parsed as "yyyy-MM-dd".
     * An empty birthday, or any exception while parsing or looking it up, falls back to the
     * birthday-empty message.
     */
    private void showHoroscope(){
        String bitrhday="";
        if(LilyApplication.getUser_2()!=null){
            bitrhday=LilyApplication.getUser_2().getBirthday();
        }

        if(TextUtils.isEmpty(bitrhday)){
            health_horoscope_text.setText(getText(R.string.horscope_birthday_empty));
        }else{
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                SimpleDateFormat sdf_viewer = new SimpleDateFormat("dd/MM/yyyy",Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                // Today's date is formatted before setTime overwrites the calendar with the
                // birthday, so these two lines must stay in this order.
                String date_string=sdf_viewer.format(calendar.getTime());
                calendar.setTime(sdf.parse(bitrhday));

                // Calendar months count from zero, so adding 1 gives 1 to 12. A birthday of
                // 1995-03-21 is looked up with month 3 and day 21.
                int month= calendar.get(Calendar.MONTH)+1;
                int day= calendar.get(Calendar.DAY_OF_MONTH);
                int horoscope=Horoscope.getHoroscopeFromDate(month,day);
                String horoscope_text="";
                // Only the language code "vi" uses getHoroscope_vi; every other language uses
                // getHoroscope_en.
                if(LocaleHelper.getLanguage(getActivity()).equals("vi")){
                    horoscope_text=Horoscope.getHoroscope_vi(horoscope);
                }else{
                    horoscope_text=Horoscope.getHoroscope_en(horoscope);
                }
                String dateview=getResources().getString(R.string.horscope_daily,horoscope_text,date_string);
                health_horoscope_text.setText(Utils.fromHtml(dateview));
                health_horoscope_sym.setImageResource(Horoscope.getHoroscope_sym_res(horoscope));
            } catch (Exception e) {
                health_horoscope_text.setText(getText(R.string.horscope_birthday_empty));
                e.printStackTrace();
            }

        }


    }
    /**
     * Shows the spinner only if it is not already spinning. The null check lets this run after
     * onDestroy has cleared swipeRefreshLayout.
     */
    @Override
    public void onRefresh() {
        if(swipeRefreshLayout!=null&&!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(true);
        }
        // Period data is loaded through the local DatabaseManager, while the health data and
        // banner requests use the activity's token.
        mvpPresenter.loadPeriod(DatabaseManager.getInstance(getActivity()));
    }

    /**
     * Re-reads each static label from resources so it follows the new locale and redraws both
     * charts. It then reapplies the config flags and reloads the data, so server-driven content is
     * fetched again.
     */
    void  onLanguageChanged(){
        mood_chart.invalidate();
        sex_chart.invalidate();
        add_period.setText(getResources().getString(R.string.add_period));
        health_calendar.setText(getResources().getString(R.string.calendar_period));
        health_diary_add.setText(getResources().getString(R.string.diary_new));
        question.setText(getResources().getString(R.string.question));
        health_news.setText(getResources().getString(R.string.bottom_news));
        health_contacts.setText(getResources().getString(R.string.bottom_contacts));
        diary_tips.setText(getResources().getString(R.string.health_note1));
        applyConfigVisibility();
        onRefresh();
    }
    /**
     * A feature flag equal to 1 shows its view; any other value hides it with GONE. With no config
     * at all, only the banner is shown and loaded and the horoscope filled; every other view keeps
     * its current visibility.
     */
    void applyConfigVisibility(){
        ConfigLang config= LilyApplication.getLangconfig();

        if(config!=null){
            add_period.setVisibility(config.period_tracker==1?View.VISIBLE:View.GONE);
            health_calendar.setVisibility(config.period_tracker==1?View.VISIBLE:View.GONE);
            health_diary_add.setVisibility(config.health_diary==1?View.VISIBLE:View.GONE);
            health_news.setVisibility(config.health_article==1?View.VISIBLE:View.GONE);
            health_contacts.setVisibility(config.health_directory==1?View.VISIBLE:View.GONE);
            health_horoscope.setVisibility(config.horoscope==1?View.VISIBLE:View.GONE);
            // The horoscope text is computed only when its block is visible; a flag other than 1
            // leaves the old text behind the hidden view.
            if(config.horoscope==1){
                showHoroscope();
            }
            question.setVisibility(config.health_consulting==1?View.VISIBLE:View.GONE);
            toolbar_point.setVisibility(config.wallet==1?View.VISIBLE:View.GONE);
            toolbar_title.setVisibility(config.wallet==1?View.VISIBLE:View.GONE);
            health_quotes.setVisibility(config.quotes==1?View.VISIBLE:View.GONE);
            banner_view.setVisibility(config.ads==1?View.VISIBLE:View.GONE);
            // The banner request is made only when ads are enabled, or when no config exists.
            if(config.ads==1){
                mvpPresenter.loadBanner(activity.getGuu_token());
            }
            diary_tips.setVisibility(config.daily_recommendation==1?View.VISIBLE:View.GONE);
        }else{
            banner_view.setVisibility(View.VISIBLE);
            mvpPresenter.loadBanner(activity.getGuu_token());
            showHoroscope();
        }
    }
    /**
     * The quotes currently in the pager. The share listener reads this list on each tap, so it
     * must be set before the share view can be clicked.
     */
    ArrayList<HealthQuote> quotes;
    @Override
    public void onPause() {
        super.onPause();
        if(swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }

    }
    @Override
    public void successHealthData(HealthMainData healthMainData) {
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }

        // Only the first tip is shown. A null or empty list leaves the tips block as it was.
        if(healthMainData.tips!=null&&healthMainData.tips.size()>0){
            health_tips.setVisibility(View.VISIBLE);
            tips_title.setText(healthMainData.tips.get(0).getTitle());
            tips_content.updateText(healthMainData.tips.get(0).getBody());
        }
        if(healthMainData.listMoods!=null&&healthMainData.listMoods.size()>0){
            // Each mood entry provides at least two numeric strings, used as x and y: ["3", "4.5"]
            // becomes PointF(3, 4.5). A non-numeric value throws NumberFormatException here.
            PointF data[]=new PointF[healthMainData.listMoods.size()];
            for (int i=0;i<healthMainData.listMoods.size();i++){
                data[i]= new PointF(Float.parseFloat(healthMainData.listMoods.get(i).getMood()[0]),Float.parseFloat(healthMainData.listMoods.get(i).getMood()[1]));
            }
            mood_chart.setData(data);
        }
        if(healthMainData.listSexs!=null&&healthMainData.listSexs.size()>0){
                sex_chart.setDataPoints(healthMainData.listSexs);
        }
        // Quotes show when there is no config or when config.quotes is 1. Any other value
        // suppresses them even when quote data arrived.
        ConfigLang config= LilyApplication.getLangconfig();
        boolean showQuotes=true;
        if(config!=null&&config.quotes!=1){
            showQuotes=false;
        }
        if(healthMainData.quotes!=null&&healthMainData.quotes.size()>0&&showQuotes){
            shareClickListener=new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ///send share app
                    int index=viewPager.getCurrentItem();
                    // A pager position past the end of the list falls back to the first quote:
                    // position 3 with two quotes shares quote 0.
                    if(index>=quotes.size()){
                        index=0;
                    }
                    HealthQuote quote=quotes.get(index);
                    // When the share dialog cannot show link content, the quote's share URL is
                    // sent as plain text through an ACTION_SEND intent.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setQuote(quote.getQuote())
                                .setContentUrl(Uri.parse(quote.getShare_url()))
                                .build();
                        shareDialog.show(linkContent);
                    }else{
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("android.intent.extra.TEXT",quote.getShare_url());
                        startActivity(sendIntent);
                    }
                }
            };
            health_quotes.setVisibility(View.VISIBLE);
            // Assigned before the listener is attached, so a tap always finds the current list.
            quotes=healthMainData.quotes;
            quote_share_facebook.setOnClickListener(shareClickListener);
            // Each successful load builds a new adapter, replacing whatever the pager showed
            // before.
            quoteAdapter =new QuotePagerAdapter(getChildFragmentManager(),quotes);
            viewPager.setAdapter(quoteAdapter);
            indicator.setViewPager(viewPager);
        }
    }
    @Override
    public void errorHealthData() {
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }
    @Override
    public void showBanner(AdsInfo info) {
        // info.list_items must be non-null. The indicator dots appear only when there is more than
        // one banner.
        BannerViewPageAdapter adapter=new BannerViewPageAdapter(getChildFragmentManager(),info.list_items);
        banner_viewpager.setAdapter(adapter);
        banner_indicator.setViewPager(banner_viewpager);
        banner_indicator.setVisibility(info.list_items.size()>1?View.VISIBLE:View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the callback manager first, so share dialog results are handled
        // whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts. A CALENDAR result reloads the period data and calls checkRateApp; a
        // CHARGE result redraws the balance title in the same format setupToolbar uses.
        if(resultCode==Activity.RESULT_OK) {
            if (requestCode == CALENDAR) {
                onRefresh();
                activity.checkRateApp();
            } else if (requestCode == CHARGE) {
                if (toolbar_title != null) {
                    User user = LilyApplication.getUser_2();
                    if (user != null && user.getWallet() != null) {
                        toolbar_title.setText(String.format("%s %s", NumberFormat.getNumberInstance(Locale.getDefault()).format(user.getWallet().getBalance()), user.getWallet().getCurrency()));
                    } else {
                        toolbar_title.setText("0");
                    }
                }
            }

        }
    }
    /**
     * Releases the refresh listener, the quote list, the share listener and the pager adapter.
     * Because these fields become null, code that may run later, such as onRefresh, checks for
     * null first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing( false );
            swipeRefreshLayout.setOnRefreshListener(null);
            swipeRefreshLayout=null;
        }

        if(quotes != null) {
            // quotes refers to the same list object as the last healthMainData.quotes, so clear
            // empties that list as well before the reference is dropped.
            quotes.clear();
            quotes=null;
        }

        shareClickListener=null;
        if(quote_share_facebook!=null){
            quote_share_facebook.setOnClickListener(null);
        }
        quoteAdapter=null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager=null;
        }
    }
}
