/*
 * Title-bar host for the carousel fragment, which it reaches through the CarouselView contract.
 * Clicks on back, next, delete, the menu and the dialogs are turned into calls on that fragment.
 * The fragment in turn calls back setMenuMode, setDoneMode, setEditMode, setSelectAllState and the
 * delete setters to tell this activity which mode to show. The next button shows 管理, 完成 or nothing
 * depending on menuMode, doneMode and editMode, and the same fragment codes that start sorting or
 * selecting also end them.
 */
package com.cyveto.fengmi.usercenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.contract.CarouselView;
import com.cyveto.fengmi.usercenter.dialog.CarouselDialog;
import com.cyveto.fengmi.usercenter.presenter.VideoUploadPresenter;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.fengmi.widget.EditDialog;
import com.cyveto.fengmi.widget.ListDialog;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 我的轮播: hosts CarouselVideoFragment. The 管理 menu adds uploaded videos, sorts by drag,
 * multi-selects for delete or renames the carousel; sorting and selecting end with the same
 * button.
 */
public class CarouselVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order matters: showMenu maps positions 0 to 3 onto these entries.
     */
    private static final String[] MENU = {"添加视频", "排序", "多选删除", "修改名称"};

    private TitleBar titleBar;
    private TextView deleteButton;
    /**
     * -1 until the fragment reports a mode, and any mode other than 4 or 99 hides the next button.
     */
    private int menuMode = -1;
    /**
     * Sorting in progress; onClick checks it before editMode.
     */
    private boolean doneMode;
    private boolean editMode;

    public static void start(Context context) {
        Intent intent = new Intent(context, CarouselVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel_video);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle("我的轮播");
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setOnClickListener(R.id.Next, this);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        // Applies whatever mode the fragment reported while the layout was inflating, or -1 if it
        // reported none.
        setMenuMode(menuMode);
    }

    private CarouselView getContent() {
        // Casts the fragment in fragment_content to CarouselView, so the layout must host a
        // fragment that implements it.
        return (CarouselView) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Back) {
            // Back always goes to the fragment's showFailure, including in select mode when it
            // shows 全选.
            getContent().showFailure();
        } else if (id == R.id.delete_button) {
            getContent().showSuccess();
        } else if (id == R.id.Next) {
            if (doneMode) {
                // Sends the same code that menu entry 1 used to start sorting, so the fragment
                // ends the sort.
                getContent().showLoadMore(1);
            } else if (editMode) {
                // Code 3 is the one that started multi-select.
                getContent().showLoadMore(3);
            } else {
                showMenu();
            }
        }
    }

    private void showMenu() {
        new ListDialog.Builder(this)
                .setItems(MENU)
                .setOnItemClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The codes sent are 2 to add, 1 to sort and 3 to multi-select;
                            // position 3 opens the rename dialog.
                            getContent().showLoadMore(2);
                        } else if (which == 1) {
                            getContent().showLoadMore(1);
                        } else if (which == 2) {
                            getContent().showLoadMore(3);
                        } else {
                            showRenameDialog();
                        }
                    }
                })
                .create()
                .show();
    }

    private void showRenameDialog() {
        final EditDialog dialog = new EditDialog(this);
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so input made only of spaces is ignored.
                String name = ((EditText) dialog.findViewById(R.id.MessageText)).getText().toString().trim();
                if (v.getId() == R.id.Ok && !TextUtils.isEmpty(name)) {
                    getContent().showMessage(name);
                }
            }
        });
        dialog.show();
        // Prefills the field with the current title, after show.
        dialog.setInputText(titleBar.getTitle());
    }

    public void updateTitle(String name) {
        titleBar.setTitle(name);
    }

    /**
     * The page state the fragment shows: the 管理 menu is offered once the carousel has loaded
     * (4) or has no videos yet (99).
     */
    public void setMenuMode(int mode) {
        this.menuMode = mode;
        if (titleBar == null) {
            return; // the fragment reports its first page while setContentView inflates it; onCreate applies it
        }
        if (mode == 4 || mode == 99) {
            // Sets the text to 管理 but does not change the button's visibility.
            titleBar.setButtonText(R.id.Next, "管理");
        } else {
            titleBar.setItemVisibility(R.id.Next, View.GONE);
        }
    }

    /**
     * Picks uploaded videos to add to the carousel.
     */
    public void showCreateDialog() {
        final CarouselDialog dialog = new CarouselDialog(this);
        // The presenter is built on the dialog itself.
        dialog.setPresenter(new VideoUploadPresenter(dialog));
        dialog.setOnPlayListener(new CarouselDialog.OnPlayListener() {
            @Override
            public void onPlay(String idList) {
                // The picked ids are handed to the fragment's showLoadMoreError with code 1.
                getContent().showLoadMoreError(1, idList);
            }
        });
        dialog.show();
        // Refreshes after show.
        dialog.refresh();
    }

    /**
     * Sorting: the menu button ends it.
     */
    public void setDoneMode(boolean doneMode) {
        this.doneMode = doneMode;
        // Passes the flag to updateNextButton, which shows 完成 while true and restores the menuMode
        // state when false.
        updateNextButton(doneMode);
    }

    /**
     * Multi-select: the menu button ends it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        updateNextButton(editMode);
        if (!editMode) {
            // Leaving multi-select also hides the delete button.
            setDeleteVisible(false);
        }
    }

    private void updateNextButton(boolean active) {
        if (active) {
            titleBar.setButtonText(R.id.Next, "完成");
        } else {
            // Re-runs setMenuMode with the stored mode, bringing back 管理 for 4 or 99 and hiding
            // the button for any other mode.
            setMenuMode(menuMode);
        }
    }

    public void setSelectAllState(boolean selectMode, boolean allChecked) {
        if (selectMode) {
            // Icon 0 clears the back arrow so that the text label shows in its place.
            titleBar.setButtonIcon(R.id.Back, 0);
            titleBar.setButtonText(R.id.Back, allChecked ? "取消全选" : "全选");
        } else {
            titleBar.setButtonText(R.id.Back, "");
            titleBar.setButtonIcon(R.id.Back, R.drawable.menu_back_black);
        }
    }

    public void setDeleteVisible(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The same flag is passed to the fragment's setRefreshing.
        getContent().setRefreshing(visible);
    }

    public void updateDeleteCount(int count) {
        // Shows the count in the label; for example, a count of 3 reads 删除(3).
        deleteButton.setText("删除(" + count + ")");
    }
}
