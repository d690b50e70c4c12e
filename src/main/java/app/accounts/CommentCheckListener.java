/*
 * Reports a comment row's checkbox changes to the comment-order activity. It passes the row index
 * captured at bind time, the comment text at that index, and "add" when checked or "remove" when
 * cleared.
 */
package app.accounts;

import android.widget.CompoundButton;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppCmtOrActivity_CC;

import org.json.JSONException;

public class CommentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CommentAdapter adapter;
    public final int position;

    public CommentCheckListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // If position is past the end of comments, getString throws and selectComment is not
            // called.
            try {
                ((Cchamdasi_AppCmtOrActivity_CC) adapter.context).selectComment(position, adapter.comments.getString(position), "add");
            } catch (JSONException e) {
            }
        } else {
            try {
                ((Cchamdasi_AppCmtOrActivity_CC) adapter.context).selectComment(position, adapter.comments.getString(position), "remove");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
