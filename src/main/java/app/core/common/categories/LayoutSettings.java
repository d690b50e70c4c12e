package app.core.common.categories;

/** Layout settings of the hashtag screens. */
public class LayoutSettings {

    /** Lays the categories screen out right-to-left. */
    public static boolean isRtl = false;
}
