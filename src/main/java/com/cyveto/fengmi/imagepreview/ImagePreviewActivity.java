/*
 * Full-screen preview of image URLs, opened through the static start methods, which pack either a
 * String array or an ArrayList plus a starting index into the Intent. initData reads whichever
 * extra is present, prefers the page index saved on recreation over the Intent's, then feeds the
 * URLs to ImagePreviewAdapter and shows a one-based "current/total" counter.
 */
package com.cyveto.fengmi.imagepreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePreviewActivity extends BaseImagePreviewActivity {

    public static final String ARG_LIST_KEY = "args_list";
    public static final String ARG_ARRAY_KEY = "args_array";
    public static final String ARG_POSITION_KEY = "args_position";

    /**
     * Opens at the first image, index 0.
     */
    public static void start(Context context, String... imgUrls) {
        start(context, 0, imgUrls);
    }

    public static void start(Context context, int position, String... imgUrls) {
        final Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ARG_ARRAY_KEY, imgUrls);
        intent.putExtra(ARG_POSITION_KEY, position);
        context.startActivity(intent);
    }

    public static void start(Context context, int position, ArrayList<String> list) {
        final Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ARG_LIST_KEY, list);
        intent.putExtra(ARG_POSITION_KEY, position);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        final List<String> urlList;
        // The array extra wins when both are present, so a caller must supply at least one of the
        // two extras for urlList to be non-null.
        if (getIntent().hasExtra(ARG_ARRAY_KEY)) {
            urlList = Arrays.asList(getIntent().getStringArrayExtra(ARG_ARRAY_KEY));
        } else {
            urlList = getIntent().getStringArrayListExtra(ARG_LIST_KEY);
        }
        count = urlList.size();
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(DATA_KEY);
        } else {
            position = getIntent().getIntExtra(ARG_POSITION_KEY, 0);
        }
        final ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, urlList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Counter is one-based: position 2 of 5 images shows "3/5".
        textNum.setText(String.format("%d/%d", position + 1, count));
        // A single image hides the counter; INVISIBLE keeps its layout space.
        if (count == 1) {
            textNum.setVisibility(View.INVISIBLE);
        }
    }

}
