/*
 * Base callback for logout from switchAccount and handler case 3; onLogout is empty until
 * overridden, and parceling writes no data.
 */
package com.jalrolio.common;

import android.os.Parcel;
import android.os.Parcelable;

public class UserApiListenerInfo implements Parcelable {
    public void onLogout(Object obj){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
