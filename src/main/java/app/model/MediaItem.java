package app.model;

/** A saved post or profile: a row of MediaDbHelper's table, and the item an order is placed for. */
public class MediaItem {
    public int id;
    public String title;
    public String imageUrl;
    /** The post's or profile's id (link_id). */
    public String mediaId;
    /** The page's address. */
    public String mediaUrl;
    /** 0 a post (likes), 1 a profile (followers). */
    public Integer type;
}
