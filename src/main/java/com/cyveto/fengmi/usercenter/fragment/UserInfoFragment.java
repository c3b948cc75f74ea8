/*
 * Shows the signed-in user's profile and lets the user change the avatar, nickname, signature, sex
 * and birthday. The avatar row asks for camera permission, then picks, crops and uploads a photo
 * through PhotoPicker and the presenter. Nickname and signature open EditInfoActivity and read its
 * result in onActivityResult, while sex and birthday come from dialogs and go straight to the
 * presenter. The presenter reports back through showLoading and showUser, and photoUri carries the
 * cropped image from the crop result to showUser.
 */
package com.cyveto.fengmi.usercenter.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.model.entity.UserBean;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.activity.EditInfoActivity;
import com.cyveto.fengmi.usercenter.contract.UserInfoView;
import com.cyveto.fengmi.usercenter.presenter.UserInfoPresenter;
import com.cyveto.fengmi.view.DialogFactory;
import com.cyveto.fengmi.view.LoadingHelper;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.DatePickerDialog;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.lib.utils.TextFormatUtils;
import com.mineza.fengmi.api.model.User;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

/**
 * 用户信息界面
 */
public class UserInfoFragment extends BaseMvpFragment implements View.OnClickListener, UserInfoView {

    /**
     * Request codes for EditInfoActivity results; they must differ from PhotoPicker's camera,
     * album and crop request codes (100, 101 and 102), which onActivityResult also handles.
     */
    public static final int REQUEST_NICKNAME = 1;
    /**
     * Shares the value 2 with the permission request code of the grant and deny handlers; activity
     * results and permission results arrive through different callbacks, so the two do not clash.
     */
    public static final int REQUEST_SIGNATURE = 2;


    private ImageView avatarView;
    private TextView nicknameView, signatureView;
    private TextView sexView, ageView;
    private PhotoPicker photoPicker;
    /**
     * Cropped avatar Uri, set by the crop result and read and cleared in showUser, so the picture
     * shown after upload is the cropped one rather than user.avatar.
     */
    private Uri photoUri;

    /**
     * Built on the first birthday click and reused after that.
     */
    private DatePickerDialog datePicker;
    /**
     * Created lazily by showLoading.
     */
    private LoadingHelper loadingDialog;

    @Override
    public MvpPresenter createPresenter() {
        // Every cast of getPresenter() to UserInfoPresenter in this class relies on this returning
        // a UserInfoPresenter.
        return createUserInfoPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    public UserInfoPresenter createUserInfoPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first: showUserBean writes into the view fields it assigns, and the
        // avatar flow needs photoPicker.
        initViews(view);
        // Fills the rows from the locally held account; a null user leaves the layout's default
        // text.
        showUserBean(AccountManager.getInstance().getUser());
    }

    private void initViews(View view) {
        view.findViewById(R.id.layout_avatar).setOnClickListener(this);
        view.findViewById(R.id.layout_nickname).setOnClickListener(this);
        view.findViewById(R.id.layout_signature).setOnClickListener(this);
        view.findViewById(R.id.layout_sex).setOnClickListener(this);
        view.findViewById(R.id.layout_age).setOnClickListener(this);

        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nicknameView = (TextView) view.findViewById(R.id.nickname);
        signatureView = (TextView) view.findViewById(R.id.signature);
        sexView = (TextView) view.findViewById(R.id.sex);
        ageView = (TextView) view.findViewById(R.id.age);

        // The same instance must serve a whole pick-and-crop cycle, because onActivityResult reads
        // the camera and crop Uris back from it.
        photoPicker = new PhotoPicker(getActivity());
    }

