package unnamed;

import android.text.TextUtils;

/**
 * The device ids the SDK collects: the device query id, the OAID and a further id; {@link #build()} gives the
 * first one known.
 */
public class ParamBuilder {

    private volatile String value;
    private volatile String oaid;
    private volatile String extraId;

    /** Sets the device query id. */
    public ParamBuilder add(String id) {
        value = id;
        return this;
    }

    /** Sets the OAID. */
    public ParamBuilder append(String id) {
        oaid = id;
        return this;
    }

    /** Sets the further id. */
    public ParamBuilder set(String id) {
        extraId = id;
        return this;
    }

    public String getValue() {
        return value;
    }

    public String getOaid() {
        return oaid;
    }

    public String getExtraId() {
        return extraId;
    }

    public String build() {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return extraId;
    }
}
