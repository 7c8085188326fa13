/*
 * Connects a HealthFragment to the views of its layout and later disconnects them. The constructor
 * looks up each required view by id in the source view and casts it where a concrete type is
 * needed. It stores each view in a field of the fragment. Nine of the views also get a click
 * listener that forwards the click to the fragment's single onClick method. Those nine views are
 * kept in this object's own fields as well, so unbind can remove their listeners after clearing
 * the fragment's fields; unbind must run after the constructor, and a second call throws.
 */
package guu.vn.lily.ui.health;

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
import guu.vn.lily.mview.textview.ExpandTextView;

public class HealthFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private HealthFragment target;

  /**
   * The clickable views are kept here as well as in the fragment. unbind nulls the fragment's
   * fields first and still needs these references to remove the listeners.
   */
  private View addPeriodView;

  private View healthCalendarView;

  private View healthDiaryAddView;

  private View questionView;

  private View healthNewsView;

  private View healthContactsView;

  private View healthHoroscopeView;

  private View toolbarPointView;

  private View toolbarTitleView;

  /**
   * Must run on the main thread, because it touches views and attaches listeners; source is the
   * root under which every id is searched.
   */
  @UiThread
  public HealthFragment_ViewBinding(final HealthFragment target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable lookup. The same found view is cast into the
    // fragment field and also remembered for unbind.
    View view;
    // Each findRequiredViewAsType call throws an IllegalStateException naming the quoted field
    // when the id is missing from source or the view has another class. A layout that lacks any of
    // these ids therefore fails here instead of failing later with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.health_period_kykinh = Utils.findRequiredViewAsType(source, R.id.health_period_kykinh, "field 'health_period_kykinh'", TextView.class);
    target.health_period_rungtrung = Utils.findRequiredViewAsType(source, R.id.health_period_rungtrung, "field 'health_period_rungtrung'", TextView.class);
    target.health_period_thuthai = Utils.findRequiredViewAsType(source, R.id.health_period_thuthai, "field 'health_period_thuthai'", TextView.class);
    target.health_period_image = Utils.findRequiredViewAsType(source, R.id.health_period_image, "field 'health_period_image'", ImageView.class);
    // view_period_info, banner_view, health_quotes, quote_share_facebook and health_tips use
    // findRequiredView and stay plain View, so no type check is made for them.
    target.view_period_info = Utils.findRequiredView(source, R.id.view_period_info, "field 'view_period_info'");
    target.banner_view = Utils.findRequiredView(source, R.id.banner_view, "field 'banner_view'");
    target.banner_viewpager = Utils.findRequiredViewAsType(source, R.id.banner_viewpager, "field 'banner_viewpager'", ViewPager.class);
    target.banner_indicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'banner_indicator'", PagerIndicator.class);
    target.mood_chart = Utils.findRequiredViewAsType(source, R.id.mood_chart, "field 'mood_chart'", LineChartView.class);
    target.sex_chart = Utils.findRequiredViewAsType(source, R.id.sex_chart, "field 'sex_chart'", PieChartView.class);
    target.health_quotes = Utils.findRequiredView(source, R.id.health_quotes, "field 'health_quotes'");
    // The field name differs from the id here: viewPager is filled from quote_viewpager, and
    // indicator is filled from quote_indicator a few lookups below.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.quote_viewpager, "field 'viewPager'", ViewPager.class);
    target.quote_share_count = Utils.findRequiredViewAsType(source, R.id.quote_share_count, "field 'quote_share_count'", TextView.class);
    target.quote_share_facebook = Utils.findRequiredView(source, R.id.quote_share_facebook, "field 'quote_share_facebook'");
    target.indicator = Utils.findRequiredViewAsType(source, R.id.quote_indicator, "field 'indicator'", PagerIndicator.class);
    // The description names both the field and onClick, so a missing id reports both uses. The
    // found view is cast separately because it also has to stay a plain View for the listener
    // bookkeeping.
    view = Utils.findRequiredView(source, R.id.add_period, "field 'add_period' and method 'onClick'");
    target.add_period = Utils.castView(view, R.id.add_period, "field 'add_period'", TextView.class);
    addPeriodView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after a previous one, so a
    // quick double tap reaches onClick once. All nine listeners call the same target.onClick,
    // which therefore has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_calendar, "field 'health_calendar' and method 'onClick'");
    target.health_calendar = Utils.castView(view, R.id.health_calendar, "field 'health_calendar'", TextView.class);
    healthCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_diary_add, "field 'health_diary_add' and method 'onClick'");
    target.health_diary_add = Utils.castView(view, R.id.health_diary_add, "field 'health_diary_add'", TextView.class);
    healthDiaryAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.question, "field 'question' and method 'onClick'");
    target.question = Utils.castView(view, R.id.question, "field 'question'", TextView.class);
    questionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_news, "field 'health_news' and method 'onClick'");
    target.health_news = Utils.castView(view, R.id.health_news, "field 'health_news'", TextView.class);
    healthNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_contacts, "field 'health_contacts' and method 'onClick'");
    target.health_contacts = Utils.castView(view, R.id.health_contacts, "field 'health_contacts'", TextView.class);
    healthContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.diary_tips = Utils.findRequiredViewAsType(source, R.id.diary_tips, "field 'diary_tips'", TextView.class);
    target.health_tips = Utils.findRequiredView(source, R.id.health_tips, "field 'health_tips'");
    view = Utils.findRequiredView(source, R.id.health_horoscope, "field 'health_horoscope' and method 'onClick'");
    // health_horoscope is stored without a cast, so the fragment field only needs to be a View;
    // the same holds for toolbar_point below.
    target.health_horoscope = view;
    healthHoroscopeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tips_title = Utils.findRequiredViewAsType(source, R.id.tips_title, "field 'tips_title'", TextView.class);
    // tips_content must be the app's ExpandTextView rather than a plain TextView, or the type
    // check throws.
    target.tips_content = Utils.findRequiredViewAsType(source, R.id.tips_content, "field 'tips_content'", ExpandTextView.class);
    target.health_horoscope_text = Utils.findRequiredViewAsType(source, R.id.health_horoscope_text, "field 'health_horoscope_text'", TextView.class);
    target.health_horoscope_sym = Utils.findRequiredViewAsType(source, R.id.health_horoscope_sym, "field 'health_horoscope_sym'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_point, "field 'toolbar_point' and method 'onClick'");
    target.toolbar_point = view;
    toolbarPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // toolbar_title is the last of the nine clickable views; it is both a TextView field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title' and method 'onClick'");
    target.toolbar_title = Utils.castView(view, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    toolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every fragment field and listener that the constructor set, so the fragment and the
   * discarded views stop referring to each other. CallSuper requires any override to call this
   * method.
   */
  @Override
  @CallSuper
  public void unbind() {
    HealthFragment target = this.target;
    // target doubles as the bound flag: a null value means unbind already ran, and a second call
    // fails loudly instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work below, so the binding counts as cleared even if a later
    // step throws.
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.health_period_kykinh = null;
    target.health_period_rungtrung = null;
    target.health_period_thuthai = null;
    target.health_period_image = null;
    target.view_period_info = null;
    target.banner_view = null;
    target.banner_viewpager = null;
    target.banner_indicator = null;
    target.mood_chart = null;
    target.sex_chart = null;
    target.health_quotes = null;
    target.viewPager = null;
    target.quote_share_count = null;
    target.quote_share_facebook = null;
    target.indicator = null;
    target.add_period = null;
    target.health_calendar = null;
    target.health_diary_add = null;
    target.question = null;
    target.health_news = null;
    target.health_contacts = null;
    target.diary_tips = null;
    target.health_tips = null;
    target.health_horoscope = null;
    target.tips_title = null;
    target.tips_content = null;
    target.health_horoscope_text = null;
    target.health_horoscope_sym = null;
    target.toolbar_point = null;
    target.toolbar_title = null;

    // Each listener is removed because the anonymous listeners capture the fragment. A view that
    // outlived this binding would otherwise keep the fragment reachable.
    addPeriodView.setOnClickListener(null);
    addPeriodView = null;
    healthCalendarView.setOnClickListener(null);
    healthCalendarView = null;
    healthDiaryAddView.setOnClickListener(null);
    healthDiaryAddView = null;
    questionView.setOnClickListener(null);
    questionView = null;
    healthNewsView.setOnClickListener(null);
    healthNewsView = null;
    healthContactsView.setOnClickListener(null);
    healthContactsView = null;
    healthHoroscopeView.setOnClickListener(null);
    healthHoroscopeView = null;
    toolbarPointView.setOnClickListener(null);
    toolbarPointView = null;
    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
  }
}
