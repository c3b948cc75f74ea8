/*
 * Narrows the base error-handling presenter's view to SearchView: getView returns getWebcomView,
 * which casts super.getView() and throws ClassCastException for any other view type.
 */
package com.cyveto.fengmi.lib.webcom.presenter;

import android.support.annotation.Nullable;

import com.cyveto.fengmi.lib.webcom.view2.SearchView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public class WebcomBasePresenter extends ErrorHandlingPresenter {

    @Nullable
    @Override
    public MvpView getView() {
        return getWebcomView();
    }

    @Nullable
    public SearchView getWebcomView() {
        return (SearchView)super.getView();
    }

}
