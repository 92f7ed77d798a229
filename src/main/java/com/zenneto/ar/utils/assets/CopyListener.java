/*
 * Callbacks a CopyCreator can report through: the pending copy paths, per-file percentage
 * progress, a map from file to Boolean on completion, and errors.
 */
package com.zenneto.ar.utils.assets;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface CopyListener {

    void pending(CopyCreator creator, String from, String to, List<String> assetPaths);

    void progress(CopyCreator creator, File file, int percentage);

    void completed(CopyCreator creator, Map<File, Boolean> files);

    void error(CopyCreator creator, Throwable all);
}
