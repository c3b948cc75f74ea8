package com.alritra.imagepreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ImagePreviewActivity.
 * <p/>
 * Simple Activity that display image (using PhotoView).
 * This Activity should only be used if image must be preview.
 * <p/>
 * usage:
 * { ImagePreviewActivity.start(getActivity(), imageUrls); }
 * or
 * { ImagePreviewActivity.start(getActivity(), startPosition, imageUrls); }
 *
 * @see ImagePagerAdapter
 */
public class ImagePreviewActivity extends BaseImagePreviewActivity {

    public static final String ARGS_LIST = "args_list";
    public static final String ARGS_ARRAY = "args_array";
    public static final String ARGS_POSITION = "args_position";

    /**
     * Opens the preview at the first image.
     */
    public static void start(Context context, String... imageUrls) {
        start(context, 0, imageUrls);
    }

    public static void start(Context context, int startPosition, String... imageUrls) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // The array form goes under ARGS_ARRAY; setupPager checks this key first, so an Intent
        // holding both keys uses the array.
        intent.putExtra(ARGS_ARRAY, imageUrls);
        intent.putExtra(ARGS_POSITION, startPosition);
        context.startActivity(intent);
    }

    public static void start(Context context, ArrayList<String> imageUrls) {
        start(context, 0, imageUrls);
    }

    /**
     * The list form goes under ARGS_LIST and is read back only when ARGS_ARRAY is absent.
     */
    public static void start(Context context, int startPosition, ArrayList<String> imageUrls) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ARGS_LIST, imageUrls);
        intent.putExtra(ARGS_POSITION, startPosition);
        context.startActivity(intent);
    }

    @Override
    protected void setupPager(Bundle savedInstanceState) {
        List<String> images;

        // List of images should be display. Set in Activity Extra
        if (getIntent().hasExtra(ARGS_ARRAY)) {
            String[] imageArray = getIntent().getStringArrayExtra(ARGS_ARRAY);
            images = Arrays.asList(imageArray);
        } else {
            // If neither extra was given this is null and images.size() below throws
            // NullPointerException.
            images = getIntent().getStringArrayListExtra(ARGS_LIST);
        }

        // Number of pages
        pageCount = images.size();

        // In case of that recreate Activity, restore the last saved position
        if (savedInstanceState != null) {
            // A saved position takes priority over ARGS_POSITION, so rotation keeps the page the
            // user was on rather than the start page.
            currentPosition = savedInstanceState.getInt(KEY_DATA);
        } else {
            // If not recreate Activity, set current position from Activity Extra.
            currentPosition = getIntent().getIntExtra(ARGS_POSITION, 0);
        }

        ImagePagerAdapter adapter1 = new ImagePagerAdapter(ImagePreviewActivity.this, images);
        viewPager.setAdapter(adapter1);
        // The position is not range-checked here; ViewPager clamps it into 0..pageCount-1, but the
        // indicator below still shows the raw value.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // update "1/5" kind of indicator
        updateIndicator(currentPosition);

        // A single image needs no counter; INVISIBLE keeps its layout space, unlike GONE.
        if (pageCount == 1) {
            textNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void updateIndicator(int currentPosition) {
        int total = pageCount;
        // Pages are zero-based but the text is one-based: position 2 of 5 shows "3/5".
        int current = currentPosition + 1;
        textNum.setText(current + "/" + total);
    }
}
