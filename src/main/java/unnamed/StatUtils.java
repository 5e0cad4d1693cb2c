/*
 * Converts between Stat records and JSON and starts handler threads. createStat stamps a record
 * with the current session and time; parseStringList turns a JSON array into such records, and
 * buildUploadJson turns records back into one JSON object, adding each record's age relative to
 * one shared moment. createHandler and createHandlerThread each start a new HandlerThread and bind
 * a Handler to its looper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatUtils {

    @NonNull
    public static Stat createStat(String eventName, JSONObject content) {
        // A fresh record is neither cleared for upload nor uploaded, and null content is stored as
        // an empty string.
        final Stat stat = new Stat();
        stat.sessionId = Session.getSessionId();
        stat.eventName = eventName;
        stat.content = (content == null ? "" : content.toString());
        stat.statCacheTime = DateUtils3.now();
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        return stat;
    }

    @NonNull
    public static Handler createHandler(@NonNull String handlerName) {
        return createHandlerThread(handlerName, null);
    }

    @Nullable
    public static List<Stat> parseStringList(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        // A missing or empty array yields null rather than an empty list.
        final JSONArray array = obj.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (array == null || array.length() == 0) {
            return null;
        }
        final List<Stat> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // A missing name becomes an empty string through optString, and a missing content
            // object becomes empty content through createStat.
            result.add(createStat(array.optJSONObject(i).optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                    array.optJSONObject(i).optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        }
        return result;
    }

    @NonNull
    public static Handler createHandlerThread(@NonNull String handlerName, @Nullable Handler.Callback callback) {
        // The thread keeps running after return until its looper is quit.
        final HandlerThread handlerThread = new HandlerThread(handlerName);
        handlerThread.start();
        return new Handler(handlerThread.getLooper(), callback);
    }

    public static void logError(String errorMsg) {

    }

    // Returns null when the batch could not be serialized
    @Nullable
    public static JSONObject buildUploadJson(List<Stat> stats, long timeMillis) {
        final JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        JSONObject statObj;
        JSONObject log;
        String sessionId;
        Stat stat;
        long previousStatCacheTime;
        try {
            // Taken once so every record's age uses the same instant: now 10000 and cached at 7000
            // gives an age of 3000.
            previousStatCacheTime = DateUtils3.now();
            sessionId = Session.getSessionId();
            // The update clause adds statObj only after its body completes, so a record that
            // throws is never added.
            for (Iterator<Stat> iterator = stats.iterator(); iterator.hasNext(); jsonArray.put(statObj)) {
                stat = iterator.next();
                statObj = new JSONObject();
                statObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stat.eventName);
                statObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stat.sessionId);
                // Stored content is parsed back into an object so the session ids and timeMillis
                // can be added to it.
                log = TextUtils.isEmpty(stat.content) ? new JSONObject() : new JSONObject(stat.content);
                log.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
                log.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timeMillis);
                log.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stat.sessionId);
                statObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), log);
                statObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), previousStatCacheTime - stat.statCacheTime);
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
        } catch (JSONException e) {
            logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
        // The array is attached only after every record succeeded, so has() detects an exception;
        // an empty list still returns an object with an empty array.
        return jsonObject.has(StringDecoder.decode(new byte[]{}, new byte[]{})) ? jsonObject : null;
    }
}
