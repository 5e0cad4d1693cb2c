package com.syvetor.basis.componentprovider;

/** The host's rules for the ads the SDK shows. */
public interface IAdRules {

    /** Whether the ad pages shown are tracked in the analytics. */
    boolean isTrackEnabled();
}
