/*
 * A bottom navigation bar that stops its items from shifting and overlays a badge on each item. On
 * attach, a hidden badge TextView is inflated into each item view, and its layout background is
 * saved in its tag. Each measure pass re-disables shifting and calls updateBadges, which reads
 * per-position values from badgeValues: above zero shows a red numbered BadgeDrawable, zero shows
 * the saved background as a small dot, and negative or absent hides the badge. The menu view is
 * found by reflection, with a child scan as fallback.
 */
package guu.vn.lily.mview.bottombar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import guu.vn.lily.R;
import guu.vn.lily.mview.textview.BadgeDrawable;
import guu.vn.lily.utils.Utils;

import java.lang.reflect.Field;

import skin.support.design.widget.SkinMaterialBottomNavigationView;

public class CustomBottomNavigationView extends SkinMaterialBottomNavigationView {

    /**
     * Keyed by item position. Entries are only overwritten, never removed, so a hidden position
     * (-1) still has an entry.
     */
    final SparseArray<Integer> badgeValues = new SparseArray<>();
    /**
     * Caps the width used for badge margins at this value times the item count, so wide screens do
     * not push badges too far from the item centre.
     */
    private final int maxItemWidth = Utils.dp2px(getContext(), 168);

    public CustomBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        BottomNavigationMenuView menuView = getBottomMenuView();

        // Runs once per attach over the items present at that time, adding one badge view to each.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);

