package com.cyveto.fengmi.messageboard.presenter;

import com.cyveto.fengmi.messageboard.view.TemplateView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.mineza.fengmi.api.MessageBoard;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.Template;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the message board templates. Status codes: 0 loading, 1 empty, 2 error, 3 network failure, 4 ok.
 */
public class TemplatePresenter extends ErrorHandlingPresenter<TemplateView> {

    /**
     * Status 0 is set first. Exactly one of 1, 2 (with a message), 3 or 4 follows.
     */
    public void loadTemplates() {
        if (isViewAttached()) getView().setStatus(0);
        MessageBoard.getTemplate().enqueue(new Callback<Package<List<Template>>>() {
            @Override
            public void onResponse(Call<Package<List<Template>>> call, Response<Package<List<Template>>> response) {
                // A reply that arrives after the view detaches is dropped.
                if (!isViewAttached()) return;
                if (response.isSuccessful()) {
                    List<Template> templates = response.body().data;
                    if (templates == null || templates.isEmpty()) {
                        getView().setStatus(1);
                    } else {
                        // Status 4 is set before the templates are handed over.
                        getView().setStatus(4);
                        getView().showTemplates(templates);
                    }
                } else {
                    getView().setStatusMessage(2, errorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<Package<List<Template>>> call, Throwable t) {
                if (isViewAttached()) getView().setStatus(3);
            }
        });
    }
}
