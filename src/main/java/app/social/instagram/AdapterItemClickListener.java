package app.social.instagram;

/** Asked for more items when a list has shown its last one. */
public interface AdapterItemClickListener {

    Runnable onLoadMoreItems(int lastIndex);
}
