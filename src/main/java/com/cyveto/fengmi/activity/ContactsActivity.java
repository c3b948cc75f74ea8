/*
 * Lists the phone's contacts that have numbers, grouped under letter headers, so the user can open
 * a registered friend's profile or invite others by SMS. onCreate wires the views and starts an
 * asynchronous query of the system phone table. ContactQueryHandler turns the sorted rows into
 * header and contact beans held in contacts. uploadPhoneNumbers then sends every number in one
 * comma-separated request whose result goes to userCallback. mergeUsers links a returned User to
 * each contact whose number equals its username, and bindAdapter shows a list. Tapping a row or
 * its invite button opens the profile when a user with a uid is attached, and otherwise opens the
 * SMS composer.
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
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyveto.fengmi.InMiApplication;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.ContactsAdapter;
import com.cyveto.fengmi.bean.ContactBean;
import com.cyveto.fengmi.bean.StatusBean;
import com.cyveto.fengmi.library.bean.User;
import com.cyveto.fengmi.net.ApiCallback;
import com.cyveto.fengmi.net.ApiClient;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.fengmi.widget.PinnedSectionListView;
import com.cyveto.fengmi.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 邀请好友
 */
public class ContactsActivity extends BaseCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ContactsAdapter.InviteListener{
	/**
	 * Full list, with header rows (item type 1) interleaved with contact rows; it is rebuilt from
	 * scratch each time a query completes.
	 */
	List<ContactBean> contacts;
	/**
	 * Reused across searches: it is cleared rather than reallocated, and its first entry is always
	 * the "搜索结果" title row.
	 */
	List<ContactBean> searchResults;
	
	private PinnedSectionListView  contactListView;
	private EditText searchEdit;
	private ContactsAdapter adapter;
	
	/**
	 * Created in initViews, so it must exist before queryContacts runs.
	 */
	private AsyncQueryHandler queryHandler;		// 系统通讯录查询  handler
	
	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	private ApiClient  apiClient;
	
