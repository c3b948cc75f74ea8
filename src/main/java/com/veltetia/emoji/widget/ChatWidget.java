/*
 * Vertical panel under a chat input bar that switches between the soft keyboard and an emoji grid.
 * After inflation it appends the chat_widget layout, fills the grid from the shared EmojiCache,
 * inserts a tapped emoji at the caret of the viewer's EditText and wires the backspace key to
 * delete from it. The keyboard calls pass the activity set by setActivity, and editing goes
 * through the viewer set by setOnViewerListener; without a viewer, taps and backspace do nothing.
 */
package com.veltetia.emoji.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltetia.emoji.Deleter;
import com.veltetia.emoji.EmojiBuilder;
import com.veltetia.emoji.EmojiCache;
import com.veltetia.emoji.Keyboard;
import com.cyveto.fengmi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天面板：输入栏下方的软键盘或表情面板（R.id.emojicons）。
 * 表情面板的删除键作用于 viewer 的输入框。
 */
public class ChatWidget extends LinearLayout {

    /** 面板作用的输入栏 */
    public interface OnViewerListener {
        /**
         * Asked on every use, so the panel acts on whatever field the viewer returns at that
         * moment.
         */
        EditText getEditText();
    }

    private Activity activity;
    private OnViewerListener viewer;
    private FragmentManager fragmentManager;
    private boolean charMode;
    private int currentTab;

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 表情面板排在布局里声明的子控件（输入栏）之后 */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated into this view itself, so its children are found with findViewById right below.
        inflate(getContext(), R.layout.chat_widget, this);
        findViewById(R.id.emojicons_backspace).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewer != null) {
                    Deleter.delete(viewer.getEditText());
                }
            }
        });
        // Read once here: a cache built later never reaches this grid, and with none the grid is
        // empty.
        final EmojiCache cache = EmojiCache.getCache();
        final List<String> names = cache == null ? new ArrayList<String>() : cache.getNames();
        GridView grid = (GridView) findViewById(R.id.emoji_grid);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.emoji_item, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView icon = (ImageView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.emoji_item, parent, false));
                // The cache is non-null here, since names is empty without one.
                icon.setImageResource(cache.getResId(names.get(position)));
                return icon;
            }
        });
        // 点表情：在输入框光标处插入表情
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (viewer != null) {
                    EditText editText = viewer.getEditText();
                    // Math.max turns a selection start of -1 (no selection) into 0; the name goes
                    // through EmojiBuilder so it shows as its image while the text keeps the
                    // bracketed name.
                    editText.getText().insert(Math.max(0, editText.getSelectionStart()),
                            EmojiBuilder.toEmojiCharAll(getContext(), names.get(position), cache));
                }
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCharMode(boolean charMode) {
        this.charMode = charMode;
    }

    public void attachTabContent(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnViewerListener(OnViewerListener viewer) {
        this.viewer = viewer;
    }

    public void switchTo(int index) {
        currentTab = index;
    }

    public void showKeyboard() {
        // The emoji panel is hidden before the keyboard comes up so the two don't stack.
        findViewById(R.id.emojicons).setVisibility(GONE);
        if (viewer != null) {
            Keyboard.showKeyboard(activity, viewer.getEditText());
        }
    }

    public void showEmoji() {
        Keyboard.hideKeyboard(activity);
        findViewById(R.id.emojicons).setVisibility(VISIBLE);
    }

    public void dismiss() {
        Keyboard.hideKeyboard(activity);
        findViewById(R.id.emojicons).setVisibility(GONE);
        // Unlike showKeyboard and showEmoji, this also hides the whole widget; those two don't
        // make it visible again.
        setVisibility(GONE);
    }

    /** 面板打开时返回键先关闭面板 */
    public boolean onBackPressed() {
        // True tells the caller the press was used; false leaves it to the default handling.
        if (getVisibility() == VISIBLE) {
            dismiss();
            return true;
        }
        return false;
    }
}
