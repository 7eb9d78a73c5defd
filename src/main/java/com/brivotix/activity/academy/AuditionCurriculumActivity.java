/*
 * Builds a screen with back and share buttons and a comment list shown through a
 * CommentListAdapter; this class sends no requests itself.
 */
package com.brivotix.activity.academy;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import com.brivotix.R;
import com.brivotix.adapter.CommentListAdapter;
import com.brivotix.util.BBaseActivity;

public class AuditionCurriculumActivity extends BBaseActivity {
    private ImageButton bt_back,bt_share;
    private RecyclerView comment_list;
    private CommentListAdapter mListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audition_curriculum);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_share = (ImageButton) findViewById(R.id.bt_share);
        comment_list = (RecyclerView) findViewById(R.id.comment_list);
        mListAdapter = new CommentListAdapter(AuditionCurriculumActivity.this);
        comment_list.setAdapter(mListAdapter);
        // The RecyclerView needs a layout manager before it can place rows; this one stacks them
        // vertically, one comment per row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        comment_list.setLayoutManager(manager);
    }
}
