/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper): a view that
 * shows an image fitted to its size with a crop window over it. The window is dragged by its
 * corners, edges or centre (touch handling through unnamed.CropWindowHelper and
 * CropWindowMoveHandler); setCropRect/getCropRect set and read it in image pixels without touch,
 * and getCroppedImage cuts that rectangle out of the image.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CropWindowHelper;

public class CropImageView extends View {

    /**
     * When the 3x3 guidelines inside the crop window are drawn.
     */
    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    /**
     * Shape of the crop window as drawn.
     */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private final CropWindowHelper windowHelper = new CropWindowHelper();
    private CropImageOptions options = new CropImageOptions();

    private Bitmap bitmap;
    /**
     * The crop window in image pixels; the source of truth, kept through size changes.
     */
    private final RectF cropRect = new RectF();
    /**
     * The image as drawn: scale from image to view pixels and the image's place in the view.
     */
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageBounds = new RectF();

    private CropWindowMoveHandler moveHandler;

    private final float touchRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3 * density);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setStrokeWidth(density);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(Color.WHITE);
        dimPaint.setColor(Color.argb(119, 0, 0, 0));
        windowHelper.setOptions(options);
    }

    public void setOptions(CropImageOptions options) {
        this.options = options;
        windowHelper.setOptions(options);
        resetCropRect();
        invalidate();
    }

    public CropImageOptions getOptions() {
        return options;
    }

    /**
     * Shows bitmap and puts the crop window at the options' initial padding.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateImageBounds();
        resetCropRect();
        invalidate();
    }

    /**
     * The whole image in image pixels, or null when there is no image.
     */
    public Rect getWholeImageRect() {
        return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The crop window in image pixels, or null when there is no image.
     */
    public Rect getCropRect() {
        if (bitmap == null)
            return null;
        Rect r = new Rect();
        cropRect.round(r);
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return r;
    }

    /**
     * Sets the crop window in image pixels; it is cut to the image. A rectangle that leaves
     * nothing of the image is ignored.
     */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null)
            return;
        RectF r = new RectF(rect);
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.width() < 1 || r.height() < 1)
            return;
        cropRect.set(r);
        invalidate();
    }

    /**
     * The part of the image inside the crop window as a new bitmap, or null when there is no image.
     */
    public Bitmap getCroppedImage() {
        Rect r = getCropRect();
        if (r == null || r.width() <= 0 || r.height() <= 0)
            return null;
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        float padX = bitmap.getWidth() * options.initialCropWindowPaddingRatio;
        float padY = bitmap.getHeight() * options.initialCropWindowPaddingRatio;
        cropRect.set(padX, padY, bitmap.getWidth() - padX, bitmap.getHeight() - padY);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageBounds();
    }

    /**
     * Fits the image in the view (keeping its proportions, centred) and tells the window helper
     * the image's size on screen and how many image pixels one view pixel is.
     */
    private void updateImageBounds() {
        imageMatrix.reset();
        imageBounds.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0)
            return;
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
        if (scale <= 0)
            scale = 1;
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availW - w) / 2;
        float top = getPaddingTop() + (availH - h) / 2;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(left, top);
        imageBounds.set(left, top, left + w, top + h);
        windowHelper.setCropBounds(w, h, 1 / scale, 1 / scale);
    }

    private RectF cropRectOnScreen() {
        RectF r = new RectF();
        imageMatrix.mapRect(r, cropRect);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageBounds.isEmpty())
            return;
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        RectF r = cropRectOnScreen();
        // Dim the image outside the window.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, r.top, dimPaint);
        canvas.drawRect(imageBounds.left, r.bottom, imageBounds.right, imageBounds.bottom, dimPaint);
        canvas.drawRect(imageBounds.left, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, imageBounds.right, r.bottom, dimPaint);

        if (options.guidelines == Guidelines.ON
                || (options.guidelines == Guidelines.ON_TOUCH && moveHandler != null)) {
            float thirdW = r.width() / 3;
            float thirdH = r.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(r.left + thirdW * i, r.top, r.left + thirdW * i, r.bottom, guidelinePaint);
                canvas.drawLine(r.left, r.top + thirdH * i, r.right, r.top + thirdH * i, guidelinePaint);
            }
        }
        if (options.cropShape == CropShape.OVAL) {
            canvas.drawOval(r, borderPaint);
        } else {
            canvas.drawRect(r, borderPaint);
            float len = Math.min(touchRadius, Math.min(r.width(), r.height()) / 2);
            canvas.drawLine(r.left, r.top, r.left + len, r.top, cornerPaint);
            canvas.drawLine(r.left, r.top, r.left, r.top + len, cornerPaint);
            canvas.drawLine(r.right, r.top, r.right - len, r.top, cornerPaint);
            canvas.drawLine(r.right, r.top, r.right, r.top + len, cornerPaint);
            canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, cornerPaint);
            canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, cornerPaint);
            canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, cornerPaint);
            canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, cornerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null || imageBounds.isEmpty())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                windowHelper.setCropRect(cropRectOnScreen());
                moveHandler = windowHelper.getMoveHandler(event.getX(), event.getY(), touchRadius, options.cropShape);
                if (moveHandler == null)
                    return false;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (moveHandler == null)
                    return false;
                RectF r = windowHelper.getCropRect();
                moveHandler.move(r, event.getX(), event.getY(), imageBounds);
                windowHelper.setCropRect(r);
                // Back to image pixels.
                Matrix inverse = new Matrix();
                imageMatrix.invert(inverse);
                inverse.mapRect(cropRect, r);
                cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveHandler == null)
                    return false;
                moveHandler = null;
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return false;
    }
}
