/*
 * Collects feedback from six fixed checkboxes and a free-text field and submits it along with the
 * screen size and device model. onCreate finds the submit button, the edit field and the
 * checkboxes. A submit tap joins the checked labels and the text into one string, and
 * submitFeedback sends it only when that string is not empty.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.net.fengmi.FeedbackRequest;
import com.cyveto.fengmi.library.utils.LogUtils;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈页面
 */
public class FeedbackActivity extends BaseCompatActivity implements View.OnClickListener {
    private EditText contentEdit;
    private List<CheckBox> checkBoxes;
    /**
     * This order sets both the order of checkBoxes and the order of the labels in the submitted
     * text.
     */
    private int[] checkBoxIds = {R.id.checked_1, R.id.checked_2, R.id.checked_3, R.id.checked_4, R.id.checked_5, R.id.checked_6};

    public static void start(Context context) {
        Intent i = new Intent(context, FeedbackActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.addButton(R.id.Back, null).setOnClickListener(this);
        titleBar.setTitle("用户反馈");
    }


    private void initViews() {
        findViewById(R.id.submit).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.editText);
        checkBoxes = new ArrayList<>();
        for (int id : checkBoxIds) {
            CheckBox checkBox = (CheckBox) findViewById(id);
            checkBoxes.add(checkBox);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                submitFeedback();
                break;
            case R.id.Back:
                finish();
                break;
        }
    }

    /**
     * 收集所有选择框以及 编辑栏的文字
     */
    private String collectFeedbackText() {
        // Each checked label gets a trailing comma; e.g. A and B checked with no text give "A,B,"
        // and the last comma is removed to give "A,B", while text x gives "A,B,x" and nothing is
        // removed.
        StringBuilder sb = new StringBuilder();
        boolean hasChecked = false;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                sb.append(checkBox.getText()).append(",");
                hasChecked = true;
            }
        }
        String text = contentEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(text)) {
            sb.append(text);
            // Clearing the flag keeps the last character, which now belongs to the user's text and
            // is not a trailing comma.
            hasChecked = false;
        }
        if (hasChecked) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public void submitFeedback() {
        String content = collectFeedbackText();
        LogUtils.debug("反馈：" + content);
        // With nothing checked and blank or whitespace-only text the content is empty, and no
        // request is made, only a debug log.
        if (TextUtils.isEmpty(content)) {
            LogUtils.debug("====反馈内容为空===");
        } else {
            // Results go to feedbackCallback, a field built with this activity at construction, so
            // it already exists when this runs.
            new FeedbackRequest().submit(content, ScreenUtils.getScreenSize(this), Build.MODEL,feedbackCallback);
        }
    }

    //反馈的回调
    private ObjectCallback<Package<String>> feedbackCallback = new FeedbackCallback(this);
}
