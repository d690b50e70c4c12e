/*
 * Shows a JSON array of comment strings as rows, each with a delete button and a checkbox. The
 * checked state comes from the hosting comment-order activity's selectedComments, keyed by the row
 * index as a string. Each bind gives the row a new CommentDeleteListener and CommentCheckListener
 * that hold that index, and both change this same comments array and selection.
 */
package app.accounts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppCmtOrActivity_CC;
import com.alrorel.hamsavahini.R;

import org.json.JSONArray;

public class CommentAdapter extends RecyclerView.Adapter {

    public Context context;
    public JSONArray comments;

    public CommentAdapter(Context context, JSONArray comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.cchamdasi_app_usr_cmt, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;

        try {
            commentHolder.text.setText(comments.getString(i));
            commentHolder.deleteButton.setOnClickListener(new CommentDeleteListener(this, i));

            // Clearing the listener before setChecked stops a recycled row's old
            // CommentCheckListener from firing for its former position while the checkbox state is
            // restored.
            commentHolder.checkBox.setOnCheckedChangeListener(null);
            // The context must be Cchamdasi_AppCmtOrActivity_CC; for row 3 this checks whether
            // selectedComments has the key "3".
            commentHolder.checkBox.setChecked(((Cchamdasi_AppCmtOrActivity_CC) context).selectedComments.has(String.valueOf(i)));
            commentHolder.checkBox.setOnCheckedChangeListener(new CommentCheckListener(this, i));
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return comments.length();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView deleteButton;
        public CheckBox checkBox;

        public CommentViewHolder(View view) {
            super(view);

            text = view.findViewById(R.id.tv_com_text);
            deleteButton = view.findViewById(R.id.del_com);
            checkBox = view.findViewById(R.id.checkCom);
        }
    }
}
