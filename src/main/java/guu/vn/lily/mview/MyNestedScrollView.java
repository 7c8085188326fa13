/*
 * A nested scroll view whose scrolling can be switched off: while it is disabled it neither claims
 * the initial touch nor intercepts touches, so child views still receive them.
 */
package guu.vn.lily.mview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyNestedScrollView extends NestedScrollView {

    private boolean scrollingEnabled = true;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean scrollingEnabled){
        this.scrollingEnabled = scrollingEnabled;
    }

    public boolean isScrollable(){
        return scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Returning false for ACTION_DOWN while disabled tells the framework that this
                // view won't handle the gesture, so it normally gets no further events from it.
                return scrollingEnabled ? super.onTouchEvent(ev) : scrollingEnabled;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }
}
