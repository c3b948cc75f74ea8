/*
 * First step of phone binding: collects a phone number and an area code and, once the number
 * passes validation, opens the second step with both. The area code defaults to +86 and is
 * replaced when the user picks one from the area code menu.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;

import org.common.android.ui.Utils;

/**
 * 用户绑定手机第一步界面
 */
public class UserBindMobileFirstActivity extends BaseCompatActivity implements View.OnClickListener {
	private EditText phoneInput;
	/**
	 * Package-private, as is areaCode, so the anonymous menu listener in onClick can write to
	 * them.
	 */
	TextView phoneAreaCodeView;
	String areaCode = "+86";
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, UserBindMobileFirstActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_mobile_second);
		
		initTitleBar();
		
		initViews();
	}
	
	private void initTitleBar() {
		findViewById(R.id.Back).setOnClickListener(this);
		
		TextView titleView = (TextView) findViewById(R.id.Title);
		TextView nextButton = (TextView) findViewById(R.id.Next);
		
		titleView.setText("绑定手机(1/2)");
		nextButton.setText("下一步");
		nextButton.setOnClickListener(this);
	}
	
	private void initViews() {
		phoneAreaCodeView = (TextView) findViewById(R.id.phone_area_code);
		phoneInput = (EditText) findViewById(R.id.edit_input_phone_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Back:
			finish();
			break;
			
		case R.id.Next:
			submitPhoneNumber();
			break;
			
		case R.id.phone_area_code:
			ViewHelper.AreaCodeMenu.show(this, v, new ViewHelper.AreaCodeMenu.OnSelectListener() {
                @Override
                public void onAreaCodeSelected(String code) {
                    phoneAreaCodeView.setText(code);
                    if (!TextUtils.isEmpty(code)) {
                        // The label shows the raw code, while areaCode gets a leading plus; for
                        // example, selecting 852 sets areaCode to +852. An empty selection updates
                        // the label but keeps the previous areaCode.
                        areaCode = "+" + code;
                    }
                }
	        });
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure. Empty input only tints the hint pink and
	 * shakes the field. Fewer than 11 characters after trimming gives a length toast. Only after
	 * both checks pass is the number matched against InMiApplication.MOBILE_PATTERN. A valid
	 * number opens step two with a right-to-left slide transition, and this screen stays open
	 * beneath it.
	 */
	private void submitPhoneNumber() {
		String number = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			phoneInput.setHintTextColor(getResources().getColor(R.color.pink));
			phoneInput.requestFocus();
			phoneInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
		} else if (number.length() < 11) {
			Utils.showToast("输入长度不够11位");
			phoneInput.requestFocus();
			phoneInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
		} else if (!InMiApplication.MOBILE_PATTERN.matcher(number).matches()) {
			Utils.showToast("手机格式不正确");
			phoneInput.startAnimation(ViewHelper.ShakeAnimation.create(getBaseContext()));
		} else {
			UserBindMobileSecondActivity.start(this, number, areaCode);
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
		}
	}
}
