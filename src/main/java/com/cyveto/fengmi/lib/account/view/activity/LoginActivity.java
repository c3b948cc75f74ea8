/*
 * Hosts the login, two-step sign-up and reset-password pages in one container and swaps them by
 * tag. currentTag is the shared state: switchPage updates it, back presses walk it from the second
 * sign-up step to the first and then to login, and it is saved across recreation so the restored
 * fragment is filed under the right key. Activity results are forwarded to the login fragment only
 * while login is the current page.
 */
package com.cyveto.fengmi.lib.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.lib.account.event.LogoutEvent;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.activity.BaseActivity;
import com.cyveto.lib.bftvsdk.anim.MyTransition;
import com.cyveto.lib.utils.KeyboardUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {

    public static final String TAG_LOGIN = "login";
    public static final String TAG_REGIST_ONE = "registone";
    public static final String TAG_REGIST_TWO = "registtwo";
    public static final String TAG_FORGET = "forget";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity Context, such as an
     * application context, which Android otherwise refuses.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Cache of page fragments keyed by the TAG_ constants; register and reset pages are created on
     * first use and reused afterwards.
     */
    private Map<String, Fragment> fragments;
    private FrameLayout container;
    private RelativeLayout loginContainer;
    /**
     * Tag of the page now shown; it starts as TAG_LOGIN and is changed only by switchPage or
     * restored from the saved state.
     */
    private String currentTag = TAG_LOGIN;

    private static final String KEY_CURRENT_TAG = "currentTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);

        // Restores the page tag before initFragments runs, because initFragments files the
        // restored fragment under this tag.
        if (savedInstanceState != null) {
            currentTag = savedInstanceState.getString(KEY_CURRENT_TAG, TAG_LOGIN);
        }
        initFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves currentTag so that onCreate can tell which page the re-added fragment was after
        // recreation.
        outState.putString(KEY_CURRENT_TAG, currentTag);
    }

    public void onHideInput(final View view) {
        KeyboardUtils.hideSoftInput(this, view);
    }

    /**
     * After recreation the fragment manager has already re-added the last page into the container,
     * so that fragment is reused instead of adding a second one. Only on a fresh start is a new
     * LoginFragment added under TAG_LOGIN.
     */
    private void initFragments() {
        loginContainer = (RelativeLayout) findViewById(R.id.rl_login_container);
        container = (FrameLayout) findViewById(R.id.rl_container);
        fragments = new HashMap<>();
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.rl_container);
        if (restored != null) {
            fragments.put(currentTag, restored);
            // When another page was restored, a fresh LoginFragment is cached so
            // switchPage(TAG_LOGIN) and onActivityResult still find one.
            if (!TAG_LOGIN.equals(currentTag)) {
                fragments.put(TAG_LOGIN, new LoginFragment());
            }
            return;
        }
        LoginFragment loginFragment = new LoginFragment();
        fragments.put(TAG_LOGIN, loginFragment);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_container, loginFragment, TAG_LOGIN)
                .commit();
    }

    /**
     * Replaces the container's fragment with the page for pageTag, creating and caching it on
     * first use. For example, going from login to registone creates a SignUpFirstFragment once,
     * and a later return to registone reuses it. An unknown tag commits nothing and leaves
     * currentTag unchanged, but the transition is still started.
     */
    protected void switchPage(String pageTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (pageTag.equals(TAG_LOGIN)) {
            currentTag = TAG_LOGIN;
            transaction.replace(R.id.rl_container, fragments.get(TAG_LOGIN)).commit();
        } else if (pageTag.equals(TAG_REGIST_ONE)) {
            currentTag = TAG_REGIST_ONE;
            // Lazily creates the first sign-up page so it is built only when the user asks to
            // register.
            if (fragments.get(TAG_REGIST_ONE) == null) {
                SignUpFirstFragment signUpFragment = new SignUpFirstFragment();
                fragments.put(TAG_REGIST_ONE, signUpFragment);
            }
            transaction.replace(R.id.rl_container, fragments.get(TAG_REGIST_ONE)).commit();
        } else if (pageTag.equals(TAG_REGIST_TWO)) {
            currentTag = TAG_REGIST_TWO;
            if (fragments.get(TAG_REGIST_TWO) == null) {
                SignUpSecondFragment signUpSecondFragment = new SignUpSecondFragment();
                fragments.put(TAG_REGIST_TWO, signUpSecondFragment);
            }
            transaction.replace(R.id.rl_container, fragments.get(TAG_REGIST_TWO)).commit();
        } else if (pageTag.equals(TAG_FORGET)) {
            currentTag = TAG_FORGET;
            if (fragments.get(TAG_FORGET) == null) {
                ResetPasswordFragment passwordFragment = new ResetPasswordFragment();
                fragments.put(TAG_FORGET, passwordFragment);
            }
            transaction.replace(R.id.rl_container, fragments.get(TAG_FORGET)).commit();
        }
        // Runs after the commit call; commit is asynchronous, so the resulting layout change falls
        // inside the delayed transition.
        animateSwitch(pageTag);
    }

    private void animateSwitch(String pageTag) {

        // beginDelayedTransition animates the next layout changes inside loginContainer with
        // MyTransition; pageTag plays no part in it.
        TransitionManager.beginDelayedTransition(loginContainer, new TransitionSet().addTransition(new MyTransition()));
    }

    @Override
    public void onBackPressed() {
        // Back from the second sign-up step returns to the first; back from the first step or the
        // reset page returns to login; only on the login page does the default back action run.
        if (TAG_REGIST_TWO.equals(currentTag)) {
            switchPage(TAG_REGIST_ONE);
        } else if (TAG_REGIST_ONE.equals(currentTag) || TAG_FORGET.equals(currentTag)) {
            switchPage(TAG_LOGIN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("otherLogin", "====onActivityResult====");
        // Results are passed on only while the login page is current, since that is where the
        // third-party login started; on other pages they are dropped.
        if (TAG_LOGIN.equals(currentTag)) {
            LoginFragment loginFragment = (LoginFragment) fragments.get(TAG_LOGIN);
            loginFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the clear button only while the field has focus and holds text, so leaving a field
     * hides it even when the text is not empty.
     */
    public void bindFocusListener(final EditText editText , final View clearButton){

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(editText.getText())){
                    clearButton.setVisibility(View.VISIBLE);
                }else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Deprecated public void onLogoutEvent(final LogoutEvent event) {
        Debug.anchor(this.getClass().getSimpleName());
    }
}
