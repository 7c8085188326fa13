/*
 * Stand-in for Android-Image-Cropper's CropWindowMoveHandler (com.theartofdev.edmodo.cropper):
 * one drag of the crop window, made by unnamed.CropWindowHelper.getMoveHandler for the handle that
 * was touched (a corner, an edge or the centre). move() drags that handle to the finger, keeping
 * the window inside the image and within the helper's minimum and maximum sizes.
 */
package com.theartofdev.edmodo.cropper;

import android.graphics.RectF;

import unnamed.CropWindowHelper;

public final class CropWindowMoveHandler {

    /**
     * The handle being dragged.
     */
    public enum Type {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER
    }

    private final Type type;
    private final CropWindowHelper helper;
    /**
     * Distance from the touch point to the handle, kept for the whole drag so that the handle does
     * not jump under the finger.
     */
    private final float touchOffsetX;
    private final float touchOffsetY;

    public CropWindowMoveHandler(Type type, CropWindowHelper cropWindowHelper, float touchX, float touchY) {
        this.type = type;
        this.helper = cropWindowHelper;
        RectF rect = cropWindowHelper.getCropRect();
        float handleX;
        float handleY;
        switch (type) {
            case TOP_LEFT:
                handleX = rect.left;
                handleY = rect.top;
                break;
            case TOP_RIGHT:
                handleX = rect.right;
                handleY = rect.top;
                break;
            case BOTTOM_LEFT:
                handleX = rect.left;
                handleY = rect.bottom;
                break;
            case BOTTOM_RIGHT:
                handleX = rect.right;
                handleY = rect.bottom;
                break;
            case LEFT:
                handleX = rect.left;
                handleY = touchY;
                break;
            case TOP:
                handleX = touchX;
                handleY = rect.top;
                break;
            case RIGHT:
                handleX = rect.right;
                handleY = touchY;
                break;
            case BOTTOM:
                handleX = touchX;
                handleY = rect.bottom;
                break;
            default:
                handleX = rect.centerX();
                handleY = rect.centerY();
                break;
        }
        touchOffsetX = handleX - touchX;
        touchOffsetY = handleY - touchY;
    }

    public Type getType() {
        return type;
    }

    /**
     * Moves the dragged handle of rect (view coordinates) to follow the touch point x,y, staying
     * inside bounds (the image on screen).
     */
    public void move(RectF rect, float x, float y, RectF bounds) {
        // Takes no view size, snap margin or aspect-ratio arguments, so a drag here never snaps
        // the window to the image edges or keeps a fixed aspect ratio; the library's move takes
        // these and does both when asked.
        float hx = x + touchOffsetX;
        float hy = y + touchOffsetY;
        switch (type) {
            case TOP_LEFT:
                moveLeft(rect, hx, bounds);
                moveTop(rect, hy, bounds);
                break;
            case TOP_RIGHT:
                moveRight(rect, hx, bounds);
                moveTop(rect, hy, bounds);
                break;
            case BOTTOM_LEFT:
                moveLeft(rect, hx, bounds);
                moveBottom(rect, hy, bounds);
                break;
            case BOTTOM_RIGHT:
                moveRight(rect, hx, bounds);
                moveBottom(rect, hy, bounds);
                break;
            case LEFT:
                moveLeft(rect, hx, bounds);
                break;
            case TOP:
                moveTop(rect, hy, bounds);
                break;
            case RIGHT:
                moveRight(rect, hx, bounds);
                break;
            case BOTTOM:
                moveBottom(rect, hy, bounds);
                break;
            case CENTER:
                moveCenter(rect, hx, hy, bounds);
                break;
        }
    }

    private void moveLeft(RectF rect, float left, RectF bounds) {
        left = Math.min(left, rect.right - helper.getMinCropWidth());
        left = Math.max(left, rect.right - helper.getMaxCropWidth());
        rect.left = Math.max(left, bounds.left);
    }

    private void moveRight(RectF rect, float right, RectF bounds) {
        right = Math.max(right, rect.left + helper.getMinCropWidth());
        right = Math.min(right, rect.left + helper.getMaxCropWidth());
        rect.right = Math.min(right, bounds.right);
    }

    private void moveTop(RectF rect, float top, RectF bounds) {
        top = Math.min(top, rect.bottom - helper.getMinCropHeight());
        top = Math.max(top, rect.bottom - helper.getMaxCropHeight());
        rect.top = Math.max(top, bounds.top);
    }

    private void moveBottom(RectF rect, float bottom, RectF bounds) {
        bottom = Math.max(bottom, rect.top + helper.getMinCropHeight());
        bottom = Math.min(bottom, rect.top + helper.getMaxCropHeight());
        rect.bottom = Math.min(bottom, bounds.bottom);
    }

    private void moveCenter(RectF rect, float centerX, float centerY, RectF bounds) {
        rect.offset(centerX - rect.centerX(), centerY - rect.centerY());
        if (rect.left < bounds.left)
            rect.offset(bounds.left - rect.left, 0);
        else if (rect.right > bounds.right)
            rect.offset(bounds.right - rect.right, 0);
        if (rect.top < bounds.top)
            rect.offset(0, bounds.top - rect.top);
        else if (rect.bottom > bounds.bottom)
            rect.offset(0, bounds.bottom - rect.bottom);
    }
}
