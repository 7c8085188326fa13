/*
 * RecyclerView item decoration that paints a drawable line under each visible child. The line runs
 * from the list's left padding to its right padding edge and is as tall as the drawable's
 * intrinsic height.
 */
package guu.vn.lily.base.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import guu.vn.lily.R;

/**
 * 描述：RecyclerView 分割线
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded once in a constructor and reused for every child on each draw pass.
     */
    private Drawable divider;

    //自定义分割线
    public DividerItemDecoration(Context context, int resDivider) {
        divider = ContextCompat.getDrawable(context, resDivider);
    }

    //默认分割线
    public DividerItemDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.divider_grey);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // 获取RecyclerView的子view数量，自然就是Item的数量
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            //获取间隔线包围的 item
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // No item offsets are reserved, so the line is drawn over whatever occupies the space
            // just below the child's bottom margin. Because this runs in onDrawOver, the line is
            // painted on top of the children.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            //设置分割循绘制大小
            divider.setBounds(left, top, right, bottom);
            //绘制
            divider.draw(c);
        }
    }
}
