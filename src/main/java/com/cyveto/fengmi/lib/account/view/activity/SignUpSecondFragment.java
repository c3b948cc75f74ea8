/*
 * Second sign-up step as a fragment inside LoginActivity: it reads the mobile number and code from
 * the host activity's intent, collects an avatar, nickname and password, and submits them through
 * RegisterPresenter. The avatar comes from a camera permission request, then the photo picker,
 * then a crop step handled in onActivityResult, and the crop URI marks it as chosen. The host must
 * be a LoginActivity, since bindViews and the close button cast to it.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.lib.account.event.SignUpSuccessEvent;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.account.view.callback.RegisterView;
import com.cyveto.fengmi.lib.account.view.presenter.RegisterPresenter;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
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
public class SignUpSecondFragment extends BaseMvpFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RegisterView {

	// 返回按钮
	private View closeButton;

	/**
	 * The delete buttons and the eye toggle are wired to these fields by addClearWatcher, the
	 * host's bindFocusListener and onCheckedChanged.
	 */
	private EditText editUsername, editPassword;
	private View btnDelUsername, btnDelPassword, btnSubmit;
	private CheckBox btnEye;

	private ImageView userPhoto;

	/**
	 * Shared by the picker dialog, onActivityResult and submit; a null crop URI means no avatar
	 * has been chosen.
	 */
	private PhotoPicker photoPicker;

	/**
	 * Created lazily by showLoading and reused after that.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Read from the host's intent and passed unchanged to registerUser.
	 */
	private String mobile;
	private String code;

	private static final String EXTRA_MOBILE = "mobile";
	private static final String EXTRA_CODE = "code";


	/**
	 * Returns a RegisterPresenter, which the cast in onClick depends on.
	 */
	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The extras come from the host activity's intent, not from fragment arguments.
		mobile = getActivity().getIntent().getStringExtra(EXTRA_MOBILE);
		code = getActivity().getIntent().getStringExtra(EXTRA_CODE);
		// The host is finished, but execution goes on: the picker is still created and the layout
		// still inflated.
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
			Toast.show("参数错误!");
			getActivity().finish();
		}
		photoPicker = new PhotoPicker(getActivity());
		return inflater.inflate(R.layout.fragment_account_sign_up_second, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	/**
	 * Requires the host to be a LoginActivity, whose bindFocusListener handles focus for both
	 * fields; any other host fails the cast.
	 */
	private void bindViews(View view) {
		closeButton = view.findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);

		editUsername = (EditText) view.findViewById(R.id.edit_username);
		btnDelUsername = view.findViewById(R.id.btn_del_username);
		btnDelUsername.setOnClickListener(this);

		editPassword = (EditText) view.findViewById(R.id.edit_password);
		btnDelPassword = view.findViewById(R.id.btn_del_password);
		btnDelPassword.setOnClickListener(this);

		btnEye = (CheckBox) view.findViewById(R.id.btn_eye);
		btnEye.setOnCheckedChangeListener(this);

		btnSubmit = view.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);

		userPhoto = (ImageView) view.findViewById(R.id.user_photo);
		userPhoto.setOnClickListener(this);

		// The same drawable is passed for both states, so only the delete button's visibility
		// changes.
		addClearWatcher(editUsername, btnDelUsername, R.drawable.ic_account_username,
			R.drawable.ic_account_username);
		addClearWatcher(editPassword, btnDelPassword, R.drawable.ic_account_password,
			R.drawable.ic_account_password);

		((LoginActivity) getActivity()).bindFocusListener(editPassword, btnDelPassword);
		((LoginActivity) getActivity()).bindFocusListener(editUsername, btnDelUsername);
	}

	/**
	 * Stops at the first failure in this order: no crop URI, then an empty trimmed nickname, then
	 * a display width over 16. Each failure shakes the failing view and shows a toast.
	 */
	public boolean isFormValid() {
		if (photoPicker.getCropUri() == null) {
			Toast.show("你还没有设置头像！");
			userPhoto.startAnimation(AnimationHelper.errorAnimation(getContext()));
			return false;
		}
		if (TextUtils.isEmpty(editUsername.getText().toString().trim())) {
			editUsername.requestFocus();
			editUsername.startAnimation(AnimationHelper.errorAnimation(getContext()));
			Toast.show("你还没有设置昵称！");
			return false;
		}

		// The limit applies to TextFormatUtils.getDisplayWidth; the toast equates 16 with eight
		// Chinese or sixteen Latin characters.
		if (TextFormatUtils.getDisplayWidth(editUsername.getText().toString().trim()) > 16) {
			editUsername.requestFocus();
			editUsername.startAnimation(AnimationHelper.errorAnimation(getContext()));
			Toast.show("昵称字数超出限制，昵称长度必须在8个中文字符或16个英文字符以内");
			return false;
		}
		return true;
	}

	/**
	 * Works on the trimmed text: "  abc123  " passes as six characters. It fails on empty, then on
	 * a length outside 6 to 32, then on inner whitespace.
	 */
	private boolean validatePassword() {
		String password = editPassword.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			Toast.show("密码不能为空");
			editPassword.startAnimation(AnimationHelper.errorAnimation(getContext()));
			editPassword.requestFocus();
			return false;
		} else if (password.length() < 6 || password.length() > 32) {
			Toast.show(String.format("密码长度必须在%d-%d位之间", 6, 32));
			editPassword.startAnimation(AnimationHelper.errorAnimation(getContext()));
			editPassword.requestFocus();
			return false;
		} else if (PasswordUtils.containsWhitespace(password)) {
			Toast.show("密码不能包含空白字符");
			editPassword.startAnimation(AnimationHelper.errorAnimation(getContext()));
			editPassword.requestFocus();
			return false;
		}
		return true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so the earlier avatar stays.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 100://拍照
					Uri mCameraUri = photoPicker.getCameraUri();
					// Without a camera URI that has a path there is nothing to crop.
					if (mCameraUri == null || TextUtils.isEmpty(mCameraUri.getPath())) {
						Toast.show("获取照片出现未知错误");
						return;
					}
					photoPicker.cropImage(mCameraUri);
					break;
				case 101://相册
					// A gallery result with no data is dropped without a message.
					if (data != null && data.getData() != null) {
						photoPicker.cropImage(data.getData());
					}
					break;
				case 102:
					// Shows the crop output; its path is what onClick uploads.
					Uri uri = photoPicker.getCropUri();
					if (uri != null && userPhoto != null) {
						userPhoto.setImageURI(uri);
					}
					break;
			}
		}
	}


	/**
	 * Empty TextWatcher, so the anonymous subclass needs to override only afterTextChanged.
	 */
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
	 * Shows the delete button and filledResId while there is text, and emptyResId while there is
	 * none; btnDel may be null.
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


	private void showPhotoDialog() {
		// The outcome returns through onRequestPermissionsResult, where code 2 reaches openCamera
		// or onCameraDenied.
		ChatNavigator.getInstance().requestCameraPermission(this);
	}

	// 当用户允许了权限申请之后，执行下面的方法
	@PermissionGrant(2)
	public void openCamera() {
		Logger.errorMessage("--------请求摄像头权限---------->>>>>");
		DialogFactory.showPhotoPicker(getActivity(), photoPicker);
	}

	// 当用户拒绝了权限弹出框之后，执行下面的方法
	@PermissionDenied(2)
	public void onCameraDenied() {
		Toast.show("请开启权限，以保证功能正常使用");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// MPermissions sends the result to the methods marked @PermissionGrant(2) and
		// @PermissionDenied(2).
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	public RegisterPresenter newPresenter() {
		return new RegisterPresenter();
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
			// Reached only after isFormValid passes, so the avatar and nickname are checked first.
			if (!InputValidator.isPasswordValid(editPassword)) {
				return;
			}
			// The crop URI is non-null here because isFormValid checked it. The name is trimmed,
			// but the password is sent as typed.
			String photo = photoPicker.getCropUri().getPath();
			String name = editUsername.getText().toString().trim();
			String password = editPassword.getText().toString();
			// 开始注册
			((RegisterPresenter) getPresenter()).registerUser(mobile, name, password, code, photo);
		} else if (v == userPhoto) {
			// 隐藏键盘
			KeyboardUtils.hideKeyboard(getActivity(), v);
			// 更换头像
			showPhotoDialog();

		} else if (v == closeButton) {
			((LoginActivity) getActivity()).switchPage("registone");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SystemUtils.setPasswordVisible(editPassword, isChecked);
	}

	/**
	 * Posts SignUpSuccessEvent, opens login and finishes the whole host activity, not just this
	 * fragment.
	 */
	@Override
	public void onSuccess() {
		Toast.show("注册成功!");
		hideLoading();
		EventBus.getDefault().post(new SignUpSuccessEvent());
		IntentLauncher.startLogin(getActivity());
		getActivity().finish();
	}

	@Override
	public void onFailure(ErrorMessage e) {
		hideLoading();
		Toast.show("注册失败,请重试!");
	}

	@Override
	public void onError(ErrorMessage e) {

	}

	@Override
	public void showLoading() {
		// The dialog is built on the host activity, is cancelable, and is reused on later calls.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage("正在注册...");
		}
		loadingDialog.show();
	}

	@Override
	public void hideLoading() {
		// Allows being called before showLoading or after the dialog was dismissed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
