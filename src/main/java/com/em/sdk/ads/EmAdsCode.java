/*
 * Integer result codes for ad initialization, compared by InitListener.
 */
package com.em.sdk.ads;

public class EmAdsCode {
    public static final int Init_Success = 101;
    public static final int Init_Fail = 102;
}
