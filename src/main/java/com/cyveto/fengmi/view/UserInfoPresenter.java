/*
 * Loads a user's profile from the server and sends single-field edits back, then copies each
 * accepted edit into the stored account user and the on-screen view. getUserInfo moves a
 * MessageView through loading, empty, error and failure states and hands the user to the host when
 * it is a UserInformationActivity. updateBaseInfo and updateExtendInfo build a User with one field
 * set, picked by a tag constant through addUserInfo, and post it with a BaseHandler or
 * ExtendHandler. Those handlers show a loading dialog while the request runs and, on success, call
 * doSuccess.
 */
package com.cyveto.fengmi.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.activity.DialogHelper;
import com.cyveto.fengmi.activity.EditUserInfoActivity;
import com.cyveto.fengmi.activity.UserInformationActivity;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.library.net.fengmi.FeedbackRequest;
import com.cyveto.fengmi.library.utils.ScreenUtils;
import com.cyveto.fengmi.library.widget.MessageView;

import com.veltetia.util.ToastUtils;
import cz.msebera.android.httpclient.Header;

public class UserInfoPresenter {

    /**
     * Hosting activity; its runtime type decides whether showUserInfo or returnResult is called,
     * and it anchors the loading dialog.
     */
    Activity mViewer;
    private FeedbackRequest mClient;

    public UserInfoPresenter(Activity activity)
    {
        mViewer = activity;
        mClient = new FeedbackRequest();
    }


