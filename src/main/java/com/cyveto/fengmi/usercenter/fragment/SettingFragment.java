/*
 * Runs the settings screen: rows that depend on login, a message-notification switch stored
 * locally, a stranger-call switch saved through a CallForbidPresenter, the image cache size with a
 * clear action, and entries that open other screens, share the app or open the app market.
 * onViewCreated binds the views, then refreshSettingRows fills them and asks the presenter for the
 * current call setting. The presenter answers through setForbidCall, showMessage, refreshView,
 * showError and setCallSaved. callForbidden keeps the last confirmed call value so that a failed
 * save can put the switch back. A LogoutEvent on the EventBus re-runs refreshSettingRows.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.Settings2;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.activity.AboutActivity;
import com.cyveto.fengmi.usercenter.activity.AlterPasswordActivity;
import com.cyveto.fengmi.usercenter.activity.BindMobileActivity;
import com.cyveto.fengmi.activity.ContactUsActivity;
import com.cyveto.fengmi.usercenter.contract.CallSettingView;
import com.cyveto.fengmi.usercenter.presenter.CallForbidPresenter;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.fengmi.widget.SwitchButton;
import com.cyveto.lib.utils.SystemUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingFragment extends BaseMvpFragment implements View.OnClickListener, CallSettingView,
        SwitchButton.OnChangeListener{
    private View bindMobileView;// 绑定手机
    private View passwordView;// 密码
    private SwitchButton noticeSwitch;// 接收所有消息提醒开关
    private SwitchButton strangerCallSwitch;// 接收陌生人呼叫
    private TextView cacheSizeText;// 缓存文件大小
    private View strangerCallView;// 允许陌生人呼叫
    private LoadingDialog loadingDialog;// 加载提示框
    /**
     * Last stranger-call value reported by the presenter, set by setForbidCall and setCallSaved;
     * showError puts the switch back to it when a save fails.
     */
    private boolean callForbidden;// 是否允许陌生人来电

    public SettingFragment() {
    }


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here. Other methods cast getPresenter() to CallForbidPresenter, so
     * any presenter returned must be of that type.
     */
    public CallForbidPresenter newPresenter() {

        return new CallForbidPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        refreshSettingRows();
        // onViewCreated can run again for the same instance when its view is rebuilt, while
        // unregistering only happens in onDestroy; EventBus throws if an already registered
        // subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initViews(View view){
        view.findViewById(R.id.layout_password).setOnClickListener(this);
        view.findViewById(R.id.layout_help).setOnClickListener(this);
        view.findViewById(R.id.layout_contract_us).setOnClickListener(this);
        view.findViewById(R.id.layout_share).setOnClickListener(this);
        view.findViewById(R.id.layout_rating).setOnClickListener(this);
        view.findViewById(R.id.layout_clear).setOnClickListener(this);
        bindMobileView = view.findViewById(R.id.layout_bind_mobile);
        bindMobileView.setOnClickListener(this);
        passwordView = view.findViewById(R.id.password_view);
        strangerCallView = view.findViewById(R.id.layout_stranger_call);

        noticeSwitch = (SwitchButton) view.findViewById(R.id.switch_notice);
        noticeSwitch.setOnChangeListener(this);
        strangerCallSwitch = (SwitchButton) view.findViewById(R.id.switch_stranger_call);
        strangerCallSwitch.setOnChangeListener(this);
        // The switch starts unchecked until the presenter reports the stored value through
        // setForbidCall.
        strangerCallSwitch.setChecked(false);

        cacheSizeText = (TextView) view.findViewById(R.id.cache_size);
    }

    private void refreshSettingRows(){
        // The password, bind-mobile and stranger-call rows need both a logged-in state and a
        // non-null user; if either fails, all three are hidden.
        if(AccountManager.getInstance().isLoggedIn()&&AccountManager.getInstance().getUser()!=null){
            passwordView.setVisibility(View.VISIBLE);
            bindMobileView.setVisibility(View.VISIBLE);
            strangerCallView.setVisibility(View.VISIBLE);
        }else{
            passwordView.setVisibility(View.GONE);
            bindMobileView.setVisibility(View.GONE);
            strangerCallView.setVisibility(View.GONE);
        }

        // Reads the size of Fresco's main disk cache on the calling thread and shows it formatted
        // by showCacheSize.
        long size = Fresco.getImagePipelineFactory().getMainFileCache().getSize();
        Debug.d("cacheSize = " + size);
        showCacheSize(size);

        // The notification switch reflects the flag that onCheckedChanged writes under
        // Settings2.KEY_RECEIVE_MESSAGE.
        boolean enableNotice = Settings2.getInstance().isMessageReceiveEnabled();
        noticeSwitch.setChecked(enableNotice);
        ((CallForbidPresenter)getPresenter()).loadCallSetting();
    }

    @Override
    public void setForbidCall(boolean callForbidden) {
        this.callForbidden = callForbidden;
        Logger.errorMessage("-------showCallForbid------------->>>"+callForbidden);
        strangerCallSwitch.setChecked(callForbidden);
    }

    @Override
    public void showMessage(String msg) {
        // A new dialog is built on every call and replaces the field, so refreshView can only
        // dismiss the most recent one.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        if(!TextUtils.isEmpty(msg)){
            loadingDialog.setMessage(msg);
        }else{
            // Used when msg is null or empty.
            loadingDialog.setMessage("请稍后...");
        }
        loadingDialog.show();
    }

    @Override
    public void refreshView() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(ErrorMessage message) {
        // Shows the error text if there is one, otherwise a generic failure text.
        if(message!=null && !TextUtils.isEmpty(message.message) )
            Toast.show(message.message);
        else
           Toast.show("设置失败，请稍后重试");

        // Returns the switch to the last confirmed value, undoing the user's toggle that triggered
        // the failed save.
        if(strangerCallSwitch!=null)
            strangerCallSwitch.setChecked(callForbidden);
    }

    @Override
    public void setCallSaved(boolean callForbidden) {
        // Confirms the saved value on the switch, in the field, and in AccountManager, so other
        // code reading AccountManager sees the new setting.
        if(strangerCallSwitch!=null)
            strangerCallSwitch.setChecked(callForbidden);
        this.callForbidden = callForbidden;
        AccountManager.getInstance().setForbidCall(callForbidden);
    }

    @Override
    public void onClick(View v) {
        // Each row id maps to one action; an id not listed here does nothing.
        int id = v.getId();
        if (id == R.id.layout_password) {
            AlterPasswordActivity.start(getActivity());
        } else if (id == R.id.layout_help) {
            AboutActivity.start(getActivity());
        } else if (id == R.id.layout_contract_us) {
            ContactUsActivity.start(getActivity());
        } else if (id == R.id.layout_share) {
            shareApp();
        } else if (id == R.id.layout_rating) {
            SystemUtils.openAppMarket(getContext());
        } else if (id == R.id.layout_clear) {
            clearCache();
        } else if(id == R.id.layout_bind_mobile){
            BindMobileActivity.start(getActivity());
        }
    }

    private void shareApp(){
        // Opens a portrait share dialog with the playback menu items.
        ShareMenuDialog.Builder builder = new ShareMenuDialog.Builder(getContext());
        builder.setLandscape(false)
                .setItems(FunctionMenus.createPlaybackMenu())
                .setShareType(0)
                .show();
    }


    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {

        // The notification switch takes effect locally at once: it is stored and then posted as a
        // NoticeSwitchEvent. The stranger-call switch only goes to the presenter, and the result
        // comes back through setCallSaved or showError.
        int id = button.getId();
        if(id == R.id.switch_notice){
            Settings2.getInstance().putBoolean(Settings2.KEY_RECEIVE_MESSAGE, isChecked);
            EventBus.getDefault().post(new NoticeSwitchEvent(isChecked));
        } else if(id == R.id.switch_stranger_call){
            ((CallForbidPresenter)getPresenter()).saveForbidCall(isChecked);
        }
    }

    /**
     * EventBus payload carrying the new notification-switch state posted from onCheckedChanged.
     */
    public static class NoticeSwitchEvent {
        boolean enabled;

        public NoticeSwitchEvent(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private void showCacheSize(long size){

        // Turns the byte count into display text, for example the Fresco cache size or 0 after a
        // clear.
        String sizeText = SystemUtils.formatFileSize(size);
        cacheSizeText.setText(sizeText);
    }

    private void clearCache(){

        // After clearing Fresco's caches the label is set to 0 directly instead of measuring the
        // cache again.
        Fresco.getImagePipeline().clearCaches();
        showCacheSize(0);
    }

    /**
     * Delivered on the main thread. After a logout this hides the login-only rows and reloads the
     * cache size, the notification switch and the call setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        refreshSettingRows();
    }
}
