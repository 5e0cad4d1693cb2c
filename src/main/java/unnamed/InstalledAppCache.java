/*
 * Keeps the most recent list of package names in memory and in a preference store so it survives
 * restarts. The constructor reloads the stored joined string and splits it back into a list.
 * updateNames compares a new list with the held one, replaces it, and rewrites the store only when
 * it differs. findInstalledName asks PackageUtils which held name is installed. The store is
 * opened when the instance is built, so AdSdk must already return an application.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class InstalledAppCache {
    private static volatile InstalledAppCache instance = null;
    private PrefStore prefs = new PrefStore(AdSdk.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));

    /**
     * Stays null until a non-empty stored string is loaded or updateNames is given a list; a list
     * loaded here comes from Arrays.asList and is fixed-size.
     */
    private List<String> names; // names是最近一次获取到的应用包名

    public InstalledAppCache() {
        String namesString = prefs.getString( StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(namesString)) {
            // Splitting with the same separator that updateNames joins with restores the saved
            // order.
            names = Arrays.asList(namesString.split(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    public static InstalledAppCache getInstance() {
        InstalledAppCache result = instance;
        if (null == result) {
            synchronized (InstalledAppCache.class) {
                if (null == result) {
                    instance = result = new InstalledAppCache();
                }
            }
        }
        return result;
    }

    public boolean updateNames(List<String> received) {
        // A null list on either side counts as zero entries.
        int oldCount = null == names ? 0 : names.size();
        int newCount = null == received ? 0 : received.size();
        // true 表示内容没变
        // 只数量相等和包名相等表示list没有变化
        boolean result = oldCount == newCount;
        // Checked one way only: each held name must occur somewhere in received, found by linear
        // scan. For example, held [a,b] and received [b,a] count as unchanged, while held [a,b]
        // and received [a,c] count as changed.
        if (result && oldCount > 0) {
            for (String oldName : names) {
                boolean found = false;
                for (String newName : received) {
                    if (newName.equals(oldName)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    result = false;
                    break;
                }
            }
        }

        // The caller's list replaces the held one even when unchanged.
        names = received;
        if (!result) {
            StringBuffer nameJoinBuffer = new StringBuffer();
            if (null != received) {
                for (String name : received) {
                    if (nameJoinBuffer.length() > 0) {
                        nameJoinBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    nameJoinBuffer.append(name);
                }
            }
            // A null received list stores an empty joined string, so the next construction leaves
            // names null.
            prefs.putString( StringDecoder.decode(new byte[]{}, new byte[]{}), nameJoinBuffer.toString());
        }

        // Returns true only when the list changed and was written.
        return !result;
    }

    public String findInstalledName() {
        // The first installed name in list order wins; the result is null when nothing is held or
        // nothing is installed.
        if (null != names && names.size() > 0) {
            for (String name : names) {
                if (PackageUtils.isPackageInstalled(AdSdk.getApplication(), name)) {
                    return name;
                }
            }
        }

        return null;
    }
}
