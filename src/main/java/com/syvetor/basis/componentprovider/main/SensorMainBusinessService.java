package com.syvetor.basis.componentprovider.main;

import org.json.JSONObject;

/**
 * The base of a main business module: the application, launch screen and main screen hooks that a module may
 * leave as they are, and the answers it gives the app state tracker through its own steps.
 */
public abstract class SensorMainBusinessService implements IMainBusinessService {

    @Override
    public void onAppInit() {
    }

    @Override
    public void onAppCreate() {
    }

    @Override
    public void onAppTerminate() {
    }

    @Override
    public void onPrivacyAgreed() {
    }

    @Override
    public void onAppForeground() {
    }

    @Override
    public void onAppBackground() {
    }

    @Override
    public void onMainResume() {
    }

    @Override
    public void onMainPause() {
    }

    @Override
    public void onMainToWeb(boolean isShowSetting, boolean isShowCreate) {
    }

    @Override
    public void onSplashAdTimeout(JSONObject response) {
    }

    @Override
    public void onSplashAdFinished(JSONObject response) {
    }

    @Override
    public void onSplashAdSkipped(JSONObject response) {
    }

    /** Coming back to the foreground restarts the step counter. */
    @Override
    public void refreshOnForeground() {
        restartStepCounter();
    }

    @Override
    public void syncOnBackground() {
    }

    /** Coming back from the background opens no launch screen while the module skips the splash ad. */
    @Override
    public boolean isNavigationBlocked() {
        return shouldSkipSplashAd();
    }

    @Override
    public String getActivityName() {
        return null;
    }
}
