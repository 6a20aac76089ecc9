/*
 * Id and title pair for a music style; StyleRepository maps it to the music_styles table, reading
 * id at index 0 and title at index 1.
 */
package cz.dorlevik.radio.containers;

public class MusicStyle {
    /**
     * Package-private, so other classes in this package can reach these fields directly.
     */
    String id;
    String title;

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

    @Override
    public String toString() {
        return "MusicStyle{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
