package com.syvetor.basis.componentprovider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import unnamed.AdListenerAdapter;

/** The ad module's service, routed at "/base/service/ad": loads a position's ad ahead of time and shows it. */
public interface IAdProvider extends IProvider {

    /** Loads the ad of the position so that a later showAd finds it ready. */
    void preloadAd(Activity activity, String position, int adType, AdListenerAdapter listener);

    /** Shows the ad of the position (the preloaded one when there is one), telling the listener its events. */
    void showAd(Activity activity, String position, int adType, AdListenerAdapter listener);

    /** The host's ad for the request: loads, shows and tells the request's listener (AdDelegate). */
    unnamed.AdDelegate createAd(unnamed.AdRequestBuilder2 request);
}