    MessageView  messageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_contacts);
		initTitleBar();
		// Fetched before queryContacts because the query's completion path calls apiClient to
		// match numbers.
		apiClient = InMiApplication.getApiClient();
		initViews();
		queryContacts();
	}
	
	private void initTitleBar(){
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setOnClickListener(R.id.Back, this);
		titleBar.setTitle("邀请好友");
	}
	
	private void initViews(){
		contactListView = (PinnedSectionListView) findViewById(R.id.listView_address_book);
		contactListView.setOnItemClickListener(this);
		contactListView.setShadowVisible(false);
		messageView = (MessageView) findViewById(R.id.MessageView);
		contactListView.setEmptyView(messageView);
		searchEdit = (EditText) findViewById(R.id.edit_search);
		searchEdit.addTextChangedListener(searchWatcher);
		// Must come after messageView is found, since the handler's constructor calls
		// messageView.showLoading().
		queryHandler = new ContactQueryHandler(getContentResolver());
	}
	
	/**
	 * Matches by pinyin spelling: each name and the keyword go through toPinyin and then a
	 * substring test, so a keyword typed in Chinese or in pinyin letters can match. An empty or
	 * null keyword leaves searchResults untouched, and header rows are skipped. ASCII letters keep
	 * their case in toPinyin, so a name "Tom" is not found by the keyword "tom".
	 */
	void filterContacts(String keyWord){
		if(!TextUtils.isEmpty(keyWord)){
			if(searchResults == null){
				searchResults = new ArrayList<ContactBean>();
			}else{
				searchResults.clear();
			}
			
			ContactBean searchTitle = new ContactBean();
			searchTitle.setItemType(1);
			searchTitle.setSelectionTitle("搜索结果");
			searchResults.add(searchTitle);
			for (ContactBean bean : contacts) {
				if(!TextUtils.isEmpty(bean.getDesplayName())){
					if(bean.getItemType() != 1){
						if (toPinyin(bean.getDesplayName()).contains(toPinyin(keyWord))) {   
							searchResults.add(bean);
						} 
					}
				}
			}
		}
	}
	
	/** *************************字符转换，排首字母的一系列处理****************************** */

	public static String toPinyinInitials(String inputString) {
		// Same conversion as toPinyin, but keeps only the first letter of each reading, then
		// lowercases and trims the result; for example " Ab " gives "ab". A character above 0x80
		// with no reading is dropped.
		StringBuffer pybf = new StringBuffer();
		char[] input = inputString.toCharArray();
		if (input != null && input.length > 0) {
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < input.length; i++) {
				if (input[i] > 0x80) {
					try {
						String pinyins[] = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
						if (pinyins != null && pinyins.length > 0) {
							pybf.append(pinyins[0].charAt(0));
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				} else {
					pybf.append(input[i]);
				}
			}
		}
		return pybf.toString().toLowerCase().trim();
	}

	/**
	 * Replaces each character above 0x80 with its first toneless lowercase pinyin reading and
	 * copies other characters unchanged; a character with no reading is dropped. A null input
	 * throws on toCharArray.
	 */
	public static String toPinyin(String inputString) {
		StringBuffer pybf = new StringBuffer();

		char[] input = inputString.toCharArray();

		if (input != null && input.length > 0) {
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < input.length; i++) {
				if (input[i] > 0x80) {
					try {
						String pinyins[] = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
						if (pinyins != null && pinyins.length > 0) {
							pybf.append(pinyins[0]);
						}
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						e.printStackTrace();
					}
				} else {
					pybf.append(input[i]);
				}
			}
		}
		return pybf.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ContactBean bean = (ContactBean)adapterView.getItemAtPosition(position);
		if(bean != null){
			User user = bean.getUser();
			// A row whose user has no uid is treated like an unregistered contact and gets the SMS
			// invite.
			if(user != null &&  ! TextUtils.isEmpty(user.uid)){ // 有uid 跳转到用户信息页面
				UserInformationActivity.start(this, user);
			}else{
				String phoneNum = bean.getPhoneNum();
				if(!TextUtils.isEmpty(phoneNum) ){
					sendInviteSms(phoneNum);
				}
			}
		}
	}

	private void sendInviteSms(String phoneNumber) {
		// Using smsto with ACTION_SENDTO opens an SMS app with the number and the sms_body text
		// filled in; the user still has to send it.
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body","您的好友正在使用亦看，邀请您也加入，请点击链接(http://download.example)下载亦看客户端");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the title bar's Back button is registered with this listener.
		finish();
	}
	
	private void queryContacts(){
		org.common.android.ui.Logger.d("开始获取通讯录。。。。");
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Column order is part of the contract: onQueryComplete reads name, number, sort key,
		// contact id, photo id and lookup key by positions 1 to 6.
		String[] projection ={
				ContactsContract.CommonDataKinds.Phone._ID,			// 数据id 
		  		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, // 名字
		  		ContactsContract.CommonDataKinds.Phone.DATA1,		// 号码
		  		ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, // 排序key
		  		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,	// 联系人id
		  		ContactsContract.CommonDataKinds.Phone.PHOTO_ID,	// 头像id
		  		ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY	// 查询key
		  	};
		// Sorting by sort_key keeps contacts with the same first letter adjacent, so each section
		// header lands just before its first contact.
		queryHandler.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}
	
	/**
	 * 上传通讯录中的手机号码
	 * 
	 * @param contacts	要上传的手机号码
	 */
	private void uploadPhoneNumbers(List<ContactBean> contacts){
		// A null or empty list shows the empty message instead of sending a request.
		if(contacts != null && contacts.size() > 0){
			org.common.android.ui.Logger.d("手机通讯录："+contacts);
			StringBuffer sb = new StringBuffer();
			for (ContactBean bean : contacts) {
				// Rows with an empty number are skipped; header rows never have a number set in
				// this class.
				if(!TextUtils.isEmpty(bean.getPhoneNum())){
					sb.append(bean.getPhoneNum()+",");
				}
			}
			// Removes the trailing comma, so numbers 123 and 456 become "123,456".
			sb.deleteCharAt(sb.length()-1);
			org.common.android.ui.Logger.d("匹配手机号码网络请求参数："+sb.toString());
			apiClient.queryUsersByPhones(sb.toString(), userCallback, null);
		}else{
			org.common.android.ui.Logger.d("~~~~~~~~~~~无通讯录数据");
            messageView.showEmpty();
		}
	}
	
	ApiCallback<StatusBean<List<User>>> userCallback = new UserQueryCallback(this);
	
	/**
	 * 绑定通讯录
	 */
	void bindAdapter(List<ContactBean> contacts){
		adapter = new ContactsAdapter(this);
		adapter.setList(contacts);
		adapter.setOnInviteListener(this);
		contactListView.setAdapter(adapter);
	}
	
	/**
	 * 按手机号码把已注册用户合并到通讯录联系人中
	 */
	final void mergeUsers(List<User> users, List<ContactBean> contacts){
		org.common.android.ui.Logger.d("userList:"+users);
		org.common.android.ui.Logger.d("contactList:"+contacts);
		// Matching is exact string equality between the contact's number and user.username, so a
		// number stored with spaces or a prefix does not match. When several users match one
		// contact, the last one in users wins.
		if(users != null && users.size() > 0 && contacts != null && contacts.size() > 0){
			org.common.android.ui.Logger.d("要合并的数据不为空");
			for (ContactBean bean : contacts) {
				if(bean != null && !TextUtils.isEmpty(bean.getPhoneNum())){
					for (User user : users) {
						if(user != null && !TextUtils.isEmpty(user.username) && bean != null && user != null
								&& !TextUtils.isEmpty(bean.getPhoneNum()) && bean.getPhoneNum().equals(user.username)){
							bean.setUser(user);
						}
					}
				}
			}
		}else{
			org.common.android.ui.Logger.d("要合并的数据错误");
		}
	}
	
	private class ContactQueryHandler extends AsyncQueryHandler{

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
            // Runs when initViews builds the handler, so the loading state is visible before the
            // query is started.
            messageView.showLoading();
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cr) {
			org.common.android.ui.Logger.d("获取通讯录结束。。。。");
			if(cr != null && cr.getCount() >0){
				Map<Integer,ContactBean> mapData = new HashMap<Integer,ContactBean>();
				List<String> sectionKeys = new ArrayList<String>();
				contacts = new ArrayList<ContactBean>();
				cr.moveToFirst();
				for (int i=0; i< cr.getCount(); i++) {
					cr.moveToPosition(i);
					String name = cr.getString(1);
					String number =cr.getString(2);
					String sortKey = cr.getString(3);
					int contactId = cr.getInt(4);
					Long photoId = cr.getLong(5);
					String lookUpKey = cr.getString(6);
					
					// A header row is inserted the first time a letter appears; because rows come
					// sorted by sort key, each letter's header precedes its contacts.
					String letter = getSectionLetter(sortKey);
					if(!sectionKeys.contains(letter)){
						sectionKeys.add(letter);
						ContactBean sectionBean = new ContactBean();
						sectionBean.setSelectionTitle(letter);
						sectionBean.setItemType(1);
						contacts.add(sectionBean);
					}
					
					// The phone table yields one row per number, so a contact with several numbers
					// appears once, carrying the number from its first row.
					if(!mapData.containsKey(contactId)){
						ContactBean bean = new ContactBean();
						bean.setDesplayName(name);
						bean.setPhoneNum(number);
						bean.setSortKey(sortKey);
						bean.setPhotoId(photoId);
						bean.setLookUpKey(lookUpKey);
						bean.setContactId(contactId);
						contacts.add(bean);
						mapData.put(contactId, bean);
					}
				}
				org.common.android.ui.Logger.d("获取到的联系人信息的数量："+contacts.size());
				// Passes the whole built list, headers included; uploadPhoneNumbers skips entries
				// without a number.
				uploadPhoneNumbers(contacts);
			}else{
				org.common.android.ui.Logger.d("联系人信息为空！！！！！！");
				messageView.showEmpty();
			}
			super.onQueryComplete(token, cookie, cr);
		}
	}
	
	/**
	 * Returns the upper-cased first non-blank character when it is an ASCII letter and "#"
	 * otherwise. For example, " zhang" gives "Z", "3com" gives "#", and null or blank gives "#".
	 */
	private String getSectionLetter(String sortKey){
		String letter = "#";
		if (sortKey == null) {
			letter = "#";
		} else if (sortKey.trim().length() == 0) {
			letter = "#";
		} else {
			// 正则表达式，判断首字母是否是英文字母
			String headString = sortKey.trim().substring(0, 1);
			char firstCharacter = headString.charAt(0);

			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			Matcher matcher = pattern.matcher((new StringBuilder()).append("")
					.append(firstCharacter).toString());
			if (matcher.matches()) {
				letter = ((new StringBuilder()).append("")
						.append(firstCharacter).toString()).toUpperCase();
			} else {
				letter = "#";
			}

		}
		return letter;
	}
	
	/**
	 * Launches this screen from any context; no extras are needed.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, ContactsActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onInviteClick(int position) {
		if(adapter != null){
			if(adapter.getList() != null && adapter.getList().size() >0){
				ContactBean bean = (ContactBean) adapter.getList().get(position);
				if(bean != null){
					User user = bean.getUser();
					if(user != null && !TextUtils.isEmpty(user.uid)){ // 跳转到个人详情
						UserInformationActivity.start(this, user);
						MobclickAgent.onEvent(getApplicationContext(), "clickInviteButton");
					}else{// 邀请
						String phoneNum = bean.getPhoneNum();
						if(!TextUtils.isEmpty(phoneNum)){
							sendInviteSms(phoneNum);
						}else{
							com.veltetia.util.ToastUtils.show("手机号码为空！");
						}
					}
				}
			}
		}
	}
}
