/*
 * A clickable mood option that inflates its layout into itself and shows an icon and a label,
 * switching background, icon and text color between a normal and a selected look. The drawable ids
 * come either from XML attributes in the attribute constructor or from a MoodItemModel through
 * setItemModel, and both paths then reapply the current selection through setSelected. setSelected
 * throws while either drawable id is 0, so an item built with the one-argument constructor needs
 * its drawable ids set before setSelected is called. Layout changes inside the item are animated
 * by a LayoutTransition.
 */
package com.cyveto.fengmi.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.bean.MoodItemModel;

import org.common.android.log.LogUtils;

public class MoodSelectItem extends LinearLayout {

    private TextView textView;
    private ImageView imageView;
    private String itemText;
    private int normalDrawableId, selectedDrawableId;
    private MoodItemModel itemModel;
    private boolean selected;
    private ViewGroup itemLayout = null;
    private LayoutTransition layoutTransition;

    public MoodSelectItem(Context context) {
        super(context);
        initViews();
    }

    public MoodSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.chat_mood_select_item);
        // Styleable indices as used here: 0 selected flag, 1 text, 2 normal drawable, 3 selected
        // drawable; a missing drawable reads as 0, which makes setSelected throw.
        itemText = a.getString(1);
        textView.setText(itemText);
        normalDrawableId = a.getResourceId(2, 0);
        selectedDrawableId = a.getResourceId(3, 0);
        selected = a.getBoolean(0, false);
        // Called only after both drawable ids are read, since setSelected checks them.
        setSelected(selected);
        a.recycle();
    }

    public MoodSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout becomes a child of this view; item_layout
        // is then looked up inside it and receives the background changes.
        itemLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.mood_item, this, true)
                .findViewById(R.id.item_layout);
        imageView = (ImageView) findViewById(R.id.item_image);
        textView = (TextView) findViewById(R.id.item_text);
        initLayoutTransition();
        setClickable(true);
    }

    public void setItemModel(MoodItemModel itemModel) {
        if (itemModel != null) {
            this.itemModel = itemModel;
            itemText = itemModel.getItemText();
            normalDrawableId = itemModel.getItemNorImage();
            selectedDrawableId = itemModel.getItemSelImage();
            // Reapplies the stored selection so the new icon and text show at once; a null model
            // is ignored and the old values stay.
            setSelected(selected);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        LogUtils.debug("item selected:" + selected);
        this.selected = selected;
        if (normalDrawableId == 0 || selectedDrawableId == 0) {
            throw new IllegalStateException("you must set normal drawable and selected drawable!");
        }
        if (selected) {
            itemLayout.setBackgroundResource(R.drawable.chat_mood_item_bg_sel);
            imageView.setImageResource(selectedDrawableId);
            // Text is rewritten in both branches, so a value changed by setItemText or
            // setItemModel appears on the next call.
            textView.setText(itemText);
            textView.setTextColor(getResources().getColor(R.color.chat_message_mood_item_sel));
        } else {
            itemLayout.setBackgroundResource(R.drawable.WHITE);
            imageView.setImageResource(normalDrawableId);
            textView.setText(itemText);
            textView.setTextColor(getResources().getColor(R.color.chat_message_mood_item_nor));
        }
    }

    public int getNormalDrawableId() {
        return normalDrawableId;
    }

    /**
     * Stored only; the displayed icon changes on the next setSelected call.
     */
    public void setNormalDrawableId(int normalDrawableId) {
        this.normalDrawableId = normalDrawableId;
    }

    public int getSelectedDrawableId() {
        return selectedDrawableId;
    }

    public void setSelectedDrawableId(int selectedDrawableId) {
        this.selectedDrawableId = selectedDrawableId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public MoodItemModel getItemModel() {
        return itemModel;
    }

    private void initLayoutTransition() {
        layoutTransition = new LayoutTransition();
        // Each change animation inside item_layout lasts 400 ms.
        layoutTransition.setDuration(400);
        itemLayout.setLayoutTransition(layoutTransition);
    }

}
