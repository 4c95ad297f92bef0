/*
 * Shows a short Android toast with the given text over the activity that Unity2Android resolves,
 * and always returns true.
 */
package com.em.sdk.Debugs;

import com.em.sdk.Unity2Android;

public class Toast {

    public boolean showToast(String message){

        android.widget.Toast.makeText(Unity2Android.getActivity(),message,android.widget.Toast.LENGTH_SHORT).show();

        return true;

    }

}
