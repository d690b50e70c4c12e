/*
 * Titles the screen with the title extra and lists the tags of the id_cat category from
 * DatabaseHelper.getTags, joined by single spaces.
 */
package com.alrorel.hamsavahini.Tvam_HTG_TT;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alrorel.hamsavahini.R;

import app.core.common.categories.database.DatabaseHelper;

/** The tags of the category in the extras id_cat and title, from the hashtag database. */
public class Tvam_TagsActivity_TT extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tvam_activitytags);
        setTitle(getIntent().getStringExtra("title"));
        DatabaseHelper database = new DatabaseHelper(this);
        TextView tags = findViewById(R.id.tags);
        // Without id_cat the lookup uses category 0; an empty tag list leaves the text empty.
        tags.setText(TextUtils.join(" ", database.getTags(getIntent().getIntExtra("id_cat", 0))));
    }
}
