/*
 * Shows a three-page swipeable introduction and then opens the login screen. onCreate fills a
 * pager adapter with one IntroFragment per page index and links the indicator to the pager. The
 * page listener and the button both treat index 2 as the last page: the button reads "next" before
 * it and "start" on it.
 */
package guu.vn.lily.ui.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.base.adapter.ViewPagerAdapter;
import guu.vn.lily.mview.PagerIndicator;
import guu.vn.lily.ui.login.LoginActivity;

public class IntroActivity extends AppCompatActivity {
  @BindView(R.id.intro_viewpager) ViewPager viewPager;
  @BindView(R.id.indicator) PagerIndicator indicator;
  @BindView(R.id.intro_button) Button intro_button;
  @BindString(R.string.intro_btn_next) String intro_next;
  @BindString(R.string.intro_btn_start) String intro_start;

  ViewPagerAdapter pagerAdapter;


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.intro_activity);
    ButterKnife.bind(this);

    pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
    pagerAdapter.addFrag(IntroFragment.newInstance(0), "");
    pagerAdapter.addFrag(IntroFragment.newInstance(1), "");
    pagerAdapter.addFrag(IntroFragment.newInstance(2), "");
    viewPager.setAdapter(pagerAdapter);
    indicator.setViewPager(viewPager);
    // Index 2 is the last of the three fragments added above. Adding or removing a page means
    // changing this bound and the one in the click listener.
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        if (position < 2) {
          intro_button.setText(intro_next);
        } else {
          intro_button.setText(intro_start);
        }
      }
    });

    intro_button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int page = viewPager.getCurrentItem();
        if (page < 2) {
          viewPager.setCurrentItem(++page);
        } else {
          startLogin();
        }
      }
    });
  }

  /**
   * Finishing removes the intro from the back stack, so Back from login does not return here.
   */
  public void startLogin() {
    startActivity(new Intent(this, LoginActivity.class));
    finish();
  }
}
