/*
 * Mutable model of one radio station that RadioRepository maps to and from the radios table. The
 * onAir, feed and favorite flags are stored there as 1 or 0. Contacts are only filled when the row
 * was read with every contact column, so getContacts may return null. Styles and regions are
 * single strings, not lists.
 */
package cz.dorlevik.radio.containers;

public class Radio {
    private String id;
    private String title;
    private String description;
    private String logo;
    /**
     * Stored as-is in the styles text column. The radio-to-style links used for filtering live
     * separately in radio_music_styles.
     */
    private String styles;
    private int listeners;
    /**
     * Sort key: RadioRepository lists radios by this value from highest to lowest.
     */
    private int ordering;
    private boolean onAir;
    private boolean favorite;
    /**
     * Written as "1" or "0" in the feed column; when read back, any positive value counts as true.
     */
    private boolean feed;
    /**
     * Null unless set by hand or loaded through RadioRepository.getById. When it is null, toValues
     * leaves out every contact column.
     */
    private RadioContacts contacts;
    private String regions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getListeners() {
        return listeners;
    }

    public void setListeners(int listeners) {
        this.listeners = listeners;
    }

    public boolean isOnAir() {
        return onAir;
    }

    public void setOnAir(boolean onAir) {
        this.onAir = onAir;
    }

    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public int getOrdering() {
        return ordering;
    }

    public void setOrdering(int ordering) {
        this.ordering = ordering;
    }

    public boolean getFeed() {
        return feed;
    }

    public void setFeed(boolean feed) {
        this.feed = feed;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getRegions() {
        return regions;
    }

    public void setRegions(String regions) {
        this.regions = regions;
    }

    public RadioContacts getContacts() {
        return contacts;
    }

    public void setContacts(RadioContacts contacts) {
        this.contacts = contacts;
    }

    /**
     * Contacts and feed are left out of this text.
     */
    @Override
    public String toString() {
        return "Radio{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", logo='" + logo + '\'' +
                ", styles='" + styles + '\'' +
                ", listeners=" + listeners +
                ", ordering=" + ordering +
                ", onAir=" + onAir +
                ", favorite=" + favorite +
                ", regions='" + regions + '\'' +
                '}';
    }
}
