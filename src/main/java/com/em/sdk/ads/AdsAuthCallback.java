/*
 * Reports a rewarded-ad result to a fixed server endpoint on its own thread. run reads the
 * security key from AdsContext and builds a form from the ad's id, user id, custom data and unit
 * id. It adds a SHA-256 signature over those values plus the key, then posts the form through
 * HttpUtils, trying at most three times. Null values are left out of both the form and the signed
 * string.
 */
package com.em.sdk.ads;

import com.em.sdk.Debugs.UnityDebug;
import com.em.sdk.Utils.HttpUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AdsAuthCallback extends Thread {

    AdsAuthParam params;
    private static final String CallbackUrl = "https://reward.example:8443/game/ads/reward";

    /**
     * Upper bound on post attempts, counting the first.
     */
    private static final int NumOfMaxTry = 3;

    public AdsAuthCallback(AdsAuthParam authParams){
        params = authParams;
    }

    @Override
    public void run() {

        // The key is read only here, so it must be stored with AdsContext.setParam before the
        // thread starts. Only whether it is present is logged, never its value.
        String securityKey = (String)AdsContext.getParam(EmAdsConst.SecurityKey);
        UnityDebug.Log(EmAdsConst.SecurityKey + ":" + (securityKey != null ? "set" : "null"));

        Map<String,String> postValues = new HashMap<String,String>();
        putNotNullParamToMap(postValues,"id",params.getId());
        putNotNullParamToMap(postValues,"user_id",params.getUserId());
        putNotNullParamToMap(postValues,"user_custom_data",params.getUserCustomData());
        putNotNullParamToMap(postValues,"unit_id",params.getUnitId());
        // getSign gives null only when SHA-256 is unavailable, in which case the form carries no
        // sign entry.
        putNotNullParamToMap(postValues,"sign",getSign(params,securityKey));

        int i = 0;
        // The loop stops after the first post that returns without IOException. Each IOException
        // is swallowed and retried at once with no delay, and after three failures the thread ends
        // silently. Other exceptions are not caught and end the thread.
        while (i < NumOfMaxTry)
        {
            try {
                HttpUtils.sendPostMessage(CallbackUrl,postValues);
                break;
            } catch (IOException e) {

            }

            i++;
        }
    }

    public void putNotNullParamToMap(Map<String, String> postValues,String key,String value){
        if(value == null){
            return;
        }

        postValues.put(key,value);
    }

    /**
     * The values are joined with no separators, in the order unit id, custom data, key, user id,
     * id. For example, unit "u1", key "k" and id "7" with the rest null hash the string u1k7.
     */
    private String getSign(AdsAuthParam info,String securityKey){

        String content = "";
        content = AppendNotNullText(content,info.getUnitId());
        content = AppendNotNullText(content,info.getUserCustomData());
        content = AppendNotNullText(content,securityKey);
        content = AppendNotNullText(content,info.getUserId());
        content = AppendNotNullText(content,info.getId());

        return sha256Encrypt(content);
    }

    private String AppendNotNullText(String content,String value){
        if(value == null) return content;
        return content + value;
    }

    /**
     * Hashes the UTF-8 bytes and returns the digest as 64 lowercase hex characters.
     */
    public static String sha256Encrypt(String content) {
        byte[] resultBytes = content.getBytes(Charset.forName("utf8"));
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(resultBytes);
            return bytes2Hex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String bytes2Hex(byte[] byteArray) {
        String strDigest = "";
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes ff rather than
            // ffffffff.
            String hex = Integer.toHexString(byteArray[i] & 0xFF);
            // Pads single-digit values, for example 0x0a becomes 0a, so every byte takes exactly
            // two characters.
            if (hex.length() == 1) strDigest += '0';
            strDigest += hex;
        }
        return strDigest;
    }

    /**
     * Holder for the values sent to the server. Any field may stay null and is then skipped in
     * both the form and the signature.
     */
    public static class AdsAuthParam{
        private String userId;
        private String id;
        private String unitId;
        private String userCustomData;

        public String getUnitId() {
            return unitId;
        }

        public String getUserCustomData() {
            return userCustomData;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserCustomData(String userCustomData) {
            this.userCustomData = userCustomData;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
