/*
 * Reads a Folder from the intent and uses its name as the title. On first creation it adds a list
 * fragment, chosen by the folder's type, into the content view and hands it the intent's extras as
 * arguments.
 */
package com.cyveto.fengmi.local.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.BaseCompatActivity;
import com.cyveto.fengmi.local.fragment.LocalImageListFragment;
import com.cyveto.fengmi.local.fragment.LocalMusicListFragment;
import com.cyveto.fengmi.local.fragment.LocalVideoListFragment;
import com.cyveto.fengmi.local.media.MediaUtils;
import com.cyveto.fengmi.local.model.Folder;

/**
 * The files of one local folder, in the list fragment for the folder's kind.
 */
public class LocalListActivity extends BaseCompatActivity {

    public static final String ARGS_TITLE = "args_title";

    public static void start(Context context, Folder folder) {
        Intent intent = new Intent(context, LocalListActivity.class);
        intent.putExtra(ARGS_TITLE, folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_list);
        Folder folder = (Folder) getIntent().getSerializableExtra(ARGS_TITLE);
        setTitle(folder.getName());
        // After a recreation the fragment manager restores the fragment, so adding it again would
        // put two in the view.
        if (savedInstanceState == null) {
            // The image type wins over audio, and any other type falls back to the video list.
            Class<?> clazz = MediaUtils.isImagePath(folder.getType()) ? LocalImageListFragment.class
                    : MediaUtils.isAudioPath(folder.getType()) ? LocalMusicListFragment.class : LocalVideoListFragment.class;
            // The fragment's arguments are the whole intent extras, so it finds the folder under
            // ARGS_TITLE.
            Fragment fragment = Fragment.instantiate(this, clazz.getName(), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).commit();
        }
    }
}