    public void getUserInfo(String userID, final com.cyveto.fengmi.library.widget.MessageView view)
    {
        // The MessageView is shown on start and hidden only when a non-null user arrives; an empty
        // payload, a non-200 package or a transport failure each leave it showing its own state.
        mClient.getUserInfo(userID, new ObjectCallback<Package<User>>() {
            @Override
            public void onStart() {
                view.setVisibility(View.VISIBLE);
                view.showLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, Package<User> resultPackage) {
                if (resultPackage.is200()) {
                    User user = resultPackage.getData();
                    if (user == null) {
                        view.showEmpty();
                    }
                    else {
                        view.setVisibility(View.GONE);
                        if(mViewer instanceof UserInformationActivity)
                        {
                            ((UserInformationActivity)(mViewer)).showUserInfo(user);
                        }
                    }
                }
                else {
                    view.showError((CharSequence)resultPackage.getError_msg());
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                view.showFailure();
            }

        });
    }

    /**
     * Sends a partial User with only the tagged field filled, e.g. BASE_AGE with "30" sets just
     * user.age, through the base-info request.
     */
    public void updateBaseInfo(int tag, String value, View view)
    {
        User user = new User();
        addUserInfo(user, tag, value);
        uploadBaseInfo(user, view, tag);
    }

    /**
     * Same as updateBaseInfo but for birthday and sign, posted through the extended-info request,
     * whose handler keeps the sent User.
     */
    public void updateExtendInfo(int tag, String value, View view)
    {
        User user = new User();
        addUserInfo(user, tag, value);
        uploadExtendInfo(user, view, tag);
    }

    /**
     * Tags that pick the User field touched by addUserInfo and doSuccess; 1 to 4 go through the
     * base request, 5 and 10 through the extended one.
     */
    public static final int BASE_NICKNAME = 1;
    public static final int BASE_AGE = 2;
    public static final int BASE_SEX = 3;
    public static final int BASE_AVATAR = 4;
    public static final int EXTEND_BIRTHDAY = 5;
    public static final int EXTEND_SIGN = 10;

    private void uploadBaseInfo(User user, View view, int tag)
    {
        mClient.updateBaseInfo(user, (ResultCallback) (new BaseHandler(tag, view)), (Object) null);
    }

    private void uploadExtendInfo(User user, View view, int tag)
    {
        mClient.updateExtendInfo(user, (new ExtendHandler(user, tag, view)));
    }


    /**
     * Handles the base-info response; the value saved locally is taken from the User the server
     * returns, not from what was sent.
     */
    private class BaseHandler extends ResultCallback<Package<User>> {

        private View view;
        private int tag;

        public BaseHandler(int tag, View view) {
            this.tag = tag;
            this.view = view;
        }

        @Override
        public void onStart() {
            DialogHelper.DialogFactory.showLoading(mViewer);
        }

        @Override
        public void onFinish() {
            DialogHelper.DialogFactory.dismissLoading();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, Package<User> resultPackage) {
            if (resultPackage.is200()) {
                User user = resultPackage.getData();
                if (user != null) {
                    // Only a nickname change returns the new value to an EditUserInfoActivity
                    // host; sex, age and avatar just update storage and the view. A tag outside
                    // these four does nothing even on success.
                    if(tag == BASE_NICKNAME){ // nick name
                        doSuccess(tag, user.nickname, view);
                        if(mViewer instanceof EditUserInfoActivity)
                        {
                            ((EditUserInfoActivity)(mViewer)).returnResult(user.nickname);
                        }
                    }
                    else if(tag == BASE_SEX){
                        doSuccess(tag, user.sex, view);
                    }
                    else if(tag == BASE_AGE){
                        doSuccess(tag, user.age, view);
                    }
                    else if(tag == BASE_AVATAR){
                        doSuccess(tag, user.avatar, view);
                    }
                }
            }
            else {
                ToastUtils.show(resultPackage.getError_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            ToastUtils.show(responseString);
        }
    }

    /**
     * The extended response carries a String, so the value saved locally comes from the User that
     * was sent, kept in the user field.
     */
    private class ExtendHandler extends ResultCallback<Package<String>> {

        private View view;
        private int tag;
        private User user;

        public ExtendHandler(User user, int tag, View view) {
            this.user = user;
            this.tag = tag;
            this.view = view;
        }

        @Override
        public void onStart() {
            DialogHelper.DialogFactory.showLoading(mViewer);
        }

        @Override
        public void onFinish() {
            DialogHelper.DialogFactory.dismissLoading();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString, Package<String> resultPackage) {
            if (resultPackage.is200()) {
                // A sign edit also returns its text to an EditUserInfoActivity host; a birthday
                // edit only updates storage and the view.
                if(tag == EXTEND_SIGN){
                    doSuccess(EXTEND_SIGN, user.sign, view);
                    if(mViewer instanceof EditUserInfoActivity)
                    {
                        ((EditUserInfoActivity)(mViewer)).returnResult(user.sign);
                    }
                }
                else if(tag == EXTEND_BIRTHDAY){
                    doSuccess(EXTEND_BIRTHDAY, user.birthday, view);

                }
            }
            else {
                ToastUtils.show(resultPackage.getError_msg());
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString) {
            ToastUtils.show(responseString);
        }
    }

    // 更新本地保存的用户信息，并刷新对应的界面
    private void doSuccess(int tag, String value, View view)
    {
        // Writes the value into the shared account user and saves it, so the stored account
        // matches the accepted edit.
        User dataUser = AccountManager.getInstance().getUser();
        addUserInfo(dataUser, tag, value);
        AccountManager.getInstance().getStorage().getUserStore().save(dataUser);
        // An avatar change redraws the whole profile through a UserInformationActivity host; sex
        // is a numeric string shown as its label via parseInt and User.Sex.toString; any other tag
        // puts the raw value in the view, which must then be a TextView.
        if(view != null) {
            if(BASE_AVATAR == tag){
                if(mViewer instanceof UserInformationActivity){
                    ((UserInformationActivity)mViewer).showUserInfo(dataUser);
                }
            }
            else if(BASE_SEX == tag){
                ((TextView)view).setText(User.Sex.toString(ScreenUtils.parseInt(value)));
            }
            else{
                ((TextView)view).setText(value);
            }
        }
    }

    /**
     * Sets the one field named by tag and returns the same User; an unknown tag leaves it
     * unchanged.
     */
    private User addUserInfo(User user, int tag, String value)
    {
        switch (tag)
        {
            case BASE_NICKNAME:
                user.nickname = value;
                break;
            case BASE_AGE:
                user.age = value;
                break;
            case BASE_SEX:
                user.sex = value;
                break;
            case BASE_AVATAR:
                user.avatar = value;
                break;
            case EXTEND_BIRTHDAY:
                user.birthday = value;
                break;
            case EXTEND_SIGN:
                user.sign = value;
                break;
        }
        return user;
    }

}
