/*
 * Parcelable.Creator behind OnAir.CREATOR. createFromParcel and newArray pass the work to helpers
 * that call OnAir(Parcel) or allocate an empty array.
 */
package cz.dorlevik.radio.containers;

import android.os.Parcel;
import android.os.Parcelable;

final class OnAirCreator implements Parcelable.Creator {
    public OnAir createFromParcel(Parcel in) {
        return createOnAir(in);
    }

    public OnAir createOnAir(Parcel in) {
        return new OnAir(in);
    }

    public OnAir[] newArray(int size) {
        return createOnAirArray(size);
    }

    /**
     * The returned array holds size null slots.
     */
    public OnAir[] createOnAirArray(int size) {
        return new OnAir[size];
    }
}
