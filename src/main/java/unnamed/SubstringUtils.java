/*
 * Returns the text between two decoded marker strings. When no usable end marker exists, it
 * returns everything after the start marker instead. It returns null when the start marker is
 * absent.
 */
package unnamed;

public class SubstringUtils {
    public static String extractBetween(String input) {

        String startMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        String endMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
        int startIndex = input.indexOf(startMarker);

        if (startIndex != -1) {
            // 内容从开始标记后第 6 个字符起
            startIndex += 6;

            // The end marker is searched from the start of the input, not from after the start
            // marker, so it can come too early. Example: start marker at index 4 gives startIndex
            // 10, and an end marker at 20 returns characters 10 to 19.
            int endIndex = input.indexOf(endMarker);

            if (endIndex != -1) {
                if (startIndex < endIndex) {
                    return input.substring(startIndex, endIndex);
                }
                // 结束标记在开始位置之前时，改用另一个标记的最后一次出现
                endIndex = input.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));

                if (endIndex != -1 && startIndex < endIndex) {
                    return input.substring(startIndex, endIndex);
                }
            }
            // 没有可用的结束标记，截取剩余部分
            return input.substring(startIndex);
        }
        return null;
    }
}
