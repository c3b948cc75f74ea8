/*
 * Renders a video's name, description, like count, circle names and episode list. A like tap
 * becomes a reported action, and an episode tap becomes a PlayRequestEvent. State lives in video,
 * series and circles; each setter and each VideoDetailEvent updates it and calls show. show
 * redraws only while the view exists, so values set earlier are drawn by onViewCreated. The
 * fragment stays registered on the EventBus from onCreate to onDestroy, so events that arrive
 * while it has no view still update video.
 */
package com.cyveto.fengmi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.bean.CircleBean;
import com.cyveto.fengmi.bean.VideoBean;
import com.cyveto.fengmi.bean.VideoSeriesBean;
import com.cyveto.fengmi.i.PlayRequestEvent;
import com.cyveto.fengmi.event.detail.VideoDetailEvent;
import com.cyveto.fengmi.library.net.fengmi.PiandanCommentApi;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Under the player: the film list's name and description, its likes (a tap likes it), the circles
 * sharing it and its episodes (a tap plays one).
 */
public class VideoDetailFragment extends Fragment implements View.OnClickListener {
    private VideoBean video;
    private List<VideoSeriesBean> series;
    private List<CircleBean> circles;

    /**
     * This is how the video argument gets set; onCreate reads it back from the arguments under
     * "video".
     */
    public static VideoDetailFragment newInstance(VideoBean video) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("video", video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getArguments().getParcelable("video");
        // Registered before any view exists and kept until onDestroy, so onEvent may update video
        // while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.detail_praise).setOnClickListener(this);
        ((ListView) view.findViewById(R.id.detail_series)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The tapped row index is the episode index, because show adds one row per series
                // entry, in order; no history is passed.
                EventBus.getDefault().post(new PlayRequestEvent(position, video, series, null));
            }
        });
        show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this for each posted VideoDetailEvent. It replaces the whole video, dropping
     * any like counted locally on the old one.
     */
    public void onEvent(VideoDetailEvent event) {
        video = event.video;
        show();
    }

    public void setSeries(List<VideoSeriesBean> series) {
        this.series = series;
        show();
    }

    public void setCircles(List<CircleBean> circles) {
        this.circles = circles;
        show();
    }

    /** The likes and whether the user liked the list. */
    public void setInfo(VideoBean info) {
        // Only the like fields are copied into the current video, so video must already be set
        // from the arguments.
        video.praise = info.praise;
        video.haspraised = info.haspraised;
        show();
    }

    private void show() {
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.detail_name)).setText(video.name);
        ((TextView) view.findViewById(R.id.detail_desc)).setText(video.desc);
        TextView praise = (TextView) view.findViewById(R.id.detail_praise);
        // Example: haspraised "0" with praise "12" gives "赞 12", and haspraised "1" gives "已赞 12";
        // a null count shows 0.
        praise.setText(("1".equals(video.haspraised) ? "已赞 " : "赞 ") + (video.praise == null ? "0" : video.praise));
        // Once liked, the view is disabled, so onClick cannot count a second like from it.
        praise.setEnabled(!"1".equals(video.haspraised));
        if (circles != null) {
            // Each name is followed by a space; circles A and B give "所在圈子：A B ".
            StringBuilder names = new StringBuilder("所在圈子：");
            for (CircleBean circle : circles) {
                names.append(circle.name).append(' ');
            }
            ((TextView) view.findViewById(R.id.detail_circles)).setText(names);
        }
        if (series != null) {
            // A new adapter is built on every show, so the list always matches the current series.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
            for (VideoSeriesBean item : series) {
                adapter.add(item.num + ". " + item.name);
            }
            ((ListView) view.findViewById(R.id.detail_series)).setAdapter(adapter);
        }
    }

    /** 点赞 */
    @Override
    public void onClick(View v) {
        // With no signed-in user, the action is reported with an empty uid.
        String uid = AccountManager.getInstance().getUser() == null ? "" : AccountManager.getInstance().getUser().uid;
        new PiandanCommentApi().reportAction("praise", uid, "", video.vid, video.vtype);
        video.haspraised = "1";
        // Counts the like locally without waiting for reportAction. praise must be null or a
        // decimal string, so "12" becomes "13".
        video.praise = String.valueOf(Integer.parseInt(video.praise == null ? "0" : video.praise) + 1);
        show();
    }
}
