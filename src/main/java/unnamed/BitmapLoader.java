/*
 * Decodes the image behind a Uri into a bitmap that fits inside a given width and height with its
 * aspect ratio kept, then turns it upright from its EXIF orientation tag, and can write that
 * bitmap to a compressed file. loadScaledBitmap reads the source size with a bounds-only decode,
 * fits a target size into the bound box, has calculateInSampleSize pick a subsampling factor, and
 * draws the subsampled image scaled onto a new bitmap of the exact target size. saveCompressed
 * gets the destination path from buildOutputPath, opens it, then calls loadScaledBitmap and
 * compresses into the stream.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import guu.vn.lily.compress.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    public static Bitmap loadScaledBitmap(Context context, Uri inputUri, final float boundWidth, final float boundHeight, Bitmap.Config bitmapConfig) {
        // First decode with inJustDecodeBounds=true to check dimensions
        String filePath = FileUtil.getPath(context, inputUri);

        // Decode image size
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode fills only options.outWidth and
        // options.outHeight and returns null, so the stream branch below also runs after a
        // successful header read and fills the same options again.
        Bitmap inputBitmap = BitmapFactory.decodeFile(filePath, options);
        if (inputBitmap == null) {
            try {
                final InputStream stream = new FileInputStream(filePath);
                BitmapFactory.decodeStream(stream, null, options);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        // Negative sizes mean neither header read worked, so the whole file is decoded once just
        // to learn its dimensions.
        if (outWidth < 0 || outHeight < 0) {
            final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            outWidth = bitmap.getWidth();
            outHeight = bitmap.getHeight();
        }

        float cropratio = boundWidth / boundHeight;

        float outratio = (float) outWidth / outHeight;

        // Only shrinks: an image already inside the box keeps its own size, and the side that
        // overflows more relative to the box is pinned to it.
        if (outHeight > boundHeight || outWidth > boundWidth) {
            // A smaller ratio means the image is relatively taller than the box, so height is
            // pinned: 3000x4000 into 1000x1000 gives width (1000/4000)*3000 = 750 and height 1000.
            if (outratio < cropratio) {
                outWidth = (int) ((boundHeight / outHeight) * outWidth);
                outHeight = (int) boundHeight;
            } else if (outratio > cropratio) {
                // The image is relatively wider, so width is pinned: 4000x3000 into 1000x1000
                // gives height (1000/4000)*3000 = 750 and width 1000.
                outHeight = (int) ((boundWidth / outWidth) * outHeight);
                outWidth = (int) boundWidth;
            } else {
                outHeight = (int) boundHeight;
                outWidth = (int) boundWidth;
            }
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder to use while reading the file.
        options.inTempStorage = new byte[16 * 1024];
        try {
            inputBitmap = BitmapFactory.decodeFile(filePath, options);
            if (inputBitmap == null) {
                try {
                    final InputStream stream = new FileInputStream(filePath);
                    BitmapFactory.decodeStream(stream, null, options);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Bitmap outputBitmap = null;
        try {
            outputBitmap = Bitmap.createBitmap(outWidth, outHeight, bitmapConfig);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // After the full decode, options.outWidth and options.outHeight hold the size of the
        // subsampled bitmap. Sampling only reduces by whole factors, so these scales stretch or
        // shrink it to the exact target size.
        final float widthScale = outWidth / (float) options.outWidth;
        final float heightScale = outHeight / (float) options.outHeight;

        // Scale the decoded image to the target size
        final Matrix drawMatrix = new Matrix();
        // The pivot at the origin keeps the scaled image anchored at the top-left corner, so it
        // fills outputBitmap from (0,0).
        drawMatrix.setScale(widthScale, heightScale, 0f, 0f);

        final Canvas drawCanvas = new Canvas(outputBitmap);
        drawCanvas.setMatrix(drawMatrix);
        // FILTER_BITMAP_FLAG makes the scaled drawing use bitmap filtering instead of
        // nearest-pixel sampling.
        drawCanvas.drawBitmap(inputBitmap, 0f, 0f, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            ExifInterface origin = new ExifInterface(filePath);
            // A missing tag reads as 0. Any value other than the three rotations, including the
            // mirrored orientations, leaves the matrix as identity.
            int angle = origin.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (angle == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (angle == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (angle == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // A 90 or 270 degree turn swaps the sides of the result, so a 1000x750 bitmap comes
            // back as 750x1000.
            outputBitmap = Bitmap.createBitmap(outputBitmap, 0, 0, outputBitmap.getWidth(), outputBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputBitmap;
    }

    public static File saveCompressed(Context context, Uri inputUri, final float boundWidth, final float boundHeight, Bitmap.CompressFormat saveCompressFormat, Bitmap.Config bitmapConfig, int saveCompressQuality, String folder, String prefix, String postfix) {
        // The lower-cased format name becomes the file extension, for example PNG gives "png".
        String fileName = buildOutputPath(context, folder, inputUri, saveCompressFormat.name().toLowerCase(), prefix, postfix);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(fileName);
            // The output file is opened before decoding starts, so the destination already exists
            // even if decoding or compressing stops early.
            Bitmap bitmap = loadScaledBitmap(context, inputUri, boundWidth, boundHeight, bitmapConfig);
            bitmap.compress(saveCompressFormat, saveCompressQuality, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released on every path once it has been
            // opened.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }

        return new File(fileName);
    }

    /**
     * Creates the folder if it is missing. A non-empty postfix is the whole base name and prefix
     * is not used; otherwise the name is prefix plus the first element FileUtil.splitFileName
     * returns for the source file name. For folder "/x/out", postfix "thumb" and format "png" the
     * path is "/x/out/thumb.png".
     */
    private static String buildOutputPath(Context context, String folder, Uri inputUri, String compressFormat, String prefix, String postfix) {
        File folderFile = new File(folder);
        if (!folderFile.exists())
            folderFile.mkdirs();

        if (TextUtils.isEmpty(prefix)) prefix = "";

        if (TextUtils.isEmpty(postfix)) {
            String[] names = FileUtil.splitFileName(FileUtil.getFileName(context, inputUri));
            postfix = prefix + names[0];
        }

        return folderFile.getAbsolutePath() + (File.separator + postfix + "." + compressFormat);
    }

    /**
     * Starts with the smaller of the rounded height and width ratios, so neither side is sampled
     * below its request. It then raises the factor until the sampled pixel count is no more than
     * twice the requested count.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            // Use the smaller of the height and width ratios.
            inSampleSize = Math.round((float) height / (float) reqHeight);
            if (inSampleSize > Math.round((float) width / (float) reqWidth)) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        // In case the image has a strange aspect ratio the total pixels might still
        // end up being too large to fit into memory, so sample down further.

        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // For a 4000x1000 source and a 1000x1000 request, the ratios are 1 and 4, so sampling
        // starts at 1. That leaves 4,000,000 pixels against a cap of 2,000,000, so the loop moves
        // to 2, which gives 1,000,000 and stops.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
