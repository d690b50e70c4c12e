package app.accounts;

import android.view.View;

import common.util.ApiClient;

/**
 * Removes one comment, saves the remaining list as a JSON string under "pre_comm", then updates
 * the list.
 */
public class CommentDeleteListener implements View.OnClickListener {
    public final CommentAdapter adapter;
    public final int position;

    public CommentDeleteListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position is the index captured when this row was bound.
        adapter.comments.remove(position);
        String newComArray = adapter.comments.toString();
        // Persist the updated comment list
        ApiClient.editor.putString("pre_comm", newComArray);
        ApiClient.editor.commit();
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.comments.length());
    }
}
