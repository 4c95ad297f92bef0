/*
 * Keeps every account in one JSON string under "accounts" in the private preferences file
 * "jz_accounts". Each save reads the whole object, changes one entry and writes everything back
 * with apply, which updates memory at once and the disk later. A stored string that cannot be
 * parsed counts as empty, so the next save overwrites it.
 */
package com.jalrolio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The accounts kept on this device, in the app's shared preferences as JSON by account name.
 */
public class AccountStore {
    private final SharedPreferences preferences;

    public AccountStore(Context context) {
        preferences = context.getSharedPreferences("jz_accounts", Context.MODE_PRIVATE);
    }

    /** Each account as a map with account, password and uid, in the order they were first kept. */
    public List<HashMap<String, String>> getAccounts() {
        List<HashMap<String, String>> accounts = new ArrayList<>();
        JSONObject kept = load();
        Iterator<String> names = kept.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject values = kept.optJSONObject(name);
            HashMap<String, String> account = new HashMap<>();
            account.put("account", name);
            account.put("password", values.optString("password"));
            account.put("uid", values.optString("uid"));
            accounts.add(account);
        }
        return accounts;
    }

    /** Keeps the account, replacing what was kept under the same name. */
    public void saveAccount(String account, String password, String uid) {
        try {
            JSONObject kept = load();
            // JSONObject.put with a null value removes that key, so a null password or uid is read
            // back as "" through optString.
            kept.put(account, new JSONObject().put("password", password).put("uid", uid));
            preferences.edit().putString("accounts", kept.toString()).apply();
        } catch (JSONException e) {
            // put throws JSONException only for a null name, so a null account name ends here as
            // an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    private JSONObject load() {
        try {
            return new JSONObject(preferences.getString("accounts", "{}"));
        } catch (JSONException e) {
            // A stored value that cannot be parsed yields no accounts instead of an error.
            return new JSONObject();
        }
    }
}
