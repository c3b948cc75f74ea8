/*
 * A settings row combining an icon, a tag label, an editable text field, a right-hand text, a
 * right arrow, a bottom line and a press area, all from one inflated layout. The attribute
 * constructor reads the UserCenterSettingItem styleable by index to set texts, color, drawables,
 * visibilities and edit behavior, then recycles the array. Clicks and clickability go to the press
 * view instead of the row itself. The icon switches between a normal and a selected drawable held
 * in two fields.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.fengmi.R;

/**
 * 用户详情设置项
 *
 */
public class UserSettingItem extends FrameLayout {

    /**
     * Opaque dark gray in ARGB, used when the tag color attribute is absent.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    /**
     * Maps the integer visibility attributes to view constants: 0 is VISIBLE, 1 is INVISIBLE and 2
     * is GONE. Any other value would index outside this array.
     */
    private static final int[] VISIBILITY_VALUES = {VISIBLE, INVISIBLE, GONE};
    private ImageView iconView, rightArrow;
    private TextView tagView, bottomLine, rightTextView;
    private EditText editText;
    private ViewGroup contentView = null;
    private View pressView;
    private int normalDrawableRes;
    private int selectedDrawableRes;

    /**
     * Without attributes only the views are found, so texts, drawables and visibilities keep the
     * layout's own values.
     */
    public UserSettingItem(Context context) {
        super(context);

        initView();
    }

    /**
     * Delegates so that attribute parsing lives in a single constructor.
     */
    public UserSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The views must be found before the attributes below are applied to them.
        initView();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .UserCenterSettingItem);

        String textStr = typedArray.getString(4);
        editText.setText(textStr);
        String tagStr = typedArray.getString(2);
        tagView.setText(tagStr);
        int colorValue = typedArray.getColor(3,
                DEFAULT_TEXT_COLOR);
        tagView.setTextColor(colorValue);
        String rightStr = typedArray.getString(5);
        rightTextView.setText(rightStr);

        normalDrawableRes = typedArray.getResourceId(10, 0);
        selectedDrawableRes = typedArray.getResourceId(11, 0);

        // Picks the starting icon from the two drawable ids just read.
        boolean checked = typedArray.getBoolean(6, false);
        if (checked) {
            iconView.setImageResource(selectedDrawableRes);
        } else {
            iconView.setImageResource(normalDrawableRes);
        }

        // The icon defaults to index 0 (VISIBLE) and the tag to index 2 (GONE), so the tag shows
        // only when an attribute asks for it.
        int visibilityValue = typedArray.getInt(0, 0);
        iconView.setVisibility(VISIBILITY_VALUES[visibilityValue]);

        visibilityValue = typedArray.getInt(1, 2);
        tagView.setVisibility(VISIBILITY_VALUES[visibilityValue]);

        boolean isShowBottomLine = typedArray.getBoolean(9, false);

        if (isShowBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }

        // The arrow and the edit field are shown unless an attribute turns them off, while the
        // bottom line above stays hidden unless one turns it on.
        boolean isRightArrowVisible = typedArray.getBoolean(12, true);
        if (isRightArrowVisible) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }

        boolean isEditVisible = typedArray.getBoolean(13, true);
        if (isEditVisible) {
            editText.setVisibility(VISIBLE);
        } else {
            editText.setVisibility(GONE);
        }

        // Password mode sets both the input type and the masking transformation. When the flag is
        // false neither is touched, so the layout's input type stands.
        boolean editIsPassword = typedArray.getBoolean(7, false);
        if (editIsPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The field is disabled by default and must be enabled by the attribute or by
        // setEditEnable.
        boolean editIsEnable = typedArray.getBoolean(8, false);
        editText.setEnabled(editIsEnable);

        String editHint = typedArray.getString(14);
        if (!TextUtils.isEmpty(editHint)) {
            editText.setHint(editHint);
        }
        // -1 means no limit. Any other value replaces all existing input filters with one length
        // filter; for example, 11 caps input at 11 characters.
        int maxLength = typedArray.getInt(15, -1);
        if (maxLength != -1) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        typedArray.recycle();

    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // inflate with attachToRoot true returns this row, so the content group is looked up
        // inside it.
        contentView = (ViewGroup) inflater.inflate(R.layout.usercenter_setting_item, this,
                true).findViewById(R.id.content);
        iconView = (ImageView) findViewById(R.id.icon);
        tagView = (TextView) findViewById(R.id.tag);
        rightTextView = (TextView) findViewById(R.id.usercenter_item_right_text);
        bottomLine = (TextView) findViewById(R.id.line);
        rightArrow = (ImageView) findViewById(R.id.usercenter_right_arrow);
        editText = (EditText) findViewById(R.id.Edit);
        pressView = findViewById(R.id.Press);
        // Gives the press view the row's own id: the XML id read by the super constructor, or
        // NO_ID when the row is built in code. A click listener that receives the press view then
        // sees the id the row was declared with.
        pressView.setId(getId());

    }

    /**
     * Stores the position as the press view's plain tag and the current tag text under the key
     * R.id.Edit, so a shared click listener can tell rows apart. The text is captured now, so call
     * this after the tag text is set.
     */
    public void setPosition(int position) {
        pressView.setTag(position);
        pressView.setTag(R.id.Edit, tagView.getText());
    }

    public void setDrawables(int normalDrawable, int selectedDrawable) {
        this.normalDrawableRes = normalDrawable;
        this.selectedDrawableRes = selectedDrawable;
    }

    /**
     * Both drawables must be non-zero, set by attribute or by setDrawables; otherwise this throws
     * IllegalStateException before touching the icon.
     */
    public void setChecked(boolean checked) {
        if (normalDrawableRes == 0 || selectedDrawableRes == 0) {
            throw new IllegalStateException("you must set normal drawable and selected drawable!");
        }
        if (checked) {
            iconView.setImageResource(selectedDrawableRes);
        } else {
            iconView.setImageResource(normalDrawableRes);
        }
    }

    /**
     * Routes the listener to the press area only; the row's own click listener is not set through
     * this method.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        pressView.setOnClickListener(onClickListener);
    }

    public void setLeftText(String text) {
        editText.setText(text);
    }

    public TextView getTagTextView() {
        return tagView;
    }

    public String getEditTextString() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }

    public void setRightText(String textBut) {
        rightTextView.setText(textBut);
    }

    /**
     * Set right text color.右边按钮字的颜色
     *
     * @param color
     */
    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setRightArrowVisible(boolean show) {
        if (show) {
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            rightArrow.setVisibility(View.GONE);
        }
        postInvalidate();
    }

    /**
     * Like setOnClickListener, this changes the press view and leaves the row's own clickable flag
     * as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        pressView.setClickable(clickable);
    }

    public void setEditEnable(boolean clickable) {
        editText.setEnabled(clickable);
    }

}
