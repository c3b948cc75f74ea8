/*
 * Loads message board templates for a TemplateView and turns the outcome into a status. Before the
 * request the status is loading. Afterwards it is empty when the list is null or empty, 4 plus the
 * list when there are templates, an error status with a message for a non-2xx response, and a
 * failure status when the request itself fails.
 */
package com.cyveto.fengmi.messageboard.presenter;

import com.cyveto.fengmi.messageboard.view.TemplateView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.widget.MessageView;
import com.mineza.fengmi.api.MessageBoard;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.Template;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the message board templates. Status codes are MessageView.STATUS_*, plus 4 for ok.
 */
public class TemplatePresenter extends ErrorHandlingPresenter<TemplateView> {

    public void loadTemplates() {
        // The loading status appears only if a view is attached; the request is sent either way.
        if (isViewAttached()) getView().setStatus(MessageView.STATUS_LOADING);
        MessageBoard.getTemplate().enqueue(new Callback<Package<List<Template>>>() {
            @Override
            public void onResponse(Call<Package<List<Template>>> call, Response<Package<List<Template>>> response) {
                // The answer arrives asynchronously, so a view that has detached by then gets
                // nothing.
                if (!isViewAttached()) return;
                if (response.isSuccessful()) {
                    // The body is read only for a successful response, and an empty data list is
                    // treated the same as a missing one.
                    List<Template> templates = response.body().data;
                    if (templates == null || templates.isEmpty()) {
                        getView().setStatus(MessageView.STATUS_EMPTY);
                    } else {
                        // The status is set before the list is handed over.
                        getView().setStatus(4);
                        getView().showTemplates(templates);
                    }
                } else {
                    // errorMessage builds the text from the non-2xx response.
                    getView().setStatusMessage(MessageView.STATUS_ERROR, errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<List<Template>>> call, Throwable t) {
                if (isViewAttached()) getView().setStatus(MessageView.STATUS_FAILURE);
            }
        });
    }
}
