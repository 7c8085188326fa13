package guu.vn.lily.compress;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the image compression step: copying a picked or cropped image Uri into a
 * file the app can read, and finding a Uri's path and file name.
 */
public class FileUtil {

    private static final int BUFFER_SIZE = 8192;

    private FileUtil() {
    }

    /**
     * Copies the content behind the uri (a file:// or content:// uri) into a new file in the app's
     * cache directory and returns it. The file keeps the uri's base name and extension, with a
     * unique suffix so earlier copies are not overwritten.
     *
     * @throws IOException when the uri cannot be opened or copied
     */
    public static File from(Context context, Uri uri) throws IOException {
        String[] names = splitFileName(getFileName(context, uri));
        String prefix = names[0];
        // createTempFile needs at least three characters.
        while (prefix.length() < 3) {
            prefix = prefix + "_";
        }
        String suffix = TextUtils.isEmpty(names[1]) ? null : names[1];
        File file = File.createTempFile(prefix + "_", suffix, context.getCacheDir());

        InputStream input;
        try {
            input = openInputStream(context, uri);
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            input.close();
            if (output != null) {
                output.close();
            }
        }
        return file;
    }

    /**
     * Splits a file name into its base name and its extension with the dot, for example
     * "photo.jpg" into {"photo", ".jpg"}. A name without a dot gives an empty extension.
     */
    public static String[] splitFileName(String fileName) {
        if (fileName == null) {
            fileName = "";
        }
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf('.');
        if (i > 0) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }
        return new String[]{name, extension};
    }

    /**
     * The file name behind the uri: the display name a content provider reports, or else the
     * last segment of the uri's path. Falls back to "image" when the uri names nothing.
     */
    public static String getFileName(Context context, Uri uri) {
        String result = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(result)) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                int cut = path.lastIndexOf('/');
                result = cut >= 0 ? path.substring(cut + 1) : path;
            }
        }
        if (TextUtils.isEmpty(result)) {
            result = "image";
        }
        return result;
    }

    /**
     * A file system path for the uri. A file:// uri (or a bare path) gives its path; a content://
     * uri gives the path its provider reports, and when it reports none (or the path cannot be
     * read) the content is copied into the cache directory with {@link #from} and that copy's
     * path is returned. Returns null when the content cannot be read at all.
     */
    public static String getPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = queryDataColumn(context, uri);
            if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                return path;
            }
        }
        try {
            return from(context, uri).getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Providers that have no _data column throw here.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static InputStream openInputStream(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        return input;
    }
}
