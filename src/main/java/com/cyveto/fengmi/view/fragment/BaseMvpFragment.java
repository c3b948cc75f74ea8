/*
 * Base for Mosby MVP fragments whose presenter handles errors; like BaseFragment, it reports page
 * start on resume and page end on pause to Umeng, named by the subclass's simple class name.
 */
package com.cyveto.fengmi.view.fragment;

import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.view2.BaseView;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseMvpFragment<V extends BaseView, P extends ErrorHandlingPresenter<V>> extends MvpFragment<V, P> {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
