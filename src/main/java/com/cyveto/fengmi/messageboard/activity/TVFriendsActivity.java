package com.cyveto.fengmi.messageboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyveto.fengmi.messageboard.R;
import com.cyveto.fengmi.messageboard.model.MessageBoardResult;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 选择电视好友: hosts TVFriendsFragment, which sends the message in "args_message" and finishes
 * with RESULT_OK (request code 1 of the caller) once sent.
 */
public class TVFriendsActivity extends BaseActivity {

    /**
     * The result returns to this fragment's onActivityResult under request code 1. The message
     * rides as an extra, so MessageBoardResult must stay serializable or parcelable.
     */
    public static void start(Fragment fragment, MessageBoardResult result) {
        Intent intent = new Intent(fragment.getContext(), TVFriendsActivity.class);
        intent.putExtra("args_message", result);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvfriends);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle("选择电视好友");
    }
}
