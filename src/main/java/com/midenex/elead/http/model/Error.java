package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenex.elead.http.ParcelWrapper;

/**
 * The error the server sends with any status other than 200, inside StatusError. When exit is
 * true the app forgets its data and starts again.
 */
public class Error implements Parcelable {
    private String message;
    private Boolean exit;

    public Error() {

    }

    /**
     * Both sides use ParcelWrapper in the same order, message then exit. Keep each field's read
     * and write on the matching wrapper method.
     */
    private Error(Parcel parcel) {
        ParcelWrapper pw = new ParcelWrapper(parcel);
        message = pw.readString();
        exit = pw.readBoolean();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the server did not say.
     */
    public Boolean getExit() {
        return exit;
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelWrapper pw = new ParcelWrapper(dest);
        pw.writeString(message);
        pw.writeBoolean(exit);
    }
}
