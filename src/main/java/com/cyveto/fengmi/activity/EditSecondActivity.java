/*
 * Lets the user edit one text value and returns it to the caller. start packs the title, content,
 * type, hint and limit into extras, and onCreate reads them from the intent or, after recreation,
 * from the saved state, which uses the same keys. With a non-zero limit, a watcher keeps a running
 * count shown against the limit; with a limit of zero the counter is hidden. saveResult returns
 * the trimmed text under "data" with RESULT_OK, or finishes without a result when nothing changed.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;
import org.common.android.ui.Logger;

/**
 * 用于编辑二级内容页面
 */
public class EditSecondActivity extends BaseCompatActivity implements View.OnClickListener {
	
	public static final String KEY_TITLE="title";
	public static final String KEY_CONTENT="content";
	public static final String KEY_TYPE="type";
	public static final String KEY_HINT="hint";
	public static final String KEY_MAXLENGTH="maxlength";
	
	private String titleText;
	private String contentText;
	private String typeText;
	private String hintText;
	int maxLength;//最大字数,按两个单位字符计一个字,0表示不限制
	/**
	 * Measured by ScreenUtils.getTextLength and compared with maxLength * 2; the watcher keeps it
	 * current and saveResult reads it.
	 */
	int currentLength ;//当前字符长度
	
	private EditText editText;
	private TextView hintView;
	
	/**
	 * @param type  类型,与title一起组成输入框的提示
	 * @param title 标题栏文字
	 * @param content 编辑的内容
	 * @param hint 提示文字,如果不需要可以传null
	 * @param maxLength 最大字数,可以为0,不为0时会显示字数计数
	 */
	public static void start(Activity activity,String type,String title,String content,String hint,int maxLength,int requestCode) {
		Intent intent=new Intent(activity, EditSecondActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_CONTENT, content);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_HINT, hint);
		intent.putExtra(KEY_MAXLENGTH, maxLength);
		activity.startActivityForResult(intent, requestCode);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_second);
		// A saved state takes priority over the intent so that a recreated screen keeps its
		// arguments. If the chosen bundle is null, every field keeps its default.
		restoreState((savedInstanceState==null)? getIntent().getExtras():savedInstanceState);
		initTitleBar();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the launch arguments, not the text being typed, under the same keys the intent
		// uses, so restoreState can read either bundle.
		outState.putString(KEY_TITLE, titleText);
		outState.putString(KEY_CONTENT, contentText);
		outState.putString(KEY_TYPE, typeText);
		outState.putString(KEY_HINT, hintText);
		outState.putInt(KEY_MAXLENGTH, maxLength);
		super.onSaveInstanceState(outState);
	}
	
	private void restoreState(Bundle arguments){
		if( arguments!=null){
			titleText=arguments.getString(KEY_TITLE);
			contentText=arguments.getString(KEY_CONTENT);
			typeText = arguments.getString(KEY_TYPE);
			hintText=arguments.getString(KEY_HINT);
			maxLength=arguments.getInt(KEY_MAXLENGTH, 0);
		}
	}
	
	private void initTitleBar() {
		TitleBar titlebar=(TitleBar) findViewById(R.id.titlebar);
		titlebar.setTitle(titleText);
		titlebar.addButton(R.id.Back, (String) null).setOnClickListener(this);
	}

	private void initViews() {
		
		countView=(TextView) findViewById(R.id.text_count);
		hintView=(TextView) findViewById(R.id.hint);
		hintView.setText(hintText);
		
		editText=(EditText) findViewById(R.id.edittext);
		// The hint joins type and title: type "片单" with title "标题" gives "填写片单标题…".
		editText.setHint(String.format("填写%s%s…", typeText,titleText));
		editText.setText(contentText);
		int len=contentText.length();
		// Puts the cursor after the existing text.
		editText.setSelection(len);
		// Runs once even when no limit is set; the counter is hidden just below in that case.
		updateCount(contentText);
		
		View button = findViewById(R.id.save);
		button.setOnClickListener(this);
		
		if( maxLength!=0 ){
			editText.addTextChangedListener(textWatcher);
		}else{
			countView.setVisibility(View.GONE);
			int padding=ScreenUtils.dp2px(this, 13);
			editText.setPadding(padding, padding, padding, padding);
		}
		
	}

	/**
	 * Shows half the measured length against maxLength. With maxLength 20 and a length of 45, the
	 * count is 22.5 against 20, and it is highlighted in red because 45 exceeds 40.
	 */
	private void updateCount(String str){
		currentLength=ScreenUtils.getTextLength(str);
		float count=currentLength/ 2.0f ;
		if( currentLength> maxLength*2){
			countView.setText(ScreenUtils.highlight("%s/"+maxLength, ScreenUtils.formatCount(count),0,Color.RED));
		}else{
			countView.setText(String.format("%s/%d", ScreenUtils.formatCount(count),maxLength));
		}
		
	}
	
	private TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			updateCount(s.toString());
		}
	};
	
	TextView countView;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save:{
			saveResult();
		}
			break;
		case R.id.Back:
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Unchanged trimmed text closes the screen without setting a result, so the caller receives a
	 * cancel. Text over the limit is refused only when a limit is set; otherwise the text is
	 * returned under "data".
	 */
	private void saveResult(){
		String content=editText.getText().toString().trim();
		if( content.equals(contentText)){
			finish();
			return;
		}
		
		// currentLength reflects the untrimmed text last reported by the watcher.
		if( maxLength!=0 && currentLength>maxLength*2d  ){
			editText.requestFocus();
			Logger.show(titleText+"字数超出限制");
			return;
		}
		
		Intent data=new Intent();
		data.putExtra("data",content);
		setResult(RESULT_OK, data);
		finish();
	}

}
