/*
 * Shows a paged list of contacts found by nickname and lets the user open, follow, unfollow or
 * call each one. The presenter runs searchByName(keyword, page) and answers through the FollowView
 * callbacks: showList replaces the adapter contents, addList appends, setStatus drives the empty
 * or error view, and refreshComplete ends both the pull-to-refresh spinner and the load-more
 * state. The keyword field is shared by every search path (first load, retry, pull-to-refresh,
 * load more) and is only changed by showFollowId and onFollowResult. Follow and unfollow replies
 * are matched back to their row by uid. Calls need a runtime permission with request code 4, so
 * the chosen contact waits in selectedContact until the grant arrives.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.lib.base.log.Logger;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.adapter.ContactsAdapter;
import com.cyveto.fengmi.lib.webcom.activity.WebcomOutgoingActivity;
import com.cyveto.fengmi.lib.webcom.presenter.SearchNamePresenter;
import com.cyveto.fengmi.lib.webcom.view2.FollowView;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

public class WebcomSearchNameFragment extends BaseMvpFragment<FollowView, SearchNamePresenter> implements SwipeRefreshLayout.OnRefreshListener, //
    LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, //
    FollowView<WebcomContacts> {

  private MessageView messageView;
  private SwipeRefreshLayout refreshLayout;
  private LoadMoreRecyclerManager loadMoreManager;

  private ContactsAdapter contactsAdapter;

  private WebcomContacts selectedContact;
  private String keyword;

  @Override @NonNull public SearchNamePresenter createPresenter() {
    return newPresenter();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews(view);

    // Loads page 1 as soon as the views exist, using whatever keyword showFollowId stored
    // beforehand; if nothing was stored the keyword is still null.
    presenter.searchByName(keyword, 1);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_webcom_search, container, false);
    return view;
  }

  /**
   * Must run before any presenter callback, because showList, setStatus, loadMoreFailure and
   * noMore use these fields without null checks.
   */
  private void initViews(View view) {
    messageView = (MessageView) view.findViewById(R.id.MessageView);
    messageView.setMessageImage(R.mipmap.ic_nodata_search);
    messageView.setOnRetryListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        presenter.searchByName(keyword, 1);
      }
    });

    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
    // A span count of 1 makes the grid behave as a single-column list.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
    contactsAdapter = new ContactsAdapter(getContext());
    contactsAdapter.setOnRecyclerItemClickListener(this);
    contactsAdapter.setOnRecyclerItemChildClickListener(this);
    recyclerView.setAdapter(contactsAdapter);

    refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
    refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
    refreshLayout.setOnRefreshListener(this);

    loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
    loadMoreManager.setOnLoadMoreListener(this);
  }

  @Override public void refreshComplete() {
    // The null checks let this run safely even if the presenter finishes before initViews has
    // created the views.
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(false);
    }
    if (loadMoreManager != null) {
      loadMoreManager.onRefreshComplete();
    }
  }

  @Override public void onRefresh() {
    presenter.searchByName(keyword, 1);
  }

  @Override public void showList(List<WebcomContacts> collection) {
    contactsAdapter.update(collection);
  }

  @Override public void addList(List<WebcomContacts> collection) {
    contactsAdapter.add(collection);
  }

  @Override public void setStatus(int status) {
    messageView.setStatus(status);
  }

  @Override public void setStatus(int status, String errorMessage) {
    messageView.setStatus(status, errorMessage);
  }

  @Override public void loadMoreFailure(String errorMessage) {
    loadMoreManager.setFailureStatus(errorMessage);
  }

  @Override public void noMore(boolean isNoMore) {
    loadMoreManager.setNoMore(isNoMore);
  }

  @Override public void onLoadMore() {
    // The next page number comes from the number of rows already loaded, with 40 rows per page; a
    // result of 1 or less sends no request, so load-more never re-fetches the first page.
    int page = SystemUtils.getPageCountWithExtra(contactsAdapter.getCount(), 40);
    if (page > 1) {
      presenter.searchByName(keyword, page);
    }
  }

  @Override public void onItemClick(RecyclerView parent, View itemView, int position) {
    WebcomContacts contacts = contactsAdapter.getItem(position);
    // A null item is ignored instead of opening a profile with missing uid, nickname and avatar.
    if (contacts != null) {
      IntentLauncher.startUser(getContext(), contacts.uid, contacts.nickname, contacts.avatar);
    }
  }

  @Override public void onItemChildClick(RecyclerView parent, View view, View childView, int position) {
    final WebcomContacts contacts = contactsAdapter.getItem(position);
    if (contacts != null) {
      // add or remove  button
      if (childView.getId() == R.id.add_button) {
        // Relationship codes "1" and "2" lead to unfollow and "0" and "3" to follow; null or any
        // other value sends nothing.
        if ("2".equals(contacts.relationship)) { // (取消)
          getPresenter().unfollow(contacts.uid);
        } else if ("1".equals(contacts.relationship)) { // (取消)
          getPresenter().unfollow(contacts.uid);
        } else if ("3".equals(contacts.relationship)) { // (关注)
          getPresenter().follow(contacts.uid);
        } else if ("0".equals(contacts.relationship)) { // (关注)
          getPresenter().follow(contacts.uid);
        }
      } else if (childView.getId() == R.id.call_button) { // call
        // The call goes through the permission request, so it starts only after the grant arrives.
        selectContactForCall(contacts);
      }
    }
  }

  /**
   * Starts a fresh page-1 search only when the new keyword is non-empty and differs from the
   * current one. For example, with "ab" stored, "ab" does nothing while "abc" stores "abc" and
   * searches it; so after showFollowId has already stored a keyword, a call with that same keyword
   * does not search.
   */
  @Override public void onFollowResult(int adapterPosition, String keyword) {
    if (!TextUtils.isEmpty(keyword) && !TextUtils.equals(keyword, this.keyword)) {

      showFollowId(keyword);
      // 搜索...
      presenter.searchByName(this.keyword, 1);
    }
  }

  /**
   * Only stores the keyword without searching; the next load, retry or refresh picks it up.
   */
  @Override public void showFollowId(String keyword) {
    this.keyword = keyword;
  }

  @Override public void onFollowCleared() {
    // The null check covers a call from the parent before this page has built its views.
    if (contactsAdapter != null && contactsAdapter.getCount() > 0) {
      contactsAdapter.clear();
    }
  }

  @Override public void showFollow(UserRelationship relationship) {
    // A probe holding only the uid is used with indexOf, so the match depends on
    // WebcomContacts.equals comparing uid; if no row matches or the list is empty, nothing changes
    // and no toast is shown.
    WebcomContacts webcomContacts = new WebcomContacts();
    webcomContacts.uid = relationship.fid;

    List<WebcomContacts> datas = contactsAdapter.getCollection();
    if (datas != null && datas.size() > 0) {
      int position = datas.indexOf(webcomContacts);
      Logger.errorMessage("-------添加关注- NAME-结果----->>>" + position);
      if (position != -1) {
        if (position >= 0) {
          WebcomContacts contacts = datas.get(position);
          // The row takes the relationship code from the server reply, which decides whether the
          // add button follows or unfollows on the next tap.
          contacts.relationship = relationship.relationship;
          contactsAdapter.notifyDataSetChanged();

          Toast.show("添加关注成功!");
        }
      }
    }
  }

  @Override public void onFollowFailed(String fid, ErrorMessage errorMessage) {
    // The server's message is preferred; a fixed text is the fallback when there is no error
    // object or its message is empty.
    if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message)) {
      Toast.show(errorMessage.message);
    } else {
      Toast.show("添加关注失败!");
    }
  }

  @Override public void showUnfollow(UserRelationship relationship) {
    // Mirrors showFollow: finds the row by uid and copies the new relationship code; an unmatched
    // uid is silently ignored.
    WebcomContacts webcomContacts = new WebcomContacts();
    webcomContacts.uid = relationship.fid;

    List<WebcomContacts> datas = contactsAdapter.getCollection();
    if (datas != null && datas.size() > 0) {
      int position = datas.indexOf(webcomContacts);
      if (position != -1) {
        if (position >= 0) {
          WebcomContacts contacts = datas.get(position);
          contacts.relationship = relationship.relationship;
          contactsAdapter.notifyDataSetChanged();

          Toast.show("取消关注成功!");
        }
      }
    }
  }

  @Override public void onUnfollowFailed(String fid, ErrorMessage errorMessage) {
    if (errorMessage != null && !TextUtils.isEmpty(errorMessage.message)) {
      Toast.show(errorMessage.message);
    } else {
      Toast.show("取消关注失败!");
    }
  }

  @NonNull public SearchNamePresenter newPresenter() {
    return new SearchNamePresenter();
  }

  // call start
  private void selectContactForCall(WebcomContacts selected) {
    // Must be stored before the request, because the grant callback takes no contact argument and
    // reads this field.
    selectedContact = selected;
    ChatNavigator.getInstance().requestCallPermission(this);
  }

  /**
   * Request code 4 has to match the code used by requestCallPermission. The generated proxy
   * dispatches on that same number.
   */
  @PermissionGrant(4) public void startOutgoing() {
    if (selectedContact != null) {
      WebcomOutgoingActivity.start(getContext(), selectedContact);
    }
  }

  @PermissionDenied(4) public void onCallPermissionDenied() {
    Toast.show("请开启权限，以保证功能正常使用");
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // MPermissions routes request code 4 to startOutgoing or onCallPermissionDenied through the
    // permission proxy.
    MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
