/*
 * Connects ConfigModeFragment's two buttons to its choosePeriod and choosePregnancy methods, and
 * later detaches them. The constructor looks up each view in the inflated layout and installs a
 * debouncing click listener. unbind removes those listeners and drops every reference, so the
 * views no longer hold the fragment.
 */
package guu.vn.lily.ui.login.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import guu.vn.lily.R;

public class ConfigModeFragment_ViewBinding implements Unbinder {

    private ConfigModeFragment fragment;
    private View view2131296433;
    private View view2131296435;

    @UiThread
    public ConfigModeFragment_ViewBinding(final ConfigModeFragment fragment, View source) {
        this.fragment = fragment;

        View view;
        // Throws if the layout lacks this id; the text names the method in that error message.
        view = Utils.findRequiredView(source, R.id.config_period, "method 'choosePeriod'");
        view2131296433 = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // dispatched, so a double tap starts only one transaction.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.choosePeriod();
            }
        });
        view = Utils.findRequiredView(source, R.id.config_pregnancy, "method 'choosePregnancy'");
        view2131296435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.choosePregnancy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfigModeFragment fragment = this.fragment;
        // A second unbind is rejected with IllegalStateException.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        view2131296433.setOnClickListener(null);
        view2131296433 = null;
        view2131296435.setOnClickListener(null);
        view2131296435 = null;
    }
}
