/*
 * Value type for one menu row: a drawable id, a label, and an action code that MenuFragment
 * switches on to decide where a tap goes.
 */
package guu.vn.lily.ui.menu;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MenuActionItem {

    /**
     * The action codes run from 0 through 7. Because MENUACTION has source retention, it only lets
     * lint checks limit action values to these.
     */
    public  @MENUACTION final static int SETTING = 0, REMINDER = 1, HELP = 2, RATE = 3, FEEDBACK = 4, LOGOUT = 5, REFERRAL = 6, POINT = 7;

    /**
     * Drawable resource id; 0 makes ItemMenuActionBinder skip the icon entirely.
     */
    public int icon;
    public String name;
    public int action;

    public MenuActionItem(int icon, String name, int action) {
        this.icon = icon;
        this.name = name;
        this.action = action;
    }

    @IntDef({SETTING, REMINDER, HELP, RATE, FEEDBACK, LOGOUT, REFERRAL, POINT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MENUACTION {}
}
