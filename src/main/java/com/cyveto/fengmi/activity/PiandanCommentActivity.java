/*
 * Shows a comment screen with a back button and a comment-count label. start passes a data string
 * and a type string as intent extras. The count is kept in commentCount and written to the label
 * by the two public methods.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyveto.fengmi.R;

public class PiandanCommentActivity extends BaseCompatActivity implements View.OnClickListener {

    private TextView commentCountView;
    private int commentCount;

    public static void start(Context context, String data, String type){
        Intent intent = new Intent(context , PiandanCommentActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_piandan_comment);
        initViews();
    }

    private void initViews() {
        commentCountView = (TextView) findViewById(R.id.comment_count);
        findViewById(R.id.Back).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.Back:
                finish();
                break;
        }
    }

    public void setCommentCount(int count) {
        this.commentCount = count;
        // Uses full-width parentheses, so 12 is shown as （12）.
        commentCountView.setText(String.format("（%d）", commentCount));
    }

    public void increaseCommentCount() {
        // Counts up from whatever setCommentCount last stored, or from 0 if it was never called;
        // 12 becomes （13）.
        commentCount++;
        commentCountView.setText(String.format("（%d）", commentCount));
    }
}
