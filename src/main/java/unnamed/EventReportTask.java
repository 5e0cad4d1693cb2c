package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReportTask implements Runnable {
    private final long duration;
    private final int count;

    
    public EventReportTask(long grabDuration, int grabCount) {
        this.duration = grabDuration;
        this.count = grabCount;
    }

    
    private void reportEvent() {
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), count);

            AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + duration +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + count);

            EventTracker.getInstance().onEventWithData(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (duration >= 0) {
            reportEvent();
        }
    }
}
