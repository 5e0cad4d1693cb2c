/*
 * Writes debug diagnostics about ad loading, configuration, network and device state through
 * AppLogger, choosing info or error level case by case. Every public method first checks
 * AdSdk.isDebugMode() and returns at once when it is off, so outside debug mode no message is
 * built and no state changes. Each message joins StringDecoder.decode pieces with the caller's
 * values by string concatenation. The only static field, loggedItemKeys, is filled by logItemOnce
 * so that each loader title is reported at most once per process. logAdStatus also schedules two
 * delayed checks on the main thread, after 5 and 60 seconds.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * Debug-only logging of the ad flow; every method does nothing unless debug mode is on.
 */
public class AdLogger {
    // keys that were already logged by logItemOnce
    public static HashSet<String> loggedItemKeys;

    /**
     * Logs errorMessage at info level, followed by the count and label of statusInfo; when
     * statusInfo is null the detail part stays empty and the message ends after errorMessage and
     * its separator.
     */
    public static void logAdError(String errorMessage, StatusInfo statusInfo) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        String statusDetails = "";
        if (statusInfo != null) {
            statusDetails = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    statusInfo.getCount() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    statusInfo.getLabel();
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        errorMessage +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        statusDetails
        );
    }

    /**
     * When enabled, logs at info level together with the current value from AdSdk.getParamCache();
     * when disabled, logs a fixed error message that carries no values.
     */
    public static void logSwitchState(boolean isEnabled) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        if (isEnabled) {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            AdSdk.getParamCache().getValue()
            );
        } else {
            AppLogger.logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
    }

    /**
     * Logs the code and message at info level, adding extra text for two known codes.
     */
    public static void logErrorCode(int errorCode, String errorMessage) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        String additionalInfo = "";
        // Only 183002 and 183004 add text; the switch has no default, so any other code leaves
        // additionalInfo empty and the message ends with errorMessage.
        switch (errorCode) {
            case 183002:
                // The middle piece is picked by whether the global config priority equals 1, so
                // the same code 183002 yields one of two hints.
                additionalInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        (AdSdk.getConfig().getPriority() == 1 ?
                                StringDecoder.decode(new byte[]{}, new byte[]{}) :
                                StringDecoder.decode(new byte[]{}, new byte[]{}))
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 183004:
                additionalInfo = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        errorCode +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        errorMessage +
                        additionalInfo
        );
    }

    /**
     * Puts message between two decoded pieces at info level; a null message is joined as the text
     * "null" by Java string concatenation.
     */
    public static void logMessage(String message) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        message +
                        StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Writes one fixed info line and takes no arguments.
     */
    public static void logDefault() {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Logs a code event with an optional description; codes 5, 6, 7, 10, 10029 and 10030 each get
     * their own description, and any other code gets none.
     */
    public static void logCodeEvent(int code, String message, boolean isRecoverable, boolean hasResult) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        String codeDescription = "";
        if (5 == code) {
            codeDescription = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (6 == code) {
            codeDescription = StringDecoder.decode(new byte[]{}, new byte[]{});

        } else if (7 == code) {
            codeDescription = StringDecoder.decode(new byte[]{}, new byte[]{});

        } else if (10 == code) {
            codeDescription = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (10029 == code) {
            codeDescription = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (10030 == code) {
            codeDescription = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // isRecoverable is tested before hasResult, so a recoverable event is logged as an error
        // even when hasResult is true. Only isRecoverable false with hasResult true gives info;
        // both false gives error. Example: (7, "x", false, true) logs at info level with code 7
        // and its description.
        if (isRecoverable) {
            AppLogger.logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            code +
                            codeDescription +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            message +
                            StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } else if (hasResult) {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            code +
                            codeDescription +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            message +
                            StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } else {
            AppLogger.logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            code +
                            codeDescription +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            message +
                            StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
    }

    /**
     * Builds one info line from the position id, the cached strategy id if one exists,
     * configStatus and at most one hint. configStatus must not be null, because contains is called
     * on it.
     */
    public static void logPositionConfig(String positionId, String configStatus) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                positionId +
                StringDecoder.decode(new byte[]{}, new byte[]{});

        // The cache may have no entry for this position, and then the strategy id part is left
        // out.
        PositionConfigBean config = AdConfigCache.getPositionConfig(positionId);
        if (config != null) {
            logMessage += StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    config.getStgId();
        }

        logMessage += StringDecoder.decode(new byte[]{}, new byte[]{}) +
                configStatus;

        // append a hint depending on which status the message contains
        if (configStatus.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // The first marker is tested before all others, so a status that also contains later
            // markers gets only this hint.
            logMessage += StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (!configStatus.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                !configStatus.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                !configStatus.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Reached only when none of the three markers in the enclosing test is present. Either
            // of these two markers selects the hint in the else branch; only when both are absent
            // is the last marker tried, and if that also fails no hint is added.
            if (!configStatus.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) &&
                    !configStatus.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                if (configStatus.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    logMessage += StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } else {
                logMessage += StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } else {
            // Taken when the status contains at least one of the three markers tested together in
            // the outer else-if.
            logMessage += StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                logMessage
        );
    }

    /**
     * Puts message between two decoded pieces at info level; the shape matches logMessage but uses
     * its own text.
     */
    public static void logRequest(String message) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        message +
                        StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Reports the connection state.
     */
    public static void logNetworkState(boolean isConnected) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        // Error level needs both a lost connection and a privacy policy that is not denied; while
        // the policy is denied, even a lost connection is logged at info level.
        if (!isConnected && !PrivacyPolicyManager.getInstance().isPolicyDenied()) {
            AppLogger.logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } else {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
    }

    /**
     * Writes up to two independent info lines, and nothing when both arguments are empty.
     */
    public static void logDetails(ExtendedConfig config, String message) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so neither produces the message
        // line.
        if (!TextUtils.isEmpty(message)) {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            message
            );
        }

        // Logs the type, name, id and appKey fields of config only when config is non-null.
        if (config != null) {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            config.type +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            config.name +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            config.id +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            config.appKey
            );
        }
    }

    /**
     * Logs eventInfo at info level, with the position's predicted eCPM summary added when it can
     * be reached.
     */
    public static void logLoaderInfo(String eventInfo, AdLoader adLoader) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                eventInfo +
                StringDecoder.decode(new byte[]{}, new byte[]{});

        // Both the loader and its position info must be non-null before getPredictEcpmSummary is
        // read; otherwise the summary part is left out.
        if (adLoader != null && adLoader.getPositionInfo() != null) {
            logMessage += StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    adLoader.getPositionInfo().getPredictEcpmSummary();
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                logMessage
        );
    }

    /**
     * Logs each loader title once, with the platform target name when the title is registered.
     */
    public static void logItemOnce(AbstractLoader adLoader) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        // The set is created lazily on the first call made in debug mode; before that the field
        // stays null.
        if (loggedItemKeys == null) {
            loggedItemKeys = new HashSet<>();
        }

        // A null loader returns without logging, after the set has been created.
        if (adLoader != null) {
            if (loggedItemKeys.contains(adLoader.getTitle())) {
                return;
            }
            // The title is recorded before the message is written, so a second call with the same
            // title returns at the contains check.
            loggedItemKeys.add(adLoader.getTitle());
        } else {
            return;
        }

        // Uses the registry's target name when the title is registered and falls back to the
        // loader's tag otherwise.
        PlatformRegistry.PlatformInfo adapter = PlatformRegistry.getPlatformInfo(adLoader.getTitle());
        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        adLoader.getTitle() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        (adapter != null ? adapter.getTargetName() : adLoader.getTag())
        );
    }

    /**
     * Logs a run of startup checks for the given config and schedules two delayed checks; a null
     * config returns before any output.
     */
    public static void logAdStatus(AdConfig4 config) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        if (config == null) {
            return;
        }

        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );

        String priorityInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                (config.getPriority() == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})) +
                (config.isEnabled() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Info level only for priority 1 with the config disabled; every other combination logs at
        // error level with an extra suffix. Example: priority 2 and enabled gives error, and
        // priority 1 and enabled also gives error.
        if (config.getPriority() == 1 && !config.isEnabled()) {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    priorityInfo
            );
        } else {
            AppLogger.logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    priorityInfo +
                            StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }

        // The channel line adds a suffix unless the channel equals one decoded value.
        String channel = AdSdk.getAppChannel();
        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        config.getSourceId() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        channel +
                        (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(channel) ? "" : StringDecoder.decode(new byte[]{}, new byte[]{}))
        );

        // Reports the config's level flag as one of two decoded texts.
        AppLogger.logInfo(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) +
                        (config.isHasLevel() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}))
        );

        // compare the SDK's device id with the plain Android id
        String deviceId = AdSdk.getDeviceIdentity(AdSdk.getApplication());
        String androidId = DeviceInfoUtils2.getSecureSettingsId(AdSdk.getApplication());
        // A mismatch logs both ids at error level; when they match, only deviceId is logged at
        // info level.
        if (!deviceId.equals(androidId)) {
            AppLogger.logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            deviceId +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            androidId +
                            StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } else {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            deviceId
            );
        }

        // delayed checks of initialization and config loading
        ThreadHelper.postToMainDelayed(() -> {
            // Runs on the main thread 5000 ms later and logs an error if task 0 has not finished;
            // the lambda does not check debug mode again.
            if (!TaskManager.isTaskDone(0)) {
                AppLogger.logError(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
            }
        }, 5000L);

        ThreadHelper.postToMainDelayed(() -> {
            // Runs 60000 ms after the call and logs an error if the preload manager reports that
            // it is not loading at that moment.
            if (!AdPreloadManager.getInstance().isLoading()) {
                AppLogger.logError(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{})
                );
            }
        }, 60000L);
    }

    /**
     * Logs message at info level when isInfo is true and at error level otherwise, with the same
     * decoded text around it in both cases.
     */
    public static void logMessageLevel(String message, boolean isInfo) {
        if (!AdSdk.isDebugMode()) {
            return;
        }

        if (isInfo) {
            AppLogger.logInfo(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            message +
                            StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } else {
            AppLogger.logError(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            message +
                            StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
    }

}
