/*
 * Full-screen host for the favorites fragment declared in the layout, with a title bar holding
 * back and edit buttons. The edit button starts hidden and toggles the fragment's edit mode only
 * when the fragment has items. Its label switches between edit and done in onEditModeChanged.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.HistoryEditFragment;
import com.cyveto.fengmi.fragment.UserFavoriteFragment;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 用户收藏全屏界面
 */
public class UserFavoriteActivity extends BaseCompatActivity implements View.OnClickListener, HistoryEditFragment.Host {
	private TitleBar titleBar;
	private UserFavoriteFragment favoriteFragment;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, UserFavoriteActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_favourite);
		
		initTitleBar();
		initFragment();
	}
	
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("我的收藏");
		titleBar.setOnClickListener(R.id.Back, this);
		titleBar.setButtonText(R.id.Next, "编辑").setOnClickListener(this);
		// Hides the edit button until setEditEnabled(true) is called. titleBar is assigned just
		// above, so the null check inside passes here.
		setEditEnabled(false);
	}
	
	private void initFragment() {
		favoriteFragment = (UserFavoriteFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_favorite);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Back:
			finish();
			break;
			
		case R.id.Next:
			// Ignored when the fragment is missing or has no items, so edit mode cannot be entered
			// on an empty list.
			if (favoriteFragment != null && favoriteFragment.getItemCount() != 0) {
				favoriteFragment.toggleEditMode();
			}
			break;
		}
	}
	
	public void onEditModeChanged(boolean editMode) {
		titleBar.setButtonText(R.id.Next, editMode ? "完成" : "编辑");
	}

	/**
	 * INVISIBLE keeps the button's space in the title bar. The null check covers calls made before
	 * initTitleBar has run.
	 */
	public void setEditEnabled(boolean visible) {
		if (titleBar != null) {
			titleBar.setItemVisibility(R.id.Next, visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
