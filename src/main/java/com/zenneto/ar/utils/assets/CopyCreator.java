/*
 * Copies every file below an asset folder into a folder on disk, keeping each file's path relative
 * to that asset folder. The from, to and listener setters return the same object, so they can be
 * chained before copy. The listener must be set, since copy calls it at every step. copy first
 * walks the asset tree with listAssets and reports the full list through pending. It then copies
 * file by file, reporting a progress percentage after each one, and ends with completed, which
 * maps every target file to whether its copy succeeded.
 */
package com.zenneto.ar.utils.assets;

import android.content.Context;

import com.zenneto.ar.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies an assets folder, with its subfolders, into a folder on disk and reports each step to its
 * listener.
 */
public class CopyCreator {

    private final Context context;
    /**
     * Empty means the root of the assets; listed paths are then used as they are.
     */
    private String from = "";
    private String to;
    private CopyListener listener;

    CopyCreator(Context context) {
        this.context = context;
    }

    public CopyCreator from(String assetFolder) {
        this.from = assetFolder;
        return this;
    }

    public CopyCreator to(String folder) {
        this.to = folder;
        return this;
    }

    public CopyCreator listener(CopyListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Copies every asset; a file that fails is reported as false in completed, a folder that
     * cannot be listed goes to error.
     */
    public void copy() {
        try {
            List<String> assetPaths = new ArrayList<>();
            listAssets(from, assetPaths);
            listener.pending(this, from, to, assetPaths);

            // Insertion order is kept, so completed sees the files in listing order.
            Map<File, Boolean> files = new LinkedHashMap<>();
            for (int i = 0; i < assetPaths.size(); i++) {
                String path = assetPaths.get(i);
                // Drops the from prefix and its slash: from "web" and path "web/js/app.js" give
                // "js/app.js" under to.
                File file = new File(to, from.isEmpty() ? path : path.substring(from.length() + 1));
                files.put(file, copyAsset(path, file));
                // Multiplying before dividing keeps the percentage whole and ends on exactly 100:
                // with 3 assets the reports are 33, 66 and 100.
                listener.progress(this, file, (i + 1) * 100 / assetPaths.size());
            }
            listener.completed(this, files);
        } catch (IOException e) {
            listener.error(this, e);
        }
    }

    private void listAssets(String path, List<String> assetPaths) throws IOException {
        String[] children = context.getAssets().list(path);
        // A path with no children is taken as a file; an empty folder is listed the same way.
        if (children == null || children.length == 0) {
            assetPaths.add(path);
        } else {
            for (String child : children) {
                listAssets(path.isEmpty() ? child : path + "/" + child, assetPaths);
            }
        }
    }

    private boolean copyAsset(String path, File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(path); OutputStream out = new FileOutputStream(file)) {
            FileUtils.copy(in, out);
            return true;
        } catch (IOException e) {
            // A failed file only marks its own entry false, and the loop in copy carries on.
            return false;
        }
    }
}
