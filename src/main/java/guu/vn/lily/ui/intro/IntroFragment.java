/*
 * One intro page whose title, text and image depend on a page index. newInstance stores the index
 * in the arguments under "step", and onCreate copies it into the step field. onViewCreated then
 * binds the views and picks that index's resources.
 */
package guu.vn.lily.ui.intro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;

public class IntroFragment extends Fragment {
  @BindView(R.id.intro_title)  TextView intro_title;
  @BindView(R.id.intro_text)   TextView intro_text;
  @BindView(R.id.intro_image)  ImageView imageView;
  int step=0;

  /**
   * Passing the index through arguments rather than a constructor lets the framework restore it
   * when it recreates the fragment.
   */
  public static IntroFragment newInstance(int page) {
    Bundle args = new Bundle();
    IntroFragment fragment = new IntroFragment();
    args.putInt("step", page);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects the fragment to have been built through newInstance, which is what sets the
    // arguments.
    step = getArguments().getInt("step");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.intro_content, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    // Indices 1 and 2 pick the second and third pages. 0 and any other value, e.g. 5, fall through
    // to the first page's content.
    switch (step) {
      case 1:
        intro_text.setText(R.string.intro2);
        intro_title.setText(R.string.intro2_title);
        imageView.setImageResource(R.drawable.appintro_ic02);
        break;
      case 2:
        intro_text.setText(R.string.intro3);
        intro_title.setText(R.string.intro3_title);
        imageView.setImageResource(R.drawable.appintro_ic03);
        break;
      case 0:
      default:
        intro_text.setText(R.string.intro1);
        intro_title.setText(R.string.intro1_title);
        imageView.setImageResource(R.drawable.appintro_ic01);
        break;
    }
  }
}
