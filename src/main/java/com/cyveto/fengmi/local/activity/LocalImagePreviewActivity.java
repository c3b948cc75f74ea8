package com.cyveto.fengmi.local.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalFile;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen pager over a folder's photos, opened at the tapped one.
 */
public class LocalImagePreviewActivity extends BaseCompatActivity {

    public static void start(Activity activity, int position, Folder folder) {
        Intent intent = new Intent(activity, LocalImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("args_title", folder);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Folder folder = (Folder) getIntent().getSerializableExtra("args_title");
        final List<LocalFile> list = folder.getList();
        final ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        setContentView(pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setImageURI(Uri.fromFile(new File(list.get(position).getPath())));
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(list.get(position).getName());
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        setTitle(list.get(position).getName());
    }
}
