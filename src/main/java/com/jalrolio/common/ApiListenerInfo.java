/*
 * Base callback for login and payment results; onSuccess does nothing unless overridden, and
 * parceling writes no data.
 */
package com.jalrolio.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiListenerInfo implements Parcelable{


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
    public void onSuccess(Object obj){

    }
}
