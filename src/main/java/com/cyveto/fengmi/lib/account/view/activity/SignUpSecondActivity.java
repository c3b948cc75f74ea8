/*
 * Second sign-up step as an activity: it takes the mobile number and code from the launching
 * intent, collects an avatar, nickname and password, and passes them to RegisterPresenter. Tapping
 * the avatar requests camera permission, and a grant opens the photo picker. The camera or gallery
 * result is sent to cropping in onActivityResult, and the crop URI fills the avatar view and marks
 * the avatar as chosen. Submitting runs isFormValid, then the password check, then registerUser,
 * and the presenter answers through showLoading, hideLoading, onSuccess and onFailure.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.account.event.SignUpSuccessEvent;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.callback.RegisterView;
import com.cyveto.fengmi.lib.account.view.presenter.RegisterPresenter;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.activity.BaseMvpActivity;
import com.cyveto.fengmi.widget.LoadingDialog;
import com.cyveto.lib.utils.AnimationHelper;
import com.cyveto.lib.utils.InputValidator;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.lib.utils.PasswordUtils;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.utils.TextFormatUtils;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册页面
 */
public class SignUpSecondActivity extends BaseMvpActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterView {

	// 返回按钮
	private View closeButton;

	/**
	 * The delete buttons and the eye toggle are tied to these two fields by addClearWatcher,
	 * bindFocusListener and onCheckedChanged.
	 */
	private EditText editUsername, editPassword;
	private View btnDelUsername, btnDelPassword, btnSubmit;
	private CheckBox btnEye;

	private ImageView userPhoto;

	/**
	 * Shared by the picker dialog, onActivityResult and submit; a null crop URI means no avatar
	 * has been chosen yet.
	 */
	private PhotoPicker photoPicker;

	/**
	 * Built on the first showLoading call and reused after that; it stays null until then, and
	 * hideLoading allows for this.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Both come from the launching intent and go unchanged to registerUser; onCreate closes the
	 * screen if either is null or empty.
	 */
	private String mobile;
	private String code;

	private static final String EXTRA_MOBILE = "mobile";
	private static final String EXTRA_CODE = "code";

	/**
	 * Puts in the two extras that onCreate requires; an empty mobile or code closes the screen at
	 * once with an error toast.
	 */
	public static void start(Context context, String mobile, String code) {
		Intent intent = new Intent(context, SignUpSecondActivity.class);
		intent.putExtra(EXTRA_MOBILE, mobile);
		intent.putExtra(EXTRA_CODE, code);
		context.startActivity(intent);
	}

