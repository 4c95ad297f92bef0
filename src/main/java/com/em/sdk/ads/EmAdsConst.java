/*
 * Key names for values kept in AdsContext's parameter map, including the signing key.
 */
package com.em.sdk.ads;

public final class EmAdsConst {
    public static final String SecurityKey ="SecurityKey";
    public static final String UserCustomData = "UserCustomData";
    public static final String UserId = "UserId";

}
