/*
 * Mutable holder for a feed's title, description, link, image URL and publication date. Values go
 * in through setters and come back out through getters with no checks or defaults, so each field
 * stays null until it is set.
 */
package cz.dorlevik.radio.containers;

import java.util.Calendar;

public class Feed {
    private String title;
    private String description;
    private String link;
    private String imageUrl;
    /**
     * The Calendar given to setPubDate is stored by reference, so a caller that changes it later
     * also changes this feed's date.
     */
    private Calendar pubDate;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Calendar getPubDate() {
        return pubDate;
    }

    public void setPubDate(Calendar pubDate) {
        this.pubDate = pubDate;
    }

    /**
     * The date is printed with Calendar's own toString, which is a long field dump rather than a
     * formatted date.
     */
    @Override
    public String toString() {
        return "Feed{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", link='" + link + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", pubDate=" + pubDate +
                '}';
    }
}
