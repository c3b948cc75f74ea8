/*
 * Header of the full-screen live view: the channel owner's avatar and name, subscriber, coin and
 * online counts, a live badge and a subscribe toggle. showChannelHeader fills every field from one
 * Channel, and the presenter can update single values later through the DetailView methods.
 * Subscribe clicks go to the presenter's toggleSubscribe. Avatar clicks open a user dialog for the
 * stored user or, failing that, for the presenter's channel owner. Child views are looked up in
 * onFinishInflate, so the view has to be inflated from XML before use.
 */
package com.cyveto.fengmi._playerui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.carousel.CarouselContract;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.lib.utils.ParseUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;

public class DetailHeaderView extends RelativeLayout implements View.OnClickListener, DetailView, LiveMarkView {

    private ImageView avatar, liveMark;// 视频详情界面
    protected ImageView subscribeButton;
    private TextView nameText, subscribeCountText, onlineCountText, goldCountText;
    private CarouselContract.DetailPresenter presenter;
    private View masterLayout;
    /**
     * Set by setUser and read by the avatar click; null until a channel with an owner, or a user,
     * arrives.
     */
    private User user;

    public DetailHeaderView(Context context) {
        this(context, null);
    }

    public DetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.player_full_screen_detail, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        masterLayout = findViewById(R.id.layout_master);
        liveMark = (ImageView) findViewById(R.id.live_mark);
        avatar = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.username);
        subscribeCountText = (TextView) findViewById(R.id.subscribe_count);
        goldCountText = (TextView) findViewById(R.id.gold_count);
        subscribeButton = (ImageView) findViewById(R.id.subscribe);
        onlineCountText = (TextView) findViewById(R.id.head_count);
        avatar.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(CarouselContract.DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setOnlineNum(int num) {
        // Clamps to at least 1, so 0 or -3 both show "1" while 42 shows "42".
        num = num < 1 ? 1 : num;
        onlineCountText.setText(String.valueOf(num));
    }

    @Override
    public void showChannelHeader(Channel channel) {
        // A null channel leaves every field as it was.
        if (channel != null) {
            subscribeCountText.setText(String.format("%s订阅", channel.subnum));
            goldCountText.setText(channel.coin);
            setSubscribeState(channel.isSub());
            setOnlineNum(ParseUtils.toInt(channel.onlinenum));
            setLiveMarkVisible(channel.isLiving());
            User user = channel.user;
            if (null != user) {
                setUser(user);
            }
            // Runs after setUser, so the name label ends up with the channel's carname rather than
            // the user's nickname.
            nameText.setText(channel.carname);
        }
    }

    public void setUser(User user) {
        this.user = user;
        // A null avatar becomes an empty string before parsing, so Uri.parse never receives null.
        Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(user.avatar));
        avatar.setImageURI(uri);
        nameText.setText(user.nickname);
    }

    @Override
    public void showLiveMark() {
        liveMark.setVisibility(VISIBLE);
    }

    @Override
    public void hideLiveMark() {
        liveMark.setVisibility(GONE);
    }

    @Override
    public void setLiveMarkVisible(boolean visible) {
        if (visible) {
            showLiveMark();
        } else {
            hideLiveMark();
        }
    }

    @Override
    public void setSubscribeState(boolean subscribe) {
        subscribeButton.setImageResource(subscribe ? R.mipmap.ic_live_subscribe_on : R.mipmap.ic_live_subscribe_off);
    }

    @Override
    public void onSubscribeClick() {
        // With no presenter set, the click does nothing.
        if (presenter != null) {
            presenter.toggleSubscribe();
        }
    }

    @Override
    public void setSubscribeVisible(boolean visible) {
        subscribeButton.setVisibility(visible ? VISIBLE : GONE);
        // Resizes the owner block with the button: 64 + 90 = 154 dp when visible, 109 dp when
        // hidden.
        masterLayout.getLayoutParams().width = SystemUtils.dipToPx(getContext(), visible ? (64 + 90) : 109);
    }

    @Override
    public void setSubscribeCount(String count) {
        subscribeCountText.setText(String.format("%s订阅", count));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // Prefers the user from setUser; only when that is null does it ask the presenter
                // for the channel and its owner, and with neither available no dialog opens.
                if (this.user != null) {
                    DialogFactory.showUserDialog(getContext(), this.user, true);
                } else {
                    if (this.presenter != null) {
                        Channel channel = presenter.getChannel();
                        if(channel != null && channel.user != null){
                            DialogFactory.showUserDialog(getContext(), channel.user, true);
                        }

                    }
                }
                break;
            case R.id.subscribe:
                onSubscribeClick();
                break;
        }
    }
}
