/*
 * Shows a screen built from the activity_test layout, opened through the static start helper; a
 * Back button added by initTitleBar closes it through onClick.
 */
package com.cyveto.fengmi.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.library.widget.TitleBar;

public class TestActivity extends BaseCompatActivity implements View.OnClickListener {

	public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);

        context.startActivity(intent);
    }



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
	}

	/**
	 * Adds a text button with a null label under the Back id so onClick can recognise it; the cast
	 * picks the String overload of addTextButton.
	 */
	private void initTitleBar() {
		TitleBar bar = (TitleBar) findViewById(R.id.titlebar);

		bar.addTextButton(R.id.Back, (String)null).setOnClickListener(this);
		bar.setTitle("设置");

	}



	@Override
	public void onClick(View v) {
		// Only the Back id is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case R.id.Back:
			finish();
			break;
		}
	}
}
