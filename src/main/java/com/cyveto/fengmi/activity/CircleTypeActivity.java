/*
 * Shows the circle category screen: CircleTypeFragment fills the main area, and a
 * SearchCircleFragment overlays its own container on demand. The search fragment is created and
 * added on the first tap of the search bar, then only shown or hidden. Both the back key and the
 * cancle id go through closeSearch, so back first hides a visible search and finishes the activity
 * only after that.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.fragment.CircleTypeFragment;
import com.cyveto.fengmi.fragment.SearchCircleFragment;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 圈子分类
 * 
 */
public class CircleTypeActivity extends BaseCompatActivity implements View.OnClickListener {
    private View searchLayout;
    /**
     * Null until the search bar is first tapped, and kept afterwards so later taps reuse the same
     * instance.
     */
    private Fragment searchFragment;
    private TitleBar titleBar;
    
    public static void start(Context mContext) {
        Intent it = new Intent(mContext, CircleTypeActivity.class);
        mContext.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_type);
        initTitleBar();
        initContent();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setTitle("分类");
    }

    private void initContent() {
        // The check skips adding the category fragment when one is already in the container, for
        // example after the activity is recreated with restored fragments.
        if (getSupportFragmentManager().findFragmentById(R.id.circle_type_contentView) == null) {
            Fragment content =  Fragment.instantiate(this, CircleTypeFragment.class.getName());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.circle_type_contentView, content);
            transaction.commit();
        }
        
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.search_layout:
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Added only once. Every later tap just shows it inside the same transaction.
                if (searchFragment == null){
                    searchFragment = Fragment.instantiate(this, SearchCircleFragment.class.getName());
                    transaction.add(R.id.search_circle_contentView, searchFragment);
                }
                transaction.show(searchFragment);
                transaction.commit();
                break;
            case R.id.cancle:
                closeSearch();
                break;
            default:
                break;
        }
    }
    
    public void closeSearch(){
        // Finishes when search was never opened or is already hidden. Otherwise it only hides the
        // search fragment and leaves the activity open.
        if (searchFragment == null || searchFragment.isHidden()){
            finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(searchFragment);
            transaction.commit();
        }
    }
    
    @Override
    public void onBackPressed() {
        closeSearch();
    }
}
