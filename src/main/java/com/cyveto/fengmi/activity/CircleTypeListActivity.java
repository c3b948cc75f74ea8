/*
 * Lists the circles of one category. The CircleTagsBean passed to start is read back as a
 * Serializable, its name becomes the title, and it is handed to CircleTypeListFragment.newInstance
 * for the list content.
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
import com.cyveto.fengmi.bean.CircleTagsBean;
import com.cyveto.fengmi.fragment.CircleTypeListFragment;
import com.cyveto.fengmi.widget.TitleBar;

/**
 * 
 * 发现圈子分类
 */
public class CircleTypeListActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Intent key for the Serializable CircleTagsBean.
     */
    public static final String EXTRA_TAGS_ID = "args_tags_id";
    private CircleTagsBean tagsBean;

    public static void start(Context mContext, CircleTagsBean item) {
        Intent it = new Intent(mContext, CircleTypeListActivity.class);
        it.putExtra(EXTRA_TAGS_ID, item);
        mContext.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_type_list);
        // The extra must be present: a null bean makes initTitleBar's read of name throw a
        // NullPointerException.
        tagsBean = (CircleTagsBean) getIntent().getSerializableExtra(EXTRA_TAGS_ID);
        initTitleBar();
        initFragment();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setTitle(tagsBean.name);
    }

    private void initFragment() {
        Fragment frag = CircleTypeListFragment.newInstance(tagsBean);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add places the list fragment in the container on each onCreate, with no check for one
        // already present.
        transaction.add(R.id.content_circle_type_list, frag);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            default:
                break;
        }
    }
}
