/*
 * Merges a map of key-value pairs into a URL's query string. Keys the URL lacks, or holds with an
 * empty value, are appended through Uri.Builder, which encodes them. Keys that already carry a
 * value are rewritten in the string through replaceParam.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParamUtil {
    public static String appendParams(String urlStr, Map<String, String> headers) {
        Uri uri = Uri.parse(urlStr);
        Map<String, String> newHeaders = new HashMap<>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            String key = header.getKey();
            // isEmpty treats an absent key and an empty value alike, so a key present without a
            // value is appended again rather than replaced.
            boolean needNewHeader = TextUtils.isEmpty(uri.getQueryParameter(key));
            if (needNewHeader) {
                newHeaders.put(key, header.getValue());
            } else {
                urlStr = replaceParam(urlStr, key, header.getValue());
            }
        }
        // A rebuild happens only if some key was new; otherwise the possibly rewritten string is
        // returned as is.
        if (newHeaders.size() > 0) {
            Uri.Builder builder = Uri.parse(urlStr).buildUpon();
            for (Map.Entry<String, String> entry : newHeaders.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.toString();
        }
        return urlStr;
    }

    private static String replaceParam(String urlStr, String name, String value) {
        // An empty URL or name returns the input unchanged.
        if (TextUtils.isEmpty(urlStr) || TextUtils.isEmpty(name)) {
            return urlStr;
        }
        String currentParam = StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{});
        String newParam = name + StringDecoder.decode(new byte[]{}, new byte[]{}) + value;
        // replaceAll treats currentParam as a regular expression and newParam as a replacement
        // string, rewriting every match.
        return urlStr.replaceAll(currentParam, newParam);
    }
}
