/*
 * Edits one user list (片单) received as a VideoBean: its cover, its title, and the order and
 * membership of its series rows. onCreate reads the bean, then loadSeries fetches the rows into a
 * drag-sort list and stores their serialized order as originalSortJson. Title edits, cover crops,
 * drags, removals and per-row edits (done in EditMidanSeriesActivity and matched back by request
 * code) change only local state, and hasChanges compares that state with what was loaded. save
 * sends only the changed fields through PiandanApi.updateMidan. On success the activity returns
 * the updated bean, and if no rows are left it first asks whether to delete the list.
 */
package com.cyveto.fengmi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.http.callback.ObjectCallback;
import com.veltetia.http.callback.ResultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.adapter.ItemActionListener;
import com.cyveto.fengmi.adapter.VideoSeriesAdapter;
import com.cyveto.fengmi.dialog.SeriesActionDialog;
import com.cyveto.fengmi.helper.ActionDialogBuilder;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.Page;
import com.cyveto.fengmi.library.bean.VideoBean;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.net.fengmi.PiandanApi;
import com.cyveto.fengmi.library.utils.LogUtils;
import com.cyveto.fengmi.library.utils.CommonUtils;
import com.cyveto.fengmi.library.widget.MessageView;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.cyveto.fengmi.publicwidget.dslv.DragSortListView;
import com.cyveto.fengmi.widget.ActionDialog;
import com.cyveto.fengmi.widget.ConfirmDialog;
import com.bumptech.glide.Glide;
import dialogs.DialogFactory;
import org.common.android.ui.Logger;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的片单(编辑)
 */
public class EditMidanActivity extends BaseCompatActivity implements View.OnClickListener,ItemActionListener {

	/**
	 * Request code for EditSecondActivity editing the title; 0x13 is below
	 * REQUEST_EDIT_SERIES_BASE, so its result never reaches the series-result branch of
	 * onActivityResult.
	 */
	public static final int REQUEST_EDIT_NAME=0x13;
	
	/**
	 * Series editor request codes are this value plus the row position, kept clear of the other
	 * request codes.
	 */
	private static final int REQUEST_EDIT_SERIES_BASE=0x1000;
	
	/**
	 * The editor is started from a fragment so that the result goes back to that fragment; the
	 * bean travels as a Serializable under "data", which onCreate reads back.
	 */
	public static void start(Fragment fragment,VideoBean video,int requestCode) {
		Intent intent=new Intent(fragment.getActivity(), EditMidanActivity.class);
		intent.putExtra("data", video);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Serialized row order as loaded from the server, set by seriesListener. It starts empty,
	 * which equals what buildSortJson returns for an empty list, so a list that never loads rows
	 * counts as unchanged.
	 */
	String originalSortJson ="";
	
	VideoBean video;
	/**
	 * Starts as video.name and is overwritten by each result from the title editor, so it holds
	 * the title being edited while video.name keeps the loaded value; save and hasChanges compare
	 * the two.
	 */
	private String originalName;
	
	DragSortListView dragListView;
	MessageView messageView;
	
	private ImageView coverView;
	private TextView nameView;
	
	VideoSeriesAdapter seriesAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_midan);
		
		// If the extra is missing, the activity closes before any view is set up, so later code
		// can assume video is non-null.
		video=(VideoBean) getIntent().getSerializableExtra("data");
		if( video==null){
			finish();
			return;
		}
		originalName=video.name;
		nameMaxLength = getResources().getInteger(R.integer.midan_name_max_length);
		
		// Order matters here: initViews creates the views and the adapter that loadCover fills and
		// that loadSeries relies on.
		initTitleBar();
		
