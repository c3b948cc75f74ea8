/*
 * Hosts the fragment placed at R.id.fragment_content and passes title bar and delete button clicks
 * to it as ProgressView calls: the Next button calls showBusy, the Back button calls hideBusy, and
 * the delete button calls showRetry. The public setters only change the screen's chrome: the Next
 * button's label and visibility, the Back button's text or icon, and the delete button's
 * visibility. Leaving edit mode also hides the delete button.
 */
package com.cyveto.fengmi.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.contract.ProgressView;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 观看历史: hosts HistoryFragment. 编辑 toggles edit mode; in edit mode the back button selects
 * all or none and the bottom button deletes the checked rows.
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private View deleteButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Both views are found here, before the mode setters below run, because those setters read
        // titleBar and deleteButton.
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("观看历史");
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setOnClickListener(R.id.Next, this);
        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        // Starts outside edit mode, so Next reads 编辑 and the delete button is gone. Next is then
        // hidden until setEditButtonVisible(true) is called.
        setEditMode(false);
        setEditButtonVisible(false);
    }

    /**
     * The fragment is looked up on every call. It must implement ProgressView, or the cast throws
     * ClassCastException.
     */
    private ProgressView getContent() {
        return (ProgressView) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Next) {
            getContent().showBusy();
        } else if (id == R.id.Back) {
            getContent().hideBusy();
        } else if (id == R.id.delete_button) {
            getContent().showRetry();
        }
    }

    public void setEditButtonVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no room in the bar.
        titleBar.setItemVisibility(R.id.Next, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Entering edit mode only relabels Next to 完成. The delete button has to be shown separately
     * through setDeleteVisible, while leaving edit mode hides it here.
     */
    public void setEditMode(boolean editMode) {
        titleBar.setButtonText(R.id.Next, editMode ? "完成" : "编辑");
        if (!editMode) {
            setDeleteVisible(false);
        }
    }

    /**
     * In edit mode the back button reads 全选, or 取消全选 when every row is checked.
     */
    public void setSelectAllState(boolean editMode, boolean allChecked) {
        // In edit mode the icon id is set to 0 so that only the text shows. Outside edit mode the
        // text is emptied and the menu_back_black arrow is put back, so text and icon never show
        // together.
        if (editMode) {
            titleBar.setButtonIcon(R.id.Back, 0);
            titleBar.setButtonText(R.id.Back, allChecked ? "取消全选" : "全选");
        } else {
            titleBar.setButtonText(R.id.Back, "");
            titleBar.setButtonIcon(R.id.Back, R.drawable.menu_back_black);
        }
    }

    public void setDeleteVisible(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
