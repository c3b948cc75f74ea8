/*
 * Shows recommended circles filtered by a category tag, with a title bar, a drop-down grid of
 * categories and an overlay search page. onCreate wires the views and starts loading tags through
 * CirclePageRequest. setupCategories then fills the grid, selects the first tag and enables the
 * button that toggles the grid. A chosen tag is handed to the cover-flow fragment. Back and cancel
 * go through dismissOverlay, which closes search first, then the grid, and only then leaves.
 */
package com.cyveto.fengmi.activity;

import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.LoginManager;
import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.fragment.SearchCircleFragment;
import com.cyveto.fengmi.fragment.SlimCoverFlowFragment;
import com.cyveto.fengmi.test.http.CirclePageRequest;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;

import java.util.List;

public class SlimCoverFlowActivity extends FragmentActivity implements View.OnClickListener {

    private GridView categoryGrid;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SlimCoverFlowActivity.class));
    }

    private Animation fadeInAnim, fadeOutAnim;
    private Animation enterAnim, exitAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slim_coverflow);

        fadeInAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        enterAnim = AnimationUtils.loadAnimation(this, R.anim.enter);
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.exit);

        optionsButton = findViewById(R.id.OnOptionsMenuClick);
        // Kept disabled until setupCategories runs, so the category grid cannot be opened before
        // any tags exist.
        optionsButton.setEnabled(false);

        categoryText = (TextView) findViewById(R.id.CategoryText);
        messageView = (MessageView) findViewById(R.id.MessageView2);
        messageView.setOnRetryListener(this);
        categoryGrid = (GridView) findViewById(R.id.CategoryGridView);
        // Single choice mode lets the grid mark one category as checked at a time.
        categoryGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        categoryBackground = findViewById(R.id.CategoryBackground);

        coverFlowFragment = (SlimCoverFlowFragment) getSupportFragmentManager().findFragmentById(R.id.Content);

        initTitleBar();

        loadTags();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        ActionBar actionBar = getActionBar();
        // The custom title bar is installed only when the window has an action bar.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(titleBar);
        }
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setTitle("推荐圈子");
        titleBar.setButtonText(R.id.Next, "创建").setOnClickListener(this);
    }

    private void loadTags() {
        new CirclePageRequest().execute(new TagsCallback(this));
    }

    List<CircleTagsBean> tags;

    private SlimCoverFlowFragment coverFlowFragment;
    private SearchCircleFragment searchFragment;

    private View categoryBackground, optionsButton;
    TextView categoryText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.Next:
                // Guests are sent to log in instead of creating a circle.
                if (LoginManager.isGuest()) {
                    LoginActivity.start(this);
                } else {
                    CircleCreateEditActivity.launchCreate(this);
                }
                break;
            case R.id.cancle:
                dismissOverlay();
                break;
            // The retry text on the message view repeats the tag request.
            case R.id.RetryText:
                loadTags();
                break;
            default:
                break;
        }
    }

    private void showBindDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        dialog.setTitle("提示");
        dialog.setNegativeButton("取消", (android.content.DialogInterface.OnClickListener) null);
        dialog.setMessage("请先绑定手机号");
        dialog.setPositiveButton("去绑定", new BindClickListener(this));
        dialog.show();
    }

    MessageView messageView;

    /**
     * Expects tags to already hold the loaded list with at least one entry, since item 0 is read
     * both here and in selectTag.
     */
    final void setupCategories() {
        ArrayAdapter<CircleTagsBean> adapter = new CategoryAdapter(this, this, R.layout.slim_coverflow_category_item);
        categoryGrid.setAdapter(adapter);
        // The first item is clicked before the listener is attached, so it is marked as checked
        // without triggering the listener. The first tag is then applied directly by selectTag(0).
        categoryGrid.performItemClick(null, 0, 0L);
        categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this, adapter));
        selectTag(0);
        categoryText.setText(adapter.getItem(0).name);
        optionsButton.setEnabled(true);
    }

    final void setDrawableRight(TextView view, int drawableId) {
        Drawable drawable = getResources().getDrawable(drawableId);
        // setCompoundDrawables needs explicit bounds, so the drawable is given its intrinsic size.
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        view.setCompoundDrawables(null, null, drawable, null);
    }

    public void onOpenSearch(View v) {
        // The action bar stays hidden while search shows and is shown again when dismissOverlay
        // hides the search page.
        getActionBar().hide();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The search fragment is created and added only once; later opens reset and show the same
        // instance.
        if (searchFragment == null) {
            searchFragment = (SearchCircleFragment) Fragment.instantiate(this, SearchCircleFragment.class.getName());
            transaction.add(R.id.search_circle_contentView, searchFragment);
        }
        searchFragment.resetSearch();
        transaction.show(searchFragment);
        transaction.commit();

    }

    public void onOptionsMenuClick(View v) {
        // Toggles the category grid and swaps the arrow icon beside the category name.
        if (categoryBackground.getVisibility() == View.VISIBLE) {
            hideCategories();
            setDrawableRight(categoryText, R.drawable.ic_circle_arrow_up);
        } else {
            showCategories();
            setDrawableRight(categoryText, R.drawable.ic_circle_arrow_down);
        }
    }

    void selectTag(int i) {
        coverFlowFragment.setTagBean(tags.get(i));
    }

    private void showCategories() {
        categoryBackground.setVisibility(View.VISIBLE);
        categoryBackground.startAnimation(fadeInAnim);
        categoryGrid.setVisibility(View.VISIBLE);
        categoryGrid.startAnimation(enterAnim);
        categoryBackground.setEnabled(true);
    }

    final void hideCategories() {
        // Hidden views become INVISIBLE rather than GONE, and the background is disabled, so a
        // check against VISIBLE still tells whether the grid is open.
        categoryGrid.setVisibility(View.INVISIBLE);
        categoryGrid.startAnimation(exitAnim);
        categoryBackground.setVisibility(View.INVISIBLE);
        categoryBackground.startAnimation(fadeOutAnim);
        categoryBackground.setEnabled(false);
    }

    public void dismissOverlay() {
        // An open search page is hidden first, then an open category grid. Only when neither is
        // showing does the default back behaviour finish the screen.
        if (searchFragment != null && !searchFragment.isHidden()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(searchFragment);
            transaction.commit();
            getActionBar().show();
        } else if (categoryBackground.getVisibility() == View.VISIBLE) {
            hideCategories();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        dismissOverlay();
    }

}
