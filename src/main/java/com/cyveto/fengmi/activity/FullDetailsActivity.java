/*
 * Shows full-screen details for one video, with tabs for basic info, actors and stills. start
 * packs into the intent the VideoBean as Gson JSON, the actor list, a picture and a starting tab.
 * onCreate rebuilds these and finishes when the video is missing. Otherwise it adds the info page,
 * plus the actor and stills pages only when the video has them. The RadioGroupIndicator and
 * ViewPager are bound to each other, the close button finishes, and the title and cover come from
 * the video.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.DetailPagerAdapter;
import com.cyveto.fengmi.adapter.DetailPagerAdapter.DetailPageInfo;
import com.cyveto.fengmi.bean.ActorBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoPicBean;
import com.cyveto.fengmi.fragment.DetailActorFragment;
import com.cyveto.fengmi.fragment.DetailInfoFragment;
import com.cyveto.fengmi.fragment.DetailStillsFragment;
import com.cyveto.fengmi.image.ImageLoaderHolder;
import com.cyveto.fengmi.widget.RadioGroupIndicator;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FullDetailsActivity extends BaseFragmentActivity {
    
    private static final String PAGE_INDEX_KEY = "detail_page_index";
    
    /**
     * Indexed 0 to 2; the actor and stills titles are used only when those pages are added.
     */
    private static final String[] tabTitles = {
        "基本信息", "演员", "剧照"
    };
    ViewPager viewPager;
    private RadioGroupIndicator indicator;
    private DetailPagerAdapter pagerAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detail_more);

        Bundle bundle = this.getIntent().getExtras();
        
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing extra reaches the finish branch below.
        String videoJson = bundle.getString("video");
        VideoBean videoBean = gson.fromJson(videoJson, VideoBean.class);
        // Null when start received a null or empty actor list, since that extra is then not added.
        ArrayList<ActorBean> actorArrayList = bundle.getParcelableArrayList("actor");
        
        VideoPicBean representImg = (VideoPicBean) bundle.getSerializable("pic");
        // Defaults to 0 when the extra is absent.
        int index = bundle.getInt(PAGE_INDEX_KEY);

        if (videoBean == null) {
            finish();
        } else {
            // One Bundle is shared by every page, with the video stored under both "video" and
            // "videoDetailBean".
            Bundle pageArgs = new Bundle();
            pageArgs.putParcelable("video", videoBean);
            pageArgs.putSerializable("pic", representImg);
            pageArgs.putParcelable("videoDetailBean", videoBean);
            pageArgs.putParcelableArrayList("actor", actorArrayList);
            
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            indicator = (RadioGroupIndicator) findViewById(R.id.radiogroup_indicator);
            pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager(), this);
            pagerAdapter.addPage(new DetailPageInfo(DetailInfoFragment.class, tabTitles[0], pageArgs));
            // Pages are added conditionally, so positions shift: with no actors, stills sit at
            // position 1. The index passed to start refers to these positions, not to tabTitles.
            if (videoBean.hasActor()) {
                pagerAdapter.addPage(new DetailPageInfo(DetailActorFragment.class, tabTitles[1], pageArgs));
            }
            if (videoBean.hasStills()) {
                pagerAdapter.addPage(new DetailPageInfo(DetailStillsFragment.class, tabTitles[2], pageArgs));
            }
            
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
            indicator.setRadioGroupIndicatorCallback(new IndicatorCallback(this));
            // ViewPager clamps an index past the last page to the last page.
            viewPager.setCurrentItem(index);
            
            ImageView closeButton = (ImageView) this.findViewById(R.id.close_button);
            closeButton.setOnClickListener(new CloseClickListener(this));

            TextView mediaName = (TextView) findViewById(R.id.media_name);
            mediaName.setText(videoBean.name);

            // The cover is requested only for a non-empty URL; otherwise the view keeps its layout
            // default.
            if (!TextUtils.isEmpty(videoBean.cover)) {
                NetworkImageView mediaCover = (NetworkImageView) findViewById(R.id.media_cover);
                ImageLoader imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
                mediaCover.setImageUrl(videoBean.cover, imageLoader);
            }
        }
    }

    /**
     * The video is sent as JSON text rather than as a Parcelable; the actor list is added only
     * when it is non-empty.
     */
    public static void start(Context context, VideoBean videoBean, ArrayList<ActorBean> actorArrayList,
            VideoPicBean representImg, int index) {
        Intent intent = new Intent(context, FullDetailsActivity.class);
        Gson gson = new Gson();
        String videoJson = gson.toJson(videoBean);
        
        intent.putExtra("video", videoJson);
        if(actorArrayList != null && actorArrayList.size() > 0){
        	intent.putParcelableArrayListExtra("actor", actorArrayList);
        }
        intent.putExtra("pic", representImg);
        intent.putExtra(PAGE_INDEX_KEY, index);
        context.startActivity(intent);
    }

    /**
     * Holds the activity and moves the pager to the tab position the indicator reports.
     */
    static class IndicatorCallback implements RadioGroupIndicator.RadioGroupIndicatorCallback {
        private final FullDetailsActivity activity;

        IndicatorCallback(FullDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositionSelected(int pos) {
            activity.viewPager.setCurrentItem(pos);
        }
    }

    /**
     * Finishes the activity when the close button is tapped.
     */
    static class CloseClickListener implements android.view.View.OnClickListener {
        private final FullDetailsActivity activity;

        CloseClickListener(FullDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.view.View v) {
            activity.finish();
        }
    }
}
