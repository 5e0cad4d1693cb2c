/*
 * Turns crash reporting on or off from a boolean in the app's default shared preferences. A
 * missing value means enabled, and a read that throws means disabled. initialize must run first:
 * it stores the context, registers this object as a change listener and starts reporting if
 * enabled. Later changes to that key either start reporting again or disable the CrashReporter
 * singleton.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.syvetor.basis.crashreport.ReportingInteractionMode;

public class CrashReportSettings  implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_09 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_10 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_01 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_02 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_03 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_04 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_05 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_06 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_07 = StringDecoder.decode(new byte[]{}, new byte[]{});
	public static final String SETTING_KEY_08 = StringDecoder.decode(new byte[]{}, new byte[]{});


	private static final String PREF_ENABLED_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});


	/**
	 * Both fields stay null until initialize runs; the other methods dereference them.
	 */
	private Context appContext  = null;
	public SharedPreferences preferences = null;

	
	public void initialize(Context context) {
		appContext = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// SharedPreferences keeps listeners only weakly, so this object must stay referenced
		// elsewhere to keep receiving changes.
		preferences.registerOnSharedPreferenceChangeListener(this);

		Boolean enabled = false;
		try {
			// Defaults to true when the key is absent; an exception, such as a value of another
			// type, leaves enabled false.
			enabled = preferences.getBoolean(PREF_ENABLED_KEY, true);
		} catch (Exception ignore) {
		}
		if (enabled) {
			startReporting();
		}
		else {
			Logger.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + appContext.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changes to any other key are ignored.
		if (PREF_ENABLED_KEY.equals(key)) {
			Boolean enabled = false;
			try {
				// Reads through the stored preferences field rather than the callback parameter.
				enabled = preferences.getBoolean(PREF_ENABLED_KEY, true);
			} catch (Exception ignore) {
			}
			if (enabled) {
				startReporting();
			}
			else {
				CrashReporter.getInstance().disable();
			}
		}
	}

	private void startReporting() {
		Logger.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + appContext.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
		final CrashReporter reporter = CrashReporter.getInstance();
		// The URI, interaction mode and extras are all set before initialize and start.
		reporter.setReportUri(getReportUri());
		reporter.setInteractionMode(getInteractionMode());
		reporter.setExtras(getExtras());
		reporter.initialize(appContext.getApplicationContext());
		reporter.start();
	}

	public ReportingInteractionMode getInteractionMode() {
		return ReportingInteractionMode.NOTIFICATION;
	}

	public Uri getReportUri() {
		// getAppKey's value is concatenated between two fixed pieces.
		return Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + getAppKey() + StringDecoder.decode(new byte[]{}, new byte[]{}));
	}

	public Bundle getExtras() {
		// A new empty Bundle is returned on each call.
		return new Bundle();
	}

	public String getAppKey() {
		return StringDecoder.decode(new byte[]{}, new byte[]{});
	}

}
