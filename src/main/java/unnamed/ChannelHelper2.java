/*
 * Resolves the app's channel string through a three-step fallback kept in static fields. It first
 * uses the cached value, then asks DeviceChannelChecker, then looks for a marker entry in the
 * installed package file. The marker's name is split and its second piece is kept only if it
 * parses as an integer.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号获取帮助类
 */
public class ChannelHelper2 {
    private static final String channelEntryPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static String cachedEntryName;
    public static String channel;

    /**
     * A non-empty result is cached in channel. An empty one is not cached, so later calls ask
     * DeviceChannelChecker again, but the package is not rescanned once cachedEntryName is set.
     */
    public static String getChannel(Context context) {

        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = DeviceChannelChecker.getChannel(context);

        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        if (cachedEntryName == null) {
            readChannelEntry(context);
        }
        // For example, if the split yields two pieces with "123" second, channel becomes "123". A
        // non-numeric or out-of-int-range second piece is turned into "" by the parse check below.
        String[] channels = cachedEntryName.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        channel = "";
        if (channels.length >= 2) {
            channel = channels[1];
        }

        try {
            Integer.parseInt(channel);
        } catch (Exception e) {
            channel = "";
        }
        return channel;
    }

    // 在安装包的条目中查找渠道标记条目，找不到时记为空串
    private synchronized static void readChannelEntry(Context context) {
        // When several entries match, the last one wins. The finally block guarantees
        // cachedEntryName is non-null afterwards, which getChannel relies on before calling split.
        String sourceDir = context.getApplicationInfo().sourceDir;
        String channelEntryName = StringDecoder.decode(new byte[]{}, new byte[]{});
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(channelEntryName)) {
                    cachedEntryName = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cachedEntryName == null) {
                cachedEntryName = "";
            }
        }
    }

}
