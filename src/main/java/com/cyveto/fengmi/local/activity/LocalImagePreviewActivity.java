/*
 * Builds a pager of zoomable photo views over the files of a Folder passed in the intent, creating
 * a view for each page and removing it when the pager drops it. The page listener keeps the title
 * on the current file's name. Once the projector reports casting, the listener also sends each
 * newly selected photo to it. The menu action and the page listener share one cast routine, which
 * loads the current file into the projector and then either casts or opens the device picker.
 */
package com.cyveto.fengmi.local.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.local.dlna.PhotoProjector;
import com.cyveto.fengmi.local.model.Folder;
import com.cyveto.fengmi.local.model.LocalFile;
import com.veltetia.upnp.DLNAManager;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen pager over a folder's photos, opened at the tapped one; 投屏 shows the photo on the TV
 * (a device is picked first when none is bound) and, while casting, each photo paged to.
 */
public class LocalImagePreviewActivity extends BaseCompatActivity {

    private final PhotoProjector projector = new PhotoProjector(this);
    private List<LocalFile> list;
    private ViewPager pager;

    /**
     * The folder travels as a Serializable extra under the same key LocalListActivity uses, and
     * position picks the opening page.
     */
    public static void start(Activity activity, int position, Folder folder) {
        Intent intent = new Intent(activity, LocalImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("args_title", folder);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate reads the entry at position for the title, so position must lie inside this
        // list.
        Folder folder = (Folder) getIntent().getSerializableExtra("args_title");
        list = folder.getList();
        pager = new ViewPager(this);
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
                // Casts only when the projector already reports casting, so paging never opens the
                // device picker.
                if (projector.isCasting()) cast();
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Set here as well, because setCurrentItem to the page already shown, such as 0, fires no
        // page selection.
        setTitle(list.get(position).getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.remote, 0, "投屏").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remote) {
            cast();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void cast() {
        projector.setLocalFile(list.get(pager.getCurrentItem()));
        if (DLNAManager.getInstance().hasBound()) {
            projector.castPhoto();
        } else {
            // With no device bound yet, the picker is opened with a null argument instead of
            // casting.
            projector.showDeviceDialog(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Released here because the projector was made with this activity.
        projector.release();
        super.onDestroy();
    }
}
