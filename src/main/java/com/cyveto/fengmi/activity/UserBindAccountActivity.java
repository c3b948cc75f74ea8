/*
 * Shows and changes which third-party accounts (Sina, QQ, WeChat) are authorized through the Umeng
 * social SDK, and links to phone binding or phone replacement. onCreate builds the views and then
 * reconciles the bound flags stored in DndManager with the SDK's token state. A row click first
 * flips the matching flag. It then asks the SDK to authorize or to delete authorization, depending
 * on the new value. SDK callbacks either persist the flag and refresh its checkbox, or flip the
 * flag back. The checkboxes therefore show only saved states, while the boolean fields may briefly
 * hold a requested state that is not yet confirmed.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyveto.fengmi.DndManager;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.SocialManager;
import com.cyveto.fengmi.account.SessionManager;
import com.cyveto.fengmi.widget.TitleBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import org.common.android.ui.Utils;

/**
 * 用户第三方账号绑定界面
 */
public class UserBindAccountActivity extends BaseCompatActivity implements View.OnClickListener {
	
	private TextView replacePhoneNumberView;
	private CheckBox sinaCheckBox;
	private CheckBox qqCheckBox;
	private CheckBox wechatCheckBox;
	/**
	 * Bound flags for each platform. Between a click and its SDK callback they hold the requested
	 * state, not the confirmed one.
	 */
	private boolean sinaBound;
	private boolean qqBound;
	private boolean wechatBound;
	private boolean mobileBound;
	/**
	 * Obtained in initAuthStates. onActivityResult and the auth methods rely on it being set
	 * during onCreate.
	 */
	private UMSocialService socialService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_bind_account);

		initTitleBar();
		initViews();
		// Must run after initViews, because it writes to the checkboxes found there.
		initAuthStates();
	}
	
	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setButtonText(R.id.Back, null).setOnClickListener(this);
		titleBar.setTitle("账号绑定");
	}
	
	private void initViews() {
		// Read once here. The row's label and the screen it opens depend on this value until the
		// activity is recreated.
		mobileBound = DndManager.getInstance().isMobileBound();
		replacePhoneNumberView = (TextView) findViewById(R.id.replace_phone_number);
		replacePhoneNumberView.setOnClickListener(this);
		
		if (mobileBound) {
			replacePhoneNumberView.setText("更改手机号");
		} else {
			replacePhoneNumberView.setText("绑定手机号");
		}
		
		findViewById(R.id.layout_sina).setOnClickListener(this);
		findViewById(R.id.layout_qq).setOnClickListener(this);
		findViewById(R.id.layout_wechat).setOnClickListener(this);
		
		sinaCheckBox = (CheckBox) findViewById(R.id.checked_sina);
		qqCheckBox = (CheckBox) findViewById(R.id.checked_qq);
		wechatCheckBox = (CheckBox) findViewById(R.id.checked_wechat);
	}
	
	private void initAuthStates() {
		socialService = SocialManager.getInstance().getSocialService(this);
		
		// 本地保存的授权状态与SDK中的实际授权状态不一致时，以实际状态为准并写回本地
		sinaBound = DndManager.getInstance().isSinaBound();
		boolean actualSinaBound = OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.SINA);
		if (sinaBound != actualSinaBound) {
			sinaBound = actualSinaBound;
			// Writing the state back needs the current session user, so this screen assumes
			// someone is logged in whenever the two states differ.
			DndManager.getInstance().setSinaBound(this, SessionManager.getInstance().getUser().uid, sinaBound);
		}
		
		qqBound = DndManager.getInstance().isQQBound();
		boolean actualQQBound = OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.QQ);
		if (qqBound != actualQQBound) {
			qqBound = actualQQBound;
			DndManager.getInstance().setQQBound(this, SessionManager.getInstance().getUser().uid, qqBound);
		}
		
		wechatBound = DndManager.getInstance().isWechatBound();
		boolean actualWechatBound = OauthHelper.isAuthenticatedAndTokenNotExpired(this, SHARE_MEDIA.WEIXIN);
		if (wechatBound != actualWechatBound) {
			wechatBound = actualWechatBound;
			DndManager.getInstance().setWechatBound(this, SessionManager.getInstance().getUser().uid, wechatBound);
		}
		
		updateCheckBox(sinaCheckBox, sinaBound);
		updateCheckBox(qqCheckBox, qqBound);
		updateCheckBox(wechatCheckBox, wechatBound);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将SSO授权结果交给对应平台的处理器
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Back:
			finish();
			break;
			
		case R.id.replace_phone_number:
			if (mobileBound) {
				UserReplaceMobileActivity.start(this, false, null);
			} else {
				UserBindMobileActivity.start(this, false, null);
			}
			break;
			
		case R.id.layout_sina:
			// Optimistic flip. onPlatformClick reads the new value to choose between authorizing
			// and revoking, and a failed or cancelled call flips it back.
			sinaBound = !sinaBound;
			onPlatformClick(SHARE_MEDIA.SINA);
			break;
			
		case R.id.layout_qq:
			qqBound = !qqBound;
			onPlatformClick(SHARE_MEDIA.QQ);
			break;
			
		case R.id.layout_wechat:
			// When the WeChat client is missing, the flag is left untouched, so no rollback is
			// needed.
			if (!SocialManager.getInstance().getWxHandler().isClientInstalled()) {
				Utils.showToast("微信客户端未安装");
				break;
			}
			wechatBound = !wechatBound;
			onPlatformClick(SHARE_MEDIA.WEIXIN);
			break;
		}
	}
	
	/**
	 * Chooses the action from the already flipped flag. For example, an unbound Sina (false)
	 * becomes true on click, so OAuth starts. A bound QQ (true) becomes false, so its
	 * authorization is removed. A platform outside the three cases keeps authState false and goes
	 * to removal.
	 */
	private void onPlatformClick(SHARE_MEDIA platform) {
		boolean authState = false;
		switch (platform) {
		case SINA:
			authState = sinaBound;
			break;
		case QQ:
			authState = qqBound;
			break;
		case WEIXIN:
			authState = wechatBound;
			break;
		default:
			break;
		}
		
		if (authState) {
			startOauthVerify(platform);
		} else {
			initAndRemoveOauth(platform);
		}
	}
	
	/**
	 * Called only after the SDK confirms a change. It stores the current flag for the user and
	 * syncs the checkbox. For a platform outside the three cases, checkBox stays null and
	 * updateCheckBox does nothing.
	 */
	private void saveAuthState(SHARE_MEDIA platform) {
		boolean authState = false;
		CheckBox checkBox = null;
		switch (platform) {
		case SINA:
			authState = sinaBound;
			checkBox = sinaCheckBox;
			DndManager.getInstance().setSinaBound(this, SessionManager.getInstance().getUser().uid, authState);
			break;
		case QQ:
			authState = qqBound;
			checkBox = qqCheckBox;
			DndManager.getInstance().setQQBound(this, SessionManager.getInstance().getUser().uid, authState);
			break;
		case WEIXIN:
			authState = wechatBound;
			checkBox = wechatCheckBox;
			DndManager.getInstance().setWechatBound(this, SessionManager.getInstance().getUser().uid, authState);
			break;
		default:
			break;
		}
		updateCheckBox(checkBox, authState);
	}
	
	/**
	 * Undoes the flip made in onClick. The checkbox still shows the last saved state, so it is not
	 * touched.
	 */
	private void toggleLocalAuthState(SHARE_MEDIA platform) {
		switch (platform) {
		case SINA:
			sinaBound = !sinaBound;
			break;
		case QQ:
			qqBound = !qqBound;
			break;
		case WEIXIN:
			wechatBound = !wechatBound;
			break;
		default:
			break;
		}
	}
	
	private void updateCheckBox(CheckBox checkBox, boolean checked) {
		if (checkBox != null) {
			checkBox.setChecked(checked);
			checkBox.setText(checked ? "已授权" : "未授权");
		}
	}

	private void startOauthVerify(final SHARE_MEDIA platform) {
		socialService.doOauthVerify(this, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA share_media) {
				// Error and cancel both restore the previous flag; only onComplete persists the
				// new one.
				Utils.showToast("授权失败");
				toggleLocalAuthState(share_media);
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA share_media) {
				saveAuthState(share_media);
			}
			
			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				toggleLocalAuthState(share_media);
			}
		});
	}
	
	final void removeOauth(final SHARE_MEDIA platform) {
		socialService.deleteOauth(this, platform, new SocializeClientListener() {
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(int statusCode, SocializeEntity socializeEntity) {
				// Only status 200 counts as a successful removal. saveAuthState then stores the
				// false flag and unchecks the box.
				if (statusCode == 200) {
					saveAuthState(platform);
				} else {
					toggleLocalAuthState(platform);
				}
			}
		});
	}
	
	private void initAndRemoveOauth(final SHARE_MEDIA platform) {
		// 判断多媒体平台sdk是否初始化
		if (socialService.getEntity().mInitialized) {
			removeOauth(platform);
		} else {
			socialService.initEntity(this, new SocializeClientListener() {
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(int status, SocializeEntity socializeEntity) {
					if (status == 200) {
						removeOauth(platform);
					} else {
						Utils.showToast("平台初始化失败");
					}
				}
			});
		}
	}
	
	public static void start(Context context) {
		Intent intent = new Intent(context, UserBindAccountActivity.class);
		context.startActivity(intent);
	}
}
