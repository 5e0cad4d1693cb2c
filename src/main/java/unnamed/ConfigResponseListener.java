/*
 * Handles a successful fallback-config response: it parses the JSON into an ExtendedConfig with
 * status 200 and reports it through the manager's static accessor. It then waits for the
 * ConfigManager2 hostname callback before passing the result to the loader, or applying it
 * directly, which clears the manager's fallback in-flight guard.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class ConfigResponseListener implements ApiCallbacks.SuccessCallback<JSONObject> {

    public final ConfigManager manager;

    public ConfigResponseListener(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JSONObject response) {
        AppLogger.logDebug(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) + response);
        final ExtendedConfig result = ConfigJsonMapper.parseExtendedConfig(response);
        result.statusCode = 200;
        String rawJson = result.configJson;
        boolean cache = result.usingCache;
        ConfigManager.reportConfigEvent(manager, StringDecoder.decode(new byte[]{},
                        new byte[]{}), rawJson, cache,
                result.version, result.requiresRefresh);
        ConfigManager2.getInstance().registerListener(AdSdk.getApplication().getApplicationContext(),
                hostname -> {
                    // A non-empty hostname forces usingCache true, which stops
                    // applyConfigFromServer from persisting the config.
                    if (!TextUtils.isEmpty(hostname)) {
                        result.usingCache = true;
                    }
                    if (AdSdk.getConfig().getLoader() != null) {
                        // ConfigResultForwarder receives the loader's verdict for this result.
                        AdSdk.getConfig().getLoader().load(result, new ConfigResultForwarder(ConfigResponseListener.this, result));
                    } else {
                        ConfigManager.applyConfigFromServerStatic(manager, result, null);
                    }
                });
    }
}
