package com.syvetor.basis.componentprovider;

/** The signed-in account, as the other modules read it. */
public interface IAccountProvider {

    String getAccessToken();
}
