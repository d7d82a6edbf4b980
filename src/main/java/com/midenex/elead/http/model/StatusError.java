/*
 * Wraps one Error so it can travel in a Parcel. Both the Parcel constructor and writeToParcel pass
 * the nested object to ParcelWrapper.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenex.elead.http.ParcelWrapper;

public class StatusError implements Parcelable {
    private Error error;

    public StatusError() {

    }


    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public static final Creator<StatusError> CREATOR = new Creator<StatusError>() {
        @Override
        public StatusError createFromParcel(Parcel in) {
            return new StatusError(in);
        }

        @Override
        public StatusError[] newArray(int size) {
            return new StatusError[size];
        }
    };

    private StatusError(Parcel parcel){
        ParcelWrapper pw = new ParcelWrapper(parcel);
        // Error's class loader is passed so the nested Parcelable can be found when it is read
        // back.
        error = pw.readParcelable(Error.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);
        // flags are passed on to the nested write.
        pw.writeParcelable(error, flags);
    }
}
