/*
 * Edits one series row: its cover, name and description. start passes the series as Gson JSON text
 * under "data", and onCreate parses it back and closes if it is missing. Name and description
 * edits go through EditSecondActivity, and cover changes go through the photo picker and a 1.82:1
 * crop; all of these stay local until save sends them with PiandanApi.updateSeries. On success the
 * server's series is returned under "list", which EditMidanActivity uses to replace the row.
 */
package com.cyveto.fengmi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.lib.utils.PhotoPicker;
import com.cyveto.fengmi.library.bean.Package;
import com.cyveto.fengmi.library.bean.VideoSeries;
import com.cyveto.fengmi.library.net.fengmi.PiandanApi;
import com.cyveto.fengmi.library.widget.TitleBar;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import dialogs.DialogFactory;
import org.util.debug.log.LogConfig;
import org.common.android.ui.Logger;

import java.io.FileNotFoundException;

public class EditMidanSeriesActivity extends BaseCompatActivity implements View.OnClickListener{

	VideoSeries series;
	private TextView nameView;
	private TextView descView;
	private TextView saveView;
	
	private ImageView coverView;
	private int nameMaxLength;
	
	/**
	 * Request codes for the name and description editors; each editor returns its text under
	 * "data".
	 */
	public static final int REQUEST_EDIT_NAME = 0x14;
	
	public static final int REQUEST_EDIT_DESC = 0x15;
	
	public static void start(Activity activity,VideoSeries series,int requestCode) {
		Intent intent=new Intent(activity, EditMidanSeriesActivity.class);
		Gson gson=new Gson();
		intent.putExtra("data", gson.toJson(series));
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_midan_series);
		
		String json=getIntent().getStringExtra("data");
		if(TextUtils.isEmpty(json)==false)
		{
			Gson gson=new Gson();
			series=gson.fromJson(json, VideoSeries.class);
		}
		
		// Covers both a missing extra and JSON text that parses to null.
		if( series ==null){
			finish();
			return;
		}
		
		initTitleBar();
		
		initViews();
		
		fillViews();
	}
	
	private void initTitleBar() {
		TitleBar titleBar=(TitleBar) findViewById(R.id.titlebar);
		titleBar.addButton(R.id.Back, (String) null).setOnClickListener(this);
		titleBar.setTitle("编辑分集");
	}
	
	private void initViews() {
		
		coverView = (ImageView) findViewById(R.id.cover);
		nameView = (TextView) findViewById(R.id.name);
		descView = (TextView) findViewById(R.id.desc);
		saveView = (TextView) findViewById(R.id.save);
		
		saveView.setOnClickListener(this);
		findViewById(R.id.layout_cover).setOnClickListener(this);
		findViewById(R.id.layout_name).setOnClickListener(this);
		findViewById(R.id.layout_desc).setOnClickListener(this);
		
		nameMaxLength = getResources().getInteger(R.integer.piandan_series_name_max_length);
		photoPicker = new PhotoPicker(this);
	}
	
	private void fillViews() {
		
		nameView.setText(series.name);
		descView.setText(series.desc);
		
		Glide.with(this).load(series.cover)
				.placeholder(R.drawable.ic_default_h).error(R.drawable.ic_default_h).into(coverView);

	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.save://保存
			save();
			break;
		case R.id.layout_name:{
			EditSecondActivity.start(this, "片单分集", "名称", 
					nameView.getText().toString(), null, nameMaxLength, REQUEST_EDIT_NAME);
		}
			break;
		case R.id.layout_cover:{
			// The photo dialog comes back to onActivityResult through the picker's camera or
			// gallery request codes.
			DialogFactory.showPhotoDialog(this, photoPicker);
		}
			break;
		case R.id.layout_desc:{
			// A limit of 0 makes EditSecondActivity place no limit on the description and hide its
			// counter.
			EditSecondActivity.start(this, "片单分集", "简介", 
					descView.getText().toString(), null, 0, REQUEST_EDIT_DESC);
		}
			break;
		case R.id.Back:
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_EDIT_NAME:{
				// Only the view changes here; save later compares the view's text with series.
				String name=data.getStringExtra("data");
				nameView.setText(name);
			}
				break;
			case REQUEST_EDIT_DESC:{
				String desc=data.getStringExtra("data");
				descView.setText(desc);
			}
				break;
			case PhotoPicker.REQUEST_CODE_CAMERA: // 拍照返回
				Uri uri = photoPicker.getCameraUri();
				if (uri == null || TextUtils.isEmpty(uri.getPath())) {
					Logger.toast("获取照片出现未知错误");
				}else{
					// Series covers use a 1.82:1 ratio, which differs from the 1.7:1 used for the
					// list cover.
					photoPicker.cropImageWithAspect(uri,1.82f,1.0f);
				}
				break;
			case PhotoPicker.REQUEST_CODE_PICK: // 选图返回
				photoPicker.cropImageWithAspect(data.getData(),1.82f,1.0f);
				LogConfig.print(data.getData());
				break;
			case PhotoPicker.REQUEST_CODE_CROP: // 裁剪返回
				// A non-null coverUri is what save treats as a cover change.
				coverUri = photoPicker.getCropUri();
				coverView.setImageBitmap(decodeBitmap(coverUri));
				break;
			}
		}
	}
	
	/**
	 * Decodes at half width and height for the preview; returns null when the URI cannot be
	 * opened.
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

	private PhotoPicker photoPicker;
	private Uri coverUri;
	
	/**
	 * The name is trimmed and must not be empty; the description is taken as typed. A change is a
	 * picked cover, or a name or description that differs from the loaded series. With no change,
	 * the user is told so and the screen stays open. The cover is sent as a file path, or as null
	 * when no new cover was picked.
	 */
	private void save(){
		String covePath=(coverUri==null )?null: coverUri.getPath();
		String name=nameView.getText().toString().trim();
		String desc=descView.getText().toString();
		if( TextUtils.isEmpty(name)){
			Logger.toast("名称不能为空");
			return;
		}
		
		boolean hasChanges= ( coverUri!=null) || ( !name.equals(series.name)
				|| ( !(desc.equals(series.desc))));
		
		if( hasChanges ==false ){
			Logger.toast("分集无变化");
			return;
		}
		PiandanApi videoApi=new PiandanApi();
		videoApi.updateSeries(series.id, covePath, name, desc, new ObjectCallback<Package<VideoSeries>>() {
			
			@Override
			public void onSuccess(Package<VideoSeries> result) {
				// The server's copy replaces the local series so the caller gets the saved values;
				// a failure shows the error and keeps the screen open.
				series=result.data;
				finishWithResult();
			}
			
			@Override
			public void onFailure(Throwable error) {
				Logger.toast(error.getMessage());
			}
		});
	}

	/**
	 * EditMidanActivity checks for RESULT_OK and the "list" key before it replaces the row.
	 */
	final void finishWithResult(){
		Intent data=new Intent();
		data.putExtra("list", series);
		setResult(RESULT_OK, data);
		finish();
	}
}
