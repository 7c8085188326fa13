package unnamed;

import android.graphics.RectF;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropWindowMoveHandler;

/**
 * Keeps the crop window rectangle in view coordinates along with its size limits. Result-size
 * limits are in bitmap pixels and are divided by the scale to get view units.
 */
public final class CropWindowHelper {

    /**
     * The bounding rectangle of the cropping window.
     */
    private final RectF cropRect = new RectF();

    private final RectF tempCropRect = new RectF();

    /**
     * The options for cropping.
     */
    private float minCropWindowWidth;

    private float minCropWindowHeight;

    private float minCropResultWidth;

    private float minCropResultHeight;

    private float maxCropResultWidth;

    private float maxCropResultHeight;

    /**
     * The bounding rectangle of the total bitmap.
     */
    private float maxCropWindowWidth;

    private float maxCropWindowHeight;

    private float scaleX = 1;

    private float scaleY = 1;

    public RectF getCropRect() {
        // Returns a copy held in a reused rectangle, so callers can change it without moving the
        // window. The same object is overwritten on the next call.
        tempCropRect.set(cropRect);
        return tempCropRect;
    }

    public float getMinCropWidth() {
        // Result minimum is in bitmap pixels, so dividing by scaleX gives view units. For example,
        // minCropResultWidth 200 with scaleX 2 gives 100; with a window minimum of 40, the larger
        // value, 100, applies.
        return Math.max(minCropWindowWidth, minCropResultWidth / scaleX);
    }

    public float getMinCropHeight() {
        return Math.max(minCropWindowHeight, minCropResultHeight / scaleY);
    }

    public float getMaxCropWidth() {
        // Takes the tighter of the bitmap bound and the scaled result maximum. For example, a
        // bound of 800 and a result maximum of 1000 with scaleX 2 gives min(800, 500) = 500.
        return Math.min(maxCropWindowWidth, maxCropResultWidth / scaleX);
    }

    public float getMaxCropHeight() {
        return Math.min(maxCropWindowHeight, maxCropResultHeight / scaleY);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        this.minCropResultWidth = minCropResultWidth;
        this.minCropResultHeight = minCropResultHeight;
    }

