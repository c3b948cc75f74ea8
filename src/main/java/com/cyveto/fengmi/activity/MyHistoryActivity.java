/*
 * Shows the user's viewing history inside a UserHistoryFragment, with edit mode driven from the
 * title bar and a bottom action bar. onCreate sets up the title bar, then the bottom bar, then
 * attaches or reuses the fragment and keeps it in historyFragment. Title-bar and bottom-bar clicks
 * are forwarded to the fragment through the HistoryEditFragment interface. The fragment reaches
 * back through the Host interface this activity implements, whose methods update button labels and
 * slide the bottom bar in or out.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.HistoryEditFragment;
import com.cyveto.fengmi.fragment.UserHistoryFragment;
import com.cyveto.fengmi.library.widget.TitleBar;

public class MyHistoryActivity extends BaseCompatActivity implements View.OnClickListener, HistoryEditFragment.Host {
    private TextView editButton;
    private View bottomLayout;
    private TextView selectAllButton;
    private TextView deleteButton;
    private Animation enterAnimation, exitAnimation;
    private Fragment historyFragment;
    public static void start(Context context) {
        Intent intent = new Intent(context, MyHistoryActivity.class);
        context.startActivity(intent);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav_his);
        initTitleBar();
        initBottomBar();
        initFragment(this);

    }
    private void initTitleBar(){
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        assert titleBar != null ;
        titleBar.setTitle("我的历史");
        // The edit button starts hidden and appears only once setEditEnabled(true) is called.
        titleBar.setButtonVisibility(R.id.Next, View.INVISIBLE);
        findViewById(R.id.Back).setOnClickListener(this);

        editButton = (TextView) findViewById(R.id.Next);
        editButton.setText("编辑");
        editButton.setOnClickListener(this);
    }
    private void initBottomBar() {
        // Both animations are loaded once here and reused on every edit-mode change.
        enterAnimation = AnimationUtils.loadAnimation(this, R.anim.enter);
        exitAnimation = AnimationUtils.loadAnimation(this, R.anim.exit);

        bottomLayout = findViewById(R.id.layout_bottom);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        selectAllButton = (TextView) findViewById(R.id.btn_all);
        selectAllButton.setOnClickListener(this);
    }
    private void initFragment(Context context){
        // After a configuration change the fragment manager restores the previous fragment in
        // contentView, so a new one is added only when none is found; this keeps two history lists
        // from being stacked.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentView);
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = Fragment.instantiate(this, UserHistoryFragment.class.getName(), createArguments("3", 0));
            transaction.add(R.id.contentView, fragment);
            transaction.commit();
        }
        historyFragment = fragment ;
    }
    private Bundle createArguments(String type, int data){
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("data", data);
        return args;
    }
    @Override public void onClick(View view) {
        HistoryEditFragment historyFragment = getCurrentFragment();
        switch (view.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.btn_all:
                historyFragment.selectAll();
                break;
            case R.id.btn_delete:
                historyFragment.deleteSelected();
                break;
            case R.id.Next:
                // Edit mode is toggled only when there is at least one history item, so tapping
                // the button on an empty list does nothing.
                if (historyFragment != null && historyFragment.getItemCount() > 0) {
                    historyFragment.toggleEditMode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Casts the stored fragment to the edit interface; it is null until initFragment has run.
     */
    private HistoryEditFragment getCurrentFragment() {
        return (HistoryEditFragment) historyFragment;
    }

    public void onEditModeChanged(boolean edit) {
        // The visibility checks keep the enter or exit animation from replaying when the same mode
        // is reported twice in a row.
        if (edit) {
            editButton.setText("取消");
            if (!isBottomBarVisible()) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(enterAnimation);
            }
        } else {
            editButton.setText("编辑");
            if (isBottomBarVisible()) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(exitAnimation);
            }
        }
    }

    /**
     * Invisible rather than gone keeps the title bar layout from shifting.
     */
    public void setEditEnabled(boolean visible) {
        editButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isBottomBarVisible() {
        // Returns false until initBottomBar has assigned bottomLayout.
        return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
    }

    public void updateDeleteCount(int count) {
        // A count of 0 shows the plain label, while 3 shows 删除(3).
        deleteButton.setText(count == 0 ? "删除" : "删除(" + count + ")");
    }

    public void updateSelectAll(boolean selectAll) {
        // true shows 取消全选 and false shows 全选.
        selectAllButton.setText(selectAll ? "取消全选" : "全选");
    }
}
