/*
 * Shows the user's followed contacts as a paged, pull-to-refresh list headed by a phonebook entry.
 * From it the user can unfollow a contact, edit a remark, open a profile or place a call. The
 * fragment is the view side of a ContactPresenter. Page 1 is requested when the view is created,
 * on a pull, on retry and on a FocusEvent; later pages come through load more. The presenter
 * answers through showList, addList, noMore, showRelation and the remark callbacks. Whenever the
 * fragment resumes or a full list is shown, the host WebcomActivity's unread count is pushed into
 * the phonebook row. Calls go through the same permission handshake as the call log screen.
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
import android.widget.EditText;

import com.veltetia.joker.adapter.recyclerview.LoadMoreRecyclerManager;
import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.adapter.WebcomContactsAdapter;
import com.cyveto.fengmi.lib.webcom.activity.WebcomActivity;
import com.cyveto.fengmi.lib.webcom.activity.WebcomOutgoingActivity;
import com.cyveto.fengmi.lib.webcom.activity.WebcomPhonebookActivity;
import com.cyveto.fengmi.lib.webcom.activity.WebcomSearchActivity;
import com.cyveto.fengmi.lib.webcom.event.CommentEvent;
import com.cyveto.fengmi.lib.webcom.event.FocusEvent;
import com.cyveto.fengmi.lib.webcom.holder.PhonebookHolder;
import com.cyveto.fengmi.lib.webcom.presenter.ContactPresenter;
import com.cyveto.fengmi.lib.webcom.view2.ContactView;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.view.UserUtils;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.EditDialog;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.TitleBar;
import com.cyveto.lib.utils.EmojiInputFilter;
import com.cyveto.lib.utils.LengthLimitWatcher;
import com.cyveto.lib.utils.RecyclerUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebcomContactsFragment extends BaseMvpFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerManager.OnLoadMoreListener, ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, ContactView<WebcomContacts> {

    /**
     * These views and helpers are assigned in initViews and stay null until onViewCreated runs.
     */
    private SwipeRefreshLayout refreshLayout;
    private MessageView messageView;
    private WebcomContactsAdapter adapter;
    private LoadMoreRecyclerManager loadMoreManager;
    /**
     * Kept as a field because setNewUserCount looks up the holder at position 0 in it.
     */
    private RecyclerView recyclerView;
    /**
     * The contact chosen for calling, held across the asynchronous permission request and read in
     * onCallPermissionGranted.
     */
    private WebcomContacts outgoingContact;

    /**
     * Returns a ContactPresenter, the type that every presenter cast in this class assumes.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(view);
        initViews(view);
        ((ContactPresenter) presenter).loadContacts(1);
        // The initial page-1 load above runs once per created view, unlike the call log screen,
        // which reloads on every resume. This registration is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webcom_contacts, container, false);

        return view;

    }

    private void initTitleBar(View view) {
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        titleBar.setItemVisibility(R.id.Back, View.GONE);
        titleBar.setTitle("通讯录");
        titleBar.setButtonIcon(R.id.Back, R.drawable.webcom_back_button);
        titleBar.setButtonIcon(R.id.Next, R.drawable.webcom_add_friend_button);
        titleBar.setOnClickListener(R.id.Next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebcomSearchActivity.start(getContext());
            }
        });
    }

    private void initViews(View view) {
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_nodata_friend);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ContactPresenter) presenter).loadContacts(1);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new WebcomContactsAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
        refreshLayout.setColorSchemeResources(UserUtils.getSelectedColors());
        refreshLayout.setOnRefreshListener(this);

        loadMoreManager = new LoadMoreRecyclerManager(getContext(), recyclerView);
        loadMoreManager.setOnLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.out("WebcomContactsFragment onResume");
        // Resuming only refreshes the phonebook badge; the list itself is not reloaded here.
        syncWithActivity();
    }

    @Override
    public void refreshComplete() {
        if ((refreshLayout != null) && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMoreManager != null) {
            loadMoreManager.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        ((ContactPresenter) presenter).loadContacts(1);
    }

    @Override
    public void showList(List<WebcomContacts> list) {
        adapter.update(list);
        Debug.out("WebcomContactsFragment showList");
        // After each full list replacement the badge is pushed again, so the count is reapplied to
        // whatever holder now sits at position 0.
        syncWithActivity();
    }

    @Override
    public void addList(List<WebcomContacts> list) {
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
    public void loadMoreFailure(String errorMsg) {
        loadMoreManager.setFailureStatus(errorMsg);
    }

    @Override
    public void noMore(boolean hide) {
        loadMoreManager.setNoMore(hide);
        // Besides the load-more footer, the adapter's own footer is updated, which only takes
        // effect while the list is empty.
        updateFooter(hide);
    }

    @Override
    public void onLoadMore() {
        // next page index derived from the loaded item count, 40 items per page
        int pageCount = SystemUtils.getPageCountWithExtra(adapter.getCount(), 40);
        // Values of 1 or less are skipped, so page 1 comes only from the view creation, a refresh,
        // retry or a FocusEvent.
        if (pageCount > 1) {
            ((ContactPresenter) presenter).loadContacts(pageCount);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        WebcomContacts contacts = adapter.getContact(position);

        if (contacts != null) {
            // A plain row tap opens the profile here. Calling needs the call button or the row
            // root child.
            IntentLauncher.startUser(getContext(), contacts.uid, contacts.nickname, contacts.avatar);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View view, View childView, int position) {
        // position 0 holds the phonebook entry
        if ((position == 0) && childView.getId() == R.id.layout_phonebook) {
            // Opens the phonebook screen. No contact is looked up for this row.
            WebcomPhonebookActivity.start(getContext());
        } else {
            // For every other row, the contact for the tapped position is fetched. Delete and
            // comment read its uid directly, while call, avatar and root check it for null first.
            final WebcomContacts contact = adapter.getContact(position);
            if (childView.getId() == R.id.delete_button) {
                ((ContactPresenter) presenter).cancelFollow(contact.uid);
            } else if (childView.getId() == R.id.comment_button) {
                showRemarkDialog(contact.uid, contact.remark);
            } else if (childView.getId() == R.id.call_button) {
                if (contact != null)
                    setOutgoingContact(contact);
            } else if (childView.getId() == R.id.contact_avatar) {
                if (contact != null)
                    IntentLauncher.startUser(getContext(), contact.uid, contact.nickname, contact.avatar);
            } else if (childView.getId() == R.id.root_view) {
                if (contact != null) {
                    setOutgoingContact(contact);
                }
            }
        }
    }

    /**
     * Opens an edit box pre-filled with the current remark (empty when there is none), watched by
     * LengthLimitWatcher with a limit of 8 and an EmojiInputFilter. On OK, the trimmed text is
     * sent when it is empty or differs from the old remark; an unchanged non-empty value only
     * shows a toast. Example: old remark "Tom" with input " Tom " trims to "Tom" and is not sent,
     * while an empty input is always sent. Cancel takes no action in this listener.
     */
    public void showRemarkDialog(final String uid, final String remark) {
        EditDialog editDialog = new EditDialog(getContext());
        editDialog.setInputText(TextUtils.isEmpty(remark) ? "" : remark);
        final EditText editText = (EditText) editDialog.findViewById(R.id.MessageText);
        editText.addTextChangedListener(new LengthLimitWatcher(editText, 8, new EmojiInputFilter(getContext())));
        editDialog.show();
        editDialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.Ok) {
                    String inputRemark = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(inputRemark)) {
                        ((ContactPresenter) getPresenter()).updateRemark(uid, inputRemark);
                    } else if (!inputRemark.equals(remark)) {
                        ((ContactPresenter) getPresenter()).updateRemark(uid, inputRemark);
                    } else {
                        Toast.show("备注没有修改");
                    }
                } else if (v.getId() == R.id.Cancel) {

                }
            }
        });
    }

    /**
     * Only an empty adapter has its footer toggled and is fully redrawn; with any items present,
     * the call does nothing. Example: when showRelation removes the last contact, the count is 0,
     * so the footer is hidden.
     */
    private void updateFooter(boolean hide) {
        if (adapter.getCount() <= 0) {
            adapter.setFooterHide(hide);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showRelation(UserRelationship relation) {
        // When all pages are already loaded, the contact is dropped locally. A probe carrying only
        // relation.fid is matched through WebcomContacts.equals, so this relies on equals
        // comparing uid. While more pages remain, the list is instead reloaded from page 1.
        if (loadMoreManager.isNoMore()) {
            WebcomContacts contacts = new WebcomContacts();
            contacts.uid = relation.fid;
            List<WebcomContacts> contactsList = adapter.getCollection();
            if (contactsList != null && contactsList.size() > 0) {
                int pos = contactsList.indexOf(contacts);
                if (pos != -1 && pos >= 0) {
                    adapter.remove(pos);
                }
            }
            updateFooter(true);
        } else {
            ((ContactPresenter) getPresenter()).loadContacts(1);
        }

    }

    @Override
    public void onCancelFollowError(String uid, ErrorMessage error) {
        // Shows the server's message when present; otherwise a fixed fallback text.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else {
            Toast.show("取消关注失败!");
        }
    }

    @Override
    public void onRemarkError(String uid, ErrorMessage error) {
        // Shows the server text if any; otherwise a fixed failure message.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else {
            Toast.show("添加备注失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusEvent(FocusEvent event) {
        // A FocusEvent, delivered on the main thread, reloads page 1.
        onRefresh();
    }

    @Override
    public void onRemarkSuccess(String remark, String uid) {
        Toast.show("添加备注成功");

        // The cached row is patched and redrawn at once, then page 1 is reloaded anyway. The
        // CommentEvent makes WebcomCallLogFragment reload its list too.
        WebcomContacts contacts = new WebcomContacts();
        contacts.uid = uid;

        List<WebcomContacts> contactsList = adapter.getCollection();
        if (contactsList != null && contactsList.size() > 0) {
            int pos = contactsList.indexOf(contacts);
            if (pos != -1 && pos >= 0) {
                WebcomContacts cached = contactsList.get(pos);
                if (cached != null) {
                    cached.remark = remark;
                }
                adapter.notifyItemChanged(pos);
            }
        }
        onRefresh();
        EventBus.getDefault().post(new CommentEvent());
    }

    @NonNull
    public ContactPresenter newPresenter() {
        return new ContactPresenter();
    }

    private void syncWithActivity() {
        // Only a WebcomActivity host supplies an unread count; under any other host this does
        // nothing.
        if (getActivity() instanceof WebcomActivity) {
            setNewUserCount(((WebcomActivity) getActivity()).getUnreadCount());
        }
    }

    public void setNewUserCount(int count) {
        Debug.out("setNewUserCount: " + count);
        // Position 0 is the phonebook row. If no holder is bound there yet, or it is another
        // holder type, the count is dropped until the next sync.
        ViewHolder holder = (ViewHolder) RecyclerUtils.getViewHolder(recyclerView, 0);
        Debug.out("setNewUserCount: " + holder);
        if (holder != null && holder instanceof PhonebookHolder) {
            Debug.out("WebcomContactsFragment setNewUserCount 3");
            ((PhonebookHolder) holder).setNewUserCount(count);
        }
    }

    // the call itself starts once the permission result arrives
    private void setOutgoingContact(WebcomContacts contact) {
        this.outgoingContact = contact;
        ChatNavigator.getInstance().requestCallPermission(this);
    }

    @PermissionGrant(4)
    public void onCallPermissionGranted() {
        // Stays null until a contact has been tapped, so a grant with no chosen contact opens
        // nothing.
        if (outgoingContact != null) {
            WebcomOutgoingActivity.start(getContext(), outgoingContact);
        }
    }

    @PermissionDenied(4)
    public void onCallPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermissions is what reaches WebcomContactsFragment$$PermissionProxy and,
        // through it, the annotated grant and deny methods above.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
