/*
 * Gives DiskBasedCache the volley subdirectory of the app cache directory, resolving it on the
 * first get() call and reusing that File afterwards.
 */
package app.volley.toolbox;

import android.content.Context;

import java.io.File;

import com.android.volley.toolbox.DiskBasedCache;

/**
 * Supplies the "volley" directory inside the app's cache directory.
 *
 */
public class CacheDirectoryProvider implements DiskBasedCache.FileSupplier {

    public final Context context;

    public File cacheDirectory;

    public CacheDirectoryProvider(Context context) {
        this.context = context;
        this.cacheDirectory = null;
    }

    /**
     * @return The volley cache-dir
     */
    @Override
    public File get() {

        if (cacheDirectory == null) {
            // Only builds the path; no directory is created here.
            cacheDirectory = new File(context.getCacheDir(), "volley");
        }
        return cacheDirectory;
    }
}
