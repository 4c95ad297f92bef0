/*
 * Builds signed form posts for the SDK server's endpoints and sends each on its own thread. Each
 * public method names its path and passes its fields as name-value pairs to post. post merges them
 * with AppUtils.deviceInfo, signs them with the app key, and sends the form to SdkConfig.serverUrl
 * plus the path. The answer is handed to the callback on the main thread: onResponse for a status
 * below 400, otherwise onFailure.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.em.sdk.Utils.HttpUtils;
import com.em.sdk.ads.AdsAuthCallback;
import com.jalrolio.config.SdkConfig;
import com.jalrolio.http.HttpCallback;
import com.jalrolio.model.PaymentInfo;
import com.jalrolio.utils.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts requests to the SDK server off the main thread and answers their callbacks on it.
 */
public class ApiRequester {
    /**
     * Created lazily by getInstance; the synchronized method makes concurrent first calls share
     * one instance.
     */
    private static ApiRequester instance;
    /**
     * Bound explicitly to the main looper, so the instance can be created on any thread and
     * callbacks still run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ApiRequester getInstance() {
        if (instance == null) {
            instance = new ApiRequester();
        }
        return instance;
    }

    /**
     * context is not read, and neither is it in the other request methods; only the named values
     * go into the form.
     */
    public void init(Context context, int appid, String appKey, String agent, HttpCallback<String> callback) {
        post("init", appKey, callback, "appid", String.valueOf(appid), "agent", agent);
    }

    public void sendSmsCode(Context context, int appid, String appKey, String agent, String phone, String type,
                            HttpCallback<String> callback) {
        post("sms", appKey, callback, "appid", String.valueOf(appid), "agent", agent, "phone", phone, "type", type);
    }

    public void sendRegister(Context context, int appid, String appKey, String agent, String phone, String extra1,
                             String code, String extra3, HttpCallback<String> callback) {
        post("register", appKey, callback, "appid", String.valueOf(appid), "agent", agent, "phone", phone,
                "extra1", extra1, "code", code, "extra3", extra3);
    }

    public void requestRoleInfo(Context context, int appid, String appKey, String agent, String channelId,
                                String serverId, String serverName, String roleId, String roleName,
                                String roleLevel, HttpCallback<String> callback) {
        post("role", appKey, callback, "appid", String.valueOf(appid), "agent", agent, "channel_id", channelId,
                "server_id", serverId, "server_name", serverName, "role_id", roleId, "role_name", roleName,
                "role_level", roleLevel);
    }

    public void pay(Context context, PaymentInfo info, HttpCallback<String> callback) {
        post("pay", info.getAppKey(), callback, "appid", String.valueOf(info.getAppid()), "agent", info.getAgent(),
                "bill_no", info.getBillNo(), "amount", info.getAmount(), "product_name", info.getProductName(),
                "extra_info", info.getExtraInfo());
    }

    /**
     * Sends the named values and the device values, a null value as "", signed with the app key:
     * sign is the SHA-256 of the values in name order, then the key.
     */
    private void post(String path, String appKey, final HttpCallback<String> callback, String... pairs) {
        // Copies deviceInfo on the calling thread, so the device values collected by then are
        // included and signed. The TreeMap keeps the names sorted, and the signature depends on
        // that order.
        final Map<String, String> values = new TreeMap<>(AppUtils.deviceInfo);
        for (int i = 0; i < pairs.length; i += 2) {
            // pairs alternates names and values, so it needs an even length. A null value becomes
            // "", and a repeated name keeps its last value.
            values.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        StringBuilder content = new StringBuilder();
        // Values are joined without separators, in name order. For init with appid 7 and a null
        // agent, the keys sort as agent(""), appid("7"), device_id, device_model and os_version,
        // so the text is "7", the three device values, and then the app key.
        for (String value : values.values()) {
            content.append(value);
        }
        // sign is added after the text is built, so it is not part of what it signs.
        values.put("sign", AdsAuthCallback.sha256Encrypt(content + appKey));
        // The address is fixed here, so a later change to serverUrl does not affect a request
        // already made.
        final String url = SdkConfig.serverUrl + "/" + path;
        new Thread(() -> {
            try {
                // HttpUtils.post returns only after the answer's status has come, so this thread
                // blocks and the main thread does not.
                HttpURLConnection connection = HttpUtils.post(url, values);
                int status = connection.getResponseCode();
                String body = HttpUtils.readBody(connection);
                // Both branches post to mainHandler, so callbacks never run on the request thread.
                mainHandler.post(() -> {
                    if (status < 400) callback.onResponse(body);
                    else callback.onFailure(status, body);
                });
            } catch (IOException e) {
                // A network failure, including a timeout, reports status -1 with the exception's
                // text.
                mainHandler.post(() -> callback.onFailure(-1, String.valueOf(e)));
            }
        }).start();
    }
}
