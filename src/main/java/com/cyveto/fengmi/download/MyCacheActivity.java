/*
 * Shows the user's cached videos in a CacheListFragment placed in R.id.contentView, with an Edit
 * button in the title bar and a bottom bar for select-all and delete. Button clicks are forwarded
 * to that fragment, cast to CacheManageFragment, which does the actual toggling and deleting. The
 * public methods setEditMode, setNextVisible, updateDeleteCount and updateSelectAll change the
 * labels and visibility of these controls. This class never calls them itself.
 */
package com.cyveto.fengmi.download;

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
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.fragment.CacheManageFragment;
import com.cyveto.fengmi.library.widget.TitleBar;

public class MyCacheActivity extends BaseCompatActivity implements View.OnClickListener {
    private Animation enterAnim;
    private Animation exitAnim;
    private View bottomLayout;
    private TextView deleteButton;
    private TextView selectAllButton;

    private TextView nextButton;
    private Fragment contentFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCacheActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cache);
        initTitleBar();
        initViews();
        showContentFragment(this, null);

    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        assert titleBar != null;
        titleBar.setTitle("我的缓存");
        // 4 is View.INVISIBLE, so the Edit button starts hidden but keeps its space until
        // setNextVisible shows it.
        titleBar.setButtonVisibility(R.id.Next, 4);
        findViewById(R.id.Back).setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.Next);
        // This starting label matches what setEditMode(false) sets.
        nextButton.setText("编辑");
        nextButton.setOnClickListener(this);
    }

    private void initViews() {
        // Both animations are loaded once and reused on every show and hide of the bottom bar.
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.enter);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.exit);
        bottomLayout = findViewById(R.id.layout_bottom);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (TextView) findViewById(R.id.btn_all);
        selectAllButton.setOnClickListener(this);
    }

    /**
     * context and savedInstanceState are unused; a new list fragment is added only when none
     * is attached yet, so a fragment restored after recreation is reused.
     */
    private void showContentFragment(Context context, Bundle savedInstanceState) {
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.contentView);
        if (contentFragment != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        contentFragment = Fragment.instantiate(this, CacheListFragment.class.getName(), null);
        transaction.add(R.id.contentView, contentFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // contentFragment is assigned in onCreate, either from the fragment manager or a new
        // instance, before any click handling.
        CacheManageFragment fragment = getContentFragment();
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;

            case R.id.Next:// 编辑
                // Edit mode toggles only when the fragment has at least one item. With zero items
                // the click does nothing.
                if (fragment != null && fragment.getDataCount() > 0) {// 排除编辑数据为空的情况
                    fragment.toggleEditMode();// 切换编辑管理状态
                }
                break;

            case R.id.btn_all:// 全选
                fragment.toggleSelectAll();
                break;

            case R.id.btn_delete:// 删除
                fragment.deleteChecked();
                break;
        }
    }

    private CacheManageFragment getContentFragment() {
        // Throws ClassCastException if the fragment in contentView is not a CacheManageFragment.
        CacheManageFragment fragment = (CacheManageFragment) contentFragment;
        return fragment;
    }

    /**
     * The bar only changes, and the animation only plays, when visibility actually flips. For
     * example, calling setEditMode(true) twice shows and animates the bar on the first call, and
     * the second call only sets the label again. Visibility is set before the animation starts in
     * both directions.
     */
    public void setEditMode(boolean enable) {
        if (enable) {
            nextButton.setText("取消");
            if (!isBottomVisible()) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(enterAnim);
            }

        } else {
            nextButton.setText("编辑");
            if (isBottomVisible()) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(exitAnim);
            }
        }
    }

    /**
     * att is ignored. Hiding uses INVISIBLE, so the title bar layout keeps the button's space.
     */
    public void setNextVisible(boolean visible, int att) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isBottomVisible() {
        // False before initViews has run or while the bar is GONE.
        return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
    }

    public void updateDeleteCount(int count) {
        // A count of 0 gives the bare "删除" label, and 3 gives "删除(3)".
        String text = (count == 0) ? "删除" : ("删除(" + count + ")");
        deleteButton.setText(text);
    }

    public void updateSelectAll(boolean selected) {
        // true shows the label for cancelling select-all, and false shows the select-all label.
        selectAllButton.setText(selected ? "取消全选" : "全选");
    }

}
