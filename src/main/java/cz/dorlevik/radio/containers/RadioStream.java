/*
 * One playable stream of a station: radio id, type, bitrate text, URL, numeric id and an optional
 * link to its Radio. Only radioId and url can be read back. toString builds the display label, for
 * example type "mp3" and bitrate "128" give "mp3 128 kbps".
 */
package cz.dorlevik.radio.containers;

public class RadioStream {
    private String radioId;
    private String type;
    private String bitrate;
    private String url;
    private int id;

    private Radio radio;

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    @Override
    public String toString() {
        // If type or bitrate was never set, the label reads "null null kbps".
        return this.type + " " + this.bitrate + " kbps";
    }
}
