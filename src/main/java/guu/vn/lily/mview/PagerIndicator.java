/*
 * Draws one small circle per page of a ViewPager, filling the selected page's circle with the
 * primary colour and drawing the rest in a second colour. setViewPager hooks a page-change
 * listener and an adapter-change listener, and watchAdapter adds a data set observer on the
 * current adapter. Each callback ends in update or invalidate, which recompute count and current
 * and redraw. The listeners are removed on detach and added back on attach, with duplicates
 * avoided.
 */
package guu.vn.lily.mview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import guu.vn.lily.R;

/**
 * A row of dots, one per page of the attached ViewPager, with the current page's dot filled in
 * the primary colour. It follows page changes, adapter changes and data set changes.
 */
public class PagerIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * count and current are the only state that onMeasure and onDraw read; update keeps current
     * inside 0..count-1, or at 0 when count is 0.
     */
    private int count;
    private int current;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Redraw only: the number of dots is unchanged, so no new layout is needed.
            current = position;
            invalidate();
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            // Moves the data set observer to the new adapter before recounting, so data changes in
            // the old adapter no longer reach this view.
            watchAdapter(newAdapter);
            update();
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onInvalidated() {
            update();
        }
    };

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(ContextCompat.getColor(context, R.color.grey_500));
    }

    /**
     * Attaches to pager, replacing any pager attached before.
     */
    public void setViewPager(ViewPager pager) {
        // Listeners on the old pager are removed first so it stops driving this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
            watchAdapter(pager.getAdapter());
        } else {
            watchAdapter(null);
        }
        update();
    }

    /**
     * Number of dots drawn.
     */
    public int getCount() {
        return count;
    }

    /**
     * Index of the filled dot.
     */
    public int getCurrentPosition() {
        return current;
    }

    private void watchAdapter(PagerAdapter newAdapter) {
        // Registering the same observer twice on a PagerAdapter's observable throws, so an
        // unchanged adapter is left alone; this also makes repeated attach and setViewPager calls
        // harmless.
        if (adapter == newAdapter)
            return;
        if (adapter != null)
            adapter.unregisterDataSetObserver(dataSetObserver);
        adapter = newAdapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
    }

    private void update() {
        count = adapter != null ? adapter.getCount() : 0;
        current = viewPager != null ? viewPager.getCurrentItem() : 0;
        // Example: a pager on item 5 whose adapter now has 3 pages fills dot 2; with no pages,
        // current becomes 0.
        if (current >= count)
            current = Math.max(0, count - 1);
        // requestLayout is needed because the measured width depends on count; invalidate redraws
        // the filled dot.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Row width is count diameters plus count - 1 gaps: with 4 pages at density 1 that is 4 *
        // 7 + 3 * 8 = 52 px, rounded up.
        int dotsWidth = count > 0 ? (int) Math.ceil(count * 2 * radius + (count - 1) * spacing) : 0;
        int desiredWidth = getPaddingLeft() + getPaddingRight() + dotsWidth;
        int desiredHeight = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0)
            return;
        float dotsWidth = count * 2 * radius + (count - 1) * spacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The row is centred in the space inside the padding.
        float startX = getPaddingLeft() + (contentWidth - dotsWidth) / 2f + radius;
        float centerY = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < count; i++) {
            // Centres sit one diameter plus one gap apart. In a 100 px wide view with no padding
            // and 4 dots, the first centre is at (100 - 52) / 2 + 3.5 = 27.5 and the next at 42.5.
            float cx = startX + i * (2 * radius + spacing);
            canvas.drawCircle(cx, centerY, radius, i == current ? selectedPaint : normalPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Listeners stay registered while attached only, so a destroyed screen's pager does not
        // keep this view.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        // Drops the data set observer; onAttachedToWindow registers it again.
        watchAdapter(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a pager that setViewPager hooked while this view was
        // detached from getting each listener twice. The adapter and page are read again because
        // they may have changed while detached.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            viewPager.addOnAdapterChangeListener(adapterChangeListener);
            watchAdapter(viewPager.getAdapter());
            update();
        }
    }
}