            int width = Utils.dp2px(getContext(), 15);
            TextView badgeView = (TextView) View.inflate(getContext(), R.layout.navbar_badge_count, null);
            // Keeps the layout's own background so the dot state can restore it after a numbered
            // BadgeDrawable has replaced it.
            badgeView.setTag(badgeView.getBackground());
            badgeView.setVisibility(GONE);
            badgeView.setMinimumWidth(width);
            int px = Utils.dp2px(getContext(), 5);
            badgeView.setPadding(px, px, px, px);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, width);
            params.gravity = Gravity.END;

            int displayW = Utils.getDeviceWidth(getContext());
            if (displayW > maxItemWidth * menuView.getChildCount()) {
                displayW = maxItemWidth * menuView.getChildCount();
            }
            int margin = Utils.dp2px(getContext(), 5);
            // With displayW 1080, margin 15 and 4 items: 1080/4 is 270 by integer division, then
            // 270*0.5-27 = 108, and 108/1.5 gives a right margin of 72 from the END edge.
            params.setMargins(0, margin, (int) ((displayW / menuView.getChildCount() * 0.5 - margin * 1.8) / 1.5), 0);

            itemView.addView(badgeView, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure, after the superclass has measured, so the shifting state and
        // badges are reapplied each time the bar is measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        disableShiftingMode();
        updateBadges();
    }

    @SuppressLint("RestrictedApi")
    public void disableShiftingMode() {
        BottomNavigationMenuView menuView = getBottomMenuView();
        try {
            // Reads the private field by name. If it is absent, the exception is logged and the
            // item loop is skipped, so items keep their current shifting state.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setShifting(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    /**
     * Searches the child views if the reflective lookup fails, and returns null if neither finds it.
     */
    private BottomNavigationMenuView getBottomMenuView() {
        BottomNavigationMenuView menuView = null;
        try {
            // Reads the field named d reflectively. Any failure is ignored, and the child scan
            // below is used instead.
            Field f = BottomNavigationView.class.getDeclaredField("d");
            f.setAccessible(true);
            menuView = (BottomNavigationMenuView) f.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
        if (menuView == null) {
            // If several children match, the last one found is kept.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof BottomNavigationMenuView) {
                    menuView = (BottomNavigationMenuView) getChildAt(i);
                }
            }
        }
        return menuView;
    }

    ////////// BADGE API /////////////////////////////////////////////////////////////////////////

    /**
     * Update the position of badges and their values
     */
    private void updateBadges() {
        BottomNavigationMenuView menu = getBottomMenuView();

        for (int i = 0; i < menu.getChildCount(); i++) {
            BottomNavigationItemView itemView = (BottomNavigationItemView) menu.getChildAt(i);
            // SparseArray.get returns null for a position that was never set, and updateBadgeView
            // treats null as hidden.
            Integer badgeVal = badgeValues.get(i);
            // Depends on the inflated badge layout carrying this id. Items without such a child
            // are skipped.
            TextView badgeView = (TextView) itemView.findViewById(R.id.bottom_bar_badge_id);

            if (badgeView != null) {
                updateBadgeView(badgeView, badgeVal);
            }
        }
    }

    /**
     * Set the badge number to a view
     */
    private void updateBadgeView(TextView badgeView, Integer number) {
        // Null or negative hides the badge. Zero selects the dot branch and positive selects the
        // number branch.
        if (number != null && number >= 0) {
            if (number > 0) {
                BadgeDrawable drawable = new BadgeDrawable.Builder()
                        .type(BadgeDrawable.TYPE_NUMBER)
                        .number(number)
                        .textSize(Utils.sp2px(getContext(), 10.0F))
                        .badgeColor(Color.RED)
                        .build();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    badgeView.setBackground(drawable);
                } else {
                    badgeView.setBackgroundDrawable(drawable);
                }
                FrameLayout.LayoutParams numberParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
                // The width is only fixed after the dot branch has run. On a first numbered
                // display the attach-time params are kept, and after a dot they are rebuilt with
                // the same margin formula used on attach.
                if (numberParams.width != FrameLayout.LayoutParams.WRAP_CONTENT) {
                    numberParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    numberParams.height = Utils.dp2px(getContext(), 15);
                    int displayW = Utils.getDeviceWidth(getContext());
                    BottomNavigationMenuView menu = getBottomMenuView();
                    if (displayW > maxItemWidth * menu.getChildCount()) {
                        displayW = maxItemWidth * menu.getChildCount();
                    }
                    int margin = Utils.dp2px(getContext(), 5);
                    numberParams.setMargins(0, margin, (int) ((displayW / menu.getChildCount() * 0.5 - margin * 1.8) / 1.5), 0);
                    badgeView.setLayoutParams(numberParams);
                }
            } else {
                // Falls back to a null background if the tag does not hold a Drawable.
                Drawable dot = badgeView.getTag() instanceof Drawable ? (Drawable) badgeView.getTag() : null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    badgeView.setBackground(dot);
                } else {
                    badgeView.setBackgroundDrawable(dot);
                }
                int width = Utils.dp2px(getContext(), 10);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                int displayW = Utils.getDeviceWidth(getContext());
                BottomNavigationMenuView menu = getBottomMenuView();
                if (displayW > maxItemWidth * menu.getChildCount()) {
                    displayW = maxItemWidth * menu.getChildCount();
                }
                int margin = Utils.dp2px(getContext(), 5);
                // The divisor is 1.4 here instead of 1.5, so the dot sits a little further from
                // the END edge. With 4 items and displayW 1080: (135-27)/1.4 gives 77.
                layoutParams.setMargins(0, margin, (int) ((displayW / menu.getChildCount() * 0.5 - margin * 1.8) / 1.4), 0);
                badgeView.setLayoutParams(layoutParams);
            }
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    /**
     * Set a position badge value
     */
    public void setBadgePositionValue(int position, int value) {
        // Overwrites any earlier value for this position and redraws every badge at once, without
        // waiting for a measure pass.
        badgeValues.put(position, value);
        updateBadges();
    }

    /**
     * Set a position badge to dot state
     */
    public void setBadgePositionDot(int position) {
        // Zero is the dot value in updateBadgeView.
        setBadgePositionValue(position, 0);
    }

    /**
     * Hide badge on position
     */
    public void hideBadPosition(int position) {
        // -1 hides the badge but leaves an entry in badgeValues.
        setBadgePositionValue(position, -1);
    }

    /**
     * Has a position badge or not
     */
    public boolean isBadgedPosition(int position) {
        // Counts any stored entry, including a hidden -1, as badged. Only positions never set
        // return false.
        int index = badgeValues.indexOfKey(position);
        return index >= 0;
    }

    public boolean setSelected(int position) {

        BottomNavigationMenuView menuView = getBottomMenuView();
        // Positions at or beyond the item count return false without clicking.
        if (menuView.getChildCount() > position) {
            View itemView = menuView.getChildAt(position);
            if (itemView != null && itemView instanceof BottomNavigationItemView) {
                // Selects through the normal click path and returns the result of performClick.
                return itemView.performClick();
            }
        }
        return false;
    }
}
