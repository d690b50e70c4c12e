package app.social.instagram;

/** Asked for more items when a list has shown its last one. */
public interface LoadMoreListener {

    Runnable onLoadMoreItems(int lastIndex);
}
