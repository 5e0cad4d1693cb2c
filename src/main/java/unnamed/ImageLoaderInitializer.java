package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderInitializer {

    private static final ImageOptions options = new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public static void initImageLoader(Context context) {
        ImageLoader2 imageLoader = ImageLoader2.getInstance();

        imageLoader.init(new ImageLoaderConfigBuilder.Builder(context)
                .diskCache(new FileNameCache(new File(((IoUtils.DownloadDirs) null).cacheDir), null, new CacheNameGenerator() {

                    @Override
                    public String generate(String imageUri) {
                        if (imageUri == null || TextUtils.isEmpty(imageUri)) {
                            return StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        Uri parsedUri = Uri.parse(imageUri);
                        String lastSegment = parsedUri.getLastPathSegment();
                        if (lastSegment == null) {
                            return super.generate(imageUri) + StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        String suffix = FileUtils2.getSuffixAfterDot(lastSegment);
                        if (suffix == null || suffix.equals(lastSegment)) {
                            return super.generate(imageUri) + StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        return super.generate(imageUri) + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastSegment;
                    }
                }))
                .downloader(new StreamFetcher(context) {

                    @Override
                    public InputStream fetch(String imageUri, Object extra) throws IOException {
                        try {
                            return super.fetch(imageUri, extra);
                        } catch (IOException e) {
                            return null;
                        }
                    }
                })
                .build());

        FileUtils2.createMarkerFile(((IoUtils.DownloadDirs) null).cacheDir);
    }

    public static ImageOptions getOptions() {
        return options;
    }

    private static boolean hasRequiredPermissions() {
        return ContextCompat.checkSelfPermission(AppContextHolder2.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppContextHolder2.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                == PackageManager.PERMISSION_GRANTED;
    }
}
