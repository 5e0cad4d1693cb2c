/*
 * Serves Android asset streams for URLs by mapping the path of each URL to a file under the app's
 * assets, optionally beneath a root directory. init must be called first, because it supplies the
 * Context and creates the set of recorded paths; setRootDir and setCacheEnabled then configure
 * lookups. With caching on, preload walks the asset tree breadth-first on a background thread and
 * records leaf paths relative to the root, and openFromUrl opens only an asset whose recorded path
 * matches the end of the URL path. With caching off, openFromUrl opens the URL path directly under
 * the root. stop makes the walk quit before its next queued directory and empties the recorded
 * set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AssetLoader {
    private volatile static AssetLoader instance;
    private Context context;
    private String rootDir = "";
    private CopyOnWriteArraySet<String> assetPaths;
    private boolean stopped = false;
    private boolean cacheEnabled = false;

    /**
     * Any entry whose listing is empty is treated as a file, so empty directories are recorded
     * too; other entries are queued and listed later. For example, with root "web",
     * "web/index.html" is added at once, and "web/js" is queued so that "web/js/app.js" is added
     * on a later pass. An IOException ends the walk quietly and keeps the paths found so far.
     */
    private AssetLoader collectAssetPaths(String root) {
        try {
            LinkedList<String> queue = new LinkedList<>();
            for (String file : context.getAssets().list(root)) {
                String filePath = root + File.separator + file;
                if (context.getAssets().list(filePath).length == 0) {
                    addAssetPath(filePath);
                } else {
                    queue.add(filePath);
                }
            }
            // The stopped flag is checked only here, so the top-level listing always finishes
            // before stop can take effect.
            while (!queue.isEmpty() && !stopped) {
                String filePath = queue.removeFirst();
                String[] files = context.getAssets().list(filePath);
                if (files.length == 0) {
                    addAssetPath(filePath);
                } else {
                    for (String file : files) {
                        if (context.getAssets().list(filePath + File.separator + file).length == 0) {
                            addAssetPath(filePath + File.separator + file);
                        } else {
                            queue.add(filePath + File.separator + file);
                        }
                    }
                }
            }
        } catch (IOException e) {}
        return this;
    }

    /**
     * Stores paths relative to rootDir: with rootDir "web" and original "web/js/app.js", root is
     * "web/", which is found at index 0, so the stored path is "js/app.js". indexOf cuts at the
     * first match anywhere in the string, not only at the start, and the full path is kept when no
     * match exists.
     */
    private void addAssetPath(String original) {
        String root = rootDir + File.separator;
        String path;
        if (TextUtils.isEmpty(rootDir)) {
            path = original;
        } else {
            int index = original.indexOf(root);
            if (index >= 0) {
                path = original.substring(index + root.length());
            } else {
                path = original;
            }
        }
        assetPaths.add(path);
    }

    /**
     * When the path starts with the decoded prefix, its first character is dropped, unless the
     * path is that single character. A malformed URL leaves the result empty, and openFromUrl
     * treats an empty result as no match.
     */
    private String extractAssetPath(String url) {
        String name = "";
        try {
            name = new URL(url).getPath();
            if (name.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (name.length() == 1) {
                    return name;
                } else {
                    name = name.substring(1);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Double-checked locking; instance is volatile so other threads see it fully constructed.
     */
    public static AssetLoader getInstance() {
        if (instance == null) {
            synchronized (AssetLoader.class) {
                if (instance == null) {
                    instance = new AssetLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The set is emptied but kept, so cached lookups find nothing until paths are collected again
     * after init resets the flag.
     */
    public void stop() {
        stopped = true;
        CopyOnWriteArraySet<String> assetPaths = this.assetPaths;
        if (assetPaths != null && assetPaths.size() > 0) {
            this.assetPaths.clear();
        }
    }

    public static String getRootDir(AssetLoader assetLoader) {
        return assetLoader.rootDir;
    }

    public static AssetLoader collectAssetPathsFrom(AssetLoader assetLoader, String rootDir) {
        return assetLoader.collectAssetPaths(rootDir);
    }

    public AssetLoader setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public InputStream openAsset(String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * For example, the URL path "app/web/js/app.js" matches the recorded "js/app.js" because it
     * ends with a separator plus that path. The first match in collection order is opened. The
     * result is null when the path is empty, nothing matches, or the open fails.
     */
    public InputStream openFromUrl(String url) {
        InputStream in = null;
        String urlPath = extractAssetPath(url);
        if (TextUtils.isEmpty(urlPath)) return null;
        if (!cacheEnabled) {
            if (TextUtils.isEmpty(rootDir)) {
                return openAsset(urlPath);
            } else {
                return openAsset(rootDir + File.separator + urlPath);
            }
        }
        if (assetPaths != null) {
            for (String assetPath : assetPaths) {
                if (urlPath.equals(assetPath) || urlPath.endsWith(File.separator + assetPath)) {
                    if (TextUtils.isEmpty(rootDir)) {
                        in = openAsset(assetPath);
                    } else {
                        in = openAsset(rootDir + File.separator + assetPath);
                    }
                    break;
                }
            }
        }
        return in;
    }

    public AssetLoader setRootDir(String rootDir) {
        this.rootDir = rootDir;
        return this;
    }

    /**
     * Scans only when caching is on and nothing has been recorded yet. The method returns before
     * the thread finishes, so early openFromUrl calls may find no match.
     */
    public AssetLoader preload() {
        if (!cacheEnabled) return this;
        if (assetPaths.size() == 0) {
            // Scan the asset tree in the background
            new Thread(new Runnable() {
                @Override
                public void run() {
                    collectAssetPathsFrom(AssetLoader.this, getRootDir(AssetLoader.this));
                }
            }).start();
        }
        return this;
    }

    /**
     * Creates a new empty path set and clears stopped, so a later preload can run a fresh walk.
     */
    public AssetLoader init(Context context) {
        this.context = context;
        assetPaths = new CopyOnWriteArraySet<>();
        stopped = false;
        return this;
    }
}
