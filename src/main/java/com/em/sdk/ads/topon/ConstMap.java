/*
 * Renames Unity-side extra-data keys to the snake_case keys the reward flow reads, e.g. UserId to
 * user_id.
 */
package com.em.sdk.ads.topon;

import java.util.HashMap;
import java.util.Map;

public class ConstMap {

    public static final Map<String, String> Maps;

    static {
        Maps = new HashMap<String, String>() {{
            //user info
            put("UserCustomData", "user_custom_data");
            put("UserId", "user_id");
        }};
    }
}
