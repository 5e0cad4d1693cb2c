/*
 * Forwards events whose names appear in allowedEvents to the statistics provider from
 * ComponentManager and drops all others. Before forwarding, it may add one integer field to the
 * parameters, depending on a cached reflection check.
 */
package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ComponentEventReporter implements EventReporterApi {

    private static final List<String> allowedEvents = Arrays.asList(new String[]{});

    /**
     * Boxed so that null means not yet checked; after the first call, the stored result is reused
     * without reflection.
     */
    private Boolean fieldExistsCache = null;

    private boolean checkFieldExists() {
        if (fieldExistsCache != null) {
            return fieldExistsCache;
        }
        try {
            // Looks up a declared field on StringConstants2.IntCodes; any Throwable, such as
            // NoSuchFieldException, counts as absent.
            StringConstants2.IntCodes.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            fieldExistsCache = true;
        } catch (Throwable t) {
            fieldExistsCache = false;
        }
        return fieldExistsCache;
    }

    @Override
    public void reportEvent(Context context, String eventName, JSONObject paramObject) {
        if (allowedEvents.contains(eventName)) {
            try {
                // The field is added only when the lookup succeeded and parameters exist; a
                // failing put is swallowed so the event is still tracked.
                if (checkFieldExists() && paramObject != null) {
                    paramObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                }
            } catch (Throwable t) {
            }
            ComponentManager.Companion.getInstance().getStatisticsProvider().trackEvent(eventName, paramObject);
        }
    }
}
