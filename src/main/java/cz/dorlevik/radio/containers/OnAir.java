/*
 * Holds the song playing at a given moment: its song, artist, image and a long timestamp. It
 * implements Parcelable so Android components can pass it to each other. writeToParcel and the
 * OnAir(Parcel) constructor must handle the four fields in the same order, and OnAirCreator
 * rebuilds instances through that constructor.
 */
package cz.dorlevik.radio.containers;

import android.os.Parcel;
import android.os.Parcelable;

public class OnAir implements Parcelable {
    String song;
    String artist;
    String image;
    long timestamp;

    /**
     * Used when building an instance through setters; the strings stay null and the timestamp
     * stays 0 until set.
     */
    public OnAir() {

    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "OnAir{" +
                "song='" + song + '\'' +
                ", artist='" + artist + '\'' +
                ", image='" + image + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Returning 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is song, artist, image, timestamp, and OnAir(Parcel) reads in the same
     * order; swapping two writes would shift every field after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(song);
        dest.writeString(artist);
        dest.writeString(image);
        dest.writeLong(timestamp);
    }

    /**
     * Android looks up this field by the name CREATOR when it unparcels an OnAir.
     */
    public final static Parcelable.Creator CREATOR = new OnAirCreator();

    public OnAir(Parcel in) {
        song = in.readString();
        artist = in.readString();
        image = in.readString();
        timestamp = in.readLong();
    }

}
