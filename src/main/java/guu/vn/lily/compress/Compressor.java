package guu.vn.lily.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import unnamed.BitmapLoader;

/**
 * Shrinks an image before upload: it is scaled down to fit maxWidth x maxHeight (keeping its
 * aspect ratio and EXIF rotation, never scaled up) and re-encoded in the chosen format and
 * quality into the destination directory. The output is named "compressed_" plus the input's
 * base name, with the format as extension (for example compressed_photo.webp), so it never
 * overwrites the input. Build one with {@link Builder}.
 */
public class Compressor {

    private static final String OUTPUT_PREFIX = "compressed_";

    private final Context context;
    private final float maxWidth;
    private final float maxHeight;
    private final Bitmap.CompressFormat compressFormat;
    private final Bitmap.Config bitmapConfig;
    private final int quality;
    private final String destinationDirectoryPath;

    private Compressor(Builder builder) {
        this.context = builder.context;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.compressFormat = builder.compressFormat;
        this.bitmapConfig = builder.bitmapConfig;
        this.quality = builder.quality;
        this.destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    /**
     * Compresses the file and returns the compressed copy.
     *
     * @throws IOException when the image cannot be read or the output is not written
     */
    public File compressToFile(File file) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("No image file: " + file);
        }
        File result;
        try {
            result = BitmapLoader.saveCompressed(context, Uri.fromFile(file), maxWidth, maxHeight,
                    compressFormat, bitmapConfig, quality, destinationDirectoryPath,
                    OUTPUT_PREFIX, null);
        } catch (RuntimeException e) {
            // An unreadable image leaves the loader without a bitmap.
            throw new IOException("Cannot compress " + file, e);
        }
        if (result == null || !result.isFile() || result.length() == 0) {
            if (result != null) {
                result.delete();
            }
            throw new IOException("Cannot compress " + file);
        }
        return result;
    }

    /**
     * Compresses the file when subscribed, on the subscriber's scheduler (callers use io), and
     * emits the compressed copy, or an error when compression fails.
     */
    public Observable<File> compressToFileAsObservable(final File file) {
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compressToFile(file);
            }
        });
    }

    /**
     * Builds a Compressor. Unset values: 1280 x 1280, JPEG at quality 80, into the cache
     * directory's "images" folder.
     */
    public static class Builder {
        private final Context context;
        private float maxWidth = 1280f;
        private float maxHeight = 1280f;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private int quality = 80;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        /**
         * Encoder quality, 0 (smallest) to 100 (best). PNG ignores it.
         */
        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
