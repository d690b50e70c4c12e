package app.accounts;

import android.view.View;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppCmtOrActivity_CC;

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
        // The ticks of the comments after it move up one place, as the comments do.
        Cchamdasi_AppCmtOrActivity_CC screen = (Cchamdasi_AppCmtOrActivity_CC) adapter.context;
        for (int k = position; k < adapter.comments.length(); k++)
            screen.selectComment(k, screen.selectedComments.optString(String.valueOf(k + 1)), screen.selectedComments.has(String.valueOf(k + 1)) ? "add" : "remove");
        adapter.comments.remove(position);
        // Persist the updated comment list
        ApiClient.editor.putString("pre_comm", adapter.comments.toString());
        ApiClient.editor.commit();
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.comments.length());
    }
}
