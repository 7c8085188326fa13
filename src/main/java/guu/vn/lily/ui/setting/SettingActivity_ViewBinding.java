/*
 * Looks up every view the settings screen uses and stores each one in the matching SettingActivity
 * field: the toolbar, the smart-mode switch and its text, the version label, the language choices,
 * the cycle, period and ovulation pickers, the pregnancy editor and the app-lock switch. All
 * lookups happen at once in the constructor on the UI thread, and the activity reads its fields
 * afterwards. unbind clears the same set of fields and drops the activity reference, so the
 * binding cannot be reused.
 */
package guu.vn.lily.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import guu.vn.lily.R;
import guu.vn.lily.mview.edittext.ClickToSelectEditText;

public class SettingActivity_ViewBinding implements Unbinder {

    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the search root here, so the activity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each required lookup throws if its id is missing from the layout or the view is not of
        // the requested class; the quoted field text is what the error message names.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        // These three fields are bound as plain View with no cast, so any view type under these
        // ids is accepted.
        target.period_setting_mode = Utils.findRequiredView(source, R.id.period_setting_mode, "field 'period_setting_mode'");
        target.switch_setting_smart = Utils.findRequiredViewAsType(source, R.id.switch_setting_smart, "field 'switch_setting_smart'", Switch.class);
        target.setting_smart_des = Utils.findRequiredViewAsType(source, R.id.setting_smart_des, "field 'setting_smart_des'", TextView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        target.setting_config_layout = Utils.findRequiredView(source, R.id.setting_config_layout, "field 'setting_config_layout'");
        target.language_group = Utils.findRequiredViewAsType(source, R.id.language_group, "field 'language_group'", RadioGroup.class);
        target.language_vi = Utils.findRequiredViewAsType(source, R.id.language_vi, "field 'language_vi'", RadioButton.class);
        target.language_en = Utils.findRequiredViewAsType(source, R.id.language_en, "field 'language_en'", RadioButton.class);
        target.setting_config_cycle = Utils.findRequiredViewAsType(source, R.id.setting_config_cycle, "field 'setting_config_cycle'", ClickToSelectEditText.class);
        target.setting_config_period = Utils.findRequiredViewAsType(source, R.id.setting_config_period, "field 'setting_config_period'", ClickToSelectEditText.class);
        target.setting_config_ovulation = Utils.findRequiredViewAsType(source, R.id.setting_config_ovulation, "field 'setting_config_ovulation'", ClickToSelectEditText.class);
        target.pregnancy_switch = Utils.findRequiredViewAsType(source, R.id.setting_pregnancy_switch, "field 'pregnancy_switch'", Switch.class);
        target.pregnancy_date = Utils.findRequiredViewAsType(source, R.id.setting_pregnancy_date, "field 'pregnancy_date'", TextView.class);
        // Here and below the field name differs from the layout id, as with pregnancy_date_des
        // from setting_pregnancy_date1 and pregnancy_radioGroup from radioGroup, so renaming an id
        // means editing the matching line here.
        target.pregnancy_date_des = Utils.findRequiredViewAsType(source, R.id.setting_pregnancy_date1, "field 'pregnancy_date_des'", TextView.class);
        target.pregnancy_edit_layout = Utils.findRequiredView(source, R.id.setting_pregnancy_edit, "field 'pregnancy_edit_layout'");
        target.pregnancy_edittext = Utils.findRequiredViewAsType(source, R.id.config_pregnancy_textdate, "field 'pregnancy_edittext'", EditText.class);
        target.pregnancy_radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'pregnancy_radioGroup'", RadioGroup.class);
        target.pregnancy_save_button = Utils.findRequiredViewAsType(source, R.id.config_pregnancy_save, "field 'pregnancy_save_button'", TextView.class);
        target.setting_lockapp_switch = Utils.findRequiredViewAsType(source, R.id.setting_lockapp_switch, "field 'setting_lockapp_switch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Guards against a double unbind: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled here, so the activity holds no views
        // after unbinding.
        target.toolbar = null;
        target.toolbar_title = null;
        target.period_setting_mode = null;
        target.switch_setting_smart = null;
        target.setting_smart_des = null;
        target.version = null;
        target.setting_config_layout = null;
        target.language_group = null;
        target.language_vi = null;
        target.language_en = null;
        target.setting_config_cycle = null;
        target.setting_config_period = null;
        target.setting_config_ovulation = null;
        target.pregnancy_switch = null;
        target.pregnancy_date = null;
        target.pregnancy_date_des = null;
        target.pregnancy_edit_layout = null;
        target.pregnancy_edittext = null;
        target.pregnancy_radioGroup = null;
        target.pregnancy_save_button = null;
        target.setting_lockapp_switch = null;
    }
}
