/*
 * Shows a channel header (name, avatar, subscriber count and subscribe toggle) above a ViewPager
 * with three tabs, and forwards page events to an outside listener. A DetailPresenter set through
 * setPresenter fills the header and tabs and receives subscribe taps through toggleSubscribe.
 * Selecting the chat tab resets ChatManager's counter and clears that tab's badge. Selecting the
 * playbill tab sends a statistics event. showChannel and the header setters use views bound in
 * onViewCreated, so they must run after it.
 */
package com.cyveto.fengmi.carousel;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi._playerui.DetailView;
import com.cyveto.fengmi.chat.ChatManager;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.live.RankingListFragment;
import com.cyveto.fengmi.statistics.BFTVStatisticsManager;
import com.cyveto.fengmi.statistics.StatisticsModel;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.fragment.BaseFragment;
import com.cyveto.lib.utils.CountFormat;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.cyveto.lib.widget.indicator.PagerIndicatorBuilder;
import com.cyveto.lib.widget.indicator.TabsIndicator;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;

import java.util.HashMap;

/**
 * 频道详情
 */
public class TabDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, DetailView, CarouselContract.DetailView {

    private TextView nameView;
    private ImageView avatarView;
    private TextView subscribeCountView;
    private ImageView subscribeButton;
    private PagerIndicatorBuilder tabsAdapter;
    private ViewPager viewPager;
    private TabsIndicator tabsIndicator;
    /**
     * Optional outside listener. Each page event is forwarded to it first, before this class
     * handles the event itself.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private CarouselContract.DetailPresenter presenter;
    private LoadingHelper loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carousel_live_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        nameView = (TextView) view.findViewById(R.id.name);
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        subscribeCountView = (TextView) view.findViewById(R.id.subscribeNum);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        subscribeButton = (ImageView) view.findViewById(R.id.subscribe);
        subscribeButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        tabsIndicator = (TabsIndicator) view.findViewById(R.id.tabs);
        // Count mode lets the tabs show a badge, which setCurrentIndex fills for tab 0. The
        // indicator line width is 40dp converted to pixels.
        tabsIndicator.setCountMode(true);
        tabsIndicator.setLineWidth(SystemUtils.dipToPx(getContext(), 40));
    }

    @Override
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @Override
    public boolean hasNext() {
        // True on every tab except the first: on the playbill tab (1) it returns true.
        return viewPager.getCurrentItem() != 0;
    }

    @Override
    public void showChannelHeader(Channel channel) {
        if (channel != null) {
            nameView.setText(channel.carname);
            // Uses the same format as setSubscribeCount, so both paths show the count the same
            // way.
            subscribeCountView.setText(String.format("%s订阅", channel.subnum));
            User user = channel.user;
            if (user != null) {
                // nullToEmpty keeps a null avatar from reaching Uri.parse.
                Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
                avatarView.setImageURI(uri);
            }
            // The toggle icon follows the channel's isSub() value.
            setSubscribeState(channel.isSub());
        }
    }

    @Override
    public void setSubscribeState(boolean subscribe) {
        int res = subscribe ? R.mipmap.ic_subscribe_on : R.mipmap.ic_subscribe_off;
        subscribeButton.setBackgroundResource(res);
    }

    /**
     * Builds the three tabs, chat at index 0, playbill at index 1 and the viewer ranking at index 2.
     * The tab order is relied on by onPageSelected and setCurrentIndex(0). Calling this again
     * creates a fresh builder each time.
     */
    @Override
    public void showChannel(Channel channel) {
        tabsAdapter = new PagerIndicatorBuilder(getContext());
        tabsAdapter
                .setFragmentManager(getFragmentManager())
                .addPage(PagerIndicatorBuilder.newPage("互动", ChatRoomFragment.class, null))
                .addPage(PagerIndicatorBuilder.newPage("节目单", PlaybillFragment.class, null))
                .addPage(PagerIndicatorBuilder.newPage("榜单", RankingListFragment.class, null))
                .attachViewPager(viewPager)
                .addOnPageChangeListener(this)
                .attachIndicator(tabsIndicator);
    }

    @Override
    public void setSubscribing(boolean subscribing) {
        // The loading helper is created on the first call and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(subscribing);
    }

    @Override
    public void setSubscribeVisible(boolean visible) {

    }

    @Override
    public void setSubscribeCount(String count) {
        subscribeCountView.setText(String.format("%s订阅", count));
    }

    @Override
    public void setPresenter(CarouselContract.DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each of the three page callbacks forwards only when a listener is set.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // Position 0 is the chat tab, as built in showChannel. The counter is reset and
        // setCurrentIndex(0) then redraws that tab's badge.
        if (position == 0) {
            ChatManager.getCounter().reset();
            setCurrentIndex(0);
        } else if (position == 1) {
            // Catching Throwable keeps a statistics failure from breaking the page switch; the
            // failure is only logged.
            try {
                StatisticsModel model = new StatisticsModel();
                model.setAction("fmclick");
                HashMap<String, String> map = new HashMap<>();
                map.put("aid", "");
                map.put("atype", "");
                map.put("vtype", "");
                map.put("vid", "");
                // Only ctype and ctitle carry values; the other keys are sent empty.
                map.put("ctype", "function");
                map.put("ctitle", "lunbo_jiemudan");
                map.put("position_id", "");
                model.setMap(map);
                BFTVStatisticsManager.getInstance().sendMsg(model);
            } catch (Throwable e) {
                Logger.errorMessage(e.getMessage());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onSubscribeClick() {
        if (presenter != null) {
            presenter.toggleSubscribe();
        }
    }

    @Override
    public void setOnlineNum(int people) {

    }

    @Override
    public void setCurrentIndex(int position) {
        // The argument is used as a badge count for tab 0, not as a page index.
        String count = CountFormat.toBadgeText(position);
        // An empty badge text sets a numeric 0 on tab 0; otherwise the text itself is shown.
        if (TextUtils.isEmpty(count)) {
            tabsIndicator.setCount(0, 0);
        } else {
            tabsIndicator.setCount(0, count);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe:
                onSubscribeClick();
                break;
            case R.id.avatar:
                // The listener dialog opens only when the presenter's channel and its owner both
                // exist.
                Channel channel = presenter.getChannel();
                if (channel != null && channel.user != null) {
                    DialogFactory.showUserListenerDialog(getContext(), channel.user, null);
                }
                break;
        }
    }
}
