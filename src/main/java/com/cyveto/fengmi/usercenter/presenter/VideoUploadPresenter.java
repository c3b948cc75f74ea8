/*
 * Presenter that loads the uploaded-video list page by page, 40 items per page, and passes results
 * to ListPresenter's state helpers. The view is given at construction, stored here and also
 * attached to the superclass. Every response first ends the refresh state, then reports an empty
 * page, a page of results or an error, while a connection failure goes to failure.
 */
package com.cyveto.fengmi.usercenter.presenter;

import android.support.annotation.Nullable;

import com.veltetia.util.Debug;
import com.mineza.fengmi.api.UserClient;
import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.Video;
import com.cyveto.fengmi.presenter.ListPresenter;
import com.cyveto.fengmi.usercenter.contract.VideoListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoUploadPresenter extends ListPresenter {
  VideoListView view;

  public VideoUploadPresenter(VideoListView view) {
    this.view = view;
    // The view is also kept in this field, so getView returns it without depending on the base
    // class.
    super.attachView(view);
  }

  @Nullable
  @Override
  public VideoListView getView() {
    return view;
  }

  public void loadPage(int page) {
    loading(page);
    // The page size of 40 must match the one CarouselDialog.onLoadMore uses to work out the next
    // page.
    UserClient.my_getUserUpload(page, 40)
        .enqueue(new Callback<Package<PackageList<Video>>>() {
          @Override
          public void onResponse(Call<Package<PackageList<Video>>> call, Response<Package<PackageList<Video>>> response) {
            // The refresh state ends on every response, successful or not, before the result is
            // handled; connection failures skip this step and call failure instead.
            refreshComplete();
            if (response.isSuccessful()) {
              PackageList<Video> packageList = response.body().data;
              Debug.out(packageList);
              // An empty page goes to empty(); otherwise the items, the current page and the total
              // page count go to success.
              if (packageList.isEmpty()) {
                Debug.out("empty");
                empty();
              } else {
                success(packageList.list, packageList.page, packageList.pages);
              }
            } else {
              error(errorMessage(response));
            }
          }

          @Override
          public void onFailure(Call<Package<PackageList<Video>>> call, Throwable t) {
            //当连接失败时
            failure();
          }
        });

  }
}
