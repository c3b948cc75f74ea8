/*
 * Lets the user edit one text value of their profile, picked by the view id passed as id, and
 * hands the saved text back to the caller. start() puts id, title, content and maxlength into the
 * intent and opens the page for a result. onCreate reads them before it builds the title bar and
 * edit field, and only then creates the presenter. A save tap runs save(), which checks length and
 * emptiness and closes at once if nothing changed; otherwise it sends the new text through the
 * presenter, and returnResult() ends the page with RESULT_OK.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.view.UserInfoPresenter;

import org.common.android.ui.Logger;

/**
 * 修改用户信息页面
 */
public class EditUserInfoActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Intent key for the view id that picks the edited value; save() acts on R.id.text_nickname
     * and R.id.text_signature.
     */
    public static final String EXTRA_ID = "id";
    private UserInfoPresenter presenter;
    private EditText editText;
    private int infoType;
    private String title;
    private String originalContent;//原始的文本
    String content;//现在的文本
    TextView textCount;
    /**
     * Read from the maxlength extra and 0 when absent; save() refuses a currentLength above twice
     * this value.
     */
    int maxLength;//最大的长度
    int currentLength;//当前的文本长度

    /**
     * Built with this activity when the activity is constructed, so it exists before initViews
     * attaches it to the edit field.
     */
    private TextWatcher textWatcher = new EditTextWatcher(this);

    /**
     * @param id          文本编辑框类型
     * @param requestCode 请求码
     */
    public static void start(Activity activity, int id, String title, String content, int maxLength, int requestCode) {
        Intent intent = new Intent(activity, EditUserInfoActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("maxlength", maxLength);
        // The caller gets the edited text in onActivityResult for this requestCode, under key
        // data, when returnResult() runs.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_second);
        // Arguments are read first because initTitleBar and initViews use title and
        // originalContent.
        readArguments(getIntent().getExtras());
        initTitleBar();
        initViews();
        presenter = new UserInfoPresenter(this);
    }

    /**
     * 获取传递的参数
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            infoType = arguments.getInt(EXTRA_ID);
            title = arguments.getString("title");
            originalContent = arguments.getString("content");
            content = arguments.getString("content");
            maxLength = arguments.getInt("maxlength", 0);
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(title);
        titleBar.addButton(R.id.Back, null).setOnClickListener(this);
    }

    private void initViews() {
        textCount= (TextView) findViewById(R.id.text_count);
        editText = (EditText) findViewById(R.id.edittext);
        editText.addTextChangedListener(textWatcher);
        editText.setHint(String.format("编辑%s…", title));
        editText.setText(originalContent);
        // Needs a non-null content extra, since its length puts the cursor after the last
        // character.
        int len = originalContent.length();
        editText.setSelection(len);//将光标移到最后
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.Back:
                finish();
                break;
        }
    }

    private void save() {

        // The length check runs before the other checks; e.g. maxLength 20 allows a currentLength
        // of 40 and refuses 41.
        if (currentLength>maxLength*2){
            editText.requestFocus();
            Logger.show(title + "字数超出限制");
            return;
        }
        // Only a nickname must be non-empty; an empty signature goes on to the update.
        if(infoType == R.id.text_nickname) {
            if(TextUtils.isEmpty(content)) {
                editText.startAnimation(ViewHelper.ShakeAnimation.create(this));
                editText.requestFocus();
                Logger.show("输入不能为空");
                return;
            }
        }
        // Unchanged text ends the page without setResult, so the caller sees RESULT_CANCELED and
        // no data.
        if (originalContent.equals(content)) {
            finish();
            return;
        }

        // Ids other than nickname and signature match no case, so changed text is neither sent nor
        // returned and the page stays open.
        switch (infoType) {
            case R.id.text_nickname:
                //名字
                presenter.updateBaseInfo(1, content, null);
                break;
            case R.id.text_signature:
                //签名
                presenter.updateExtendInfo(10, content, null);
                break;
        }
    }

    /**
     * 返回结果
     *
     * @param text
     */
    public void returnResult(String text) {
        // Puts the text under key data and finishes, which completes the request opened by
        // start().
        Intent data = new Intent();
        data.putExtra("data", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