    public void setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
        this.maxCropResultWidth = maxCropResultWidth;
        this.maxCropResultHeight = maxCropResultHeight;
    }

    public void setCropBounds(float boundWidth, float boundHeight, float scaleX, float scaleY) {
        maxCropWindowWidth = boundWidth;
        maxCropWindowHeight = boundHeight;
        // Both scales divide the result limits in the getters and start at 1 until bounds are set.
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public void setOptions(CropImageOptions options) {
        minCropWindowWidth = options.minCropWindowWidth;
        minCropWindowHeight = options.minCropWindowHeight;

        minCropResultWidth = options.minCropResultWidth;
        minCropResultHeight = options.minCropResultHeight;

        maxCropResultWidth = options.maxCropResultWidth;
        maxCropResultHeight = options.maxCropResultHeight;
    }

    public void setCropRect(RectF rect) {
        cropRect.set(rect);
    }

    /**
     * Return whether the width of the crop window is large enough to have 4 touch corners. i.e. if
     * it is safe enough to show 4 touch corners and still allow interaction.
     */
    public boolean isLargeEnough() {
        // The 100 threshold is in the same units as cropRect, and both sides must reach it.
        return cropRect.width() >= 100 && cropRect.height() >= 100;
    }

    public CropWindowMoveHandler getMoveHandler(
            float x, float y, float targetRadius, CropImageView.CropShape cropShape) {
        CropWindowMoveHandler.Type moveType =
                cropShape == CropImageView.CropShape.OVAL
                        ? getOvalHandleType(x, y)
                        : getEdgeHandleType(x, y, targetRadius);
        // Null means the touch hit no handle, so no drag starts. The oval path always yields a
        // type.
        return moveType != null ? new CropWindowMoveHandler(moveType, this, x, y) : null;
    }

    /**
     * Get the rectangle boundary edge/center/corner that is being pressed if touching the given x,y
     * within the given target radius of the particular point. If none of the edge/center/corners are
     * pressed then return null.
     *
     * <p>Corners are checked first, then the center if the window is too small, then the edges and
     * finally the center.
     *
     * @param x              the x location of the touch point
     * @param y              the y location of the touch point
     * @param targetRadius   the target radius in pixels
     * @return the edge/corner pressed or null if no edge/corner pressed
     */
    private CropWindowMoveHandler.Type getEdgeHandleType(float x, float y, float targetRadius) {

        // Corners are tested first because a touch near a corner also falls inside both adjoining
        // edge bands.
        if (isInCornerRange(x, y, cropRect.left, cropRect.top, targetRadius)) {
            return CropWindowMoveHandler.Type.TOP_LEFT;
        } else if (isInCornerRange(x, y, cropRect.right, cropRect.top, targetRadius)) {
            return CropWindowMoveHandler.Type.TOP_RIGHT;
        } else if (isInCornerRange(x, y, cropRect.left, cropRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        } else if (isInCornerRange(x, y, cropRect.right, cropRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        } else if (isInsideRect(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && isTooSmall()) {
            return CropWindowMoveHandler.Type.CENTER;
        } else if (isInHorizontalRange(x, y, cropRect.left, cropRect.right, cropRect.top, targetRadius)) {
            return CropWindowMoveHandler.Type.TOP;
        } else if (isInHorizontalRange(x, y, cropRect.left, cropRect.right, cropRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.BOTTOM;
        } else if (isInVerticalRange(x, y, cropRect.left, cropRect.top, cropRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.LEFT;
        } else if (isInVerticalRange(x, y, cropRect.right, cropRect.top, cropRect.bottom, targetRadius)) {
            return CropWindowMoveHandler.Type.RIGHT;
        } else if (isInsideRect(x, y, cropRect.left, cropRect.top, cropRect.right, cropRect.bottom) && !isTooSmall()) {
            return CropWindowMoveHandler.Type.CENTER;
        }
        return null;
    }

    /**
     * Split the crop window into a 3x3 grid, the outer cells being one sixth of the width/height,
     * and return the handle type for the cell that contains the touch point.
     */
    private CropWindowMoveHandler.Type getOvalHandleType(float x, float y) {
        // For a width of 600, partH is 100, so the left column ends at left+100 and the right
        // column starts at left+500.
        float partH = cropRect.width() / 6;
        float marginH = cropRect.left + partH;
        float limitH = cropRect.left + partH * 5;

        float partV = cropRect.height() / 6;
        float marginV = cropRect.top + partV;
        float limitV = cropRect.top + 5 * partV;

        // Points outside the rectangle still fall into the nearest outer cell, so this never
        // returns null.
        if (x < marginH) {
            if (y < marginV) {
                return CropWindowMoveHandler.Type.TOP_LEFT;
            } else if (y < limitV) {
                return CropWindowMoveHandler.Type.LEFT;
            } else {
                return CropWindowMoveHandler.Type.BOTTOM_LEFT;
            }
        } else if (x < limitH) {
            if (y < marginV) {
                return CropWindowMoveHandler.Type.TOP;
            } else if (y < limitV) {
                return CropWindowMoveHandler.Type.CENTER;
            } else {
                return CropWindowMoveHandler.Type.BOTTOM;
            }
        } else {
            if (y < marginV) {
                return CropWindowMoveHandler.Type.TOP_RIGHT;
            } else if (y < limitV) {
                return CropWindowMoveHandler.Type.RIGHT;
            } else {
                return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
            }
        }
    }

    private static boolean isInCornerRange(float x, float y, float horizontal, float vertical, float targetRadius) {
        // The corner target is a square of side 2*targetRadius, with inclusive edges.
        return Math.abs(x - horizontal) <= targetRadius && Math.abs(y - vertical) <= targetRadius;
    }

    private static boolean isInHorizontalRange(float x, float y, float left, float right, float vertical, float targetRadius) {
        // Strict bounds on x leave the exact corner points to the corner test.
        return x > left && x < right && Math.abs(y - vertical) <= targetRadius;
    }

    private static boolean isInVerticalRange(float x, float y, float horizontal, float top, float bottom, float targetRadius) {
        return Math.abs(x - horizontal) <= targetRadius && y > top && y < bottom;
    }

    private boolean isTooSmall() {
        return !isLargeEnough();
    }

    private static boolean isInsideRect(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }
}
