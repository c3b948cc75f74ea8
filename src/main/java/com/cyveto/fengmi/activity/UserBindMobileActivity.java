/*
 * Shows the phone binding status in one of two modes, chosen by the launching intent. Normal mode
 * shows an unbound prompt whose button opens the first binding step. View mode shows the success
 * state with the new number, and its button simply closes the screen. The mode is read once in
 * onCreate and applied again in every onResume.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 未绑定手机用户绑定手机界面
 */
public class UserBindMobileActivity extends BaseCompatActivity implements View.OnClickListener {
	private static final String EXTRA_VIEW_MODE = "view_mode";
	private static final String EXTRA_NEW_MOBILE = "new_mobile";
	
	private ImageView bindIcon;
	private TextView bindInfoView;
	private TextView bindNumberView;
	private TextView bindHintView;
	private Button bindButton;
	private boolean viewMode = false;
	
	/**
	 * view selects view mode, and newMobile is put in the intent only when view is true.
	 * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this screen in
	 * the task, so returning here after a successful bind drops the binding steps from the back
	 * stack.
	 */
	public static void start(Context context, boolean view, String newMobile) {
		Intent intent = new Intent(context, UserBindMobileActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(EXTRA_VIEW_MODE, view);
		if (view) {
			intent.putExtra(EXTRA_NEW_MOBILE, newMobile);
		}
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_mobile);
		viewMode = getIntent().getBooleanExtra(EXTRA_VIEW_MODE, false);
		
		initTitleBar();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applied in onResume rather than only in onCreate, so the views are set each time the
		// screen comes back to the front.
		updateBindState(viewMode);
	}
	
	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setButtonText(R.id.Back, null).setOnClickListener(this);
		titleBar.setTitle("绑定手机");
	}
	
	private void initViews() {
		bindIcon = (ImageView) findViewById(R.id.bind_icon);
		bindInfoView = (TextView) findViewById(R.id.bind_info);
		bindNumberView = (TextView) findViewById(R.id.bing_number);
		bindHintView = (TextView) findViewById(R.id.bind_hint);
		bindButton = (Button) findViewById(R.id.bind_button);
		bindButton.setOnClickListener(this);
	}

	private void updateBindState(boolean authState) {
		if (authState) {
			bindIcon.setImageResource(R.drawable.ic_phone_bind_success);
			bindInfoView.setText(R.string.bind_success);
			bindHintView.setText(R.string.bind_hint_success);
			bindButton.setText(R.string.complete);
			// A missing or empty number leaves bindNumberView with whatever text it already had.
			String newMobile = getIntent().getStringExtra(EXTRA_NEW_MOBILE);
			if (!TextUtils.isEmpty(newMobile)) {
				bindNumberView.setText(newMobile);
			}
		} else {
			bindIcon.setImageResource(R.drawable.ic_phone_bind);
			bindInfoView.setText("未绑定手机号码");
			bindNumberView.setText("绑定成功后");
			bindHintView.setText("可用此手机号码登录以及找回密码");
			bindButton.setText("立即绑定");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Back:
			finish();
			break;
			
		case R.id.bind_button:
			// In view mode the button is labelled complete and only closes the screen; otherwise
			// it starts step one of binding.
			if (viewMode) {
				finish();
			} else {
				UserBindMobileFirstActivity.start(this);
			}
			break;
		}
	}
}
