// A stand-in for the Kuaishou ad SDK (com.kwad.sdk): video options of a native ad's video view.
package com.kwad.sdk.api;

public interface KsAdVideoPlayConfig {

    void setVideoSoundEnable(boolean enable);

    boolean isVideoSoundEnable();
}