	/**
	 * Delegates to newPresenter, so getPresenter returns a RegisterPresenter, and the cast in
	 * onClick depends on that.
	 */
	@Override
	@NonNull
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_sign_up_second);
		mobile = getIntent().getStringExtra(EXTRA_MOBILE);
		code = getIntent().getStringExtra(EXTRA_CODE);
		// Returns before the picker and views are set up, so a screen that is already finishing
		// gets no listeners.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
			Toast.show("参数错误!");
			finish();
			return;
		}
		photoPicker = new PhotoPicker(this);
		initViews();
	}

	private void initViews() {
		closeButton = findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		editUsername = (EditText) findViewById(R.id.edit_username);
		btnDelUsername = findViewById(R.id.btn_del_username);
		btnDelUsername.setOnClickListener(this);

		editPassword = (EditText) findViewById(R.id.edit_password);
		btnDelPassword = findViewById(R.id.btn_del_password);
		btnDelPassword.setOnClickListener(this);

		btnEye = (CheckBox) findViewById(R.id.btn_eye);
		btnEye.setOnCheckedChangeListener(this);

		btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);

		userPhoto = (ImageView) findViewById(R.id.user_photo);
		userPhoto.setOnClickListener(this);

		// Each field passes the same drawable for both states, so the only visible change is the
		// delete button appearing and hiding.
		addClearWatcher(editUsername, btnDelUsername, R.drawable.ic_account_username,
			R.drawable.ic_account_username);
		addClearWatcher(editPassword, btnDelPassword, R.drawable.ic_account_password,
			R.drawable.ic_account_password);

		// The text watcher shows the delete button whenever the field has text; this focus
		// listener also hides it on focus loss and shows it on focus only when text is present.
		bindFocusListener(editPassword, btnDelPassword);
		bindFocusListener(editUsername, btnDelUsername);
	}

	@NonNull
	public RegisterPresenter newPresenter() {
		return new RegisterPresenter();
	}

	@Override
	public void showLoading() {
		// Cancelable, so the user can dismiss it; later calls show the same instance again.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage("正在注册...");
		}
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onError(ErrorMessage e) {

	}

	/**
	 * Posts SignUpSuccessEvent for subscribers, opens the login screen and closes this one.
	 */
	@Override
	public void onSuccess() {
		Toast.show("注册成功!");
		hideLoading();
		EventBus.getDefault().post(new SignUpSuccessEvent());
		IntentLauncher.startLogin(this);
		finish();
	}

	@Override
	public void onFailure(ErrorMessage e) {
		hideLoading();
		Toast.show("注册失败,请重试!");
	}

	@Override
	public void onClick(View v) {
		if (v == btnDelPassword) {
			editPassword.setText("");
		} else if (v == btnDelUsername) {
			editUsername.setText("");
		} else if (v == btnSubmit) {
			if (!isFormValid()) {
				return;
			}
			// Runs only after isFormValid passes, so the avatar and nickname checks always come
			// before the password check.
			if (!InputValidator.isPasswordValid(editPassword)) {
				return;
			}
			// getCropUri cannot be null here, because isFormValid rejected that case. The name is
			// trimmed, but the password is sent exactly as typed.
			String photo = photoPicker.getCropUri().getPath();
			String name = editUsername.getText().toString().trim();
			String password = editPassword.getText().toString();
			// 开始注册
			((RegisterPresenter) getPresenter()).registerUser(mobile, name, password, code, photo);
		} else if (v == userPhoto) {
			// 隐藏键盘
			KeyboardUtils.hideKeyboard(this, v);
			// 更换头像
			showPhotoDialog();

		} else if (v == closeButton) {
			finish();
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, shaking the failing view and
	 * showing a toast. The nickname is trimmed first, so a name of only spaces counts as empty.
	 */
	public boolean isFormValid() {
		if (photoPicker.getCropUri() == null) {
			Toast.show("你还没有设置头像！");
			userPhoto.startAnimation(AnimationHelper.errorAnimation(this));
			return false;
		}
		if (TextUtils.isEmpty(editUsername.getText().toString().trim())) {
			editUsername.requestFocus();
			editUsername.startAnimation(AnimationHelper.errorAnimation(this));
			Toast.show("你还没有设置昵称！");
			return false;
		}

		// The limit of 16 applies to TextFormatUtils.getDisplayWidth, not to the character count;
		// the toast equates it with eight Chinese or sixteen Latin characters.
		if (TextFormatUtils.getDisplayWidth(editUsername.getText().toString().trim()) > 16) {
			editUsername.requestFocus();
			editUsername.startAnimation(AnimationHelper.errorAnimation(getApplicationContext()));
			Toast.show("昵称字数超出限制，昵称长度必须在8个中文字符或16个英文字符以内");
			return false;
		}
		return true;
	}

	/**
	 * Trims before checking, so surrounding spaces are ignored: "  abc123  " passes as six
	 * characters. It fails first on empty, then on a length outside 6 to 32, then on any
	 * whitespace PasswordUtils finds inside.
	 */
	private boolean validatePassword() {
		String password = editPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Toast.show("密码不能为空");
			editPassword.startAnimation(AnimationHelper.errorAnimation(this));
			editPassword.requestFocus();
			return false;
		} else if (password.length() < 6 || password.length() > 32) {
			Toast.show(String.format("密码长度必须在%d-%d位之间", 6, 32));
			editPassword.startAnimation(AnimationHelper.errorAnimation(this));
			editPassword.requestFocus();
			return false;
		} else if (PasswordUtils.containsWhitespace(password)) {
			Toast.show("密码不能包含空白字符");
			editPassword.startAnimation(AnimationHelper.errorAnimation(this));
			editPassword.requestFocus();
			return false;
		}
		return true;
	}

	public void onHideInput(View v) {
		KeyboardUtils.hideKeyboard(this, v);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SystemUtils.setPasswordVisible(editPassword, isChecked);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and the previous avatar stays in place.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 100://拍照
					Uri mCameraUri = photoPicker.getCameraUri();
					// Without a camera URI that has a path there is nothing to crop, so this step
					// stops with a toast.
					if (mCameraUri == null || TextUtils.isEmpty(mCameraUri.getPath())) {
						Toast.show("获取照片出现未知错误");
						return;
					}
					photoPicker.cropImage(mCameraUri);
					break;
				case 101://相册
					// The gallery returns the chosen image as the result intent's data; an empty
					// result is dropped without a message.
					if (data != null && data.getData() != null) {
						photoPicker.cropImage(data.getData());
					}
					break;
				case 102:
					// Shows the crop output; onClick later uploads this same URI's path as the
					// photo.
					Uri uri = photoPicker.getCropUri();
					if (uri != null && userPhoto != null) {
						userPhoto.setImageURI(uri);
					}
					break;
			}
		}
	}

	class NoOpTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Switches the left icon between filledResId and emptyResId, and shows the delete button only
	 * while the text is non-empty; btnDel may be null.
	 */
	private void addClearWatcher(final EditText editText, final View btnDel,
	                             final int filledResId, final int emptyResId) {
		editText.addTextChangedListener(new NoOpTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					editText.setCompoundDrawablesWithIntrinsicBounds(emptyResId, 0, 0, 0);
					if (btnDel != null) btnDel.setVisibility(View.GONE);
				} else {
					editText.setCompoundDrawablesWithIntrinsicBounds(filledResId, 0, 0, 0);
					if (btnDel != null) btnDel.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void bindFocusListener(final EditText editText, final View btnDel) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
					btnDel.setVisibility(View.VISIBLE);
				} else {
					btnDel.setVisibility(View.GONE);
				}
			}
		});
	}

	private void showPhotoDialog() {
		// The outcome comes back through onRequestPermissionsResult, where code 2 leads to
		// openCamera or onCameraDenied.
		ChatNavigator.getInstance().requestCameraPermission(this);
	}

	// 当用户允许了权限申请之后，执行下面的方法
	@PermissionGrant(2)
	public void openCamera() {
		Logger.errorMessage("--------请求摄像头权限---------->>>>>");
		DialogFactory.showPhotoPicker(this, photoPicker);
	}

	// 当用户拒绝了权限弹出框之后，执行下面的方法
	@PermissionDenied(2)
	public void onCameraDenied() {
		Toast.show("请开启权限，以保证功能正常使用");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// MPermissions passes the result on to the methods marked @PermissionGrant(2) and
		// @PermissionDenied(2).
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
