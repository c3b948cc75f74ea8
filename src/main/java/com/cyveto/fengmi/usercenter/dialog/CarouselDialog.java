/*
 * Bottom-anchored dialog that lists the uploaded videos returned by UserClient.my_getUserUpload,
 * in pages of 40, and lets the user pick several to play. The dialog acts as the VideoListView for
 * a VideoUploadPresenter set through setPresenter, which must happen before refresh, a
 * pull-to-refresh or a load-more, since each of those calls presenter.loadPage. Pull-to-refresh
 * asks for page 1, load-more asks for a page derived from the adapter's item count, and the
 * presenter pushes results back through showList, addList, setStatus and the refresh and no-more
 * callbacks. Tapping the play button joins the checked videos' ids with commas and hands them to
 * the OnPlayListener before the dialog closes.
 */
package com.cyveto.fengmi.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.usercenter.R;
import com.cyveto.fengmi.usercenter.adapter.VideoAdapter;
import com.cyveto.fengmi.usercenter.contract.VideoListView;
import com.cyveto.fengmi.usercenter.presenter.VideoUploadPresenter;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.Video;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class CarouselDialog extends Dialog implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    LoadMoreRecyclerManager.OnLoadMoreListener, VideoListView {
  private VideoAdapter adapter;
  private RecyclerView recyclerView;
  private SwipeRefreshLayout refreshLayout;
  private LoadMoreRecyclerManager loadMoreManager;
  private MessageView messageView;
  /**
   * Must be set through setPresenter before any load; refresh, onRefresh and onLoadMore all
   * dereference it.
   */
  private VideoUploadPresenter presenter;
  /**
   * Used only when the play button is tapped with at least one checked video, so it must be set by
   * then.
   */
  private OnPlayListener playListener;

  public CarouselDialog(Context context) {
    // Defaults to a Holo dialog theme without an action bar.
    this(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
  }

  public CarouselDialog(Context context, int themeResId) {
    super(context, themeResId);
    // Window setup also inflates the layout and binds the views, so they exist as soon as
    // construction finishes.
    initWindow();
  }

  public void setPresenter(VideoUploadPresenter presenter) {
    this.presenter = presenter;
  }

  public void refresh() {
    // Reloads from the first page; the presenter must already be set.
    presenter.loadPage(1);
  }

  private void initWindow() {
    setContentView(R.layout.carousel_dialog_list_port);
    // Touching outside does not close the dialog; only the close and play buttons dismiss it.
    setCanceledOnTouchOutside(false);

    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // 屏幕占比
    int height = (int) (window.getWindowManager().getDefaultDisplay().getHeight() * 0.7);

    // The window is sized to 70% of the display height computed above, for example (int)(1920 *
    // 0.7) = 1344 px with the fraction truncated, and as wide as its content; clearing the decor
    // padding lets the layout reach the window edges.
    WindowManager.LayoutParams params = window.getAttributes();
    window.getDecorView().setPadding(0, 0, 0, 0);
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = height;
    window.setAttributes(params);
    initViews();
  }

  public void initViews() {
    // These ids must exist in carousel_dialog_list_port, or the later listener and adapter calls
    // fail on a null view.
    messageView = (MessageView) findViewById(R.id.MessageView);

    recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    adapter = new VideoAdapter(getContext());
    recyclerView.setAdapter(adapter);

    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayout);
    refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
    refreshLayout.setOnRefreshListener(this);
    // The load-more manager wraps the same RecyclerView and reports back to this dialog through
    // onLoadMore.
    loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
    loadMoreManager.setOnLoadMoreListener(this);

    // Both buttons route to onClick, which dismisses the dialog after handling either one.
    findViewById(R.id.close).setOnClickListener(this);
    findViewById(R.id.play_bill_right).setOnClickListener(this);
  }

  @Override
  public void show() {
    super.show();
  }

  @Override
  public void onClick(View v) {
    // Only the play button builds an id list; any other click, such as close, falls straight
    // through to dismiss.
    if (v.getId() == R.id.play_bill_right) {
      List<Video> checkedList = adapter.getCheckedList();
      // With nothing checked the method returns before dismiss, so the dialog stays open after the
      // toast.
      if (checkedList == null || checkedList.isEmpty()) {
        Toast.show("请选择视频");
        return;
      }

      // Videos with a null or empty id are dropped and the rest are joined in checked-list order,
      // so ids "a", "" and "c" become "a,c".
      Observable.from(checkedList)
          .filter(new Func1<Video, Boolean>() {
            @Override
            public Boolean call(Video video) {
              return !TextUtils.isEmpty(video.id);
            }
          })
          .map(new Func1<Video, String>() {
            @Override
            public String call(Video video) {
              return video.id;
            }
          })
          .reduce(new Func2<String, String, String>() {
            @Override
            public String call(String ids, String id) {
              return ids + "," + id;
            }
          })
          .subscribe(new Action1<String>() {
            @Override
            public void call(String idList) {
              Debug.out(idList);
              // No scheduler is set, so the chain runs synchronously and onPlay fires before the
              // dismiss below.
              playListener.onPlay(idList);
            }
          });
    }
    dismiss();
  }

  public void setOnPlayListener(OnPlayListener listener) {
    this.playListener = listener;
  }

  @Override
  public void showList(List<Video> list) {
    adapter.update(list);
  }

  @Override
  public void addList(List<Video> list) {
    adapter.add(list);
  }

  @Override
  public void setStatus(int status) {
    messageView.setStatus(status);
  }

  @Override
  public void setStatus(int status, String message) {
    messageView.setStatus(status, message);
  }

  @Override
  public void loadMoreFailure(String message) {
    loadMoreManager.setFailureStatus(message);
  }

  @Override
  public void refreshComplete() {
    // The guards let this run before initViews has bound the views; the spinner is stopped only
    // while it is showing.
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(false);
    }
    if (loadMoreManager != null) {
      loadMoreManager.onRefreshComplete();
    }
  }

  @Override
  public void noMore(boolean noMore) {
    loadMoreManager.setNoMore(noMore);
  }

  @Override
  public void onLoadMore() {
    // The page number comes from SystemUtils.getPageCountWithExtra on the current row count with a
    // page size of 40, which must stay equal to the 40 used in VideoUploadPresenter; a result of 1
    // or less sends no request, so the first page is loaded only by a refresh.
    int count = adapter.getCount();
    Debug.anchor(count);
    int pageCount = SystemUtils.getPageCountWithExtra(count, 40);
    if (pageCount > 1) {
      presenter.loadPage(pageCount);
    }
  }

  @Override
  public void onRefresh() {
    Debug.anchor();
    // Pull-to-refresh always reloads from page 1.
    presenter.loadPage(1);
  }

  /**
   * Receives the comma-joined ids of the checked videos.
   */
  public interface OnPlayListener {
    void onPlay(String idList);
  }
}
