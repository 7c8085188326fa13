/*
 * Connects a QuestionFeatureHolder to its inflated feature row. The constructor looks up four
 * views by id and copies three colors and eleven strings from resources into the holder's fields.
 * unbind later clears only the four view fields and leaves the colors and strings in place. Each
 * instance binds one holder, and unbind can succeed only once.
 */
package guu.vn.lily.ui.question;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class QuestionAdapter$QuestionFeatureHolder_ViewBinding implements Unbinder {
  private QuestionAdapter.QuestionFeatureHolder target;

  @UiThread
  public QuestionAdapter$QuestionFeatureHolder_ViewBinding(QuestionAdapter.QuestionFeatureHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception, using the quoted field description, if the
    // id is absent from source or the view is not of the given class.
    target.question_feature_img = Utils.findRequiredViewAsType(source, R.id.question_feature_img, "field 'question_feature_img'", ImageView.class);
    target.question_feature_title = Utils.findRequiredViewAsType(source, R.id.question_feature_title, "field 'question_feature_title'", TextView.class);
    target.question_feature_des = Utils.findRequiredViewAsType(source, R.id.question_feature_des, "field 'question_feature_des'", TextView.class);
    target.question_feature_price = Utils.findRequiredViewAsType(source, R.id.question_feature_price, "field 'question_feature_price'", TextView.class);
    // The row's own context is used, so colors and strings resolve for the configuration the row
    // was inflated under.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor returns a resolved ARGB int. The holder uses these ints to mark the
    // first card as active and the rest as greyed out.
    target.grey_700 = ContextCompat.getColor(context, R.color.grey_700);
    target.grey_500 = ContextCompat.getColor(context, R.color.grey_500);
    target.black = ContextCompat.getColor(context, R.color.black);
    target.bot = res.getString(R.string.question_feature_bot);
    target.botbot_des = res.getString(R.string.question_feature_bot_des);
    target.doctor = res.getString(R.string.question_feature_doctor);
    target.doctor_des = res.getString(R.string.question_feature_doctor_des);
    target.chat = res.getString(R.string.question_feature_chat);
    target.chat_des = res.getString(R.string.question_feature_chat_des);
    target.video = res.getString(R.string.question_feature_video);
    target.video_des = res.getString(R.string.question_feature_video_des);
    target.package_ = res.getString(R.string.question_feature_package);
    target.package_des = res.getString(R.string.question_feature_package_des);
    target.developing = res.getString(R.string.developing);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionAdapter.QuestionFeatureHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer keeps the
    // holder reachable.
    this.target = null;

    // Only the view references are nulled, because the color ints and strings hold no view.
    target.question_feature_img = null;
    target.question_feature_title = null;
    target.question_feature_des = null;
    target.question_feature_price = null;
  }
}
