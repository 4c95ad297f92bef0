/*
 * Handles the SDK server's answer to a registration. A success keeps the phone as an account with
 * the answer's password and uid, marks the session valid, reports the login through the fragment
 * and finishes its activity. An unreadable answer or a failure shows a toast instead.
 */
package com.jalrolio.fragment;

import com.jalrolio.config.SdkConfig;
import com.jalrolio.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A registration keeps the account, logs it in and closes the login screen; a failure toasts the
 * server's message.
 */
public class RegisterCallback implements HttpCallback<String> {
    private final JzPhoneRegisterFragment fragment;
    private final String phone;

    public RegisterCallback(JzPhoneRegisterFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onResponse(String response) {
        // When fragment.isActive() is false, the answer is dropped.
        if (!fragment.isActive()) return;
        try {
            JSONObject answer = new JSONObject(response);
            // getString throws when a key is missing, which leads to the toast below. The account
            // is kept and sessionValid is set before username, time, token and sessid are read, so
            // an answer missing one of those still keeps the account but never notifies or
            // finishes.
            fragment.accountStore.saveAccount(phone, answer.getString("password"), answer.getString("uid"));
            // optString gives "" when the answer has no birthday.
            SdkConfig.birthday = answer.optString("birthday");
            SdkConfig.sessionValid = true;
            fragment.notifyLoginResult("success", answer.optString("msg"), answer.getString("username"),
                    answer.getString("uid"), answer.getString("time"), answer.getString("token"),
                    answer.getString("sessid"));
            fragment.activity.finish();
        } catch (JSONException e) {
            fragment.showToast(e.getMessage());
        }
    }

    @Override
    public void onFailure(int status, String errorMsg) {
        // errorMsg is the server's error body or, when status is -1, the exception's text.
        fragment.showToast(errorMsg);
    }
}
