package guu.vn.lily.utils;

import guu.vn.lily.entries.BackupObject;

import net.jpountz.lz4.LZ4BlockInputStream;
import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4FrameInputStream;
import net.jpountz.lz4.LZ4SafeDecompressor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs the database file for a backup and unpacks a downloaded backup over it. Backups are a
 * zip holding the one database file; older backups are LZ4 compressed, and their decompressed
 * size comes from the backup entry on the server.
 */
public class FileUtils {

    private static final int BUFFER_SIZE = 8192;

    /** First bytes of the LZ4 frame format (magic 0x184D2204, little endian). */
    private static final byte[] LZ4_FRAME_MAGIC = {0x04, 0x22, 0x4D, 0x18};
    /** First bytes of the lz4-java block stream format. */
    private static final byte[] LZ4_BLOCK_MAGIC = {'L', 'Z', '4', 'B', 'l', 'o', 'c', 'k'};

    private FileUtils() {
    }

    /**
     * Writes the file at sourcePath into a new zip at zipPath as a single entry named after the
     * file, replacing any file already there. Returns the zip with the original (uncompressed)
     * size, or null when the source is missing or writing fails.
     */
    public static BackupObject zip(String sourcePath, String zipPath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return null;
        }
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream input = null;
        ZipOutputStream output = null;
        try {
            input = new BufferedInputStream(new FileInputStream(source), BUFFER_SIZE);
            output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), BUFFER_SIZE));
            ZipEntry entry = new ZipEntry(source.getName());
            entry.setTime(source.lastModified());
            output.putNextEntry(entry);
            copy(input, output);
            output.closeEntry();
            output.finish();
            output.close();
            output = null;
            return new BackupObject(zipFile, (int) source.length());
        } catch (IOException e) {
            e.printStackTrace();
            zipFile.delete();
            return null;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
    }

    /**
     * Extracts the file stored in the zip at zipPath to destPath (the backup's single entry; when
     * a zip holds more, the first file entry is used). The destination is replaced only once the
     * whole entry was read, so a broken download leaves the old file in place.
     *
     * @throws IOException when the zip cannot be read or holds no file
     */
    public static void unzip(String zipPath, String destPath) throws IOException {
        ZipInputStream input = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath), BUFFER_SIZE));
        try {
            ZipEntry entry;
            while ((entry = input.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                writeReplacing(input, new File(destPath));
                input.closeEntry();
                return;
            }
            throw new IOException("No file in zip " + zipPath);
        } finally {
            closeQuietly(input);
        }
    }

    /**
     * Decompresses the LZ4 file at sourcePath into destPath. A raw LZ4 block needs the
     * decompressed size, which is given by decompressedSize; files in the LZ4 frame format or
     * lz4-java's block stream format carry their own sizes and are read as streams.
     *
     * @throws IOException when the file cannot be read or is not valid LZ4 data
     */
    public static void decompressLz4(String sourcePath, String destPath, int decompressedSize) throws IOException {
        byte[] compressed = readFully(new File(sourcePath));
        File dest = new File(destPath);
        try {
            if (startsWith(compressed, LZ4_FRAME_MAGIC)) {
                writeReplacing(new LZ4FrameInputStream(new ByteArrayInputStream(compressed)), dest);
                return;
            }
            if (startsWith(compressed, LZ4_BLOCK_MAGIC)) {
                writeReplacing(new LZ4BlockInputStream(new ByteArrayInputStream(compressed)), dest);
                return;
            }
            if (decompressedSize <= 0) {
                throw new IOException("Unknown decompressed size for " + sourcePath);
            }
            LZ4SafeDecompressor decompressor = LZ4Factory.fastestJavaInstance().safeDecompressor();
            byte[] restored = new byte[decompressedSize];
            int length = decompressor.decompress(compressed, 0, compressed.length, restored, 0, decompressedSize);
            if (length != decompressedSize) {
                throw new IOException("Expected " + decompressedSize + " bytes but got " + length);
            }
            writeReplacing(new ByteArrayInputStream(restored), dest);
        } catch (LZ4Exception e) {
            throw new IOException("Broken LZ4 data in " + sourcePath, e);
        }
    }

    /**
     * Copies the stream into a temporary file beside dest, then renames it over dest.
     */
    private static void writeReplacing(InputStream input, File dest) throws IOException {
        File parent = dest.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        File temp = new File(dest.getAbsolutePath() + ".part");
        OutputStream output = new BufferedOutputStream(new FileOutputStream(temp), BUFFER_SIZE);
        try {
            copy(input, output);
            output.flush();
        } catch (IOException | RuntimeException e) {
            closeQuietly(output);
            temp.delete();
            throw e;
        }
        output.close();
        if (dest.exists() && !dest.delete()) {
            temp.delete();
            throw new IOException("Cannot replace " + dest);
        }
        if (!temp.renameTo(dest)) {
            temp.delete();
            throw new IOException("Cannot write " + dest);
        }
    }

    private static byte[] readFully(File file) throws IOException {
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File too large: " + file);
        }
        byte[] data = new byte[(int) length];
        InputStream input = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < data.length) {
                int read = input.read(data, offset, data.length - offset);
                if (read == -1) {
                    throw new IOException("Unexpected end of " + file);
                }
                offset += read;
            }
        } finally {
            closeQuietly(input);
        }
        return data;
    }

    private static boolean startsWith(byte[] data, byte[] prefix) {
        if (data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
