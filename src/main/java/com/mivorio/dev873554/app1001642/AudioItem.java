/*
 * A Parcelable with no fields: writeToParcel writes nothing and the CREATOR returns a new instance
 * without reading the parcel, so every unparcelled item is a fresh, empty object.
 */
package com.mivorio.dev873554.app1001642;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = (new Creator<AudioItem>() {

        @Override
        public final AudioItem createFromParcel(Parcel parcel) {
            return (new AudioItem());
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return (new AudioItem[size]);
        }

    });

    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return (0);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
    }

}
