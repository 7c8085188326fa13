/*
 * Connects LoginActivity's annotated fields to its views. The constructors look up each of the
 * eleven views by id: four as plain views and seven with a type check. unbind clears all of them.
 */
package guu.vn.lily.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class LoginActivity_ViewBinding implements Unbinder {
	private LoginActivity target;

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target) {
		// The lookup root defaults to the activity window's decor view, so this must run after
		// setContentView.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LoginActivity_ViewBinding(LoginActivity target, View source) {
		this.target = target;

		// Both lookup helpers throw an exception naming the field if the id is not found, and
		// findRequiredViewAsType also throws when the view is of another class.
		target.headerLayout = Utils.findRequiredView(source, R.id.login_headerLayout, "field 'headerLayout'");
		target.login_ask = Utils.findRequiredViewAsType(source, R.id.login_ask, "field 'login_ask'", TextView.class);
		target.login_forget_pass = Utils.findRequiredView(source, R.id.login_forget_pass, "field 'login_forget_pass'");
		target.login_button_facebook = Utils.findRequiredView(source, R.id.login_button_facebook, "field 'login_button_facebook'");
		target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
		target.radio_vi = Utils.findRequiredViewAsType(source, R.id.radio_vi, "field 'radio_vi'", RadioButton.class);
		target.radio_en = Utils.findRequiredViewAsType(source, R.id.radio_en, "field 'radio_en'", RadioButton.class);
		target.login_button = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login_button'", Button.class);
		target.login_edt_country = Utils.findRequiredViewAsType(source,  R.id.login_edt_country, "field 'login_edt_country'", TextView.class);
		target.login_edt_phone = Utils.findRequiredViewAsType(source,  R.id.login_edt_phone, "field 'login_edt_phone'", EditText.class);
		target.login_edt_pass = Utils.findRequiredViewAsType(source,  R.id.login_edt_pass, "field 'login_edt_pass'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		LoginActivity target = this.target;
		// Because target is cleared before the fields, any second unbind throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After unbind these fields are null, so any listener that still touches them would fail.
		target.headerLayout = null;
		target.login_ask = null;
		target.login_forget_pass = null;
		target.login_button_facebook = null;
		target.radioGroup = null;
		target.radio_vi = null;
		target.radio_en = null;
		target.login_button = null;
		target.login_edt_country = null;
		target.login_edt_phone = null;
		target.login_edt_pass = null;
	}
}
