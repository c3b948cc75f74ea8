/*
 * Shows a bottom-anchored list of choices with an action area and a cancel button, configured
 * directly or through Builder, which collects settings in a Params object. setItems wraps the
 * strings in an adapter whose rows are single TextViews. Picking a row reports its position to an
 * item listener and then cancels the dialog. The cancel button cancels by default until
 * setCancelButton swaps in a caller listener. init sets the width once, and setFullWidth can
 * change it later.
 */
package com.cyveto.fengmi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.lib.utils.ScreenUtils;
import com.cyveto.lib.utils.SystemUtils;
import com.cyveto.lib.widget.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListDialog extends Dialog {

    private View actionMenuView;
    private ListView listView;
    private TextView cancelButton;

    /**
     * DialogInterface listener that receives this dialog and the tapped row's position as its
     * which argument.
     */
    private OnClickListener itemClickListener;

    public ListDialog(Context context) {
        this(context, 0);
    }

    public ListDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.dialog_list);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.window_anim_bottom);
        // Starts with the window spanning the parent width; setFullWidth(true) narrows it.
        setFullWidth(false);

        bindViews();
    }

    private void bindViews() {
        listView = (ListView) findViewById(android.R.id.list);
        actionMenuView = findViewById(R.id.ActionMenu);
        // The layout's button1 serves as the cancel button, and its default handler cancels the
        // dialog.
        cancelButton = (TextView) findViewById(android.R.id.button1);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Zeroes the decor view padding before sizing the window. true sets the width to the screen
     * width minus 20 dp, false sets the parent width, and the height always wraps the content.
     */
    public void setFullWidth(boolean full) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        if (full) {

            // The screen width is read here; with 20 dp padding the result is that width minus
            // the padding in pixels.
            int screenWidth = ScreenUtils.getScreenWidth(getContext());
            int padding = SystemUtils.dipToPx(getContext(), 20);
            // For example, on a 1080 px screen where 20 dp converts to 60 px, the width becomes
            // 1020 px.
            layoutParams.width = screenWidth - padding;

        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
    }

    /**
     * Replaces the adapter and the row handler; a null array throws when createAdapter copies it.
     * The listener runs before cancel, so it is called while the dialog is still showing.
     */
    public void setItems(String[] items) {
        listView.setAdapter(createAdapter(items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(ListDialog.this, position);
                }

                // Cancels even when no listener is set, so any row tap closes the dialog.
                cancel();
            }
        });

    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setActionMenuVisible(boolean visible) {
        actionMenuView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the default cancel handler, so after this the dialog closes from this button only
     * if the given listener closes it.
     */
    public void setCancelButton(String text, View.OnClickListener onClickListener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(onClickListener);
    }

    /**
     * Only turns on single-choice mode; rows are marked through setItemChecked.
     */
    public void setSingleChoice(int position) {
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    public void setItemChecked(int position, boolean checked) {
        listView.setItemChecked(position, checked);
    }

    /**
     * Taps on rows of this adapter still go through the handler installed by setItems. If setItems
     * was never called, no row handler exists.
     */
    public ListDialog setAdapter(ListAdapter listAdapter) {
        listView.setAdapter(listAdapter);
        return this;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Each row reuses convertView when one is given and otherwise inflates the item layout. That
     * layout's root must be a TextView, because the view is cast directly, and each row shows its
     * item's toString().
     */
    public ArrayAdapter<?> createAdapter(final List<Object> items) {
        listView.getChoiceMode();
        final int itemRes = R.layout.dialog_list_item;

        ListAdapter listAdapter = new ArrayAdapter<Object>(getContext(), itemRes, items) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    v = inflater.inflate(itemRes, parent, false);
                }

                // A null item throws here, because toString is called on it.
                String text = getItem(position).toString();
                TextView textView = (TextView) v;
                textView.setText(text);

                return v;
            }
        };

        return (ArrayAdapter<?>) listAdapter;
    }

    /**
     * Copies the array into an ArrayList so the adapter's backing list supports add and remove,
     * which the fixed-size list from Arrays.asList does not.
     */
    public ArrayAdapter<?> createAdapter(Object[] items) {
        List<Object> list = new ArrayList<>(Arrays.asList(items));
        return createAdapter(list);
    }

    /**
     * Holds Builder settings. actionMenuVisible starts true, so the action area shows unless it is
     * turned off.
     */
    public static class Params {
        public Context context;
        public String[] items;
        public OnClickListener itemClickListener;
        public boolean fullWidth;
        public boolean actionMenuVisible = true;
        public String cancelText;
        public View.OnClickListener cancelListener;

        public Params(Context context) {
            this.context = context;
        }
    }

    public static class Builder {

        private Params params;

        public Builder(Context context) {
            params = new Params(context);
        }

        public Context getContext() {
            return params.context;
        }

        public Builder setItems(String[] items) {
            params.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnClickListener onClickListener) {
            params.itemClickListener = onClickListener;
            return this;
        }

        public Builder setFullWidth(boolean full) {
            params.fullWidth = full;
            return this;
        }

        public Builder setActionMenuVisible(boolean visible) {
            params.actionMenuVisible = visible;
            return this;
        }

        public Builder setCancelButton(String text, View.OnClickListener onClickListener) {
            params.cancelText = text;
            params.cancelListener = onClickListener;
            return this;
        }

        /**
         * Items are applied unconditionally, so setItems must be called first. The other settings
         * are applied only when they differ from the dialog's defaults: a hidden action area, full
         * width, and a non-empty cancel text, which also installs cancelListener.
         */
        public ListDialog create() {
            ListDialog dialog = new ListDialog(params.context);
            dialog.setItems(params.items);
            dialog.setOnItemClickListener(params.itemClickListener);

            if (!params.actionMenuVisible) {
                dialog.setActionMenuVisible(params.actionMenuVisible);
            }

            if (params.fullWidth) {
                dialog.setFullWidth(params.fullWidth);
            }

            if (!TextUtils.isEmpty(params.cancelText)) {
                dialog.setCancelButton(params.cancelText, params.cancelListener);
            }

            return dialog;
        }

        public ListDialog show() {
            ListDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
