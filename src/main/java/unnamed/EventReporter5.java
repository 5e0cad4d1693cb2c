/*
 * Declares three callbacks for logging an event, checking a slot's status as an int, and recording
 * a result, plus a default tag.
 */
package unnamed;

public interface EventReporter5 {
    String DEFAULT_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    void logEvent(String stg_placement, String success, String s);
    int checkStatus(String tag, String slot, String advertisingId, boolean multiSlot, boolean nonStandard);
    void recordResult(String errorType, String posInfo, String data, int i, String info);
}
