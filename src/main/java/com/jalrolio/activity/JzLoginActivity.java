/*
 * Fills the content view with the phone registration fragment.
 */
package com.jalrolio.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalrolio.fragment.JzPhoneRegisterFragment;

/**
 * The login screen: it shows the phone registration.
 */
public class JzLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new JzPhoneRegisterFragment()).commit();
        }
    }
}
