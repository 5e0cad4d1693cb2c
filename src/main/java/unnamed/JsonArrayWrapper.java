package unnamed;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.syvetor.basis.utils.orderjson.JSONStringer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonArrayWrapper {

    private final List<Object> values;

    public JsonArrayWrapper() {
        this.values = new ArrayList<Object>();
    }

    /**
     * @throws JSONException if the next value read is not an array
     */
    public JsonArrayWrapper(JSONTokener readFrom) throws JSONException {
        Object object = readFrom.nextValue();
        if (object instanceof JsonArrayWrapper) {
            this.values = ((JsonArrayWrapper) object).values;
        } else {
            throw JsonValues.typeError(object, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * @throws JSONException if the parsed value is not an array
     */
    public JsonArrayWrapper(String json) throws JSONException {
        this(new JSONTokener(json));
    }

    /**
     * @param array A {@code boolean[]}, {@code double[]}, {@code long[]}, {@code
     *              int[]}, {@code short[]}, {@code byte[]}, {@code char[]}, or {@code
     *              Object[]}.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public JsonArrayWrapper(Object array) throws JSONException {
        if (!array.getClass().isArray()) {
            throw new JSONException(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + array.getClass());
        }

        int length = Array.getLength(array);
        this.values = new ArrayList<Object>(length);
        for (int i = 0; i < length; ++i) {
            put(JsonObjectWrapper.wrap(Array.get(array, i)));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public JsonArrayWrapper(Collection copyFrom) {
        this();
        if (copyFrom != null) {
            for (Object o : copyFrom) {
                put(JsonObjectWrapper.wrap(o));
            }
        }
    }

    /**
     * Returns the number of values in this array.
     */
    public int length() {
        return values.size();
    }

    /**
     * Appends {@code value} to the end of this array.
     *
     * @return this array.
     */
    public JsonArrayWrapper put(Object value) {
        values.add(value);
        return this;
    }

    /**
     * Same as {@link #put}, with added validity checks.
     */
    public void putChecked(Object value) throws JSONException {
        if (value instanceof Number) {
            JsonValues.checkDouble(((Number) value).doubleValue());
        }
        put(value);
    }

    /**
     * Sets the value at {@code index} to {@code value}, null padding this array
     * to the required length if necessary. If a value already exists at {@code
     * index}, it will be replaced.
     *
     * @return this array.
     */
    public JsonArrayWrapper setAt(int index, Object value) throws JSONException {
        if (value instanceof Number) {
            JsonValues.checkDouble(((Number) value).doubleValue());
        }
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
        return this;
    }

    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}.
     */
    public Object get(int index) throws JSONException {
        try {
            Object value = values.get(index);
            if (value == null) {
                throw new JSONException(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}) + index + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
            }
            return value;
        } catch (IndexOutOfBoundsException e) {
            throw new JSONException(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + index + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}) + values.size() + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
        }
    }

    public Object remove(int index) {
        if (index < 0 || index >= values.size()) {
            return null;
        }
        return values.remove(index);
    }

    public boolean isNull(int index) {
        Object value = opt(index);
        return value == null || value == JsonObjectWrapper.NULL;
    }

    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}, or if
     *                       that value is not a string.
     */
    public String getString(int index) throws JSONException {
        Object object = get(index);
        String result = JsonValues.toStringValue(object);
        if (result != null) {
            return result;
        }
        throw JsonValues.typeErrorWithKey(index, object, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns the value at {@code index} as a string, or the empty string if
     * there is none.
     */
    public String optString(int index) {
        return optString(index, "");
    }

    /**
     * Returns the value at {@code index} if it exists and is a string.  If the
     * value at {@code index} exists but is not a string, this method coerces it
     * to a string.  Returns {@code fallback} if the value does not exist or
     * cannot be coerced to a string.
     */
    public String optString(int index, String fallback) {
        Object object = opt(index);
        String result = JsonValues.toStringValue(object);
        return result != null ? result : fallback;
    }


    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}, or if
     *                       that value is not a number.
     */
    public int getInt(int index) throws JSONException {
        Object object = get(index);
        Integer result = JsonValues.toInteger(object);
        if (result != null) {
            return result;
        }
        throw JsonValues.typeErrorWithKey(index, object, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns the value at {@code index} if it exists and is an int or
     * can be coerced to an int. Returns 0 otherwise.
     */
    public int optInt(int index) {
        return optInt(index, 0);
    }

    /**
     * Returns the value at {@code index} if it exists and is an int or
     * can be coerced to an int. Returns {@code fallback} otherwise.
     */
    public int optInt(int index, int fallback) {
        Integer integer = JsonValues.toInteger(opt(index));
        return integer != null ? integer : fallback;
    }

    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}, or if
     *                       that value is not a number.
     */
    public long getLong(int index) throws JSONException {
        Object object = get(index);
        Long result = JsonValues.toLong(object);
        if (result != null) {
            return result;
        }
        throw JsonValues.typeErrorWithKey(index, object, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns the value at {@code index} if it exists and is a long or
     * can be coerced to a long. Returns 0 otherwise.
     */
    public long optLong(int index) {
        return optLong(index, 0L);
    }

    /**
     * Returns the value at {@code index} if it exists and is a long or
     * can be coerced to a long. Returns {@code fallback} otherwise.
     */
    public long optLong(int index, long fallback) {
        Long longValue = JsonValues.toLong(opt(index));
        return longValue != null ? longValue : fallback;
    }

    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}, or if
     *                       that value is not a number.
     */
    public double getDouble(int index) throws JSONException {
        Object object = get(index);
        Double result = JsonValues.toDouble(object);
        if (result != null) {
            return result;
        }
        throw JsonValues.typeErrorWithKey(index, object, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns the value at {@code index} if it exists and is a double or can
     * be coerced to a double.  Returns {@code NaN} otherwise.
     */
    public double optDouble(int index) {
        return optDouble(index, Double.NaN);
    }

    /**
     * Returns the value at {@code index} if it exists and is a double or can
     * be coerced to a double. Returns {@code fallback} otherwise.
     */
    public double optDouble(int index, double fallback) {
        Double aDouble = JsonValues.toDouble(opt(index));
        return aDouble != null ? aDouble : fallback;
    }

    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}, or if
     *                       that value is not a boolean.
     */
    public boolean getBoolean(int index) throws JSONException {
        Object object = get(index);
        Boolean result = JsonValues.toBoolean(object);
        if (result != null) {
            return result;
        }
        throw JsonValues.typeErrorWithKey(index, object, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns the value at {@code index} if it exists and is a boolean or can
     * be coerced to a boolean.  Returns false otherwise.
     */
    public boolean optBoolean(int index) {
        return optBoolean(index, false);
    }

    /**
     * Returns the value at {@code index} if it exists and is a boolean or can
     * be coerced to a boolean. Returns {@code fallback} otherwise.
     */
    public boolean optBoolean(int index, boolean fallback) {
        Boolean result = JsonValues.toBoolean(opt(index));
        return result != null ? result : fallback;
    }

    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}, or if
     *                       that value is not a {@code JsonObjectWrapper}.
     */
    public JsonObjectWrapper getJSONObject(int index) throws JSONException {
        Object object = get(index);
        if (object instanceof JsonObjectWrapper) {
            return (JsonObjectWrapper) object;
        }
        throw JsonValues.typeErrorWithKey(index, object, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns the value at {@code index} if it exists and is a {@code
     * JsonObjectWrapper}. Returns null otherwise.
     */
    public JsonObjectWrapper optJSONObject(int index) {
        Object object = opt(index);
        return object instanceof JsonObjectWrapper ? (JsonObjectWrapper) object : null;
    }

    /**
     * Returns the value at {@code index}.
     *
     * @throws JSONException if this array has no value at {@code index}, or if
     *                       that value is not a {@code JsonArrayWrapper}.
     */
    public JsonArrayWrapper getJSONArray(int index) throws JSONException {
        Object object = get(index);
        if (object instanceof JsonArrayWrapper) {
            return (JsonArrayWrapper) object;
        }
        throw JsonValues.typeErrorWithKey(index, object, StringDecoder.decode(
                new byte[]{},
                new byte[]{}));
    }

    /**
     * Returns the value at {@code index} if it exists and is a {@code
     * JsonArrayWrapper}. Returns null otherwise.
     */
    public JsonArrayWrapper optJSONArray(int index) {
        Object object = opt(index);
        return object instanceof JsonArrayWrapper ? (JsonArrayWrapper) object : null;
    }

    /**
     * Returns the value at {@code index}, or null if the array has no value
     * at {@code index}.
     */
    public Object opt(int index) {
        if (index < 0 || index >= values.size()) {
            return null;
        }
        return values.get(index);
    }

    /**
     * Appends {@code value} to the end of this array.
     *
     * @return this array.
     */
    public JsonArrayWrapper putBoolean(boolean value) {
        values.add(value);
        return this;
    }

    /**
     * Sets the value at {@code index} to {@code value}, null padding this array
     * to the required length if necessary.
     *
     * @return this array.
     */
    public JsonArrayWrapper putBoolean(int index, boolean value) throws JSONException {
        return setAt(index, value);
    }

    /**
     * Appends {@code value} to the end of this array.
     *
     * @return this array.
     */
    public JsonArrayWrapper putDouble(double value) throws JSONException {
        values.add(JsonValues.checkDouble(value));
        return this;
    }

    /**
     * Sets the value at {@code index} to {@code value}, null padding this array
     * to the required length if necessary.
     *
     * @return this array.
     */
    public JsonArrayWrapper setDouble(int index, double value) throws JSONException {
        return setAt(index, value);
    }

    /**
     * Appends {@code value} to the end of this array.
     *
     * @return this array.
     */
    public JsonArrayWrapper putInteger(int value) {
        values.add(value);
        return this;
    }

    /**
     * Sets the value at {@code index} to {@code value}, null padding this array
     * to the required length if necessary.
     *
     * @return this array.
     */
    public JsonArrayWrapper putInt(int index, int value) throws JSONException {
        return setAt(index, value);
    }

    /**
     * Appends {@code value} to the end of this array.
     *
     * @return this array.
     */
    public JsonArrayWrapper putLong(long value) {
        values.add(value);
        return this;
    }

    /**
     * Sets the value at {@code index} to {@code value}, null padding this array
     * to the required length if necessary.
     *
     * @return this array.
     */
    public JsonArrayWrapper putLong(int index, long value) throws JSONException {
        return setAt(index, value);
    }

    /**
     * Returns a new object whose values are the values in this array, and whose
     * names are the values in {@code names}. Names and values are paired up by
     * index from 0 through the shorter of the two arrays.
     *
     * @param names An array containing all of the names for the returned object.
     * @return An object with the provided names and the values from this array,
     * or null if either array is empty.
     */
    public JsonObjectWrapper zipToObject(JsonArrayWrapper names) throws JSONException {
        JsonObjectWrapper result = new JsonObjectWrapper();
        int length = Math.min(names.length(), values.size());
        if (length == 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            String name = JsonValues.toStringValue(names.opt(i));
            result.put(name, opt(i));
        }
        return result;
    }

    /**
     * Returns a new string whose characters are the concatenation of all of the
     * array's elements, separated by {@code separator}.
     *
     * @param separator A value that will be inserted between the elements.
     * @return The empty string if the array is empty, otherwise a string whose
     * first element can be found at index 0.
     */
    public String join(String separator) throws JSONException {
        JSONStringer stringer = new JSONStringer();
        stringer.open(JSONStringer.Scope.NULL, "");
        for (int i = 0, size = values.size(); i < size; i++) {
            if (i > 0) {
                stringer.out.append(separator);
            }
            stringer.value(values.get(i));
        }
        stringer.close(JSONStringer.Scope.NULL, JSONStringer.Scope.NULL, "");
        return stringer.out.toString();
    }

    public String toStringIndented(int indentSpaces) throws JSONException {
        JSONStringer stringer = new JSONStringer(indentSpaces);
        writeTo(stringer);
        return stringer.toString();
    }

    /**
     * Encodes this array as a compact JSON string, such as: <pre>[94043,90210]</pre>
     */
    @Override
    public String toString() {
        try {
            JSONStringer stringer = new JSONStringer();
            writeTo(stringer);
            return stringer.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public void writeTo(JSONStringer stringer) throws JSONException {
        stringer.array();
        for (Object value : values) {
            stringer.value(value);
        }
        stringer.endArray();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JsonArrayWrapper && ((JsonArrayWrapper) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
