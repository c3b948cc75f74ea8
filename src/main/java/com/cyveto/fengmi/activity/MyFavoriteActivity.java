/*
 * Hosts one UserFavoriteFragment in R.id.contentView and drives its edit mode from the title bar's
 * edit button and a bottom bar. onCreate adds the fragment before the views are looked up, and it
 * reuses a fragment already in the container, such as one the FragmentManager recreated. Button
 * clicks go to that fragment as a HistoryEditFragment. onEditModeChanged, setEditEnabled,
 * updateDeleteCount and updateSelectAll take its state back into the title and bottom bar.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.HistoryEditFragment;
import com.cyveto.fengmi.fragment.UserFavoriteFragment;
import com.cyveto.fengmi.library.widget.TitleBar;

/**
 * Favorites screen holding one UserFavoriteFragment, with the same edit bar and bottom delete
 * controls as the cache screen.
 */
public class MyFavoriteActivity extends BaseCompatActivity implements View.OnClickListener, HistoryEditFragment.Host {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyFavoriteActivity.class));
    }

    /**
     * Kept as a plain Fragment and cast on each use, so UserFavoriteFragment must be a
     * HistoryEditFragment.
     */
    private Fragment listFragment;

    private TextView editButton;

    private View bottomLayout;

    private TextView deleteButton;
    private TextView selectAllButton;

    private Animation enterAnim;
    private Animation exitAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fav_his);

        // Runs before initViews; commit is asynchronous, so the fragment is not attached yet when
        // this returns.
        initFragment(this);
        initViews();
        initBottomBar();
    }

    private void initViews() {
        TitleBar titlebar = (TitleBar) findViewById(R.id.titlebar);
        assert titlebar != null;
        titlebar.setTitle("我的收藏");
        // The edit button starts hidden; the fragment shows it through setEditEnabled.
        titlebar.setButtonVisibility(R.id.Next, View.INVISIBLE);
        findViewById(R.id.Back).setOnClickListener(this);

        editButton = (TextView) findViewById(R.id.Next);
        editButton.setText("编辑");
        editButton.setOnClickListener(this);
    }

    private void initBottomBar() {
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.enter);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.exit);
        bottomLayout = findViewById(R.id.layout_bottom);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (TextView) findViewById(R.id.btn_all);
        selectAllButton.setOnClickListener(this);
    }

    private void initFragment(Context context) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        listFragment = fragmentManager.findFragmentById(R.id.contentView);
        // Returning here keeps a second fragment from being stacked on one that is already in the
        // container.
        if (listFragment != null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Fragment.instantiate attaches the Bundle as the fragment's arguments, here type "3" and
        // data 0.
        listFragment = Fragment.instantiate(this, UserFavoriteFragment.class.getName(), buildArgs("3", 0));
        ft.add(R.id.contentView, listFragment);
        ft.commit();
    }

    private Bundle buildArgs(String type, int data) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("data", data);
        return args;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                HistoryEditFragment historyEditFragment = currentFragment();
                // An empty list never enters edit mode from this button.
                if (historyEditFragment.getItemCount() > 0) {
                    historyEditFragment.toggleEditMode();
                }
                break;

            case R.id.btn_delete:
                currentFragment().deleteSelected();
                break;

            case R.id.btn_all:
                currentFragment().selectAll();
                break;
        }
    }

    private HistoryEditFragment currentFragment() {
        return (HistoryEditFragment) listFragment;
    }

    /**
     * The label switches between cancel and edit, and the bottom bar animates only when its
     * visibility actually changes, so a repeated call does nothing visible.
     */
    public void onEditModeChanged(boolean editMode) {
        if (editMode) {
            editButton.setText("取消");
            if (!isBottomBarShown()) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(enterAnim);
            }
        } else {
            editButton.setText("编辑");
            if (isBottomBarShown()) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(exitAnim);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the title bar.
     */
    public void setEditEnabled(boolean visible) {
        editButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Also false before initBottomBar has found the layout.
     */
    public boolean isBottomBarShown() {
        return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Zero shows the plain delete label; any other size adds the count in parentheses, so 2 gives
     * the label followed by (2).
     */
    public void updateDeleteCount(int size) {
        deleteButton.setText(size == 0 ? "删除" : "删除(" + size + ")");
    }

    public void updateSelectAll(boolean all) {
        selectAllButton.setText(all ? "取消全选" : "全选");
    }
}
