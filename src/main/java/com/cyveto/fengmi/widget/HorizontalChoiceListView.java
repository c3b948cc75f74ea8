/*
 * A horizontally scrolling strip of radio buttons, one per string label, all held in a single
 * RadioGroup that each constructor creates. Labels become buttons inflated from one of two
 * layouts, and selection is read or set through the group by child position or view id. A static
 * helper builds range labels such as "1-20" for these lists.
 */
package com.cyveto.fengmi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyveto.fengmi.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalChoiceListView extends HorizontalScrollView {
    private RadioGroup choiceGroup;

    public HorizontalChoiceListView(Context context) {
        super(context);
        initViews();
    }

    public HorizontalChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HorizontalChoiceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        choiceGroup = new RadioGroup(getContext());
        choiceGroup.setGravity(Gravity.CENTER_VERTICAL);
        choiceGroup.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one direct child, so every button goes into this group
        // rather than into the scroll view itself.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(choiceGroup, params);
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        choiceGroup.setOnCheckedChangeListener(listener);
    }

    /**
     * The position must be in 0..getItemCount()-1; otherwise getChildAt returns null and
     * performClick throws. Clicking, rather than calling setChecked, makes the group check the
     * button and notify its listener.
     */
    public void setCheckedItem(int position) {
        View item = choiceGroup.getChildAt(position);
        item.performClick();
    }

    /**
     * With nothing checked the id is -1, no view is found, and indexOfChild returns -1.
     */
    public int getCheckedItemPosition() {
        int id = choiceGroup.getCheckedRadioButtonId();
        return choiceGroup.indexOfChild(choiceGroup.findViewById(id));
    }

    /**
     * This is the button's view id, not its position; it is -1 when nothing is checked.
     */
    public int getCheckedItemId() {
        return choiceGroup.getCheckedRadioButtonId();
    }

    public int getItemCount() {
        return choiceGroup.getChildCount();
    }

    public void clearItems() {
        choiceGroup.removeAllViews();
    }

    /**
     * A non-empty list appends after any existing buttons, so call clearItems first to replace
     * them.
     */
    public void setAdapter(List<String> choices) {
        if (choices == null || choices.size() == 0) {
            choiceGroup.removeAllViews();
        } else {
            addButtons(choiceGroup, choices);
        }
    }

    public void setSeriesAdapter(List<String> choices) {
        if (choices == null || choices.size() == 0) {
            choiceGroup.removeAllViews();
        } else {
            addSeriesButtons(choiceGroup, choices);
        }
    }

    private final void addButtons(RadioGroup group, List<String> choices) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = choices.size();
        for (int i = 0; i < size; i++) {
            RadioButton button =
                    (RadioButton) inflater.inflate(R.layout.radiobutton, null);
            button.setText(choices.get(i));
            group.addView(button);
        }
    }

    private final void addSeriesButtons(RadioGroup group, List<String> choices) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = choices.size();
        for (int i = 0; i < size; i++) {
            RadioButton button = (RadioButton) inflater.inflate(
                    R.layout.video_series_nav_radiobutton, null);
            button.setText(choices.get(i));
            group.addView(button);
        }
    }

    // Builds labels like "1-20", "21-40", ..., the last one capped at total.
    public static List<String> buildRangeLabels(int totalRanges, int rangeSize, int total) {
        // With 3 ranges of 20 and total 45, i=3 gives from 41 and to 60, capped to 45, so the
        // result is "1-20", "21-40", "41-45".
        List<String> labels = new ArrayList<>(totalRanges);
        for (int i = 1; i <= totalRanges; i++) {
            int from = (i - 1) * rangeSize + 1;
            int to = i * rangeSize;
            if (to > total) {
                to = total;
            }
            labels.add(from + "-" + to);
        }
        return labels;
    }
}
