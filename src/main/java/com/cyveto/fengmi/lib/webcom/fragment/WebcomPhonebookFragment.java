/*
 * Shows the phonebook contacts as a list; tapping a row opens that user's page, and each row's
 * buttons can toggle following or start an outgoing call. When the view is created, the fragment
 * asks for the contacts permission. If it is granted, ContactsPresenter loads the contacts, which
 * come back through showContacts and the status setters. If it is denied, a permission layout
 * appears whose button asks again. Calls need their own permission request, so the chosen contact
 * is kept in a field until the grant arrives. Follow changes come from the presenter through
 * onRelationChanged, and from EventBus UserRelationshipEvent posts, which update matching rows in
 * place.
 */
package com.cyveto.fengmi.lib.webcom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.config.IntentLauncher;
import com.cyveto.fengmi.navigator.ChatNavigator;
import com.cyveto.fengmi.event.UserRelationshipEvent;
import com.cyveto.fengmi.functionmenu.FunctionMenus;
import com.cyveto.fengmi.functionmenu.ShareMenuDialog;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.webcom.adapter.PhonebookAdapter;
import com.cyveto.fengmi.lib.webcom.activity.WebcomOutgoingActivity;
import com.cyveto.fengmi.lib.webcom.view2.ContactListView;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.lib.webcom.event.FocusEvent;
import com.cyveto.fengmi.lib.webcom.holder.SuggestionHolder;
import com.cyveto.fengmi.lib.webcom.presenter.ContactsPresenter;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.RecyclerUtils;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 通讯录选项卡
 */
public class WebcomPhonebookFragment extends BaseMvpFragment implements ViewHolder.OnRecyclerItemChildClickListener, ViewHolder.OnRecyclerItemClickListener, ContactListView {
    // ui
    private View emptyLayout;
    /**
     * Shows loading, error and empty states; its retry button reloads contacts through the
     * presenter.
     */
    private MessageView messageView;
    private RecyclerView recyclerView;
    // data
    private PhonebookAdapter adapter;
    /**
     * Contact picked for a call, held between prepareCall and the grant callback; it stays set
     * after the call starts and is replaced on the next pick.
     */
    private WebcomContacts contact;
    private View permissionLayout;

    @Override
    public com.hannesdorfmann.mosby.mvp.MvpPresenter createPresenter() {
        // Delegates to newPresenter, which builds a ContactsPresenter; other methods cast
        // getPresenter() to that type, so the two must stay in step.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onUserRelationshipEvent receive follow changes posted on the default
        // bus; it is undone in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public ContactsPresenter newPresenter() {
        return new ContactsPresenter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webcom_phonebook, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs after initViews because the denial handler shows permissionLayout, which must
        // already be looked up.
        requestContactsPermission();
    }

