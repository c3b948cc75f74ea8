/*
 * Dialog that acts as a ScanViewer: a Scan calls onScanning, onShowList, deviceAdded,
 * deviceRemoved and onFinished, and calls onError when the scan ends with no devices. The devices
 * sit in an ArrayAdapter shown by the list view. The message view shows the searching text while
 * the list is empty, and shows the error text, set earlier with setError, when the scan failed.
 * Picking a row passes its device to the selection listener and then dismisses the dialog, whether
 * or not a listener is set.
 */
package com.veltetia.joker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.fengmi.remoter.R;
import com.veltetia.upnp.model.DeviceDisplay;

import java.util.List;

/**
 * Dialog that shows a device scan: progress, the devices found, or the error text; tapping a
 * device tells the listener and closes the dialog.
 */
public class ScanningDialog extends Dialog implements ScanViewer, AdapterView.OnItemClickListener {

    public interface OnSelectedDeviceListener {
        void onSelectedDevice(DeviceDisplay display);
    }

    private TextView titleView, messageView;
    private View progressView;
    private ListView listView;
    private ArrayAdapter<DeviceDisplay> adapter;
    private boolean scanning;
    private String error;
    private OnSelectedDeviceListener listener;

    public ScanningDialog(Context context) {
        // Holo dialog theme without an action bar; the window background is then made transparent,
        // so only the layout's own background shows.
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        setContentView(R.layout.joker_dialog_scanning);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = (TextView) findViewById(R.id.scan_title);
        messageView = (TextView) findViewById(R.id.scan_message);
        progressView = findViewById(R.id.scan_progress);
        listView = (ListView) findViewById(R.id.scan_list);
        // simple_list_item_1 shows each device through its toString.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * cancelable: whether a tap outside the dialog closes it.
     */
    public ScanningDialog(Context context, boolean cancelable) {
        this(context);
        setCanceledOnTouchOutside(cancelable);
    }

    /** A hint shown under the title. */
    public void setGuideText(String text) {
        // Looked up on each call and made visible when a text is set.
        TextView guide = (TextView) findViewById(R.id.scan_guide);
        guide.setText(text);
        guide.setVisibility(View.VISIBLE);
    }

    public void setAlertTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setError(String error) {
        // Only stored here; onError shows it, or the fixed no-device text when it is null.
        this.error = error;
    }

    public void setOnSelectedDeviceListener(OnSelectedDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScanning() {
        scanning = true;
        progressView.setVisibility(View.VISIBLE);
        messageView.setText("正在搜索设备...");
        // The searching text shows only while no device is listed; once devices are known, the
        // list alone is shown.
        messageView.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void onFinished() {
        scanning = false;
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onShowList(List<DeviceDisplay> displays) {
        adapter.clear();
        // Replaces the rows with the scan's starting list; showListView then hides the message if
        // any device came in.
        adapter.addAll(displays);
        showListView();
    }

    @Override
    public void onError() {
        // Hides the list even if it holds devices; the scan's finish step calls this only when the
        // list is empty.
        listView.setVisibility(View.GONE);
        messageView.setText(error != null ? error : "未搜到设备");
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showListView() {
        listView.setVisibility(View.VISIBLE);
        messageView.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void deviceAdded(DeviceDisplay d) {
        // getPosition compares with equals, so a device reported twice stays one row.
        if (adapter.getPosition(d) < 0) {
            adapter.add(d);
        }
        showListView();
    }

    @Override
    public void deviceRemoved(DeviceDisplay d) {
        // Removal compares with equals, and the scan builds a new DeviceDisplay for each removal,
        // so the row goes only if the two compare equal. The message view is not updated here, so
        // a list emptied this way shows no message until the next update.
        adapter.remove(d);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelectedDevice(adapter.getItem(position));
        }
        dismiss();
    }
}
