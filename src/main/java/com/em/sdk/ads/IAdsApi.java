/*
 * Contract for a platform ad API: one-time startup and a switch for its debug logging.
 */
package com.em.sdk.ads;

public interface IAdsApi {
    void init();
    void setLogDebug(boolean enable);
}
