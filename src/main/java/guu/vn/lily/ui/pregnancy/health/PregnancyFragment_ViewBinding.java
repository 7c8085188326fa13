/*
 * Binds the pregnancy screen's views into a PregnancyFragment and sends taps on nine of them to
 * the fragment's single onClick(View) handler. The constructor looks up each view by id in the
 * source root and assigns it to a fragment field. For each clickable view it also keeps that view
 * in a private field of this class, so that unbind can detach its listener later. unbind reverses
 * the constructor: it clears the fragment fields, removes the nine listeners and drops the kept
 * views. It may run once per binding, and afterwards the fragment's view fields are null.
 */
package guu.vn.lily.ui.pregnancy.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.chart.LineChartView;
import guu.vn.lily.chart.PieChartView;
import guu.vn.lily.mview.PagerIndicator;
import guu.vn.lily.mview.SeekBarRangedView;

public class PregnancyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and a null value also marks the binding as
   * already unbound.
   */
  private PregnancyFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the eight other view
   * fields below.
   */
  private View viewAddPeriod;

  private View viewHealthCalendar;

  private View viewHealthDiaryAdd;

  private View viewQuestion;

  private View viewHealthNews;

  private View viewHealthContacts;

  private View viewHealthHoroscope;

  private View viewToolbarPoint;

  private View viewToolbarTitle;

  /**
   * Must run on the main thread. Any id missing from source makes the ButterKnife lookup throw,
   * with the quoted field description in the message, so the layout must contain every id
   * referenced here.
   */
  @UiThread
  public PregnancyFragment_ViewBinding(final PregnancyFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so one lookup serves both the typed field and the listener
    // registration.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.pregnancy_img = Utils.findRequiredViewAsType(source, R.id.pregnancy_img, "field 'pregnancy_img'", ImageView.class);
    target.pregnancy_summary = Utils.findRequiredViewAsType(source, R.id.pregnancy_summary, "field 'pregnancy_summary'", TextView.class);
    target.pregnancy_weight = Utils.findRequiredViewAsType(source, R.id.pregnancy_weight, "field 'pregnancy_weight'", TextView.class);
    target.pregnancy_height = Utils.findRequiredViewAsType(source, R.id.pregnancy_height, "field 'pregnancy_height'", TextView.class);
    target.text_current_week = Utils.findRequiredViewAsType(source, R.id.text_current_week, "field 'text_current_week'", TextView.class);
    target.text_current_days = Utils.findRequiredViewAsType(source, R.id.text_current_days, "field 'text_current_days'", TextView.class);
    // progress is a custom SeekBarRangedView, so the layout element with this id must be that
    // class or a subclass, or the typed lookup fails.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SeekBarRangedView.class);
    // Bound without a type check, so whatever view carries this id is accepted.
    target.banner_view = Utils.findRequiredView(source, R.id.banner_view, "field 'banner_view'");
    target.banner_viewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'banner_viewpager'", ViewPager.class);
    target.banner_indicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'banner_indicator'", PagerIndicator.class);
    target.mood_chart = Utils.findRequiredViewAsType(source, R.id.mood_chart, "field 'mood_chart'", LineChartView.class);
    target.sex_chart = Utils.findRequiredViewAsType(source, R.id.sex_chart, "field 'sex_chart'", PieChartView.class);
    // Each clickable view is looked up once, cast for the field, stored for unbind and given a
    // listener. If the id is missing, the error names both the field and onClick.
    view = Utils.findRequiredView(source, R.id.add_period, "field 'add_period' and method 'onClick'");
    target.add_period = Utils.castView(view, R.id.add_period, "field 'add_period'", TextView.class);
    viewAddPeriod = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a double
    // tap reaches onClick once. The fragment tells the buttons apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_calendar, "field 'health_calendar' and method 'onClick'");
    target.health_calendar = Utils.castView(view, R.id.health_calendar, "field 'health_calendar'", TextView.class);
    viewHealthCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_diary_add, "field 'health_diary_add' and method 'onClick'");
    target.health_diary_add = Utils.castView(view, R.id.health_diary_add, "field 'health_diary_add'", TextView.class);
    viewHealthDiaryAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.question, "field 'question' and method 'onClick'");
    target.question = Utils.castView(view, R.id.question, "field 'question'", TextView.class);
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_news, "field 'health_news' and method 'onClick'");
    target.health_news = Utils.castView(view, R.id.health_news, "field 'health_news'", TextView.class);
    viewHealthNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_contacts, "field 'health_contacts' and method 'onClick'");
    target.health_contacts = Utils.castView(view, R.id.health_contacts, "field 'health_contacts'", TextView.class);
    viewHealthContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.health_quotes = Utils.findRequiredView(source, R.id.health_quotes, "field 'health_quotes'");
    // The field name differs from the id: viewPager and indicator here are the quote pager and
    // quote indicator, not the banner ones bound above.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.quote_viewpager, "field 'viewPager'", ViewPager.class);
    target.quote_share_count = Utils.findRequiredViewAsType(source, R.id.quote_share_count, "field 'quote_share_count'", TextView.class);
    target.quote_share_facebook = Utils.findRequiredView(source, R.id.quote_share_facebook, "field 'quote_share_facebook'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.quote_indicator, "field 'indicator'", PagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.health_horoscope, "field 'health_horoscope' and method 'onClick'");
    // health_horoscope and toolbar_point are stored untyped, so any view type works there; their
    // clicks still go to onClick.
    target.health_horoscope = view;
    viewHealthHoroscope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.health_horoscope_text = Utils.findRequiredViewAsType(source, R.id.health_horoscope_text, "field 'health_horoscope_text'", TextView.class);
    target.health_horoscope_sym = Utils.findRequiredViewAsType(source, R.id.health_horoscope_sym, "field 'health_horoscope_sym'", ImageView.class);
    target.pregnancy_bg = Utils.findRequiredViewAsType(source, R.id.pregnancy_bg, "field 'pregnancy_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_point, "field 'toolbar_point' and method 'onClick'");
    target.toolbar_point = view;
    viewToolbarPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title' and method 'onClick'");
    target.toolbar_title = Utils.castView(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    viewToolbarTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pregnancy_progress_text = Utils.findRequiredViewAsType(source, R.id.pregnancy_progress_text, "field 'pregnancy_progress_text'", TextView.class);
  }

  /**
   * Throws IllegalStateException on a second call because target is cleared first. Subclasses that
   * override this must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    PregnancyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before touching the views means a failure later in this method still leaves
    // the binding marked as unbound.
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // instance lives on; the fragment must not read these fields after unbind.
    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.pregnancy_img = null;
    target.pregnancy_summary = null;
    target.pregnancy_weight = null;
    target.pregnancy_height = null;
    target.text_current_week = null;
    target.text_current_days = null;
    target.progress = null;
    target.banner_view = null;
    target.banner_viewpager = null;
    target.banner_indicator = null;
    target.mood_chart = null;
    target.sex_chart = null;
    target.add_period = null;
    target.health_calendar = null;
    target.health_diary_add = null;
    target.question = null;
    target.health_news = null;
    target.health_contacts = null;
    target.health_quotes = null;
    target.viewPager = null;
    target.quote_share_count = null;
    target.quote_share_facebook = null;
    target.indicator = null;
    target.health_horoscope = null;
    target.health_horoscope_text = null;
    target.health_horoscope_sym = null;
    target.pregnancy_bg = null;
    target.toolbar_point = null;
    target.toolbar_title = null;
    target.pregnancy_progress_text = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, and then
    // the kept view is released.
    viewAddPeriod.setOnClickListener(null);
    viewAddPeriod = null;
    viewHealthCalendar.setOnClickListener(null);
    viewHealthCalendar = null;
    viewHealthDiaryAdd.setOnClickListener(null);
    viewHealthDiaryAdd = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewHealthNews.setOnClickListener(null);
    viewHealthNews = null;
    viewHealthContacts.setOnClickListener(null);
    viewHealthContacts = null;
    viewHealthHoroscope.setOnClickListener(null);
    viewHealthHoroscope = null;
    viewToolbarPoint.setOnClickListener(null);
    viewToolbarPoint = null;
    viewToolbarTitle.setOnClickListener(null);
    viewToolbarTitle = null;
  }
}
