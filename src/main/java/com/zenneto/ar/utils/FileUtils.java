/*
 * Reads and writes UTF-8 text files by name in the app's private files folder, copies the bundled
 * world assets into a folder under it, and saves JPEG images. copyAssets and saveBitmapToFile both
 * use the folder from getEvvivoFolder, so a saved image sits next to the copied world files, and
 * the world can be loaded from there only after copyAssets. The text and copy helpers throw
 * IOException, while saving a bitmap logs the error and returns false or null.
 */
package com.zenneto.ar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.crashlytics.android.Crashlytics;
import com.zenneto.ar.utils.assets.CopyAssets;
import com.zenneto.ar.utils.assets.CopyCreator;
import com.zenneto.ar.utils.assets.CopyListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Files of the app: the offline data files (in the app's files folder), the architect world's
 * folder that the assets are copied into, and the POI images.
 */
public class FileUtils {

    private static final String WORLD_ASSETS = "world";
    private static final String EVVIVO_FOLDER = "evvivo";

    /**
     * Reads the whole file into memory; a missing file throws FileNotFoundException, which is an
     * IOException.
     */
    public static String readFile(Context context, String filename) throws IOException {
        try (InputStream in = new FileInputStream(new File(context.getFilesDir(), filename))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1; neither stream is closed here, so the caller
     * owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // Only the count read is written, since the last chunk can be shorter than the buffer: a
        // 10000-byte stream gives writes of 8192 and 1808 bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public static void writeToFile(Context context, String filename, String content) throws IOException {
        // FileOutputStream truncates an existing file, so the content replaces it;
        // try-with-resources closes the stream even when the write fails.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), filename))) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    public static boolean deleteFile(Context context, String filename) {
        // Returns false rather than throwing when the file is absent or cannot be deleted.
        return new File(context.getFilesDir(), filename).delete();
    }

    /**
     * The folder the architect world is loaded from.
     */
    public static String getEvvivoFolder(Context context) {
        return new File(context.getFilesDir(), EVVIVO_FOLDER).getAbsolutePath();
    }

    /**
     * Copies the world's assets into the world folder; throws when any file fails to copy.
     */
    public static void copyAssets(Context context) throws IOException {
        // The listener turns the copy library's callbacks into a single failure that is rethrown
        // once copy() returns.
        CopyResult result = new CopyResult();
        CopyAssets.with(context).from(WORLD_ASSETS).to(getEvvivoFolder(context)).listener(result).copy();
        if (result.failure != null) {
            throw result.failure;
        }
    }

    /**
     * Saves the image beside the world's index.html, so the world can show it as "./name".
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String name) {
        saveBitmap(bitmap, new File(getEvvivoFolder(context), name));
    }

    /**
     * Saves the image in the app's external pictures folder and returns its path.
     */
    public static String saveBitmapToFileExternal(Context context, Bitmap bitmap, String name) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        // Null when the image could not be written, so callers must check the result.
        return saveBitmap(bitmap, file) ? file.getAbsolutePath() : null;
    }

    private static boolean saveBitmap(Bitmap bitmap, File file) {
        // Creates missing parent folders first, such as the world folder before any assets were
        // copied; if that fails, opening the stream throws and the error is logged.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100; the result is compress's own, false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * Collects the outcome of one copy; failure stays null when every file was copied.
     */
    private static class CopyResult implements CopyListener {
        private IOException failure;

        @Override
        public void pending(CopyCreator creator, String from, String to, List<String> assetPaths) {
        }

        @Override
        public void progress(CopyCreator creator, File file, int percentage) {
        }

        @Override
        public void completed(CopyCreator creator, Map<File, Boolean> files) {
            for (Map.Entry<File, Boolean> file : files.entrySet()) {
                if (!file.getValue()) {
                    // A later failed file overwrites an earlier one, so the exception names only
                    // the last file that failed.
                    failure = new IOException("Could not copy " + file.getKey());
                }
            }
        }

        @Override
        public void error(CopyCreator creator, Throwable all) {
            // Wraps the library's error, keeping it as the cause, so copyAssets can throw it as an
            // IOException.
            failure = new IOException(all);
        }
    }
}
