/*
 * A GridView that, after each measure, pads a PaddableAdapter's items up to a full last row. It
 * reads the column count from getNumColumns() or, when the api11 resource is false, from the
 * private field by reflection. It returns early if the count cannot be read.
 */
package com.cyveto.fengmi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.GridView;

import com.cyveto.fengmi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * FIX adapter
 */
public class OptimizeGridView extends GridView {
    public OptimizeGridView(Context context) {
        super(context);
    }

    public OptimizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean isHc = getResources().getBoolean(R.bool.api11);
        // -1 marks "unknown". It survives when reflection throws, and the method then stops
        // without padding.
        int numColumns = -1;

        if (isHc) {
            numColumns = getNumColumns();
        } else {
            Field gridContents = null;
            try {
                gridContents = GridView.class.getDeclaredField("mNumColumns");
                gridContents.setAccessible(true);
                numColumns = gridContents.getInt(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (numColumns == -1) {
            return;
        }

        //FIX ADAPTER
        Adapter adapter = this.getAdapter();
        if (adapter instanceof PaddableAdapter) {
            // The number of blanks is the gap to a full last row. For example, 7 items in 3
            // columns give 7 % 3 = 1, so 2 blanks are added for 9 items. 6 items give 0, and
            // nothing changes.
            int i = adapter.getCount() % numColumns;
            if (i != 0) {
                i = numColumns - i;
            } else {
                return;
            }

            PaddableAdapter padAdapter = (PaddableAdapter) adapter;
            // The current items are copied into a new list, the blanks from createItem() are
            // appended, and the list is handed back through setItems.
            List list = new ArrayList();
            list.addAll(padAdapter.getItems());
            for (int k = 0; k < i; k++) {
                list.add(padAdapter.createItem());
            }
            padAdapter.setItems(list);
        }
    }

    public static interface PaddableAdapter<T> {
        List<T> getItems();

        boolean addItem(T t);

        void setItems(List<T> items);

        T createItem();
    }
}
