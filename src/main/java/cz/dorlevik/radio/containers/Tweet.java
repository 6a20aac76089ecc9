/*
 * Mutable holder for one tweet: numeric id, author name and screen name, text, avatar link and
 * date. Id and avatar have setters but no getters, so outside this class they only show up in
 * toString.
 */
package cz.dorlevik.radio.containers;

import java.util.Calendar;

public class Tweet {
    private long id;
    private String name;
    private String screenName;
    private String text;
    private String avatar;
    /**
     * Stored by reference, so changing the Calendar passed to setDate afterwards also changes this
     * tweet's date.
     */
    private Calendar date;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "Tweet{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", screenName='" + screenName + '\'' +
                ", text='" + text + '\'' +
                ", avatar='" + avatar + '\'' +
                ", date=" + date +
                '}';
    }
}
