/*
 * Process-wide gateway that sends statistics through a StatUploader and announces upload progress
 * on the default EventBus. getInstance creates the single instance lazily with double-checked
 * locking on a volatile field, so only the first caller's context is used. sendPayload posts a
 * loading status, then a done or failure status from the upload callbacks; sendRequest forwards
 * straight to the uploader with no status events.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager2
{
	public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

	private static volatile RequestManager2 instance;

	private Context appContext;
	private StatUploader uploader;

	private RequestManager2(final Context context)
	{
		// Keeps the application context, which lives as long as the process, instead of the
		// caller's shorter-lived one.
		this.appContext = context.getApplicationContext();
		this.uploader = new StatUploader(context);
	}

	public static RequestManager2 getInstance(final Context context)
	{
		if (instance == null)
		{
			synchronized (RequestManager2.class)
			{
				if (instance == null)
				{
					instance = new RequestManager2(context);
				}
			}
		}
		return instance;
	}

	public void sendPayload(final String value)
	{

		// Loading is posted before the JSON is built, so on a JSONException no done or failure
		// status follows.
		EventBus.getDefault().post(new StatusEvent(AppConstants5.StatusCodes.STATUS_LOADING));

		try
		{
			JSONObject obj = new JSONObject();
			obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);

			uploader.uploadStat(obj, new ApiCallbacks.SuccessCallback<JSONObject>()
			{
				@Override
				public void onSuccess(JSONObject response)
				{
					EventBus.getDefault().post(new StatusEvent(AppConstants5.StatusCodes.STATUS_DONE));
				}
			}, new ApiCallbacks.ErrorListener()
			{
				@Override
				public void onError(VolleyError error)
				{
					// failure status
					EventBus.getDefault().post(new StatusEvent(3));
				}
			});

		}
		catch (JSONException e)
		{
			AppLogger.logThrowable(TAG, e);
			e.printStackTrace();
		}
	}

	public void sendRequest(String trackCode, JSONObject eventJson)
	{
		uploader.report(trackCode, eventJson);
	}
}
