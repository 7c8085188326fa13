/*
 * Wires MainActivity's bottom-bar views into its fields and sends clicks on the five tabs to
 * bottomSelect, keeping each tab view so unbind can detach its listener. The constructor does all
 * the lookups at once, so the layout must already contain every id it asks for. unbind reverses
 * the constructor's assignments and may run only once per binding.
 */
package guu.vn.lily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MainActivity's bottom bar: the tab icon and badge fields, and the five tabs whose clicks
 * go to bottomSelect. unbind() removes the click listeners and nulls the fields.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private MainActivity target;

    /**
     * Kept only so unbind can reach each tab and remove its listener; of these views, only
     * tab_shop is also stored in a target field.
     */
    private View tabSuckhoeView;
    private View tabCongdongView;
    private View tabNotifyView;
    private View tabShopView;
    private View tabMenuView;

    /**
     * Searches from the window's decor view, so setContentView must have run before this.
     */
    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when source has no view with this id, naming the quoted field in
        // the message, so a missing view fails the whole constructor.
        target.tab_suckhoe_icon = Utils.findRequiredView(source, R.id.tab_suckhoe_icon, "field 'tab_suckhoe_icon'");
        // Also checks that the found view is a TextView before casting it.
        target.tab_notify_notifycations = Utils.findRequiredViewAsType(source, R.id.tab_notify_notifycations, "field 'tab_notify_notifycations'", TextView.class);
        target.tab_congdong_icon = Utils.findRequiredView(source, R.id.tab_congdong_icon, "field 'tab_congdong_icon'");
        target.tab_notify_icon = Utils.findRequiredView(source, R.id.tab_notify_icon, "field 'tab_notify_icon'");
        target.tab_shop_icon = Utils.findRequiredView(source, R.id.tab_shop_icon, "field 'tab_shop_icon'");
        target.tab_congdong_notify = Utils.findRequiredView(source, R.id.tab_congdong_notify, "field 'tab_congdong_notify'");
        target.tab_menu_icon = Utils.findRequiredView(source, R.id.tab_menu_icon, "field 'tab_menu_icon'");

        // Each tab ignores a repeat click until the main thread has run once, so a double tap
        // selects the tab once.
        view = Utils.findRequiredView(source, R.id.tab_suckhoe, "method 'bottomSelect'");
        tabSuckhoeView = view;
        // The anonymous listener captures target, so while it stays set on the view, that view
        // keeps the activity reachable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_congdong, "method 'bottomSelect'");
        tabCongdongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_notify, "method 'bottomSelect'");
        tabNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomSelect(p0);
            }
        });
        // tab_shop is both a field (its visibility follows the language config) and a tab.
        view = Utils.findRequiredView(source, R.id.tab_shop, "field 'tab_shop' and method 'bottomSelect'");
        // Assigned here and nulled in unbind like the other target fields.
        target.tab_shop = view;
        tabShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tab_menu, "method 'bottomSelect'");
        tabMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bottomSelect(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the target's fields can still be
        // nulled below.
        MainActivity target = this.target;
        // Unbinding is allowed once only; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_suckhoe_icon = null;
        target.tab_notify_notifycations = null;
        target.tab_congdong_icon = null;
        target.tab_notify_icon = null;
        target.tab_shop_icon = null;
        target.tab_congdong_notify = null;
        target.tab_shop = null;
        target.tab_menu_icon = null;

        // Removing each listener drops the target reference it captured; only then is the view
        // field nulled.
        tabSuckhoeView.setOnClickListener(null);
        tabSuckhoeView = null;
        tabCongdongView.setOnClickListener(null);
        tabCongdongView = null;
        tabNotifyView.setOnClickListener(null);
        tabNotifyView = null;
        tabShopView.setOnClickListener(null);
        tabShopView = null;
        tabMenuView.setOnClickListener(null);
        tabMenuView = null;
    }
}