		initViews();
		loadCover();
	}

	private void initTitleBar() {
		TitleBar titleBar=(TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle("我的片单");
		titleBar.addButton(R.id.Back, (String) null).setOnClickListener(this);
		titleBar.addButton(R.id.Next, "保存").setOnClickListener(this);
	}

	private void initViews() {
		
		coverView=(ImageView) findViewById(R.id.cover);
		coverView.setOnClickListener(this);
		nameView=(TextView) findViewById(R.id.name);
		
		View nameRow = findViewById(R.id.layout_name);
		nameRow.setOnClickListener(this);
		
		dragListView=(DragSortListView) findViewById(R.id.drag_sort_listview);
		dragListView.setDropListener(dropListener);
		
		messageView=(MessageView) findViewById(R.id.MessageView_my_midan_edit);
		// A failed load enables retry on this view, and retrying repeats the whole series request.
		messageView.setOnRetryListener(new MessageView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadSeries();
			}
		});
		// The message view takes the list's place while the adapter is empty.
		dragListView.setEmptyView(messageView);
		// The adapter starts with no list; seriesListener fills it once the request succeeds.
		seriesAdapter=new VideoSeriesAdapter(this, null);
		seriesAdapter.setOnItemActionListener(this);
		dragListView.setAdapter(seriesAdapter);
		
		photoPicker = new PhotoPicker(this);
	}


	/**
	 * Shows the bean's cover and name, then starts the series request, so the rows appear
	 * asynchronously after onCreate returns.
	 */
	private void loadCover() {
		Glide.with(this)
		.load(video.cover)
		.placeholder(R.drawable.ic_default_h)
		.error(R.drawable.ic_default_h)
		.into(coverView);
		nameView.setText(video.name);
		
		loadSeries();
	}

	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cover:
			showCoverDialog();
			break;
		case R.id.layout_name:{
			// The name editor gets the currently shown text and the limit from resources; its
			// result comes back as REQUEST_EDIT_NAME.
			EditSecondActivity.start(this, "片单", "标题", nameView.getText().toString(), null, nameMaxLength,REQUEST_EDIT_NAME);
		}
			break;
			
		case R.id.Back:
			exitOrConfirm();
			break;
		case R.id.Next:
			save();
			break;
			
		default:
			break;
		}
	}

	/**
	 * The photo dialog is built once and reused; picking or shooting a photo comes back through
	 * onActivityResult.
	 */
	private void showCoverDialog() {
		if (coverDialog == null) {
			coverDialog = new ActionDialogBuilder(this).createPhotoDialog(photoPicker);
		}
		coverDialog.show();
	}

	private ActionDialog itemMenuDialog;
	private ItemMenuListener itemMenuListener;
	/**
	 * A single listener instance serves the shared row menu. setTarget must be called before each
	 * show so that the chosen action applies to the row that opened the menu.
	 */
	class ItemMenuListener implements ActionDialog.ActionDialogListener{
		
		private int position;
		private VideoSeries series;
		
		public void setTarget(VideoSeries series,int position){
			this.position=position;
			this.series=series;
		}
		
		@Override
		public void onMenuItemClick(ActionDialog dialog, View view, int which) {
			switch (which) {
			case 0:
				//编辑
				EditMidanSeriesActivity.start(EditMidanActivity.this, series, REQUEST_EDIT_SERIES_BASE + position);
				break;
			case 1:
				//添加到片单
				showSeriesActions(series);
				break;
			case 2:
				//删除
				removeSeries(series);
				break;
			}
		}
		
	}
	
	/**
	 * The order must match the which indices handled in ItemMenuListener: 0 edit, 1 add to list, 2
	 * delete.
	 */
	private String []menuItems=new String[]{"编辑","添加到片单","删除"};
	
	
	@Override
	public void onItemMenuClick(View view, int position) {
		VideoSeries series =seriesAdapter.getItem(position);
		if (itemMenuDialog == null) {
			itemMenuListener=new ItemMenuListener();
			// The dialog and its listener are created on first use and reused for later rows.
			itemMenuDialog = new ActionDialogBuilder(this).create("更多选项", menuItems,itemMenuListener);
		}
		itemMenuListener.setTarget(series, position);
		itemMenuDialog.show();
	}

	private void showSeriesActions(final VideoSeries series){
		SeriesActionDialog actionDialog=new SeriesActionDialog(this);
		actionDialog.setOnActionListener(new SeriesActionDialog.OnActionListener(){
			@Override
			public void onAction(int action) {
				logMessage("action = " + action + ", series = " + series.id);
			}
		});
		actionDialog.show();
	}
	
	/**
	 * Removal is local only. The series leaves the adapter and is recorded in addedSeries, which
	 * save sends as add_json and which on its own makes hasChanges true. When the last row goes,
	 * the empty view is shown without a retry button.
	 */
	private void removeSeries(VideoSeries series) {
		if( addedSeries==null){
			addedSeries=new ArrayList<VideoSeries>();
		}
		addedSeries.add(series);
		seriesAdapter.remove(series);
		if(seriesAdapter.getCount()==0){
			messageView.setRetryEnable(false);
			messageView.showEmpty();
		}
	}

	

	
	@Override
	public void onBackPressed() {
		exitOrConfirm();
	}
	
	/**
	 * With no pending changes the screen closes at once. Otherwise the user must confirm, and
	 * confirming discards everything because nothing has been sent yet.
	 */
	private void exitOrConfirm() {
		if( hasChanges()){
			ConfirmDialog confirm=DialogFactory.createConfirmDialog(this, "退出", "确定要退出编辑？直接退出将不会保存更改结果。");
			confirm.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			confirm.show();
		}else{
			finish();
		}
	}

	/**
	 * Any one of four conditions counts as a change: an edited title, a removed series, a cropped
	 * cover, or a row order that differs from the loaded snapshot. Removing a row also shortens
	 * the order string, so it changes the last condition as well.
	 */
	private boolean hasChanges() {
		boolean hasChanges= ( !originalName.equals(video.name))
				||( addedSeries!=null && !addedSeries.isEmpty())
				||( coverUri!=null && !TextUtils.isEmpty( coverUri.toString()))
				||( ! buildSortJson().equals(originalSortJson) );
		
		return hasChanges;
	}

	/**
	 * Builds the update from changed fields only, where a null field means unchanged; the order
	 * string is sent whenever any change exists. If nothing changed, the user is told so and the
	 * screen closes without setting a result.
	 */
	private void save() {
		String cover_path = null;
		String name = null;
		String add_json = null;
		String sort_json = null;
		
		// originalName holds the edited title at this point, so this rejects an emptied title
		// before anything is sent.
		if( TextUtils.isEmpty(originalName)){
			Logger.toast("片单名称不能为空");
			return;
		}
				
		if (!originalName.equals(video.name)) {
			name = originalName;
		}

		boolean hasChanges=(name !=null);

		if (addedSeries != null && !addedSeries.isEmpty()){
			String jsonString = CommonUtils.toJson(addedSeries);
			add_json = jsonString;
			hasChanges=true;
		}
		
		// The API receives the file path of the cropped image, not the URI string.
		if (coverUri != null && !TextUtils.isEmpty(coverUri.toString())) {
			cover_path = coverUri.getPath();
			hasChanges=true;
		}
		
		sort_json=buildSortJson();
		
		if( sort_json.equals(originalSortJson)==false)
			hasChanges=true;
		
		if( hasChanges==false){
			Logger.toast("您的片单没有变化");
			finish();
			return;
		}
		
		submitChanges(cover_path, name, add_json, sort_json);
	}
	
	
	/**
	 * Serializes the current rows in reverse, numbering from the last row: rows [A,B,C] yield
	 * [{"id":"C","sort":"1"},{"id":"B","sort":"2"},{"id":"A","sort":"3"}]. A missing or empty
	 * adapter yields "", which equals the initial snapshot.
	 */
	final String buildSortJson(){
		String sort_json="";
		if( seriesAdapter==null || seriesAdapter.getCount()==0)
			return sort_json;
		StringBuilder json=new StringBuilder();
		json.append("[");
		int order=0;
		List<VideoSeries> listItems=seriesAdapter.getList();
		// 列表从后往前依次编号
		for (int i = listItems.size()-1;i>=0; i--) {
			order++;
			VideoSeries item=listItems.get(i);
			
			String jsonString=String.format("{\"id\":\"%s\",\"sort\":\"%d\"}", item.id,order);
			json.append(jsonString).append(",");
		}
		// Drops the trailing comma left by the loop; the loop has run at least once, because empty
		// lists returned earlier.
		json.delete(json.length()-1, json.length() );
		if( order>0)
			json.append("]");
		sort_json=json.toString();
		
		return sort_json;
	}
	
	/**
	 * Runs after a successful update. An emptied list prompts whether to delete it; otherwise the
	 * updated bean is returned right away.
	 */
	final void finishOrDelete(){
		if( seriesAdapter.getCount()==0){
			showDeleteDialog();
		}else{
			finishWithResult(false);
		}
	}
	
	/**
	 * The caller receives the bean under "key_result_room" and the delete choice under
	 * "key_result_delete"; RESULT_OK is set in both cases.
	 */
	final void finishWithResult( boolean delete){
		Intent data=new Intent();
		data.putExtra("key_result_room", video);
		data.putExtra("key_result_delete", delete );
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * Both buttons finish with a result; only the positive one asks the caller to delete the list.
	 */
	private void showDeleteDialog() {
		ConfirmDialog confirm=DialogFactory.createTitleDialog((Context) this, "删除片单");
		
		confirm.setMessage("片单中视频已清空，是否删除此片单？");
		confirm.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishWithResult(true);
			}
		});
		confirm.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishWithResult(false);
			}
		});
		confirm.show();
	}

	private PhotoPicker photoPicker;
	private Uri coverUri;

	private ActionDialog coverDialog;
	private int nameMaxLength;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled crop or editor, is ignored.
		if (resultCode == RESULT_OK) {
			Uri uri;
			switch (requestCode) {
			case PhotoPicker.REQUEST_CODE_CAMERA: // 拍照返回
				uri = photoPicker.getCameraUri();
				if (uri == null || TextUtils.isEmpty(uri.getPath())) {
					Logger.toast("获取照片出现未知错误");
					// An empty camera URI stops here without starting a crop.
					return;
				}else{
					
					// Crops to a 1.7:1 cover; the cropped image comes back as REQUEST_CODE_CROP.
					photoPicker.cropImageWithAspect(uri,1.7f,1.0f);
				}
				break;
			case PhotoPicker.REQUEST_CODE_PICK: // 选图返回
				photoPicker.cropImageWithAspect(data.getData(),1.7f,1.0f);
				break;
			case PhotoPicker.REQUEST_CODE_CROP: // 裁剪返回
				// Setting coverUri is what marks the cover as changed for hasChanges and save.
				coverUri = photoPicker.getCropUri();
				coverView.setImageBitmap(decodeBitmap(coverUri));
				break;
			case REQUEST_EDIT_NAME:{
				logMessage("data = "+data);
				if( data!=null){
					String  content=(String) data.getStringExtra("data");
					logMessage("content = "+content);
					nameView.setText(content);
					// An edited title updates both the shown text and originalName; video.name
					// stays as it is until the server responds.
					originalName=content;
				}
				break;
			}
				
			}
			
			// Results from the series editor carry the updated series under "list", and
			// requestCode is REQUEST_EDIT_SERIES_BASE plus the row position it was started with.
			if( data!=null && requestCode>=REQUEST_EDIT_SERIES_BASE){
				VideoSeries  editedSeries=(VideoSeries) data.getSerializableExtra("list");
				if( editedSeries!=null && seriesAdapter !=null){
					//更新一下数据
					seriesAdapter.set(editedSeries, requestCode - REQUEST_EDIT_SERIES_BASE);
				}
			}
		}
	}

	/**
	 * Decodes at half width and half height (inSampleSize 2, a quarter of the pixels) for the
	 * preview. It returns null when the URI cannot be opened, which leaves the ImageView empty.
	 */
	private Bitmap decodeBitmap(Uri photoUri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(photoUri), null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	
	
	
	/**
	 * A drag moves a row by removing it and reinserting it at the target index, and a drop on the
	 * same position does nothing. The new order is seen only through buildSortJson.
	 */
	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				VideoSeries dragItem = seriesAdapter.getItem(from);
				seriesAdapter.remove(dragItem);
				seriesAdapter.insert(dragItem, to);
			}
		}
	};
	

	
	ResultCallback<Package<String>>packageListener=new ResultCallback<Package<String>>() {
		@Override
		public void onSuccess(Package<String> result) {
			Logger.toast("已成功添加到片单");
		}
		
		@Override
		public void onFailure(Throwable error) {
			Logger.toast(error.getMessage());
		}
	};

	PiandanApi videoApi;
	private List<VideoSeries> addedSeries;
	
	/**
	 * The API object is created on the first load and reused by submitChanges, so loadSeries must
	 * run before any save; onCreate makes sure it does.
	 */
	final void loadSeries(){
		if( videoApi==null){
			videoApi=new PiandanApi();
		}
		videoApi.getSeriesList(video.vid, seriesListener, null);
	}
	
	/**
	 * When rows arrive, the adapter takes the list and the order snapshot is taken. With no rows,
	 * the empty view shows without retry and the snapshot stays "". On failure, retry is enabled
	 * and the error is logged.
	 */
	private ResultCallback<Package<Page<VideoSeries>>> seriesListener = new ResultCallback<Package<Page<VideoSeries>>>() {
		@Override
		public void onSuccess(Package<Page<VideoSeries>> results) {
			List<VideoSeries> list_temp = results.data.list;
			if (null == list_temp || list_temp.isEmpty()) {
				messageView.setRetryEnable(false);
				messageView.showEmpty();
				return;
			}
			seriesAdapter.setList(list_temp);
			originalSortJson = buildSortJson();
		}

		@Override
		public void onFailure(Throwable error) {
			messageView.setRetryEnable(true);
			logMessage(error.getMessage());
		}
	};
	
	private void logMessage(String msg){
		LogUtils.debug(msg);
	}
	
	/**
	 * On success the server's bean replaces video so the caller gets the saved state; a failure is
	 * only logged and the screen stays open.
	 */
	private ObjectCallback<Package<VideoBean>> updateListener=new ObjectCallback<Package<VideoBean>>(){

		@Override
		public void onSuccess(Package<VideoBean> result) {
			video=result.data;
			finishOrDelete();
		}

		@Override
		public void onFailure(Throwable error) {
			logMessage(error.getMessage());
		}
	};
	

	/**
	 * Null arguments are the fields that save found unchanged.
	 */
	private void submitChanges(String coverPath,String name,String addSeriesJson,String sortJson){
		videoApi.updateMidan(video.vid, coverPath, name, addSeriesJson, sortJson, updateListener);
	}
	
}
