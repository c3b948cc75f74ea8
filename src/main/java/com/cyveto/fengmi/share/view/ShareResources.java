/*
 * Mirrors the share screen's layout, view ids and empty-list image from the app's R class as
 * constants, for that screen to read through this class.
 */
package com.cyveto.fengmi.share.view;

import com.cyveto.fengmi.R;

/**
 * The resources the share-to-friend screen reads.
 */
public final class ShareResources {

    public static final class layout {
        public static final int fragment_share_to_friend = R.layout.fragment_share_to_friend;
    }

    public static final class id {
        public static final int MessageView = R.id.MessageView;
        public static final int RecyclerView = R.id.RecyclerView;
    }

    public static final class mipmap {
        public static final int ic_nodata_friend = R.mipmap.ic_nodata_friend;
    }
}
