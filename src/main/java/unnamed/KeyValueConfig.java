/*
 * Builds a record from a string map: three keys fill title, body and footer, then body is split
 * into parts and each part goes, by its leading prefix, to one of four fields after the prefix is
 * removed. When the cleanup flag is set, a leading and trailing marker are also stripped. Fields
 * are assigned only in the constructor; any key or prefix not found leaves its field null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * Reads three entries from a map and splits one of them into prefixed parts.
 */
public class KeyValueConfig {

    private String linkUrl;

    private String imageUrl;

    private String title;

    private String footer;

    private String body;

    private String summary;

    private String headerText;

    /**
     * A null map leaves every field null. Keys are compared with TextUtils.equals, and since map
     * keys are unique each of the three fields is set at most once.
     */
    public KeyValueConfig(Map<String, String> config, boolean cleanup) {
        if (config == null) {
            return;
        }
        for (String key : config.keySet()) {
            if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                title = config.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                body = config.get(key);
            } else if (TextUtils.equals(key, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                footer = config.get(key);
            }
        }

        if (body == null) {
            return;
        }
        // String.split treats the separator as a regular expression and drops trailing empty
        // parts. Each part is tested against the prefixes in order and the first match wins; a
        // later part with the same prefix overwrites an earlier one.
        String cfg[] = body.split(StringDecoder.decode(new byte[]{20}, new byte[]{}));
        String parts[] = cfg;
        int j = parts.length;
        for (int i = 0; i < j; i++) {
            String c = parts[i];

            if (c.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                headerText = cleanValue(removePrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), c), cleanup);
            } else if (c.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                imageUrl = cleanValue(removePrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), c), cleanup);
            } else if (c.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                linkUrl = cleanValue(removePrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), c), cleanup);
            } else if (c.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                summary = cleanValue(removePrefix(StringDecoder.decode(new byte[]{}, new byte[]{}), c), cleanup);
            }
        }
    }

    /**
     * Removes the prefix.
     *
     * @param prefix the prefix
     * @param raw    the raw text
     * @return the text after the prefix
     */
    private String removePrefix(String prefix, String raw) {
        // Callers check startsWith first, so the prefix is always present here.
        raw = raw.substring(prefix.length(), raw.length());
        return raw;
    }

    /**
     * Strips a leading and a trailing marker from the value.
     *
     * @param value   the value
     * @param cleanUp if true, strip the markers
     * @return the result string
     */
    private String cleanValue(String value, boolean cleanUp) {
        // Null or empty values come back unchanged. replaceFirst treats the marker as a regular
        // expression, and the trailing removal always drops exactly one character.
        if (!cleanUp || TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            value = value.replaceFirst(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        if (value.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getSummary() {
        return linkUrl;
    }

    public String getFooter() {
        return footer;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getHeaderText() {
        return headerText;
    }

    @Override
    public String toString() {
        // StringBuilder writes a null field as "null".
        return (new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}))).append(linkUrl).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(title).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(footer).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(body).append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
    }
}
