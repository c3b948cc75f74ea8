package com.cyveto.fengmi.test;

import com.cyveto.fengmi.library.bean.VideoSeries;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list's episodes by their number; an episode without a number fails the sort.
 */
public class SeriesSorter {

    private static final Comparator<VideoSeries> BY_NUM = new Comparator<VideoSeries>() {
        @Override
        public int compare(VideoSeries a, VideoSeries b) {
            // Compares numerically, so "10" sorts after "9". A null or non-numeric num throws
            // NumberFormatException.
            return Integer.compare(Integer.parseInt(a.num), Integer.parseInt(b.num));
        }
    };

    public static void sortAscending(List<VideoSeries> list) {
        Collections.sort(list, BY_NUM);
    }

    public static void sortDescending(List<VideoSeries> list) {
        Collections.sort(list, Collections.reverseOrder(BY_NUM));
    }
}
