/*
 * Immutable wrapper around one string, exposed through two getters that return the same field.
 * toString joins a decoded prefix, the text, a decoded separator and Object's default
 * class-and-hash string.
 */
package unnamed;

import androidx.annotation.NonNull;

public class StringHolder {
    private final String text;

    public StringHolder(String str) {
        this.text = str;
    }

    public String getValue() {
        return this.text;
    }

    public String getText() {
        return this.text;
    }

    @Override
    @NonNull
    public String toString() {
        // Object's toString adds the class name and hash code, so the output also identifies the
        // instance and not only its text.
        String obj = super.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(this.text);
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(obj);
        return sb.toString();
    }
}
