/*
 * Converts loosely typed JSON values into Java types and builds JSONExceptions for type
 * mismatches. The to* methods never throw: they return null when the input cannot be converted.
 * typeError and typeErrorWithKey always throw, and checkDouble throws for values that JSON cannot
 * hold.
 */
package unnamed;

import org.json.JSONException;

public class JsonValues {

    /**
     * Numbers are truncated by intValue. Strings are parsed as a double and then cast, so "3.9"
     * gives 3, "1e3" gives 1000, and "NaN" gives 0. Strings too large for an int clamp to
     * Integer.MAX_VALUE or MIN_VALUE. Null and other types give null.
     */
    public static Integer toInteger(Object object) {
        if (object instanceof Integer) {
            return (Integer) object;
        }

        if (object instanceof Number) {
            return ((Number) object).intValue();
        }

        if (object instanceof String) {
            try {
                return (int) Double.parseDouble((String) object);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Double.valueOf accepts "NaN" and "Infinity" and returns them; pass the result through
     * checkDouble to reject them.
     */
    public static Double toDouble(Object object) {
        if (object instanceof Double) {
            return (Double) object;
        }

        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }

        if (object instanceof String) {
            try {
                return Double.valueOf((String) object);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Declared to return an exception but always throws it, so callers can write "throw
     * typeError(...)" and the compiler sees that the branch ends.
     */
    public static JSONException typeError(Object value, String toType) throws JSONException {
        if (value == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + value.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + toType);
        }
    }

    /**
     * JSON numbers cannot be NaN or infinite, so these are rejected; any finite value comes back
     * unchanged.
     */
    public static double checkDouble(double d) throws JSONException {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + d);
        }
        return d;
    }

    /**
     * Strings go through a double, so precision is lost above 2^53, e.g. "9007199254740993" gives
     * 9007199254740992.
     */
    public static Long toLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }

        if (value instanceof Number) {
            return ((Number) value).longValue();
        }

        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException ignored) {
            }
        }

        return null;
    }

    public static JSONException typeErrorWithKey(Object key, Object value, String intoType) throws JSONException {
        if (value == null) {
            throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        throw new JSONException(StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + value.getClass().getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + intoType);
    }

    /**
     * Strings match the two decoded literals ignoring case; other strings, numbers and null all
     * give null.
     */
    public static Boolean toBoolean(Object object) {
        if (object instanceof Boolean) {
            return (Boolean) object;
        }

        if (object instanceof String) {
            String stringValue = (String) object;
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(stringValue)) {
                return true;
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(stringValue)) {
                return false;
            }
        }

        return null;
    }

    /**
     * Null stays null rather than becoming the text "null".
     */
    public static String toStringValue(Object value) {
        if (value instanceof String)
            return (String) value;
        if (value != null)
            return String.valueOf(value);
        return null;
    }
}
