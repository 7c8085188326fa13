package guu.vn.lily.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap effects for backgrounds and hidden (nsfw) attachments.
 */
public class BitmapUtils {

    /** Three box blur passes come close to a gaussian blur. */
    private static final int PASSES = 3;

    private BitmapUtils() {
    }

    /**
     * Returns a blurred copy of the bitmap. The copy is first scaled by {@code scale} (1 keeps the
     * size, 0.7f makes it 70% as large, which also makes the blur cheaper), then blurred with the
     * given radius in pixels. The source bitmap is never changed, since it may sit in Picasso's
     * cache. A radius below 1 only scales.
     */
    public static Bitmap fastBlurBitmap(Bitmap source, float scale, int radius) {
        if (source == null) {
            return null;
        }
        if (scale <= 0f) {
            scale = 1f;
        }
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));

        // Drawn into a new bitmap, which has pixels to read whatever the source is backed by.
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(scaled, 0, 0, null);
        if (scaled != source) {
            scaled.recycle();
        }
        if (radius < 1) {
            return bitmap;
        }

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            // Horizontal pass from pixels into buffer, then vertical pass back into pixels.
            boxBlur(pixels, buffer, width, height, radius, 1, width);
            boxBlur(buffer, pixels, height, width, radius, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box blur pass along lines of {@code length} pixels, {@code lines} of them. Within a
     * line, neighbours are {@code step} apart; consecutive lines start {@code lineStep} apart.
     * Pixels past the edges repeat the edge pixel. Each channel, alpha included, is averaged
     * over the 2 * radius + 1 window with a running sum.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius,
                                int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                a += (p >>> 24);
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < length; x++) {
                out[base + x * step] = (int) ((a / window) << 24 | (r / window) << 16
                        | (g / window) << 8 | (b / window));
                int leaving = in[base + clamp(x - radius, length) * step];
                int entering = in[base + clamp(x + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        if (index < 0) return 0;
        if (index >= length) return length - 1;
        return index;
    }
}
