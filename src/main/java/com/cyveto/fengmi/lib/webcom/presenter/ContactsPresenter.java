/*
 * Finds which of the device's phone contacts have accounts on the service and lets the user follow
 * or unfollow them. loadPhoneContacts reads the device contacts, makes one name-and-number entry
 * per phone number, drops duplicates and passes the list as JSON to searchContacts. searchContacts
 * shows the server's matches and hands them to checkNewUsers, which posts a NewUserEvent count.
 * toggleFocus sends a follow or unfollow request for one listed contact and updates that contact
 * in place. Results reach the ContactListView on the main thread, and only while a view is
 * attached.
 */
package com.cyveto.fengmi.lib.webcom.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.cyveto.fengmi.contacts.api.ContactCallback;
import com.cyveto.fengmi.contacts.loader.ContactLoader;
import com.cyveto.fengmi.contacts.model.Contact;
import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.base.model.entity.ErrorMessage;
import com.cyveto.fengmi.lib.base.model.entity.StatusModel;
import com.cyveto.fengmi.lib.webcom.event.NewUserEvent;
import com.cyveto.fengmi.lib.webcom.model.Phonebook;
import com.cyveto.fengmi.lib.webcom.util.ContactsUtils;
import com.cyveto.fengmi.lib.webcom.view2.ContactListView;
import com.cyveto.fengmi.presenter.ErrorHandlingPresenter;
import com.cyveto.fengmi.view.CodeChecks;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.JsonUtils;
import com.mineza.fengmi.api.WebcomRxApiImpl;
import com.mineza.fengmi.api.model.UserRelationship;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomPageModel;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ContactsPresenter extends ErrorHandlingPresenter {

    private WebcomRxApiImpl api;
    /**
     * Follow request in flight; while it is still subscribed, toggleFocus ignores further taps.
     */
    private Subscription focusSubscription;
    /**
     * Latest search; a new search unsubscribes it so only the newest result reaches the view.
     */
    private Subscription searchSubscription;
    private Context context;
    /**
     * True when the one-argument constructor is used; it is passed to
     * ContactsUtils.countNewContacts and, when true, forces the posted count to 0.
     */
    private boolean includeSelf;

    public ContactsPresenter(Context context) {
        this(context, true);
    }

    public ContactsPresenter(Context context, boolean includeSelf) {
        this.api = new WebcomRxApiImpl();
        this.context = context;
        this.includeSelf = includeSelf;
    }

    /**
     * The attached view must implement ContactListView, or this cast throws ClassCastException.
     */
    @Nullable
    public ContactListView getContactsView() {
        return (ContactListView) super.getView();
    }

    @Nullable
    @Override
    public MvpView getView() {
        return getContactsView();
    }

    /**
     * View status codes used here are MessageView.STATUS_*, plus 4 for content.
     */
    private void showEmpty() {
        if (isViewAttached()) {
            getContactsView().setStatus(MessageView.STATUS_EMPTY);
        }
    }

    private void showContacts(List<WebcomContacts> contacts) {
        if (isViewAttached()) {
            getContactsView().setStatus(4);
            getContactsView().showContacts(contacts);
        }
    }

    private void showError(String text) {
        if (isViewAttached()) {
            getContactsView().setStatusMessage(MessageView.STATUS_ERROR, text);
        }
    }

    private void showFetchError() {
        if (isViewAttached()) {
            getContactsView().setStatus(MessageView.STATUS_FAILURE);
        }
    }

    /**
     * A null or empty loader result, an empty entry list, and any failure in the chain all end in
     * the empty state rather than an error.
     */
    public void loadPhoneContacts() {
        ContactLoader loader = new ContactLoader(context.getApplicationContext());
        loader.load(new ContactCallback() {
            @Override
            public void onContactsLoaded(List<Contact> contacts) {
                if (contacts != null && !contacts.isEmpty()) {
                    // Contacts with a null or empty phone list are filtered out; each remaining
                    // contact yields one Phonebook per number, so a contact with two numbers gives
                    // two entries sharing its name.
                    Observable.from(contacts)
                            .filter(new Func1<Contact, Boolean>() {
                                @Override
                                public Boolean call(Contact contact) {
                                    return contact != null && contact.getPhones() != null && !contact.getPhones().isEmpty();
                                }
                            }).flatMap(new Func1<Contact, Observable<Phonebook>>() {
                        @Override
                        public Observable<Phonebook> call(Contact contact) {
                            Debug.out("call: " + contact.toString());
                            List<Phonebook> phones = new ArrayList<Phonebook>();
                            for (String p: contact.getPhones()) {
                                Phonebook phone = new Phonebook();
                                phone.name = contact.getName();
                                phone.mobile = p;
                                phones.add(phone);
                            }
                            return Observable.from(phones);
                        }
                    }).distinct().toList().subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Phonebook>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showEmpty();
                        }

                        @Override
                        public void onNext(List<Phonebook> phonebookList) {
                            handlePhonebooks(phonebookList);
                        }

                        private void handlePhonebooks(List<Phonebook> phonebookList) {
                            if (phonebookList != null && !phonebookList.isEmpty()) {
                                String book = JsonUtils.toJson(phonebookList);
                                Debug.out("onNext: " + book);
                                // An empty JSON string is treated like having no contacts, and no
                                // search is made.
                                if (TextUtils.isEmpty(book)) {
                                    showEmpty();
                                } else {
                                    searchContacts(book);
                                }
                            } else {
                                showEmpty();
                            }
                        }
                    });
                } else {
                    // no contacts
                    showEmpty();
                }
            }
        });
    }

    /**
     * book is the JSON phonebook; cancelling the previous search first keeps an older, slower
     * response from replacing a newer one.
     */
    public void searchContacts(String book) {
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = api.getPhoneNumList(book)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<WebcomPageModel<WebcomContacts>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the failure status, while a server reply without
                        // data shows an error message instead.
                        showFetchError();
                    }

                    @Override
                    public void onNext(StatusModel<WebcomPageModel<WebcomContacts>> statusModel) {
                        onSearchResult(statusModel);
                    }

                    // Data with a non-empty list is shown and checked for new users, and data with
                    // a null or empty list shows empty. Without data, the server's error_msg is
                    // shown, or a fixed retry text when that message is empty or the model is
                    // null.
                    public void onSearchResult(StatusModel<WebcomPageModel<WebcomContacts>> model) {
                        if (model != null && model.getData() != null) {
                            List<WebcomContacts> contacts = model.getData().list;
                            if (contacts != null && contacts.size() > 0) {
                                showContacts(contacts);
                                checkNewUsers(contacts);
                            } else {
                                showEmpty();
                            }
                        } else if (model != null && !TextUtils.isEmpty(model.error_msg)) {
                            showError(model.error_msg);
                        } else {
                            showError("数据错误，请重试");
                        }
                    }
                });
    }

    /**
     * Collects the uids of contacts that have a relationship code, are not followed according to
     * CodeChecks.isFollowing, and have a uid, then posts their count as a NewUserEvent on the main
     * thread. Contacts with an empty relationship are left out rather than counted as new.
     */
    private void checkNewUsers(List<WebcomContacts> contacts) {
        Observable.from(contacts)
                .filter(new Func1<WebcomContacts, Boolean>() {
                            @Override
                            public Boolean call(WebcomContacts contact) {
                                return contact != null && !TextUtils.isEmpty(contact.relationship) && !CodeChecks.isFollowing(contact.relationship) && !TextUtils.isEmpty(contact.uid);
                            }
                        }
                ).map(new Func1<WebcomContacts, String>() {
            @Override
            public String call(WebcomContacts contacts) {
                return contacts.uid;
            }
        }).toList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> ids) {
                handleIds(ids);
            }

            private void handleIds(List<String> ids) {
                Debug.out("call: " + ids);
                int count = ContactsUtils.countNewContacts(ids, includeSelf);
                Debug.out("call: " + count);
                // With includeSelf the computed count is only logged, and the posted count is
                // always 0.
                if (includeSelf) {
                    count = 0;
                }
                EventBus.getDefault().post(new NewUserEvent(count));
            }
        });
    }

    /**
     * Nothing is sent for a contact without a uid, or while a previous request is still running; a
     * Subscriber that has finished reports itself unsubscribed, so the next tap goes through.
     */
    public void toggleFocus(final WebcomContacts contact, final int position) {
        if (contact == null || TextUtils.isEmpty(contact.uid)) {
            return;
        }
        if (focusSubscription != null && !focusSubscription.isUnsubscribed()) {
            return;
        }
        // Relationship code 1 or 2 means an unfollow request (follow false). Anything else means
        // a follow request.
        final boolean follow = !CodeChecks.isFollowing(contact.relationship);
        // text names the action for error messages; a failed follow, for example, reports
        // '添加关注失败!'.
        final String text = follow?"添加关注":"取消关注";
        focusSubscription = api.callFocus(contact.uid, follow)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StatusModel<UserRelationship>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorMessage errorMessage = new ErrorMessage();
                        errorMessage.message = text + "失败!";
                        errorMessage.throwable = e;
                        if (isViewAttached()) getContactsView().onCheckError(errorMessage, follow);
                    }

                    @Override
                    public void onNext(StatusModel<UserRelationship> model) {
                        onFocusResult(model);
                    }

                    // On success the new relationship code is written back into contact so the
                    // next toggle picks the opposite direction, fid is set to the contact's uid,
                    // and AccountManager.changeFocusCount receives follow. An OK reply with no
                    // data changes nothing and tells the view nothing. A non-OK reply passes the
                    // server's message and code to the view, and a null reply gets the generic
                    // failure text.
                    public void onFocusResult(StatusModel<UserRelationship> model) {
                        if (model != null && model.isOK()) {
                            UserRelationship relationship = model.getData();
                            if (relationship != null) {
                                relationship.fid = contact.uid;
                                contact.relationship = relationship.relationship;

                                if (isViewAttached()) getContactsView().onRelationChanged(relationship, position, follow);
                                AccountManager.getInstance().changeFocusCount(follow);
                            }
                        } else if (model != null) {
                            ErrorMessage error = new ErrorMessage();
                            error.message = model.error_msg;
                            error.code = model.error_no;
                            if (isViewAttached()) getContactsView().onCheckError(error, follow);
                        } else {
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.message = text + "失败!";
                            if (isViewAttached()) getContactsView().onCheckError(errorMessage, follow);
                        }
                    }
                });
    }
}
