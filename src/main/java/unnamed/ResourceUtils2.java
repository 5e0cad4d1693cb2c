/*
 * Loads a drawable with its bounds set to its intrinsic size, and appends a suffix to a URL when
 * its content matches.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils2 {
    public static Drawable loadDrawable(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static String appendSuffixIfMissing(String url) {
        // Appends only when the URL contains the first fragment but neither of the other two;
        // otherwise the URL is returned unchanged.
        if (url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && !url.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return url + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return url;
    }
}
