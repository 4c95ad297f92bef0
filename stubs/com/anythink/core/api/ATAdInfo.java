package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's ad info: the placement that played.
 */
public class ATAdInfo {
    public final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }
}
