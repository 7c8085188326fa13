/*
 * Stand-in for skin-support's SkinMaterialBottomNavigationView (skin.support.design.widget): the
 * design library's BottomNavigationView, which the real library re-colours when the skin changes.
 * Re-colouring from a skin is not rebuilt here, so it behaves as the plain BottomNavigationView.
 */
package skin.support.design.widget;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class SkinMaterialBottomNavigationView extends BottomNavigationView {

    public SkinMaterialBottomNavigationView(Context context) {
        super(context);
    }

    public SkinMaterialBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinMaterialBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
