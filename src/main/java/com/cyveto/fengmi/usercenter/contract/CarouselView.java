/*
 * View contract for a paged carousel screen: page and load-more results or errors are reported
 * with their page number, alongside refresh, loading, empty, success and single-video display
 * callbacks.
 */
package com.cyveto.fengmi.usercenter.contract;

import com.mineza.fengmi.api.model.CarouselVideo;
import com.cyveto.fengmi.view2.BaseView;

public interface CarouselView extends BaseView {

  void showPage(int currentPage);

  void showPageError(int currentPage, String message);

  void setRefreshing(boolean refreshing);

  void showCarousel(CarouselVideo video);

  void showEmpty();

  void showMessage(String message);

  void showLoading();

  void hideLoading();

  void showFailure();

  void showSuccess();

  void showLoadMore(int currentPage);

  void showLoadMoreError(int currentPage, String message);

  void showRefresh();
}
