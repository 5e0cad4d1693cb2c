package com.syvetor.basis.componentprovider;

/** The user's own app settings that the SDK reads. */
public interface IAppSettings {

    /** The user's choice on personalised ads and privacy consent, or null when the user made none. */
    Boolean getConsentOverride();
}
