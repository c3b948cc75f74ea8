/*
 * Lists the phone's contacts so the user can invite one by SMS. onCreate sets up the title bar and
 * list, then starts an asynchronous query over phone-number rows sorted by their primary sort key.
 * When the query completes, the rows are collapsed to one entry per contact id and handed to
 * ContactAdapter and the alphabet fast-scroll bar. Tapping an entry that has a number opens the
 * system SMS composer with an invite message.
 */
package com.cyveto.fengmi.activity;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.ContactAdapter;
import com.cyveto.fengmi.bean.ContactBean;
import com.cyveto.fengmi.widget.QuickAlphabeticBar;
import com.cyveto.fengmi.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> Title: 手机通讯录列表</p>
 *
 */
public class AddressBookActivity extends BaseCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created in initViews, so queryContacts has to run after initViews.
     */
    private AsyncQueryHandler queryHandler;
    /**
     * Rebuilt on each completed query, but only when the cursor has rows.
     */
    private List<ContactBean> contacts;
    private ListView listView;
    private QuickAlphabeticBar alphabetBar;
    private ContactAdapter contactAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        initTitleBar();
        initViews();
        // The query starts last because its completion fills views that initViews looked up.
        queryContacts();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setOnClickListener(R.id.Back, this);
        titleBar.setItemVisibility(R.id.Next, View.INVISIBLE);
        titleBar.setTitle("手机通讯录");
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView_address_book);
        listView.setOnItemClickListener(this);
        alphabetBar = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        queryHandler = new ContactQueryHandler(getContentResolver());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactBean item = (ContactBean) parent.getItemAtPosition(position);
        String number = item.getPhoneNum();
        // Entries without a phone number are ignored on tap.
        if (!TextUtils.isEmpty(number)) {
            sendInvite(number);
        }
    }

    /** 调用系统短信发送邀请消息 */
    private void sendInvite(String number) {
        // ACTION_SENDTO with a smsto: URI targets messaging apps with the number as recipient, and
        // the sms_body extra pre-fills the text.
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", "您的好友正在使用示例影视，邀请您也加入，请点击链接(http://download.example)下载示例影视客户端");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the Back button is registered here, so any click closes the screen.
        finish();
    }

    /** 查询通讯录 */
    private void queryContacts() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY};
        // COLLATE LOCALIZED orders rows by locale rules, and the adapter and alphabet bar receive
        // contacts in this order.
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";

        // Token 0 and a null cookie are unused by the handler; with no selection every phone row
        // is returned, and the result comes back through onQueryComplete.
        queryHandler.startQuery(0, null, uri, projection, null, null, sortOrder);
    }

    /** 显示联系人 */
    private void showContacts(List<ContactBean> contacts) {
        // The alphabet bar goes to the adapter and also gets the list, so both can coordinate fast
        // scrolling.
        contactAdapter = new ContactAdapter(this, contacts, alphabetBar);

        listView.setAdapter(contactAdapter);
        alphabetBar.init(this);
        alphabetBar.setListView(listView);
        // Passes the bar's current measured height to its own layout logic before it is shown.
        alphabetBar.setHight(alphabetBar.getHeight());
        alphabetBar.setVisibility(View.VISIBLE);
    }

    private class ContactQueryHandler extends AsyncQueryHandler {
        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor shows nothing, and the alphabet bar keeps its layout
            // visibility.
            if (cursor != null && cursor.getCount() > 0) {
                Map<Integer, ContactBean> contactIdMap = new HashMap<Integer, ContactBean>();
                contacts = new ArrayList<ContactBean>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String desplayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
                    int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // getLong gives a primitive long, which is boxed into the Long here.
                    Long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    String lookUpKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));

                    // A contact with several numbers has several rows; only its first row in sort
                    // order is kept. For example, contact 7 with mobile and work rows appears
                    // once, with whichever number came first.
                    if (!contactIdMap.containsKey(contactId)) {
                        ContactBean contact = new ContactBean();
                        contact.setDesplayName(desplayName);
                        contact.setPhoneNum(phoneNum);
                        contact.setSortKey(sortKey);
                        contact.setPhotoId(photoId);
                        contact.setLookUpKey(lookUpKey);
                        contact.setContactId(contactId);
                        contacts.add(contact);
                        contactIdMap.put(contactId, contact);
                    }
                }
                // Only a non-empty list is shown.
                if (contacts.size() > 0) {
                    showContacts(contacts);
                }
            }
            super.onQueryComplete(token, cookie, cursor);
        }
    }

    /** 通讯录列表 */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AddressBookActivity.class));
    }
}
