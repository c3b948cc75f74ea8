/*
 * Message board guide screen closed by its OK button; finishing records in settings that this
 * guide was shown.
 */
package com.cyveto.fengmi.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.config.Settings2;

public class GuideMessageBoardActivity extends BaseGuideActivity {
	
	public static void start(Context context) {
		Intent intent = new Intent(context, GuideMessageBoardActivity.class);
		// A new-task flag allows starting from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_message_board);
		// The OK button only calls finish, which sets the shown flag.
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@Override
	public void finish() {
		// Set in finish so that both OK and Back record the flag.
		Settings2.getInstance().putBoolean("has.guide.message.board.shown", true);
		super.finish();
	}

}
