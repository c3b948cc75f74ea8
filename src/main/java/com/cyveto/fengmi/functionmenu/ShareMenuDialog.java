/*
 * Shows a five-column grid of menu items in a dialog: a centered panel in landscape, or a bottom
 * sheet with a cancel button in portrait. The window and RecyclerView are set up in the
 * constructor, so items can be pushed at any time through updateItems. A tap on a share id (up to
 * COPY_URL) is passed to ShareBuilder, every tapped item goes to the optional listener, and the
 * dialog then dismisses. Builder collects settings and applies them to a new dialog in a fixed
 * order, ending with a share() call.
 */
package com.cyveto.fengmi.functionmenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyveto.fengmi.R;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;
import com.cyveto.fengmi.share.ShareBuilder;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;

import java.util.List;

/**
 * 视频播放菜单，或分享菜单弹窗
 */
public class ShareMenuDialog extends Dialog implements View.OnClickListener
        , ViewHolder.OnRecyclerItemClickListener {

    /**
     * Created in the constructor; the setters below forward share data to it.
     */
    private ShareBuilder shareBuilder;
    private FunctionAdapter adapter;
    private OnItemSelectedListener itemClickListener;
    /**
     * Must be set before setupWindow runs, since it picks the layout, the gravity, the item layout
     * and whether the cancel button is wired.
     */
    private boolean landscape = false;

    public ShareMenuDialog(@NonNull Context context, boolean landscape) {
        // Uses the platform Holo dialog theme without an action bar.
        this(context, android.R.style.Theme_Holo_Dialog_NoActionBar, landscape);
    }

    public ShareMenuDialog(@NonNull Context context, @StyleRes int themeResId, boolean landscape) {
        super(context, themeResId);
        this.landscape = landscape;
        this.shareBuilder = new ShareBuilder(context);
        // Called from the constructor, so the overridable getLayoutId runs before any subclass
        // fields are set.
        setupWindow();
    }

    protected void setupWindow() {
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Clears the default dialog background so only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (landscape) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // The slide animation applies only to the bottom-anchored portrait window.
            window.setWindowAnimations(R.style.window_anim_bottom);
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Zero decor padding plus WRAP_CONTENT width and height sizes the window to its content
        // alone.
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Runs after setContentView, since it looks up views from the inflated layout.
        initRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initRecycler() {
        if (!landscape) {
            // Only the portrait layout's cancel view is wired; landscape relies on the
            // touch-outside cancel set in setupWindow.
            findViewById(R.id.cancel).setOnClickListener(this);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        // Five columns in both orientations.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FunctionAdapter(getContext(), landscape);
        adapter.setOnRecyclerItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    protected int getLayoutId() {
        return landscape ? R.layout.dialog_function_land : R.layout.dialog_function_port;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            cancel();
        }
    }


    @Override
    public void onItemClick(RecyclerView parent, View convertView, int position) {
        FunctionBean bean = (FunctionBean) adapter.getItem(position);
        // A null item is ignored and the dialog stays open.
        if (bean != null) {
            // Ids WECHAT_CIRCLE through COPY_URL go to the share builder; the listener still
            // receives every item, then the dialog closes.
            if (bean.id <= FunctionMenus.COPY_URL) {
                shareBuilder.shareTo(bean.id);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemSelected(parent, bean, bean.id);
            }
            dismiss();
        }
    }

    public void setShareListener(ShareBuilder.ShareCallback shareListener) {
        if (shareBuilder != null) {
            shareBuilder.setCallback(shareListener);
        }
    }

    public void setItemClickListener(OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShareType(int shareType) {
        if (shareBuilder != null) {
            shareBuilder.setScene(shareType);
        }
    }

    public void setChannel(Channel channel) {
        if (shareBuilder != null) {
            shareBuilder.setChannel(channel);
        }
    }

    public void setVideo(Video video) {
        if (shareBuilder != null) {
            shareBuilder.setVideo(video);
        }
    }

    public void setUser(User user) {
        if (shareBuilder != null) {
            shareBuilder.setUser(user);
        }
    }

    /**
     * Called only by Builder.build, after every share field has been applied.
     */
    private void resetShare() {
        if (shareBuilder != null) {
            shareBuilder.share();
        }
    }

    /**
     * Hands the list to the adapter's update; the adapter is created in the constructor, so this
     * works before show.
     */
    public void updateItems(List<FunctionBean> items) {
        if (adapter != null) {
            adapter.update(items);
        }
    }


    /**
     * Holds settings until build; unset fields stay null, false or 0 and are still passed to the
     * dialog.
     */
    public static class Builder {

        private boolean landscape;
        private List<FunctionBean> items;
        private OnItemSelectedListener itemClickListener;
        private ShareBuilder.ShareCallback shareListener;
        private Context context;
        private int shareType;
        private Channel channel;
        private Video video;
        private User user;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder setItems(List<FunctionBean> items) {
            this.items = items;
            return this;
        }

        public Builder setItemClickListener(OnItemSelectedListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setShareListener(ShareBuilder.ShareCallback shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public Builder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public Builder setChannel(Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setVideo(Video video) {
            this.video = video;
            return this;
        }

        public Builder setUser(User user) {
            this.user = user;
            return this;
        }

        public ShareMenuDialog build() {
            // The dialog's layout is fixed by landscape at this point; the setters that follow
            // only change items and share data.
            ShareMenuDialog dialog = new ShareMenuDialog(context, landscape);
            dialog.updateItems(items);
            dialog.setItemClickListener(itemClickListener);
            dialog.setShareListener(shareListener);
            dialog.setShareType(shareType);
            dialog.setChannel(channel);
            dialog.setVideo(video);
            dialog.setUser(user);
            // Runs last so ShareBuilder sees the scene, channel, video and user set just above.
            dialog.resetShare();
            return dialog;
        }

        /**
         * Builds and shows in one call, returning the dialog so the caller can dismiss or update
         * it.
         */
        public ShareMenuDialog show() {
            ShareMenuDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }


    /**
     * itemId repeats itemBean.id.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView parent, FunctionBean itemBean, int itemId);
    }

}
