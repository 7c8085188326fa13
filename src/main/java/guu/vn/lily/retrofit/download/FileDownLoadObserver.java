package guu.vn.lily.retrofit.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Receives the outcome of RetrofitClient.downloadFile on the main thread: onDownloadSuccess with
 * the saved file, onDownloadFail with the error, and onProgress while the bytes are written.
 */
public abstract class FileDownLoadObserver<T> extends DisposableObserver<T> {

    private static final int BUFFER_SIZE = 8192;

    public abstract void onDownloadSuccess(T t);

    public abstract void onDownloadFail(Throwable e);

    /**
     * currentLength is the number of bytes written so far; total is the body length, or -1 when
     * the server did not send one. Called on the main thread, at most once per percent.
     */
    public abstract void onProgress(int currentLength, long total);

    @Override
    public void onNext(T t) {
        onDownloadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownloadFail(e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Writes the body to destFileDir/destFileName and returns the file. The bytes go to a
     * temporary file first, which replaces the target only once complete, so a failed download
     * never leaves a truncated file under the real name.
     */
    public File saveFile(ResponseBody body, String destFileDir, String destFileName) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create directory " + dir);
        }
        File target = new File(dir, destFileName);
        File temp = new File(dir, destFileName + ".part");
        final long total = body.contentLength();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[BUFFER_SIZE];
            long written = 0;
            long lastStep = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                long step = total > 0 ? written * 100 / total : written / (64 * 1024);
                if (step != lastStep) {
                    lastStep = step;
                    postProgress(written, total);
                }
            }
            out.flush();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            body.close();
        }
        if (target.exists() && !target.delete()) {
            temp.delete();
            throw new IOException("Cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("Cannot rename " + temp + " to " + target);
        }
        return target;
    }

    private void postProgress(final long written, final long total) {
        final int current = (int) Math.min(written, Integer.MAX_VALUE);
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (!isDisposed()) {
                    onProgress(current, total);
                }
            }
        });
    }
}