    private void showUserBean(UserBean bean) {
        if(bean != null){
            // nullToEmpty keeps a missing avatar from reaching Uri.parse as null.
            Uri uri = Uri.parse(TextFormatUtils.nullToEmpty(bean.avatar));
            avatarView.setImageURI(uri);
            nicknameView.setText(bean.nickname);
            signatureView.setText(bean.sign);
            sexView.setText(UserUtils.genderToText(bean.sex));
            ageView.setText(bean.birthday);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_avatar) {
            pickAvatar();
        }else if(id == R.id.layout_nickname){
            String label = getResources().getString(R.string.nickname);
            int max = getResources().getInteger(R.integer.nickname_length);
            // Sends the current text, the max length from resources and REQUEST_NICKNAME; the
            // edited text comes back as the "content" extra in onActivityResult.
            EditInfoActivity.start(getActivity(),label,nicknameView.getText().toString(),max,true,REQUEST_NICKNAME);
        }else if(id == R.id.layout_signature){
            String label = getResources().getString(R.string.signature);
            int max = getResources().getInteger(R.integer.signature_length);
            EditInfoActivity.start(getActivity(),label,signatureView.getText().toString(),max,false,REQUEST_SIGNATURE);
        }else if(id == R.id.layout_sex){
            showSexDialog();
        }else if(id == R.id.layout_age){
            showAgeDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.out("onActivityResult " + requestCode + ", " + resultCode);
        // Cancelled or failed results are ignored for every request code, so the rows keep their
        // old values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera results take the image Uri from photoPicker rather than from data, then
                // start cropping; the cropped image returns as REQUEST_CODE_CROP.
                case PhotoPicker.REQUEST_CODE_CAMERA: {
                    // 选取相机照片
                    Uri uri = photoPicker.getCameraUri();
                    if (uri == null || TextUtils.isEmpty(uri.getPath())) {
                        Toast.show("获取照片出现未知错误");
                    }
                    photoPicker.cropImage(uri);
                }
                break;

                // Album results carry the chosen image as data.getData(), which is passed on to
                // cropping.
                case PhotoPicker.REQUEST_CODE_PICK: {
                    // 选取相册照片
                    photoPicker.cropImage(data.getData());
                }
                break;

                // Only a non-null crop Uri is uploaded; the avatar view changes later, in
                // showUser, once the presenter passes back a user with a non-empty avatar.
                case PhotoPicker.REQUEST_CODE_CROP: {
                    // 获取裁剪照片
                    photoUri = photoPicker.getCropUri();
                    Debug.out(photoUri);
                    if (photoUri != null) {
                        ((UserInfoPresenter) getPresenter()).updateAvatar(photoUri);
                    }
                }
                break;
                // The edited text replaces the row text; a null data intent leaves it unchanged.
                case REQUEST_NICKNAME:
                    if(data != null){
                        String content = data.getStringExtra("content");
                        nicknameView.setText(content);
                    }
                    break;
                case REQUEST_SIGNATURE:
                    if(data != null){
                        String content = data.getStringExtra("content");
                        signatureView.setText(content);
                    }
                    break;
            }   // end of switch
        }   // end of if
    }


    private void showSexDialog() {
        // The chosen label itself, 男 or 女, is sent to the presenter; which is the list index, 0 or
        // 1.
        final String[] options = {"男", "女"};
        DialogFactory.showListDialog(getContext(), options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((UserInfoPresenter) getPresenter()).updateSex(options[which]);
            }
        });
    }

    private void showAgeDialog() {
        // The row text seeds the picker only when it is first built; later opens reuse the same
        // dialog without calling setDate again.
        String date = ageView.getText().toString();
        if(datePicker == null){
            datePicker = new DatePickerDialog.Builder(getContext())
                    .setDate(date)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The month is incremented by one and no part is zero-padded, so year
                            // 1990, month 4 and day 7 give "1990-5-7". updateBirthday runs on
                            // every dismiss of the dialog.
                            String newDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                            Debug.out("UserInfoFragment.onDismiss: "+newDate);

                            ((UserInfoPresenter) getPresenter()).updateBirthday(newDate);
                        }
                    })
                    .create();
        }
        datePicker.show();
    }

    @Override
    public void showLoading(boolean loading) {
        if (loadingDialog == null) {
            // Created on first use and reused, so repeated calls toggle one indicator.
            loadingDialog = new LoadingHelper(getContext());
        }
        loadingDialog.setLoading(loading);
    }

    @Override
    public void showUser(User user) {
        // A non-empty avatar shows photoUri, the cropped image, instead of user.avatar, then
        // clears it so a later showUser does not reuse it.
        if(!TextUtils.isEmpty(user.avatar)){
            avatarView.setImageURI(photoUri);
            photoUri = null;
        }
        // Sex and birthday change only when the returned value is non-empty; nickname and
        // signature are not touched here.
        if(!TextUtils.isEmpty(user.sex)){
            sexView.setText(UserUtils.genderToText(user.sex));
        }
        if(!TextUtils.isEmpty(user.birthday)){
            ageView.setText(user.birthday);
        }
    }

    private void pickAvatar() {
        // The result returns through onRequestPermissionsResult; the grant and deny handlers below
        // are bound to request code 2.
        ChatNavigator.getInstance().requestCameraPermission(this);
    }



    /****************************** 权限管理 *****************************************/

    @PermissionGrant(2)
    public void onPhotoPermissionGranted() {
        // Opens the photo choice dialog with the same photoPicker that onActivityResult later
        // reads the camera and crop Uris from.
        DialogFactory.showPhotoPicker(getContext(), photoPicker);
    }

    @PermissionDenied(2)
    public void onPhotoPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }


    /***************************** end of 权限管理 ************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions routes the result to UserInfoFragment$$PermissionProxy, which calls the
        // @PermissionGrant or @PermissionDenied method whose code matches.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