    private void initViews(View view) {
        emptyLayout = view.findViewById(R.id.layout_phonebook_empty);
        view.findViewById(R.id.share_fengmi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });
        permissionLayout = view.findViewById(R.id.layout_phonebook_permission);
        view.findViewById(R.id.open_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user ask again after a denial; requestContactsPermission hides this
                // layout before asking.
                requestContactsPermission();
            }
        });
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setMessageImage(R.drawable.ic_nodata_friend);
        // Retry reloads only the contacts and does not ask for the permission again.
        messageView.setOnRetryListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ContactsPresenter) getPresenter()).loadPhoneContacts();
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new PhonebookAdapter(getContext());
        // Taps on a row go to onItemClick, and taps on a row's add or call button go to
        // onItemChildClick.
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setOnRecyclerItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void showShareMenu() {
        ShareMenuDialog.Builder builder = new ShareMenuDialog.Builder(getContext())
                .setLandscape(false).setItems(FunctionMenus.createPlaybackMenu()).setShareType(0);
        builder.show();
    }

    @Override
    public void showContacts(List<WebcomContacts> contacts) {
        // Clicks and relation updates later index into the adapter's collection by position, so
        // they work on whatever list is set here.
        adapter.update(contacts);
    }

    @Override
    public void setStatus(int status) {
        messageView.setStatus(status);
        // The empty status also shows the empty layout with its share button; every other status
        // hides it, so the two views never disagree.
        setEmptyVisible(status == MessageView.STATUS_EMPTY);
    }

    @Override
    public void setStatusMessage(int status, String message) {
        messageView.setStatus(status, message);
        setEmptyVisible(status == MessageView.STATUS_EMPTY);
    }

    @Override
    public void onItemClick(RecyclerView parent, View child, int position) {
        // A null item is skipped, so a tap that the adapter cannot resolve does nothing.
        WebcomContacts contacts = (WebcomContacts) adapter.getItem(position);
        if (contacts != null) {
            IntentLauncher.startUser(getContext(), contacts.uid, contacts.nickname, contacts.avatar);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView parent, View parentView, View child, int position) {
        WebcomContacts contacts = (WebcomContacts) adapter.getItem(position);
        if (contacts == null) {
            return;
        }
        int id = child.getId();
        // The add button toggles following through the presenter and passes the position so
        // onRelationChanged can refresh that row; the call button goes through the call permission
        // flow.
        if (id == R.id.add_button) {
            ((ContactsPresenter) getPresenter()).toggleFocus(contacts, position);
        } else if (id == R.id.call_button) {
            prepareCall(contacts);
        }
    }

    private void setEmptyVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setPermissionVisible(boolean visible) {
        permissionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRelationChanged(UserRelationship relationship, int position, boolean isFollow) {
        // The holder is refreshed from the adapter item's relationship, not from the relationship
        // argument.
        WebcomContacts data = (WebcomContacts) adapter.getItem(position);
        if (data == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = RecyclerUtils.getViewHolder(recyclerView, position);
        // The row update, the toast and the FocusEvent post happen only when a holder is returned
        // for the position; the cast expects that holder to be a SuggestionHolder.
        if (viewHolder != null) {
            ((SuggestionHolder) viewHolder).updateRelation(data.relationship);
            Toast.show(isFollow ? "添加关注成功" : "取消关注成功");
            EventBus.getDefault().post(new FocusEvent());
        }
    }

    @Override
    public void onCheckError(ErrorMessage error, boolean add) {
        // A server message takes priority; otherwise the add flag picks the follow or unfollow
        // failure text.
        if (error != null && !TextUtils.isEmpty(error.message)) {
            Toast.show(error.message);
        } else {
            Toast.show(add ? "添加关注失败" : "取消关注失败");
        }
    }

    /**
     * 关注与取消关注成功
     * 更新列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationshipEvent(final UserRelationshipEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getUid()) || event.getRelationship() == null) {
            return;
        }
        // Nothing is updated before the adapter exists or while its list is empty.
        if (adapter == null || adapter.getCollection() == null || adapter.isEmpty()) {
            return;
        }
        final String uid = event.getUid();
        final UserRelationship relationship = event.getRelationship();
        // Every contact whose uid equals the event uid is updated, so duplicate rows for one user
        // all change; filtering runs on a new thread and each update runs on the main thread.
        Observable.from(adapter.getCollection())
                .filter(new Func1<WebcomContacts, Boolean>() {
                    @Override
                    public Boolean call(WebcomContacts suggestion) {
                        return suggestion != null && !TextUtils.isEmpty(suggestion.uid) && TextUtils.equals(suggestion.uid, uid);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Action1<WebcomContacts>() {
                    @Override
                    public void call(WebcomContacts contact) {
                        applyRelationship(contact);
                    }

                    private void applyRelationship(WebcomContacts contact) {
                        contact.relationship = relationship.relationship;
                        // The position comes from indexOf on the current collection; a result of
                        // -1 or one beyond getItemCount skips the redraw, even though the
                        // relationship field has already been set.
                        int position = adapter.getCollection().indexOf(contact);
                        if (position < 0 || position >= adapter.getItemCount()) {
                            return;
                        }
                        adapter.notifyItemChanged(position);
                    }
                }));
    }


    /**
     * Runs through the proxy when code 4 is granted and opens the outgoing call screen for the
     * contact stored by prepareCall; with no stored contact nothing happens.
     */
    @PermissionGrant(4)
    public void startOutgoingCall() {
        if (contact != null) {
            WebcomOutgoingActivity.start(getContext(), contact);
        }
    }

    /**
     * Denial only shows a toast; the stored contact is kept until the next pick.
     */
    @PermissionDenied(4)
    public void onCallPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions hands the result to this fragment's proxy, which calls the grant or denied
        // method for the request code; without this forwarding neither handler runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void prepareCall(WebcomContacts contact) {
        // The contact has to be stored before asking, because the grant callback reads this
        // field and not its argument.
        this.contact = contact;
        ChatNavigator.getInstance().requestCallPermission(WebcomPhonebookFragment.this);
    }

    /**
     * 允许读取通讯录权限
     */
    private void requestContactsPermission() {
        // Hidden before each request; onContactsPermissionDenied shows it again if the user
        // refuses.
        setPermissionVisible(false);
        ChatNavigator.getInstance().requestContactsPermission(WebcomPhonebookFragment.this);
    }

    /**
     * 允许读取通讯录
     */
    @PermissionGrant(6)
    public void onContactsPermissionGranted() {
        ((ContactsPresenter) getPresenter()).loadPhoneContacts();
    }

    /**
     * 拒绝读取通讯录
     */
    @PermissionDenied(6)
    public void onContactsPermissionDenied() {
        Toast.show("请开启权限，以保证功能正常使用");
        // The layout's open_permission button lets the user start the request again.
        setPermissionVisible(true);
    }
}
